// Stand-in for BackgroundLibrary (com.noober.background): not served by any registry here.
package com.noober.background;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.noober.background.drawable.DrawableCreator;

import java.util.Arrays;

/**
 * inject lets layouts give a view its background by the attributes bl_corners_radius,
 * bl_solid_color, bl_stroke_color and bl_stroke_width: when the app declares any of them, a
 * layout-inflater factory is installed that makes views as AppCompat would and gives a view that
 * sets them a DrawableCreator background. With none declared it leaves the inflater as it is.
 */
public final class BackgroundLibrary {
    /**
     * Only these four attributes are read here. The library handles many more bl_ attributes, such
     * as shapes, gradients and pressed or selected colors.
     */
    private static final String[] ATTRS = {"bl_corners_radius", "bl_solid_color", "bl_stroke_color", "bl_stroke_width"};

    private BackgroundLibrary() {
    }

    public static LayoutInflater inject(Context context) {
        LayoutInflater inflater = context instanceof Activity ? ((Activity) context).getLayoutInflater() : LayoutInflater.from(context);
        int[] ids = new int[ATTRS.length];
        for (int i = 0; i < ATTRS.length; i++) {
            ids[i] = context.getResources().getIdentifier(ATTRS[i], "attr", context.getPackageName());
        }
        if (Arrays.stream(ids).anyMatch(id -> id != 0) && inflater.getFactory() == null) {
            inflater.setFactory2(new Factory(context, ids));
        }
        return inflater;
    }

    private static final class Factory implements LayoutInflater.Factory2 {
        private final Context host;
        private final int[] ids;
        private final int[] sortedIds;

        Factory(Context host, int[] ids) {
            this.host = host;
            this.ids = ids;
            this.sortedIds = Arrays.stream(ids).filter(id -> id != 0).sorted().toArray();
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = host instanceof AppCompatActivity
                    ? ((AppCompatActivity) host).getDelegate().createView(parent, name, context, attrs) : null;
            TypedArray a = context.obtainStyledAttributes(attrs, sortedIds);
            try {
                if (a.getIndexCount() == 0) {
                    return view;
                }
                if (view == null) {
                    view = create(name, context, attrs);
                }
                DrawableCreator.Builder builder = new DrawableCreator.Builder();
                for (int i = 0; i < sortedIds.length; i++) {
                    if (!a.hasValue(i)) {
                        continue;
                    }
                    int id = sortedIds[i];
                    if (id == ids[0]) {
                        builder.setCornersRadius(a.getDimension(i, 0));
                    } else if (id == ids[1]) {
                        builder.setSolidColor(a.getColor(i, 0));
                    } else if (id == ids[2]) {
                        builder.setStrokeColor(a.getColor(i, 0));
                    } else {
                        builder.setStrokeWidth(a.getDimension(i, 0));
                    }
                }
                view.setBackground(builder.build());
                return view;
            } finally {
                a.recycle();
            }
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }

        private static View create(String name, Context context, AttributeSet attrs) {
            String className = name.contains(".") ? name : ("View".equals(name) ? "android.view." : "android.widget.") + name;
            try {
                return (View) Class.forName(className).getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + className, e);
            }
        }
    }
}
