/*
 * Keeps an int preference that is edited on a slider in a dialog. SeekBar counts from 0, so the
 * slider works in offsets: value - minValue goes in, progress + minValue comes out, and the bar's
 * maximum is maxValue - minValue. The value is loaded or seeded in onSetInitialValue and shown
 * when the dialog binds. While dragging, the label follows the slider. The value is stored only
 * when the dialog closes with the positive button and the change listener accepts it.
 */
package com.dalnelin.snake4;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A preference that keeps an int, chosen on a slider between the minValue and maxValue
 * attributes (layout dialog_slider).
 */
public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    private final int minValue;
    private final int maxValue;
    private int value;
    private SeekBar seekBar;
    private TextView currentValue;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both bounds come from XML attributes, with 0 and 100 when they are absent; recycle must
        // come after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_example_snake4_SeekBarPreference);
        minValue = a.getInt(R.styleable.com_example_snake4_SeekBarPreference_minValue, 0);
        maxValue = a.getInt(R.styleable.com_example_snake4_SeekBarPreference_maxValue, 100);
        a.recycle();
        setDialogLayoutResource(R.layout.dialog_slider);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // A default missing from the XML falls back to minValue.
        return a.getInt(index, minValue);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When nothing is restored, the default is written at once, so later reads of the key find
        // it.
        value = restorePersistedValue ? getPersistedInt(minValue) : (Integer) defaultValue;
        if (!restorePersistedValue) persistInt(value);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        currentValue = (TextView) view.findViewById(R.id.current_value);
        ((TextView) view.findViewById(R.id.min_value)).setText(Integer.toString(minValue));
        ((TextView) view.findViewById(R.id.max_value)).setText(Integer.toString(maxValue));
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        // Example: minValue 1 and maxValue 10 give a bar of 0..9, and value 4 sets progress 3.
        seekBar.setMax(maxValue - minValue);
        // The listener is attached before setProgress, and currentValue is already looked up,
        // because onProgressChanged writes to it.
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(value - minValue);
        currentValue.setText(Integer.toString(value));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // A cancelled dialog or a vetoed change leaves the field and the stored value as they
        // were.
        int chosen = seekBar.getProgress() + minValue;
        if (positiveResult && callChangeListener(chosen)) {
            value = chosen;
            persistInt(value);
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        currentValue.setText(Integer.toString(progress + minValue));
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
