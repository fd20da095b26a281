/*
 * Int constants for highlight shapes; the source-retained IntDef lets lint flag other values where
 * @HShape is used.
 */
package com.pellanix.basecommonlib.widget.noviceGuide.support;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 高亮区域的形状
 */
@IntDef({HShape.CIRCLE, HShape.RECTANGLE, HShape.OVAL, HShape.ROUND_RECTANGLE})
@Retention(RetentionPolicy.SOURCE)
public @interface HShape {
    int CIRCLE = 0;
    int RECTANGLE = 1;
    int OVAL = 2;
    int ROUND_RECTANGLE = 3;
}
