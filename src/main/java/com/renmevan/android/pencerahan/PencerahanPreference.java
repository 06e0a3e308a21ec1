/*
 * A preference screen built from the preference XML resource, together with the shared key names
 * and in-code default values read by the activity, the boot receiver and the notification listener
 * from the default shared preferences. The code defaults apply whenever a key is missing. The six
 * preset levels are percentages that default to 0, 15, 30, 60, 75 and 90 and label the activity's
 * buttons.
 */
package com.renmevan.android.pencerahan;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PencerahanPreference extends PreferenceActivity {
    public static final String SHOW_IN_NOTIFICATION="SHOW_IN_NOTIFICATION";
    public static final boolean SHOW_IN_NOTIFICATION_DEFAULT_VALUE=false;
    
    public static final String SHAKE_TO_FULL_BRIGHTNESS = "SHAKE_TO_FULL_BRIGHTNESS";
    public static final boolean SHAKE_TO_FULL_BRIGHTNESS_DEFAULT_VALUE = true;
    
    public static final String CLOSE_ON_SELECT="CLOSE_ON_SELECT";
    public static final boolean CLOSE_ON_SELECT_DEFAULT_VALUE = true;
    
    public static final String BRIGHTNESS_LEVEL1="BRIGHTNESS_LEVEL1";
    public static final int BRIGHTNESS_LEVEL1_DEFAULT_VALUE = 0;
    
    public static final String BRIGHTNESS_LEVEL2="BRIGHTNESS_LEVEL2";
    public static final int BRIGHTNESS_LEVEL2_DEFAULT_VALUE = 15;
    
    public static final String BRIGHTNESS_LEVEL3="BRIGHTNESS_LEVEL3";
    public static final int BRIGHTNESS_LEVEL3_DEFAULT_VALUE = 30;
    
    public static final String BRIGHTNESS_LEVEL4="BRIGHTNESS_LEVEL4";
    public static final int BRIGHTNESS_LEVEL4_DEFAULT_VALUE = 60;
    
    public static final String BRIGHTNESS_LEVEL5="BRIGHTNESS_LEVEL5";
    public static final int BRIGHTNESS_LEVEL5_DEFAULT_VALUE = 75;
    
    public static final String BRIGHTNESS_LEVEL6="BRIGHTNESS_LEVEL6";
    public static final int BRIGHTNESS_LEVEL6_DEFAULT_VALUE = 90;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences inflated here persist under their keys in the default shared preferences,
        // where the activity's change listener reacts to the notification key.
        addPreferencesFromResource(R.xml.preference);
    }
}
