package com.torvenix.gson;

import java.lang.reflect.Field;

/**
 * Maps a reflected field to the name it uses in JSON.
 */
public interface d {
  public String a(Field f);
}
