package com.torvenix.gson;

/**
 * One value of a JSON tree; LongSerializationPolicy hands its longs out as one.
 */
public abstract class JsonElement {
}
