// Stand-in for the app's media picker (a fork of the Matisse picker library, which no registry here
// serves): the picture types the picker offers, by file extension.
package com.torvenix.pellanix.widget.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    /**
     * Unlike Matisse's enum, this one has no video types.
     */
    JPEG(".jpg"), JPEG2(".jpeg"), PNG(".png"), GIF(".gif"), BMP(".bmp"), WEBP(".webp");

    final String extension;

    MimeType(String extension) {
        this.extension = extension;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.allOf(MimeType.class);
    }
}
