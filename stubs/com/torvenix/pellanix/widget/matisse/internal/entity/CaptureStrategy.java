// Stand-in for the app's media picker (a fork of the Matisse picker library, which no registry here
// serves): where a photo taken from the picker would be stored. The stand-in offers no camera.
package com.torvenix.pellanix.widget.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
