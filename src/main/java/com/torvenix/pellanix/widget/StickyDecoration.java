/*
 * Draws section headers over a RecyclerView, where sections come from the group name a subclass
 * returns for each adapter position. getItemOffsets reserves blank space above the first item of
 * each group: headerHeight for position 0 and the taller stickyHeaderHeight for later groups.
 * onDrawOver paints each header's background, text and bottom line into that space, adding a
 * shaded strip for later groups. The header of the top visible child is held at the top of the
 * list and pushed up when the next child starts a new group. Positions with an empty group name
 * get neither space nor a header.
 */
package com.torvenix.pellanix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellanix.basecommonlib.utils.DisplayUtils;

/**
 * sticky header decoration.
 */
public abstract class StickyDecoration extends RecyclerView.ItemDecoration {
    //吸附条目高度
    private int headerHeight;
    //item分割线高度
    private int lineHeight;
    //阴影高度
    private int shadowHeight;

    /**
     * Header height for groups after the first; position 0 uses headerHeight instead.
     */
    private int stickyHeaderHeight;
    //text paddingLeft
    private int textPadding;

    private Rect textBounds;
    //吸附条目背景画笔
    private Paint backgroundPaint;
    //吸附阴影画笔
    private Paint groupPaint;
    //item分割线画笔
    private Paint linePaint;
    //文字画笔
    private TextPaint textPaint;

    /**
     * Called with each visible child's position and also with position minus one and plus one, so
     * it is asked about indices just beyond either visible end.
     */
    public abstract String getGroupName(int position);

    public StickyDecoration(Context context) {
        // The dp values are converted to pixels once, so the sizes follow screen density.
        this.headerHeight = DisplayUtils.dp2px(context, 48);
        this.stickyHeaderHeight = DisplayUtils.dp2px(context, 56);
        this.textPadding = DisplayUtils.dp2px(context, 16);
        this.shadowHeight = DisplayUtils.dp2px(context, 8);
        this.lineHeight = DisplayUtils.dp2px(context, 1);

        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setColor(Color.parseColor("#ffffff"));

        this.groupPaint = new Paint();
        this.groupPaint.setAntiAlias(true);
        this.groupPaint.setColor(Color.parseColor("#f8f9fb"));

        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setColor(Color.parseColor("#eeeeee"));

        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(Color.parseColor("#000000"));
        this.textPaint.setTextSize(DisplayUtils.sp2px(context, 19));
        this.textPaint.setFakeBoldText(true);
        textBounds = new Rect();
    }


    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Nothing is drawn beneath items; all header drawing happens in onDrawOver so headers
        // cover the items.
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int left = parent.getLeft();
        int right = parent.getRight();
        // This counts the attached child views, not the adapter items.
        int itemCount = parent.getChildCount();

        for (int i = 0; i < itemCount; i++) {
            View view = parent.getChildAt(i);

            //当前view对应position
            int position = parent.getChildAdapterPosition(view);

            String groupName = getGroupName(position);
            //当groupName为空时，则不继续执行
            if (TextUtils.isEmpty(groupName)) {
                continue;
            }
            //position为0或为第一个可见条目时总是绘制header
            //否则仅当groupName与上一个条目的groupName不同时绘制
            if (position == 0 || i == 0) {
                //正常绘制position=0对应条目
                int viewBottom = view.getTop();
                //条目和header顶部的最大值，绘制
                int top = Math.max(viewBottom, headerHeight);
                // Child i+1 is the one below; if it starts a different group and its top comes
                // within one header height, the header is pushed up with it. For example, with
                // headerHeight 144 and that child's top at 200, 144 is greater than 56, so top
                // becomes 56 and the header is drawn from -88 to 56, partly off screen.
                View previousView = parent.getChildAt(i + 1);
                String previousGroupName = getGroupName(position + 1);
                //下一个view不为null、groupName不同、top大于下一个条目顶部-header高度，可以推动header
                if (previousView != null && !TextUtils.equals(groupName, previousGroupName) && top > previousView.getTop() - headerHeight) {
                    top = previousView.getTop() - headerHeight;
                }
                //实际绘制是在top-headerHeight到top，不是从top开始画
                c.drawRect(left, top - headerHeight, right, top, backgroundPaint);
                //绘制文字
                textPaint.getTextBounds(groupName, 0, groupName.length(), textBounds);
                // The baseline is the header's vertical middle plus half the text height, which
                // centers the text; for example, top 144, header 144 and text height 50 give a
                // baseline of 72 + 25 = 97.
                c.drawText(groupName, left + textPadding, top - headerHeight / 2 + textBounds.height() / 2, textPaint);
                //绘制header底部线条
                c.drawLine(left + textPadding, top - lineHeight, right, top - lineHeight + lineHeight, linePaint);
            } else {
                //非第一个条目才去绘制
                String previousGroupName = getGroupName(position - 1);
                //与上一个groupName不一致
                if (!TextUtils.equals(groupName, previousGroupName)) {
                    // For a later visible child that starts a group, the header fills the space
                    // getItemOffsets left above it and ends at the child's top.
                    int viewBottom = view.getTop();
                    //条目和header顶部的最大值，绘制
                    int top = Math.max(viewBottom, stickyHeaderHeight);
                    View previousView = parent.getChildAt(i + 1);
                    String groupNameNext = getGroupName(position + 1);
                    //下一个view不为null、groupName不同、top大于下一个条目顶部-header高度，可以推动header
                    if (previousView != null && !TextUtils.equals(groupName, groupNameNext) && top > previousView.getTop() - headerHeight) {
                        top = previousView.getTop() - stickyHeaderHeight;
                    }
                    //实际绘制是在top-stickyHeaderHeight到top，不是从top开始画
                    c.drawRect(left, top - stickyHeaderHeight, right, top, backgroundPaint);
                    //绘制文字
                    textPaint.getTextBounds(groupName, 0, groupName.length(), textBounds);
                    // The text is centered within the bottom headerHeight of the taller header.
                    // With 56 dp and 48 dp, that leaves the top 8 dp, which is where the 8 dp
                    // shaded strip is drawn next.
                    c.drawText(groupName, left + textPadding, top - headerHeight / 2 + textBounds.height() / 2, textPaint);
                    //绘制阴影
                    c.drawRect(left, top - stickyHeaderHeight, right, top - stickyHeaderHeight + shadowHeight, groupPaint);
                    //绘制header底部线条
                    c.drawLine(left + textPadding, top - lineHeight, right, top - lineHeight + lineHeight, linePaint);
                }
            }

        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        //当前view对应position
        int position = parent.getChildAdapterPosition(view);
        //获取当前position对应groupName
        String groupName = getGroupName(position);
        // An empty name reserves no space, matching onDrawOver, which skips such positions.
        if (TextUtils.isEmpty(groupName)) {
            return;
        }
        //为第一个时设置header高度
        if (position == 0) {
            outRect.top = headerHeight;
        } else {
            //对比上一个groupName是否相同，不同则留出header空间
            String previousGroupName = getGroupName(position - 1);
            if (!TextUtils.equals(groupName, previousGroupName)) {
                // The extra height over headerHeight holds the shaded strip that onDrawOver paints
                // at the top of later-group headers.
                outRect.top = stickyHeaderHeight;
            }
        }

    }
}
