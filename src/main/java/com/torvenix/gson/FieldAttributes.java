/*
 * Wraps one reflected Field, rejects null in the constructor, and forwards each query to it.
 * getDeclaredType keeps generic parameters, e.g. List<String>, while getDeclaredClass gives the
 * raw List.
 */
package com.torvenix.gson;

import com.google.gson.internal.$Gson$Preconditions;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;

/**
 * Read-only view over one reflected field.
 */
public final class FieldAttributes {

  private final Field field;

  public FieldAttributes(Field field) {
    $Gson$Preconditions.checkNotNull(field);
    this.field = field;
  }

  public Class<?> getDeclaringClass() {
    return field.getDeclaringClass();
  }

  public String getName() {
    return field.getName();
  }

  public Type getDeclaredType() {
    return field.getGenericType();
  }

  public Class<?> getDeclaredClass() {
    return field.getType();
  }

  public <T extends Annotation> T getAnnotation(Class<T> annotation) {
    return field.getAnnotation(annotation);
  }

  public Collection<Annotation> getAnnotations() {
    // Builds a fixed-size list over the field's annotations on each call; it is empty when there
    // are none.
    return Arrays.asList(field.getAnnotations());
  }

  /**
   * True when any of the given modifier bits is set, e.g. Modifier.STATIC | Modifier.TRANSIENT
   * matches either.
   */
  public boolean hasModifier(int modifier) {
    return (modifier & field.getModifiers()) != 0;
  }

  /**
   * Package-private; throws IllegalAccessException when reflection access to the field is denied.
   */
  Object get(Object object) throws IllegalAccessException {
    // Reads the field's value from object; for a static field the object argument is ignored.
    return field.get(object);
  }

  boolean isSynthetic() {
    return field.isSynthetic();
  }
}
