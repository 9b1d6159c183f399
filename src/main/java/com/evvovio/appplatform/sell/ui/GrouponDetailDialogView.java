/*
 * Builds a row of minus button, number field and plus button in code. setData stores the maximum
 * and shows a number; getCurrentNum reads the field back clamped to 1..max, and each button steps
 * that clamped value by one. Call setData first: max starts at 0, and Math.max(1, Math.min(0, n))
 * then always gives 1.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Chooses a quantity from 1 to a maximum: minus, the number, plus.
 */
public class GrouponDetailDialogView extends LinearLayout implements View.OnClickListener {

    private final Button minus;
    private final Button plus;
    private final EditText number;
    private int max;

    public GrouponDetailDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        minus = new Button(context);
        minus.setText("-");
        number = new EditText(context);
        number.setInputType(InputType.TYPE_CLASS_NUMBER);
        number.setGravity(Gravity.CENTER);
        number.setMinEms(3);
        plus = new Button(context);
        plus.setText("+");
        addView(minus);
        addView(number);
        addView(plus);
        minus.setOnClickListener(this);
        plus.setOnClickListener(this);
    }

    public void setData(int current, int max) {
        this.max = max;
        // The number is shown as given, not clamped; clamping happens only on read or click.
        number.setText(String.valueOf(current));
    }

    /** The chosen quantity, kept within 1 and the maximum. */
    public String getCurrentNum() {
        int current;
        try {
            current = Integer.parseInt(number.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Empty text, non-digits and numbers too large for an int all count as 1.
            current = 1;
        }
        // With max 5, "9" gives 5, "0" gives 1 and "abc" gives 1; if max is below 1 the result is
        // still 1, since Math.max is applied last.
        return String.valueOf(Math.max(1, Math.min(max, current)));
    }

    @Override
    public void onClick(View v) {
        // Steps from the clamped value, not the raw text: with max 5, a field showing 9 becomes 4
        // after minus.
        int current = Integer.parseInt(getCurrentNum()) + (v == plus ? 1 : -1);
        number.setText(String.valueOf(Math.max(1, Math.min(max, current))));
    }
}
