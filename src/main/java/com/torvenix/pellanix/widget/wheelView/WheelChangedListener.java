package com.torvenix.pellanix.widget.wheelView;

/**
 * Told when a wheel's current item changes.
 */
public interface WheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
