package com.torvenix.gson;

/**
 * Strategy that decides per field and per class; a true result is taken to mean skip.
 */
public interface b {

  public boolean a(c field);

  public boolean a(Class<?> clazz);
}
