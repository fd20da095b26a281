/*
 * Implementations filter single fields through FieldAttributes and whole types through their
 * Class.
 */
package com.torvenix.gson;

/**
 * Strategy that decides per field and per class; a true result is taken to mean skip.
 */
public interface ExclusionStrategy {

  public boolean shouldSkipField(FieldAttributes field);

  public boolean shouldSkipClass(Class<?> clazz);
}
