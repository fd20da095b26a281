// Stand-in for Android-PickerView (com.bigkoo.pickerview) listener.OnOptionsSelectListener: not served by any registry here.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told which option was chosen (one column here: options2 and options3 are 0). */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
