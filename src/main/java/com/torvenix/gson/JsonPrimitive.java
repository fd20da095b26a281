package com.torvenix.gson;

/**
 * A JSON number or string.
 */
public final class JsonPrimitive extends JsonElement {

  private final Object value;

  public JsonPrimitive(Number number) {
    this.value = number;
  }

  public JsonPrimitive(String string) {
    this.value = string;
  }
}
