/*
 * A Resource backed by a file on disk. The constructor rejects a file that is not a readable
 * regular file, while size and stream are read only when asked for.
 */
package com.mimeno.cinderella.callback;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A resource body which wraps a File object
 * 
 * @Title FileBody.java
 */
public final class FileBody implements Resource {

	private File file = null;
	private String fileName = null;

	public FileBody(File f) throws FileNotFoundException {
		file = f;
		// A null file is accepted: size 0, name "noname", and an empty stream.
		if (f != null) {
			if (!f.isFile()) {
				throw new FileNotFoundException("File is not a normal file.");
			}

			if (!f.canRead()) {
				throw new FileNotFoundException("File is not readable.");
			}
			fileName = f.getName();
		}
	}

	/**
	 * The key replaces the file name only when it is non-null.
	 */
	public FileBody(String key, File f) throws FileNotFoundException {
		this(f);
		if (key != null) {
			fileName = key;
		}
	}

	@Override
	public long getSize() {
		return file != null?file.length():0;
	}

	@Override
	public String getName() {
		return fileName != null?fileName:"noname";
	}

	@Override
	public InputStream openStream() throws IOException {
		// Each call opens a fresh stream that the caller must close.
		return file != null?new FileInputStream(file):new ByteArrayInputStream(new byte[0]);
	}
}
