/*
 * A dialog preference that edits a persisted integer with a number picker. The constructor reads
 * the minimum and maximum from custom attributes (defaults 0 and 100) and reads the Android
 * defaultValue attribute. onCreateDialogView builds the picker, sets its range and seeds it with
 * the stored value pulled into range. onDialogClosed saves the picker's value only when the dialog
 * was confirmed and the change listener accepts it.
 */
package com.renmevan.android.pencerahan;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public class NumberPickerPreference extends DialogPreference {
    protected NumberPicker numberPicker = null;
    protected int maximumValue = 0;
    protected int minimumValue = 0;
    protected int defaultValue = 0;
    
    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        //Read parameters from attributes
        TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerPreference);
        maximumValue = attrsArray.getInteger(R.styleable.NumberPickerPreference_maximumValue, 100);
        minimumValue = attrsArray.getInteger(R.styleable.NumberPickerPreference_minimumValue, 0);
        attrsArray.recycle();
        
        //Read android:defaultValue attribute
        String androidns="http://schemas.android.com/apk/res/android";
        // A missing or non-numeric defaultValue makes parseInt throw (a null string also throws),
        // and the catch leaves defaultValue at 0.
        try {
            String sVal = attrs.getAttributeValue(androidns, "defaultValue");
            defaultValue = Integer.parseInt(sVal);
        } catch (Exception ex) {
            //Do nothing...
        }
       
        //Customize title dialog
        this.setDialogTitle(this.getTitle() + " (0-100%)");
    }

    @Override
    protected View onCreateDialogView() {
        //Inflate layout
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.number_picker_preference, null);
        
        //Get the Number Picker component
        numberPicker = (NumberPicker) view.findViewById(R.id.numberPicker);
        numberPicker.setRange(minimumValue, maximumValue);
        
        //Load saved value            
        int current = getPersistedInt(defaultValue);
        // The stored value is clamped before display: with a maximum of 100, a stored 150 shows as
        // 100 and a stored -5 shows as 0.
        if (current < 0) { //minimum value is 0
            current = 0;
        }else if (current > maximumValue) {
            current = maximumValue;
        }
        numberPicker.setCurrent(current);
        return view;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            //Fix the masked EditText input
            numberPicker.validateInput();
            
            //Save the value
            int newValue = numberPicker.getCurrent();
            // callChangeListener lets a registered listener veto the value; when it returns false,
            // nothing is persisted.
            if (callChangeListener(newValue)) {
                //Save current value
                persistInt(newValue);
            }
         }
     }
}
