/*
 * Top action bar that inflates a layout with a left icon button, a return area, a right text
 * button, two title texts and a search background, and forwards the three clickable areas to one
 * OnLeftAndRightClickListener. Styled attributes set the icon, the right background and the title
 * text, size and colour, but only the constructors that receive an AttributeSet read them. Child
 * views are looked up in initViews, so it must run before anything that touches them.
 */
package com.torvenix.pellanix.mvp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaoheihe.gamebox.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 顶部状态总览View
 */
public class BmActionBarView extends RelativeLayout {
	
	private String titleText;
	private int rightBackgroundRes;
	private float titleSize;
	private int titleColor;
	/**
	 * Holds the last title passed to setTitles; readAttributes writes its title straight to the
	 * view without updating this field.
	 */
	public String title;

	public void setOnLeftAndRightClickListener(OnLeftAndRightClickListener listener) {
		this.listener = listener;
	}

	public void setButtonsVisible(boolean left, boolean right) {
		if (left) {
			leftButton.setVisibility(VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the button's space in the layout, so neighbouring
			// views keep their positions when a button is hidden.
			leftButton.setVisibility(INVISIBLE);
		}
		if (right) {
			rightButton.setVisibility(VISIBLE);
		} else {
			rightButton.setVisibility(INVISIBLE);
		}
	}

	public void setTitles(String title, String rightTitle) {
		this.title = title;
		middleTextView.setText(title);
		rightButton.setText(rightTitle);
	}

	private ImageButton leftButton;
	private TextView rightButton;
	private TextView middleTextView;
	private TextView middleCenterTextView;
	private OnLeftAndRightClickListener listener;
	private LinearLayout returnLayout;
	private View searchBackground;
	private int leftIconRes;

	public BmActionBarView(Context context) {
		super(context);
		initViews(context);
	}

	public BmActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		// This call follows initViews because readAttributes writes into the child views that
		// initViews finds.
		readAttributes(context, attrs);
	}

	public BmActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
		readAttributes(context, attrs);
	}

	public void initViews(Context context) {
		inflate(context, R.layout.bm_view_actionbar, this);
		leftButton = (ImageButton) findViewById(R.id.id_actionbar_left_button);
		rightButton = (TextView) findViewById(R.id.id_actionbar_right_textview);
		middleTextView = (TextView) findViewById(R.id.id_actionbar_middle_textview);
		middleCenterTextView = (TextView) findViewById(R.id.middle_center);
		returnLayout = (LinearLayout) findViewById(R.id.id_actionbar_return);
		searchBackground = findViewById(R.id.id_view_search_background);

		// Each click handler reads the listener field at click time, so the listener may be set at
		// any point after construction. Clicks made before it is set, or while it is null, do
		// nothing.
		returnLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onReturnClick();
				}
			}
		});
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onLeftClick();
				}
			}
		});
		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRightClick();
				}
			}
		});

	}

	public void readAttributes(Context context, AttributeSet attr) {
		TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.TopBar);
		// TopBar indices: 0 is the left icon, 4 the right background, 1 the title text, 3 the
		// title size and 2 the title colour. Missing resource ids and a missing size default to 0.
		leftIconRes = ta.getResourceId(0, 0);
		rightBackgroundRes = ta.getResourceId(4, 0);
		titleText = ta.getString(1);
		// The dimension is read in pixels, passed through SmartUtil.px2dp, and then applied with
		// setTextSize, which takes scaled-pixel units.
		titleSize = com.scwang.smart.refresh.layout.util.SmartUtil.px2dp((int) ta.getDimension(3, 0));
		// The default colour is fully opaque, so an unset title colour stays visible.
		titleColor = ta.getColor(2, 0xFF38ad5a);
		ta.recycle();
		leftButton.setImageResource(leftIconRes);
		rightButton.setBackgroundResource(rightBackgroundRes);
		middleTextView.setText(titleText);
		middleTextView.setTextSize(titleSize);
		middleTextView.setTextColor(titleColor);
	}


	public TextView getRightButton() {
		return rightButton;
	}

	public ImageButton getLeftButton() {
		return leftButton;
	}

	public void setRightButtonText(String text) {
		// This also makes the right button visible, undoing an earlier setButtonsVisible call that
		// hid it.
		rightButton.setVisibility(VISIBLE);
		rightButton.setText(text);
	}

	public void setMiddleCenterText(String text) {
		// Makes the centred title visible each time its text is set.
		middleCenterTextView.setVisibility(VISIBLE);
		middleCenterTextView.setText(text);
	}

	public interface OnLeftAndRightClickListener {
		void onLeftClick();

		void onRightClick();

		void onReturnClick();
	}

	/**
	 * The parameters come in the order top, bottom, left, right, while setCompoundDrawables takes
	 * left, top, right, bottom. Each drawable needs bounds before that call, so every non-null one
	 * gets a 30 dp square except the right one, which gets 20 dp. A null entry leaves that side
	 * empty.
	 */
	public void setRightDrawables(Drawable top, Drawable bottom, Drawable left, Drawable right) {
		if (rightButton != null) {
			if (top != null) {
				top.setBounds(0, 0, AutoSizeUtils.dp2px(getContext(), 30), AutoSizeUtils.dp2px(getContext(), 30));
			}
			if (bottom != null) {
				bottom.setBounds(0, 0, AutoSizeUtils.dp2px(getContext(), 30), AutoSizeUtils.dp2px(getContext(), 30));
			}
			if (left != null) {
				left.setBounds(0, 0, AutoSizeUtils.dp2px(getContext(), 30), AutoSizeUtils.dp2px(getContext(), 30));
			}
			if (right != null) {
				right.setBounds(0, 0, AutoSizeUtils.dp2px(getContext(), 20), AutoSizeUtils.dp2px(getContext(), 20));
			}
			// Sets a 10 dp gap between the drawables and the text.
			rightButton.setCompoundDrawablePadding(AutoSizeUtils.dp2px(getContext(), 10));
			rightButton.setCompoundDrawables(left, top, right, bottom);
		}
	}

	public void setSearchBackgroundColor(int color) {
		// The null guard keeps this call harmless when the inflated layout has no view with that
		// id.
		if (searchBackground != null) {
			searchBackground.setBackgroundColor(color);
		}
	}
}
