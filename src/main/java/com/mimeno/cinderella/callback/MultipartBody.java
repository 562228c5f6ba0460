package com.mimeno.cinderella.callback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Random;

/**
 * A multipart/form-data body made of StringPart and FilePart fields, written in the given order.
 * Each body gets its own random boundary, which the content type carries.
 */
public final class MultipartBody {

  private static final Charset UTF_8 = Charset.forName("UTF-8");
  private static final byte[] CRLF = {'\r', '\n'};
  private static final byte[] DASHES = {'-', '-'};
  private static final char[] BOUNDARY_CHARS =
      "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

  private final Asset[] parts;
  private final String boundary;

  public MultipartBody(Asset[] parts) {
    this.parts = parts;
    this.boundary = createBoundary();
  }

  /**
   * The value of the Content-Type header to send with this body.
   */
  public ContentType getContentType() {
    return new ContentType("multipart/form-data; boundary=" + boundary);
  }

  /**
   * Writes every part and the closing boundary. A file part's stream is read to its end and
   * closed.
   */
  public void writeTo(OutputStream out) throws IOException {
    byte[] boundaryBytes = boundary.getBytes(UTF_8);
    for (Asset part : parts) {
      out.write(DASHES);
      out.write(boundaryBytes);
      out.write(CRLF);
      StringBuilder header = new StringBuilder();
      header.append("Content-Disposition: form-data; name=\"").append(escape(part.getName()))
          .append('"');
      String filename = part.getTitle();
      if (filename != null) {
        header.append("; filename=\"").append(escape(filename)).append('"');
        header.append("\r\nContent-Type: ").append(guessContentType(filename));
        header.append("\r\nContent-Transfer-Encoding: binary");
      } else {
        header.append("\r\nContent-Type: text/plain; charset=UTF-8");
      }
      out.write(header.toString().getBytes(UTF_8));
      out.write(CRLF);
      out.write(CRLF);
      if (part instanceof FilePart) {
        writeResource(((FilePart) part).getBody(), out);
      } else if (part instanceof StringPart) {
        out.write(((StringPart) part).getValue().getBytes(UTF_8));
      }
      out.write(CRLF);
    }
    out.write(DASHES);
    out.write(boundaryBytes);
    out.write(DASHES);
    out.write(CRLF);
  }

  private static void writeResource(Resource resource, OutputStream out) throws IOException {
    InputStream in = resource.openStream();
    if (in == null) {
      return;
    }
    try {
      byte[] buffer = new byte[4096];
      int count;
      while ((count = in.read(buffer)) != -1) {
        out.write(buffer, 0, count);
      }
    } finally {
      in.close();
    }
  }

  private static String guessContentType(String filename) {
    String type = URLConnection.guessContentTypeFromName(filename);
    return type != null ? type : "application/octet-stream";
  }

  /**
   * Quotes and line breaks would end the header value early, so they are percent-escaped.
   */
  private static String escape(String value) {
    if (value == null) {
      return "";
    }
    return value.replace("\r", "%0D").replace("\n", "%0A").replace("\"", "%22");
  }

  private static String createBoundary() {
    Random random = new Random();
    StringBuilder builder = new StringBuilder();
    int count = random.nextInt(11) + 30;
    for (int i = 0; i < count; i++) {
      builder.append(BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)]);
    }
    return builder.toString();
  }

  /**
   * A header value, as MultipartRequest reads it for getBodyContentType.
   */
  public static final class ContentType {
    private final String value;

    ContentType(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }
  }
}
