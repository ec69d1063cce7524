// Stand-in for the loper7 DateTimePicker library (not served by any registry): a row of NumberPickers for year, month, day, hour and minute that reports the chosen time in milliseconds.
package com.loper7.date_time_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.loper7.date_time_picker.number_picker.NumberPicker;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DateTimePicker extends LinearLayout {
    public static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MIN = 4;
    private static final String[] ID_NAMES = {"np_datetime_year", "np_datetime_month", "np_datetime_day", "np_datetime_hour", "np_datetime_minute"};
    private static final String[] LABELS = {"年", "月", "日", "时", "分"};
    private final NumberPicker[] pickers = new NumberPicker[5];
    private final Calendar calendar = Calendar.getInstance();
    private Function1<Long, Unit> onDateTimeChangedListener;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 5; i++) {
            NumberPicker np = new NumberPicker(context);
            // The ids are the app's own (looked up by name), so the host screen can find each column.
            int id = getResources().getIdentifier(ID_NAMES[i], "id", context.getPackageName());
            if (id != 0) np.setId(id);
            final int field = i;
            np.setOnValueChangedListener((picker, oldVal, newVal) -> onColumnChanged(field, newVal));
            addView(np, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            pickers[i] = np;
        }
        pickers[YEAR].setWrapSelectorWheel(false);
        pickers[MONTH].setMinValue(1);
        pickers[MONTH].setMaxValue(12);
        pickers[DAY].setMinValue(1);
        pickers[HOUR].setMinValue(0);
        pickers[HOUR].setMaxValue(23);
        pickers[MIN].setMinValue(0);
        pickers[MIN].setMaxValue(59);
        syncPickers();
    }

    private void syncPickers() {
        int year = calendar.get(Calendar.YEAR);
        // The year column is fixed to 1900 to 2100, widened to hold the shown year; the library's
        // own picker lets the range be set with a minimum and maximum time, which this stub lacks.
        pickers[YEAR].setMinValue(Math.min(1900, year));
        pickers[YEAR].setMaxValue(Math.max(2100, year));
        pickers[YEAR].setValue(year);
        pickers[MONTH].setValue(calendar.get(Calendar.MONTH) + 1);
        pickers[DAY].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        pickers[DAY].setValue(calendar.get(Calendar.DAY_OF_MONTH));
        pickers[HOUR].setValue(calendar.get(Calendar.HOUR_OF_DAY));
        pickers[MIN].setValue(calendar.get(Calendar.MINUTE));
    }

    private void onColumnChanged(int column, int value) {
        switch (column) {
            case YEAR:
            case MONTH:
                int year = column == YEAR ? value : calendar.get(Calendar.YEAR);
                int month = column == MONTH ? value - 1 : calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                break;
            case DAY:
                calendar.set(Calendar.DAY_OF_MONTH, value);
                break;
            case HOUR:
                calendar.set(Calendar.HOUR_OF_DAY, value);
                break;
            default:
                calendar.set(Calendar.MINUTE, value);
        }
        syncPickers();
        notifyChanged();
    }

    private void notifyChanged() {
        if (onDateTimeChangedListener != null) onDateTimeChangedListener.invoke(calendar.getTimeInMillis());
    }

    /** Shows the time given (seconds dropped) and reports it. */
    public void setDefaultMillisecond(long millis) {
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        syncPickers();
        notifyChanged();
    }

    public long getMillisecond() {
        return calendar.getTimeInMillis();
    }

    /** Shows only the columns named (YEAR, MONTH, DAY, HOUR, MIN); hidden ones keep their current value. */
    public void setDisplayType(int[] types) {
        for (int i = 0; i < 5; i++) {
            boolean shown = types == null;
            if (types != null) for (int t : types) if (t == i) shown = true;
            pickers[i].setVisibility(shown ? VISIBLE : GONE);
        }
    }

    public void showLabel(boolean show) {
        for (int i = 0; i < 5; i++) pickers[i].setLabel(show ? LABELS[i] : null);
    }

    /** The listener gets the shown time in milliseconds now and after every change. */
    public void setOnDateTimeChangedListener(Function1<Long, Unit> listener) {
        this.onDateTimeChangedListener = listener;
        notifyChanged();
    }
}
