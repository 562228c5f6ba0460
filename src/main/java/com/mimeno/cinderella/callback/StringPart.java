package com.mimeno.cinderella.callback;

/**
 * A plain text form field of a multipart body, sent as UTF-8. It has no title, url or hash.
 */
public final class StringPart extends Asset {
  private final String name;
  private final String value;

  public StringPart(String name, String value) {
    this.name = name;
    this.value = value;
  }

  @Override
  public String getName() {
    return name;
  }

  /**
   * A null value is sent as an empty field.
   */
  String getValue() {
    return value != null ? value : "";
  }
}
