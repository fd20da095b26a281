/*
 * Picks how a Long becomes JSON: DEFAULT keeps a numeric JsonPrimitive, while STRING writes its
 * decimal text, so 42 becomes "42".
 */
package com.torvenix.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public enum LongSerializationPolicy {
  DEFAULT {
    @Override public JsonElement serialize(Long value) {
      return new JsonPrimitive(value);
    }
  },

  STRING {
    @Override public JsonElement serialize(Long value) {
      return new JsonPrimitive(String.valueOf(value));
    }
  };

  public abstract JsonElement serialize(Long value);
}
