/*
 * Builds and restyles small tag and keyword TextViews, records touch-down positions for the
 * pull-to-refresh list, and converts images between Drawable, Bitmap, PNG bytes and streams. Each
 * style* method applies the same look as its create* counterpart to a TextView passed in, then
 * returns that same instance. The image converters chain through drawableToBitmap and the PNG
 * encoders, and bytesToDrawable decodes such bytes back.
 */
package com.torvenix.pellanix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellanix.basecommonlib.download.AppListInfo;
import com.pellanix.basecommonlib.download.AppTag;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.google.gson.Gson;
import com.torvenix.pellanix.data.appdetails.AppKeywordsEntity;
import com.torvenix.pellanix.data.appdetails.TagsEntity;
import com.torvenix.pellanix.widget.PullToRefresh.PullToRefreshRecyclerView;
import com.xiaoheihe.gamebox.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class ViewUtils {

    /**
     * The background resource must inflate to a GradientDrawable, or the cast throws
     * ClassCastException. If the tag has no color, the background keeps its resource colors and
     * the text keeps its default color and gravity.
     */
    public static TextView createTagView(Context context,int backgroundId, AppTag at) {

        String color = at.getTagColor();
        String text = at.getTagName() != null ? at.getTagName().trim() : "";


        /**
         * 装饰textview
         */
        TextView tagTV = new TextView(context);
        tagTV.setSingleLine();
        tagTV.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        tagTV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        /**
         * 内容字号设置
         */
        tagTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tagTV.setText(text);

        tagTV.setBackgroundResource(backgroundId);
        //获取drawable然后设置颜色
        GradientDrawable drawable = (GradientDrawable) tagTV.getBackground();
        // Color.parseColor runs before setStroke, so a value such as "#12" throws
        // IllegalArgumentException before anything changes, and only the log line results. The
        // stroke width of 2 is in pixels, not dp.
        if (!TextUtils.isEmpty(color)) {
            try {
                //设置颜色
                drawable.setStroke(2, Color.parseColor(color));
                drawable.setColor(Color.parseColor(color));
                tagTV.setTextColor(Color.parseColor("#FFFFFF"));
                tagTV.setGravity(Gravity.CENTER);
            } catch (Exception e) {
                BmLogUtils.logError("颜色配置错误" + e.getMessage());
            }
        }

        return tagTV;
    }

    public static TextView styleTagView(int backgroundId,TagsEntity tag, TextView tagTV) {
        // Unlike createTagView, an empty color falls back to #F67B29, so the tag always gets a
        // filled border and white centered text unless the stored color fails to parse.
        String color = TextUtils.isEmpty(tag.getColor()) ? "#F67B29" : tag.getColor();
        String text = tag.getName() != null ? tag.getName().trim() : "";
        /**
         * 装饰textview
         */
        tagTV.setSingleLine();
        tagTV.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        tagTV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        /**
         * 内容字号设置
         */
        tagTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tagTV.setText(text);

        tagTV.setBackgroundResource(backgroundId);
        //获取drawable然后设置颜色
        GradientDrawable drawable = (GradientDrawable) tagTV.getBackground();
        try {
            //设置颜色
            drawable.setStroke(2, Color.parseColor(color));
            drawable.setColor(Color.parseColor(color));
            tagTV.setTextColor(Color.parseColor("#FFFFFF"));
            tagTV.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            BmLogUtils.logError("颜色配置错误" + e.getMessage());
        }

        return tagTV;
    }


    /**
     * 按钮关键词
     *
     * @param context
     * @param kw
     * @return
     */
    public static TextView createKeywordView(Context context, AppKeywordsEntity kw) {
        String text = kw.getWord() != null ? kw.getWord().trim() : "";
        // The margins are raw pixels (8px on the top and right), while the padding goes through
        // dp2px.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 0;
        lp.bottomMargin = 0;
        lp.topMargin = 8;
        lp.rightMargin = 8;
        TextView tv = new TextView(context);
        tv.setLayoutParams(lp);
        tv.setPadding(AutoSizeUtils.dp2px(context, 4), AutoSizeUtils.dp2px(context, 1), AutoSizeUtils.dp2px(context, 4), AutoSizeUtils.dp2px(context, 1));
        tv.setBackgroundResource(R.drawable.shape_f5f6fa_r2);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        /**
         * 内容字号设置
         */
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#62696F"));
        return tv;
    }
    /**
     * 按钮关键词
     *
     * @param kw
     * @return
     */
    public static TextView styleKeywordView(AppKeywordsEntity kw, TextView tv) {
        // Gives the view the same margins, padding, background and text style as
        // createKeywordView, using the view's own context for the dp conversion.
        String text = kw.getWord() != null ? kw.getWord().trim() : "";
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 0;
        lp.bottomMargin = 0;
        lp.topMargin = 8;
        lp.rightMargin = 8;
        tv.setLayoutParams(lp);
        tv.setPadding(AutoSizeUtils.dp2px(tv.getContext(), 4), AutoSizeUtils.dp2px(tv.getContext(), 1), AutoSizeUtils.dp2px(tv.getContext(), 4), AutoSizeUtils.dp2px(tv.getContext(), 1));
        tv.setBackgroundResource(R.drawable.shape_f5f6fa_r2);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        /**
         * 内容字号设置
         */
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#62696F"));
        return tv;
    }

    /**
     * Fits a list row to the screen. AndroidAutoSize already scales the density of the whole
     * activity, so the row's dp sizes need nothing more here.
     */
    public static void adaptView(View view) {
    }

    public static void bindTouchRecorder(View targetView) {
        // Replaces any touch listener already set on the view.
        targetView.setOnTouchListener(ViewUtils::recordRawY);
    }

    /**
     * Stores the raw screen Y of each ACTION_DOWN in PullToRefreshRecyclerView's static downRawY,
     * one value shared by every view bound here.
     */
    private static boolean recordRawY(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            PullToRefreshRecyclerView.downRawY = event.getRawY();
        }

        // Returning false leaves the event unconsumed, so the view's normal click and scroll
        // handling still runs.
        return false;
    }

    /**
     * Copies by serialising to JSON and parsing back, so the result holds new element objects
     * rather than shared ones. Fields that Gson skips, such as transient ones, come back with
     * default values. type must describe the whole list, for example new
     * TypeToken<List<Foo>>(){}.getType().
     */
    public static <T> List<T> copyList(List<T> source, Type type) {
        Gson GSON = new Gson();
        String json = GSON.toJson(source);
        List<T> target = GSON.fromJson(json, type);
        return target;
    }

    public static int getAdvType(AppListInfo info) {
        // The last nonzero extAdvType wins, so tags with 0, 3, 0, 5 give 5; a null list or an
        // all-zero list gives 0.
        int extAdvType = 0;
        if (info.getTagList() != null) {
            for (int i = 0; i < info.getTagList().size(); i++) {
                if (info.getTagList().get(i).getExtAdvType() != 0) {
                    extAdvType = info.getTagList().get(i).getExtAdvType();
                }
            }
        }
        return extAdvType;
    }


    //Drawable转Byte
    public static byte[] drawableToBytes(Drawable drawable) {
        // The drawable is drawn into a bitmap, passed through compressBitmap with 60, and then
        // PNG-encoded.
        byte[] bytes = bitmapToBytes(com.pellanix.basecommonlib.utils.BitmapUtils.compressBitmap(drawableToBitmap(drawable), 60));
        return bytes;

    }

    //Bitmap转Byte
    public static byte[] bitmapToBytes(Bitmap bitmap) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();
        return result;
    }

    //Drawable转InputStream
    public static InputStream drawableToStream(Drawable drawable) {
        InputStream input = bitmapToStream(drawableToBitmap(drawable));
        return input;
    }

    //Bitmap转InputStream
    public static InputStream bitmapToStream(Bitmap bitmap) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        ByteArrayInputStream input = new ByteArrayInputStream(output.toByteArray());
        return input;
    }

    //Drawable转Bitmap
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A fully opaque drawable uses RGB_565 at 2 bytes per pixel, and any other uses ARGB_8888
        // at 4 bytes to keep alpha, so a 100x50 image takes 10,000 or 20,000 bytes.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // A drawable without an intrinsic size reports -1, and createBitmap then throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
        Canvas canvas = new Canvas(bitmap);
        // This changes the caller's drawable, which keeps these bounds after the call returns.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    //Byte转Drawable
    public static Drawable bytesToDrawable(byte[] b) {
        Drawable dra = bitmapToDrawable(bytesToBitmap(b));
        return dra;
    }

    //Byte转Bitmap
    public static Bitmap bytesToBitmap(byte[] b) {
        // An empty array gives null, as does data that BitmapFactory cannot decode; a null array
        // throws NullPointerException.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    //Bitmap转Drawable
    @SuppressWarnings("deprecation")
    public static Drawable bitmapToDrawable(Bitmap bm) {
        Drawable d = new BitmapDrawable(bm);
        return d;
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
