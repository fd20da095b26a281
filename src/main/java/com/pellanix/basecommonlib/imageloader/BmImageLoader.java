/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package com.pellanix.basecommonlib.imageloader;

public class BmImageLoader {
}
