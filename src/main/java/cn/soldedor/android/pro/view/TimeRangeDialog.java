/*
 * Shows a dialog with two wheels for picking a start hour and an end hour from 24 labels. Each
 * wheel reports a huge item count, and an item index modulo 24 picks its label. On confirm, the
 * dialog saves "start-end" in preferences, refreshes the NotifySettingActivity, reschedules
 * notifications and dismisses. If the start slot index exceeds the end index, it shows a toast and
 * stays open instead. The wheels exist only after onCreate runs initViews, so setTimeRange must
 * come after the dialog is created.
 */
package cn.soldedor.android.pro.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.activity.NotifySettingActivity;
import cn.soldedor.android.pro.settings.PreferenceStore;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.ViewVisibilityUtil;
import cn.soldedor.android.pro.widget.NotificationScheduler;
import cn.soldedor.android.pro.widget.OnSelectListener;

import java.util.HashMap;

public class TimeRangeDialog extends AlertDialog implements View.OnClickListener {

    private TextView titleView = null;
    public Button firstButton = null;
    public Button secondButton = null;
    public TextView confirmButton = null;
    private TextView cancelView = null;
    private Context context = null;
    private OnSelectListener callback = null;
    private WheelView startWheel;
    private WheelView endWheel;
    /**
     * Set by DialogScrollListener; true while either wheel is scrolling.
     */
    public boolean scrolling = false;

    OnWheelScrollListener scrollingListener = new DialogScrollListener(this);
    OnWheelChangedListener valueChangedListener = new NoOpWheelChangeListener(this);
    /**
     * Index 0 is "01:00" and index 23 is "00:00", so midnight sorts last: "23:00-00:00" passes the
     * start-not-after-end check.
     */
    static String[] timeSlots = null;
    private static HashMap timeIndexMap = new HashMap();

    static {
        timeSlots = new String[] {"01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00",
            "08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00",
            "19:00", "20:00", "21:00", "22:00", "23:00", "00:00"};
    }

    /**
     * Maps each label to its index 0..23 in the shared static map; calling it again rewrites the
     * same entries.
     */
    public static final HashMap buildTimeIndex() {
        for(int i = 0; i < timeSlots.length; i++) {
            timeIndexMap.put(timeSlots[i], i);
        }

        return timeIndexMap;
    }

    private void centerWheel(int i, WheelView contentView) {
        // 1073741808 is 24 × 44739242, so the item index modulo 24 equals i for 0 ≤ i < 24, which
        // selects timeSlots[i] with room to scroll both ways.
        contentView.setCurrentItem(1073741808 + i);

        contentView.getId();
    }

    private void initViews() {
        titleView = (TextView)findViewById(R.id.title_pop_sure);
        titleView.setText(R.string.notify_dialog_time_set_tip);
        confirmButton = (TextView)findViewById(R.id.txt_ensure);
        cancelView = (TextView)findViewById(R.id.txt_cancel);

        startWheel = (WheelView)findViewById(R.id.time_minutes);
        startWheel.setVisibleItems(3);
        startWheel.setViewAdapter(new TimeWheelAdapter(this, context));
        // 1073741823 modulo 24 is 15, so the wheel starts on "16:00"; endWheel starts there too.
        startWheel.setCurrentItem(1073741823);

        endWheel = (WheelView)findViewById(R.id.time_hours);
        endWheel.setVisibleItems(3);
        endWheel.setViewAdapter(new TimeWheelAdapter(this, context));

        endWheel.addChangingListener(valueChangedListener);
        endWheel.addScrollingListener(scrollingListener);
        endWheel.setCurrentItem(1073741823);

        startWheel.addChangingListener(valueChangedListener);
        startWheel.addScrollingListener(scrollingListener);

        confirmButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    public TimeRangeDialog(Context context, int theme) {
        super(context, theme);

        this.context = context;
    }

    /**
     * Needs initViews to have run first, since the wheels and cancelView are null until then; it
     * also makes the cancel view fully opaque and clickable.
     */
    public void setTimeRange(String base, int start, int end) {
        centerWheel(start, this.endWheel);
        centerWheel(end, this.startWheel);

        cancelView.getBackground().setAlpha(255);
        cancelView.setClickable(true);
    }

    public void prepareLayout() {
        View subView = findViewById(R.id.sub);
        ViewVisibilityUtil.updateVisibilityInView(subView);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
        case R.id.txt_ensure:
            StringBuffer buffer = new StringBuffer();
            // Example: start item 1073741823 gives 15, "16:00", and end item 1073741830 gives 22,
            // "23:00", so the string is "16:00-23:00".
            buffer.append(TimeRangeDialog.timeSlots[this.startWheel.getCurrentItem() % TimeRangeDialog.timeSlots.length])
                .append("-")
                .append(TimeRangeDialog.timeSlots[this.endWheel.getCurrentItem() % TimeRangeDialog.timeSlots.length]);
            // Compares slot indices, not clock times; equal indices are accepted.
            if((this.startWheel.getCurrentItem() % TimeRangeDialog.timeSlots.length)
                > (this.endWheel.getCurrentItem() % TimeRangeDialog.timeSlots.length)) {
                UiHelper.getInstance().showToast(context, R.string.notify_time_end_greater_than_begin, 1000);
            } else {
                PreferenceStore.getInstance().setSaveNotifyTime(buffer.toString());

                ((NotifySettingActivity)this.context).refreshList();
                NotificationScheduler.scheduleNotifications(context);
                this.dismiss();
            }

            break;
        case R.id.txt_cancel:
            this.dismiss();
            break;
        }

        // Runs after both buttons, including when the toast kept the dialog open.
        if(callback != null) {
            callback.onSelect(view.getId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, since findViewById searches it.
        setContentView(R.layout.view_pop_time_set);
        initViews();
    }
}
