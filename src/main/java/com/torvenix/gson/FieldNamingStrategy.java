/*
 * Interface that lets callers choose the JSON key used for each reflected field.
 */
package com.torvenix.gson;

import java.lang.reflect.Field;

/**
 * Maps a reflected field to the name it uses in JSON.
 */
public interface FieldNamingStrategy {
  public String translateName(Field f);
}
