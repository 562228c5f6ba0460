/*
 * A Resource over an existing InputStream. `openStream` returns that same stream on each call, so
 * it can be read only once.
 */
package com.mimeno.cinderella.callback;

import com.mimeno.cinderella.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;

public final class StreamBody implements Resource {

	private InputStream stream = null;
	private String name = "";
	
	public StreamBody(String filename, InputStream inputstream) {
		name = filename;
		stream = inputstream;
	}
	
	@Override
	public long getSize() {
		long ret = 0;
		if (stream != null) {
			try {
				// `available()` gives the full length for the `ByteArrayInputStream` that
				// `ApiClient` passes in; on error the size stays 0.
				ret = stream.available();
			} catch (IOException e) {
				LogUtil.logErrorWithThrowable("test", "ERROR", e);
			}
		}
		return ret;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public InputStream openStream() throws IOException {
		return stream;
	}
}
