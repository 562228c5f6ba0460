/*
 * Named resource with a size whose bytes are read via openStream.
 */
package com.mimeno.cinderella.callback;

import java.io.IOException;
import java.io.InputStream;

public interface Resource {
  public String getName();

  public long getSize();

  public InputStream openStream() throws IOException;
}
