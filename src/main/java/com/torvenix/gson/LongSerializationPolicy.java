package com.torvenix.gson;

/**
 * Chooses whether longs are written to JSON as numbers or as strings.
 */
public enum LongSerializationPolicy {
  DEFAULT {
    @Override public JsonElement a(Long value) {
      return new JsonPrimitive(value);
    }
  },

  STRING {
    @Override public JsonElement a(Long value) {
      // Example: 123L becomes the JSON string "123".
      return new JsonPrimitive(String.valueOf(value));
    }
  };

  public abstract JsonElement a(Long value);
}
