package com.mimeno.cinderella.callback;

/**
 * A file field of a multipart body. The title is the resource's name, sent as the file name; the
 * content is read from the resource's stream when the body is written.
 */
public final class FilePart extends Asset {
  private final String name;
  private final Resource body;

  public FilePart(String name, Resource body) {
    this.name = name;
    this.body = body;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getTitle() {
    return body.getName();
  }

  Resource getBody() {
    return body;
  }
}
