/*
 * Shows a centered popup of year, month and day wheels over the activity's content view, dimming
 * the whole activity window while it is open and restoring it on dismiss. The constructor builds
 * the entire popup, so show() can be called right away. Every wheel change rebuilds the day range
 * for the chosen year and month and then refreshes the three selected fields. Pressing OK turns
 * the selected year and month into a start date on the first of that month and an end date on the
 * first of the next month, posts them as a DateBean on the default EventBus, and closes the popup;
 * the selected day is not posted.
 */
package com.torvenix.pellanix.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvenix.pellanix.data.cashflow.DateBean;
import com.torvenix.pellanix.widget.wheelView.NumericWheelAdapter;
import com.torvenix.pellanix.widget.wheelView.WheelChangedListener;
import com.torvenix.pellanix.widget.wheelView.WheelView;
import com.xiaoheihe.gamebox.R;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class DatePickerPopup implements View.OnClickListener {
    /**
     * Created once by setupPopup from the constructor and reused for every show and dismiss.
     */
    private PopupWindow popupWindow;

    /**
     * pickerParent view
     */
    private ViewGroup pickerParent;

    /**
     * target view
     */
    private TextView targetTextView;

    /**
     * app activity
     */
    private Activity activity;

    /**
     * wheel widgets
     */
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    /**
     * picker button
     */
    private Button okButton;
    private Button cancelButton;
    public TextView timeText;

    /**
     * selected time
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    /**
     * The activity's android.R.id.content view, used only as the anchor for showAtLocation.
     */
    private ViewGroup contentRoot;

    /**
     * create a instance
     */
    public DatePickerPopup(Activity activity, TextView targetTextView) {
        this.activity = activity;
        this.targetTextView = targetTextView;
        contentRoot = (ViewGroup) activity.findViewById(android.R.id.content);
        // Runs after activity is assigned because building the popup reads display metrics and
        // inflates through that activity.
        setupPopup();
    }

    /**
     * show
     */
    public void show() {
        popupWindow.showAtLocation(contentRoot,
                Gravity.CENTER, 0, 0);
        // Dims the activity window to half opacity behind the popup; the dismiss listener set in
        // setupPopup brings it back to 1.
        setWindowAlpha(0.5f);
    }

    /**
     * dismiss
     */
    public void dismiss() {
        // Goes through the same dismiss listener, so the window alpha is restored here as well.
        popupWindow.dismiss();
    }

    /**
     * init popup window
     */
    private void setupPopup() {
        // Width is 80% of the display width, for example 1080 px becomes 864 px; height follows
        // the content.
        popupWindow = new PopupWindow(
                (int) (getDisplayMetrics(activity).widthPixels * 0.8f),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touches off, so the popup takes input and does not close on a tap
        // outside it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setContentView(createContentView());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * GetDisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * set window alpha
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow()
                .getAttributes();
        // Alpha applies to the activity's whole window, not to the popup.
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * CreateContentView
     *
     * @return View
     */
    private View createContentView() {
        // pickerParent is not assigned anywhere in this class, so the inflation root here is null.
        View popup = LayoutInflater.from(activity).inflate(R.layout.wheel_date,
                pickerParent, false);

        // year
        yearWheel = (WheelView) popup.findViewById(R.id.date_year);

        // month
        monthWheel = (WheelView) popup.findViewById(R.id.date_month);
        // day
        dayWheel = (WheelView) popup.findViewById(R.id.date_day);

        // Text time
        timeText = (TextView) popup.findViewById(R.id.tv_time);

        // cancel & ok button
        cancelButton = (Button) popup.findViewById(R.id.date_cancel);
        okButton = (Button) popup.findViewById(R.id.date_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // date one day ahead
        Calendar calendar = Calendar.getInstance();
        // Year and month come from tomorrow's date, so on the last day of December the wheels open
        // on January of the next year.
        calendar.add(Calendar.DATE, 1);
        int currYear = calendar.get(Calendar.YEAR);
        int currMonth = calendar.get(Calendar.MONTH) + 1;

        // year
        NumericWheelAdapter year = new NumericWheelAdapter(activity,
                currYear - 10, currYear + 2);
        yearWheel.setViewAdapter(year);
        yearWheel.setCurrentItem(10);
        yearWheel.addChangingListener(wheelListener);
        yearWheel.setDrawShadows(false);
        yearWheel.setWheelBackground(com.torvenix.welfare.R.color.white);
        yearWheel.setWheelForeground(R.drawable.wheel_date_foreground);
        yearWheel.setCyclic(false);

        // month
        monthWheel.setViewAdapter(new NumericWheelAdapter(activity, 1, 12));
        // The adapter starts at 1, so month m sits at index m-1.
        monthWheel.setCurrentItem(currMonth - 1);
        monthWheel.addChangingListener(wheelListener);
        monthWheel.setDrawShadows(false);
        monthWheel.setWheelBackground(com.torvenix.welfare.R.color.white);
        monthWheel.setWheelForeground(R.drawable.wheel_date_foreground);
        monthWheel.setCyclic(false);

        // day
        updateDays(yearWheel, monthWheel, dayWheel);
        dayWheel.setDrawShadows(false);
        dayWheel.addChangingListener(wheelListener);
        dayWheel.setWheelBackground(com.torvenix.welfare.R.color.white);
        dayWheel.setWheelForeground(R.drawable.wheel_date_foreground);
        dayWheel.setCyclic(false);

        // selected time
        selectedYear = yearWheel.getCurrentItem()
                + ((NumericWheelAdapter) yearWheel.getViewAdapter()).getMinValue();
        selectedMonth = monthWheel.getCurrentItem()
                + ((NumericWheelAdapter) monthWheel.getViewAdapter()).getMinValue();
        selectedDay = dayWheel.getCurrentItem()
                + ((NumericWheelAdapter) dayWheel.getViewAdapter()).getMinValue();

        return popup;
    }

    /**
     * update days
     */
    private void updateDays(WheelView year, WheelView month, WheelView day) {

        // current time
        Calendar calendar = Calendar.getInstance();
        // Used only on the first call, before the day wheel has an adapter.
        int currDay = calendar.get(Calendar.DAY_OF_MONTH);

        // year and month
        int selectedYear = year.getCurrentItem();
        int selectedMonth = month.getCurrentItem();

        // year month days
        int maxDays = getDaysInMonth(((NumericWheelAdapter) year.getViewAdapter()).getMinValue() + selectedYear,
                ((NumericWheelAdapter) month.getViewAdapter()).getMinValue()
                        + selectedMonth - 1);
        NumericWheelAdapter dayAdapter = (NumericWheelAdapter) day
                .getViewAdapter();
        if (dayAdapter != null) {
            // On later calls the day already chosen is carried over instead of today's day.
            currDay = dayAdapter.getMinValue() + day.getCurrentItem();
        }

        day.setViewAdapter(new NumericWheelAdapter(activity, 1, maxDays));
        // Clamps to the last valid day: day 31 followed by a switch to a 30-day month gives index
        // min(29, 30) = 29, which is day 30.
        day.setCurrentItem(Math.min(maxDays - 1, currDay - 1));
    }

    /**
     * get month days
     *
     * @param y year
     * @param m zero-based month
     * @return number of days in the month
     */
    private int getDaysInMonth(int y, int m) {
        // Counts any year divisible by 4 as a leap year.
        boolean isLeapYear = y % 4 == 0;
        // Default 30 covers April, June, September and November, which the switch does not list.
        int days = 30;
        switch (m) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                days = 31;
                break;
            case Calendar.FEBRUARY:
                days = isLeapYear ? 29 : 28;
                break;
        }
        return days;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_cancel:
                popupWindow.dismiss();
                break;
            case R.id.date_ok:
                // December is handled apart because the end date rolls over into January of the
                // next year.
                if(selectedMonth!=12){
                    // Month is zero-padded, so year Y with month 3 gives start "Y-03-01" and end
                    // "Y-04-01".
                    String starDate = selectedYear + "-" + String.format("%02d", selectedMonth) +
                            "-" + "01" ;
                    String endDate = selectedYear + "-" + String.format("%02d", selectedMonth+1) +
                            "-" + "01";
                    EventBus.getDefault().post(new DateBean(starDate,endDate));
                }else{
                    String starDate = selectedYear + "-" + String.format("%02d", selectedMonth) +
                            "-" + "01" ;
                    // selectedYear+1 is evaluated as integer addition before any string joining,
                    // so the year is Y+1 rather than Y followed by "1".
                    String endDate = selectedYear+1 + "-" + String.format("%02d", 1) +
                            "-" + "01";
                    EventBus.getDefault().post(new DateBean(starDate,endDate));
                }
                popupWindow.dismiss();
                break;
        }
    }

    public void setTimeText(CharSequence text){
        timeText.setText(text);
    }

    /**
     * As a field initializer it is assigned before the constructor body runs, so it is non-null
     * when createContentView attaches it.
     */
    WheelChangedListener wheelListener = new WheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue,
                                     int newValue) {
            // Rebuilding the day adapter first means selectedDay below reads the clamped day in
            // the new range.
            updateDays(yearWheel, monthWheel, dayWheel);
            selectedYear = yearWheel.getCurrentItem()
                    + ((NumericWheelAdapter) yearWheel.getViewAdapter())
                    .getMinValue();
            selectedMonth = monthWheel.getCurrentItem()
                    + ((NumericWheelAdapter) monthWheel.getViewAdapter())
                    .getMinValue();
            selectedDay = dayWheel.getCurrentItem()
                    + ((NumericWheelAdapter) dayWheel.getViewAdapter())
                    .getMinValue();

        }
    };
}
