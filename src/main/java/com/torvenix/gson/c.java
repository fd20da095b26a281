package com.torvenix.gson;

import com.torvenix.gson.internal.a_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;

/**
 * Read-only view over one reflected field.
 */
public final class c {

  private final Field a;

  public c(Field field) {
    // The field is passed through a_2.a before being stored.
    a_2.a(field);
    this.a = field;
  }

  public Class<?> a() {
    return a.getDeclaringClass();
  }

  public String b() {
    return a.getName();
  }

  public Type c() {
    return a.getGenericType();
  }

  public Class<?> d() {
    return a.getType();
  }

  public <T extends Annotation> T a(Class<T> annotation) {
    return a.getAnnotation(annotation);
  }

  public Collection<Annotation> e() {
    return Arrays.asList(a.getAnnotations());
  }

  /**
   * True when any of the given modifier bits is set, e.g. Modifier.STATIC | Modifier.TRANSIENT
   * matches either.
   */
  public boolean a(int modifier) {
    return (modifier & a.getModifiers()) != 0;
  }

  /**
   * Package-private; throws IllegalAccessException when reflection access to the field is denied.
   */
  Object a(Object object) throws IllegalAccessException {
    return a.get(object);
  }

  boolean f() {
    return a.isSynthetic();
  }
}
