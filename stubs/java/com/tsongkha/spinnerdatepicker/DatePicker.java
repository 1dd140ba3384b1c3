// Stand-in for the spinner date picker library's DatePicker: day, month and year NumberPicker spinners in a row.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class DatePicker extends LinearLayout {

    private final NumberPicker daySpinner;
    private final NumberPicker monthSpinner;
    private final NumberPicker yearSpinner;

    /** Children in order: the day spinner (1..31), the month spinner (0..11, shown by name), the year spinner. */
    public DatePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        daySpinner = new NumberPicker(context);
        monthSpinner = new NumberPicker(context);
        yearSpinner = new NumberPicker(context);

        daySpinner.setMinValue(1);
        daySpinner.setMaxValue(31);
        monthSpinner.setMinValue(0);
        monthSpinner.setMaxValue(11);
        String[] months = new String[12];
        System.arraycopy(new DateFormatSymbols().getShortMonths(), 0, months, 0, 12);
        monthSpinner.setDisplayedValues(months);
        yearSpinner.setMinValue(1900);
        yearSpinner.setMaxValue(2100);

        NumberPicker.OnValueChangeListener limitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        monthSpinner.setOnValueChangedListener(limitDays);
        yearSpinner.setOnValueChangedListener(limitDays);

        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(daySpinner, params);
        addView(monthSpinner, new LayoutParams(params));
        addView(yearSpinner, new LayoutParams(params));
    }

    /** Shows the given date; month is 0-based. */
    void init(int year, int month, int dayOfMonth) {
        yearSpinner.setValue(year);
        monthSpinner.setValue(month);
        updateDayRange();
        daySpinner.setValue(dayOfMonth);
    }

    int getYear() {
        return yearSpinner.getValue();
    }

    /** 0-based. */
    int getMonth() {
        return monthSpinner.getValue();
    }

    int getDayOfMonth() {
        return daySpinner.getValue();
    }

    /** Keeps the day spinner within the length of the chosen month. */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearSpinner.getValue(), monthSpinner.getValue(), 1);
        daySpinner.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
