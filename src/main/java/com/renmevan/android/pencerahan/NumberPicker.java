package com.renmevan.android.pencerahan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Picks an int within a range: increment and decrement step it by one, and the text field shows it
 * and takes a typed number, read in by validateInput.
 */
public class NumberPicker extends LinearLayout {
    private final EditText input;
    private int start = 0;
    private int end = 100;
    private int current = 0;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.number_picker, this, true);
        input = (EditText)findViewById(R.id.timepicker_input);

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads any typed number first, so the step starts from it; otherwise it starts
                // from the last value set, and the typed text is lost.
                validateInput();
                setCurrent(clamp(current + (view.getId() == R.id.increment ? 1 : -1)));
            }
        };
        findViewById(R.id.increment).setOnClickListener(listener);
        findViewById(R.id.decrement).setOnClickListener(listener);
    }

    /**
     * The current value is not re-clamped here; a value outside the new range stays until the next
     * step or validateInput.
     */
    public void setRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public void setCurrent(int current) {
        this.current = current;
        input.setText(String.valueOf(current));
    }

    public int getCurrent() {
        return current;
    }

    /** Takes the typed text into the current value, kept within the range; no number keeps it. */
    public void validateInput() {
        try {
            // parseInt throws on empty text and on numbers beyond int range, so both keep the
            // current value.
            setCurrent(clamp(Integer.parseInt(input.getText().toString().trim())));
        } catch (NumberFormatException ex) {
            // Writes the kept value back, replacing the unreadable text in the field.
            setCurrent(current);
        }
    }

    private int clamp(int value) {
        return Math.max(start, Math.min(end, value));
    }
}
