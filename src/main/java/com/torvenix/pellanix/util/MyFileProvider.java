/*
 * Subclasses FileProvider and adds nothing, so it inherits all of FileProvider's behavior.
 */
package com.torvenix.pellanix.util;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {

}
