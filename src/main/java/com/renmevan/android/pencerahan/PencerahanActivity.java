/*
 * A brightness screen with a slider, six preset buttons whose percentages come from preferences,
 * an automatic-mode button, a close-on-select check box and a settings entry. Slider changes write
 * the system brightness setting, switching to manual mode first, and set this window's brightness.
 * Presets and shake only move the slider, so the slider listener does all manual writing, and the
 * auto flag stops that writing while the auto button resets the slider. A preference listener
 * shows or clears the notification, and settings are reloaded when the settings screen returns.
 */
package com.renmevan.android.pencerahan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

public class PencerahanActivity extends Activity {
    private static final String DEBUG_TAG=PencerahanActivity.class.getName();
    
    /**
     * Request code for the settings screen; onActivityResult matches it to reload the preset
     * labels.
     */
    private static final int SHOW_SETTINGS = 1; 
    
    private OnSharedPreferenceChangeListener prefsChangeListener;
    private ShakeListener shakeListener;
    
    /**
     * Mirrors the close-on-select preference; doExit reads it when its delayed task runs, so a
     * change made during the delay still counts.
     */
    private boolean closeOnSelect =true;
    /**
     * True only while the auto button resets the slider, so the slider callback triggered by that
     * setProgress does not write a manual brightness.
     */
    private boolean auto = false;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.pencerahan);

        // With readAgain false, the XML defaults are applied on first run without overwriting
        // stored values; this must run before applySettings reads them.
        PreferenceManager.setDefaultValues(this, R.xml.preference, false);
        
        applySettings();
        
        //Get current brightness
        auto=false;
        int brightness = 0;  

        //Read the system brightness only in manual mode
        int brightnessMode = 0;
        try{                
            // If either read throws SettingNotFoundException, it is logged and brightnessMode
            // stays 0, which is not the automatic constant, so the label shows a percentage.
            brightnessMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            // In automatic mode the stored brightness is left at 0, so the slider starts at 0.
            if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL){
                brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            }                
        }catch (SettingNotFoundException ex) {                
            Log.d(DEBUG_TAG,ex.getMessage());                
        }
        // Worked example: a system brightness of 128 gives round(128/255*100) = round(50.2) = 50,
        // so the label reads 50% and the slider starts at 50.
        int percent = convertToPercent(brightness);              
        TextView textView=(TextView)findViewById(R.id.currentBrightnessLevel);
        
        if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            textView.setText("Auto");
        } else {
            textView.setText(percent + "%");
        }
        
        SeekBar seekBar=(SeekBar)findViewById(R.id.brightnessSeekBar);
        // The progress is set before the listener is attached, so startup writes no system
        // setting.
        seekBar.setProgress(percent);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for setProgress calls from presets and shake alike;
                // fromUser is not checked, so only the auto flag suppresses writing.
                if (auto == false) {
                    //Set current brightness
                    int brightnessMode=Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                            percent=progress;
                    // If reading the mode throws, the handler logs and returns, leaving the label
                    // and window brightness unchanged.
                    try{                
                        // Moving the slider forces manual mode, otherwise the written
                        // brightness would be ignored by automatic mode.
                        if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) 
                                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                                Settings.System.putInt(getContentResolver(), 
                                        Settings.System.SCREEN_BRIGHTNESS_MODE, brightnessMode);
                        }
                        // convertToInt maps the 0-100 slider value onto the 1-255 system scale,
                        // e.g. 50% gives round(127.5) = 128.
                        Settings.System.putInt(getContentResolver(), 
                                Settings.System.SCREEN_BRIGHTNESS, convertToInt(percent));                                
                    } catch (SettingNotFoundException ex) {
                        Log.d(DEBUG_TAG, ex.getMessage());
                        return;
                    } 
                    // Brings the label and this window's brightness in line with the value just
                    // written to the system setting.
                    updateDisplayBrightness(percent, brightnessMode);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //Do nothing for now
            }
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //Do nothing for now
            }
        }); 
        
        //Create event handler to handle preset brightness buttons
        OnClickListener listener = new OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // Cleared so the setProgress below goes through the slider listener and writes the
                // preset as manual brightness.
                auto=false;
                int percent=0,
                        id=view.getId();

                // Each button id maps to its own preset key, and the percentage is reread at click
                // time, so an edited preset applies without relaunching.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                if (id == R.id.button1) {
                    percent = prefs.getInt(PencerahanPreference.BRIGHTNESS_LEVEL1,
                                           PencerahanPreference.BRIGHTNESS_LEVEL1_DEFAULT_VALUE);
                } else if (id == R.id.button2) {
                    percent = prefs.getInt(PencerahanPreference.BRIGHTNESS_LEVEL2,
                                           PencerahanPreference.BRIGHTNESS_LEVEL2_DEFAULT_VALUE);
                } else if (id == R.id.button3) {
                    percent = prefs.getInt(PencerahanPreference.BRIGHTNESS_LEVEL3,
                                           PencerahanPreference.BRIGHTNESS_LEVEL3_DEFAULT_VALUE);
                } else if (id == R.id.button4) {
                    percent = prefs.getInt(PencerahanPreference.BRIGHTNESS_LEVEL4,
                                           PencerahanPreference.BRIGHTNESS_LEVEL4_DEFAULT_VALUE);
                } else if (id == R.id.button5) {
                    percent = prefs.getInt(PencerahanPreference.BRIGHTNESS_LEVEL5,
                                           PencerahanPreference.BRIGHTNESS_LEVEL5_DEFAULT_VALUE);
                } else if (id == R.id.button6) {
                    percent = prefs.getInt(PencerahanPreference.BRIGHTNESS_LEVEL6,
                                           PencerahanPreference.BRIGHTNESS_LEVEL6_DEFAULT_VALUE);
                } else {
                    return; //Do nothing 
                }

                //Set slider
                SeekBar seekBar = (SeekBar)findViewById(R.id.brightnessSeekBar);
                // If the preset equals the current progress, the slider reports no change and
                // nothing is written, but doExit still runs.
                seekBar.setProgress(percent);
                doExit();
            }
        };
        
        Button button1=(Button)findViewById(R.id.button1);
        button1.setOnClickListener(listener);
        Button button2=(Button)findViewById(R.id.button2);
        button2.setOnClickListener(listener);
        Button button3=(Button)findViewById(R.id.button3);
        button3.setOnClickListener(listener);
        Button button4=(Button)findViewById(R.id.button4);
        button4.setOnClickListener(listener);
        Button button5=(Button)findViewById(R.id.button5);
        button5.setOnClickListener(listener);
        Button button6=(Button)findViewById(R.id.button6);
        button6.setOnClickListener(listener);
         
        //Auto button listener
        Button buttonAuto = (Button)findViewById(R.id.buttonAuto);
        buttonAuto.setOnClickListener(new OnClickListener() {
        
            @Override
            public void onClick(View view) {
                // Set before setProgress(0) so the resulting slider callback does not write 1 (the
                // floor of convertToInt) back as manual brightness and undo automatic mode.
                auto=true;           
                //Set to automatic brightness 
                int percent=0, brightnessMode=Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
                // This is the only place in the activity that switches the system to automatic
                // mode; updateDisplayBrightness then clears the window override.
                Settings.System.putInt(getContentResolver(), 
                                       Settings.System.SCREEN_BRIGHTNESS_MODE, brightnessMode);
                //Set slider
                SeekBar seekBar=(SeekBar)findViewById(R.id.brightnessSeekBar);
                seekBar.setProgress(percent);
                updateDisplayBrightness(percent, brightnessMode);
                // Cleared once the reset is done, so later drags and presets write normally.
                auto=false;
                doExit();
            }
            
        });
         
        //CheckBox listener
        CheckBox closeOnSelectCheckBox = (CheckBox)findViewById(R.id.closeOnSelectCheckBox);
        closeOnSelectCheckBox.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View sender) {
                // The field updates at once, so an already pending doExit task sees the new value;
                // commit writes the preference synchronously.
                closeOnSelect =((CheckBox) sender).isChecked();
                //Store value
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putBoolean(PencerahanPreference.CLOSE_ON_SELECT,
                                       closeOnSelect);
                //Commit          
                prefsEditor.commit();
          }
        });
        
        //Setting button listener
        Button buttonSettings = (Button)findViewById(R.id.buttonSettings);
        buttonSettings.setOnClickListener(new OnClickListener() {
        
            @Override
            public void onClick(View sender) {
                Intent i = new Intent(PencerahanActivity.this, PencerahanPreference.class);
                // Returning from this screen triggers onActivityResult with SHOW_SETTINGS, which
                // relabels the preset buttons.
                startActivityForResult(i, SHOW_SETTINGS);
           }
           
        }); 
         
        //Store a reference to the listener instance in the Activity
        prefsChangeListener = new OnSharedPreferenceChangeListener() {
            // Only the notification key is handled: toggling it while this activity is registered
            // posts or cancels the notification immediately.
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                if (key.equalsIgnoreCase(PencerahanPreference.SHOW_IN_NOTIFICATION)) {
                    boolean showInStatusBar= prefs.getBoolean(PencerahanPreference.SHOW_IN_NOTIFICATION, PencerahanPreference.SHOW_IN_NOTIFICATION_DEFAULT_VALUE);
                    if (showInStatusBar) {
                        NotificationUtilities.displayNotif(getApplicationContext());
                    }else {
                        NotificationUtilities.clearNotif(getApplicationContext());
                    }
                }            
            }
        };
        
        //Prefs
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The listener is kept in a field because the preference manager does not hold a strong
        // reference to it; onDestroy unregisters the same instance.
        prefs.registerOnSharedPreferenceChangeListener(prefsChangeListener);
        
        //Start shakeListener
        shakeListener = new ShakeListener(this);
        shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

            @Override
            public void onShake() {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // Read on every shake, so a change in settings applies without recreating the
                // listener; the default is true.
                boolean shakeToFullBrightness = prefs.getBoolean(PencerahanPreference.SHAKE_TO_FULL_BRIGHTNESS,
                                                              PencerahanPreference.SHAKE_TO_FULL_BRIGHTNESS_DEFAULT_VALUE);
                if (shakeToFullBrightness) {
                    //Vibrate
                    ((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
                    //Set progress to 100%
                    SeekBar seekBar=(SeekBar)findViewById(R.id.brightnessSeekBar);
                    // With auto false, moving the slider to 100 makes the slider listener write
                    // 255 to the system setting and set the window to 1.0.
                    seekBar.setProgress(100);
                            
                }   
            }
        });
    }

    @Override    
    public void onDestroy() {
        //Prefs
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Must use the same instance registered in onCreate, or the listener would remain
        // registered after the activity is gone.
        prefs.unregisterOnSharedPreferenceChangeListener(prefsChangeListener);
        super.onDestroy();
    }

    @Override
    public void onResume(){
        // The shake listener is resumed here and paused in onPause, so it runs only while the
        // activity is in the foreground.
        shakeListener.resume();
        super.onResume();
    }
    
    @Override
    public void onPause(){ 
        shakeListener.pause();
        super.onPause();
    }
    
    /**
     * Maps 0-255 onto 0-100 with rounding: 255 gives 100, 128 gives 50 and 1 gives round(0.39) =
     * 0.
     */
    private int convertToPercent(int number) {
      //Note: int number value range 0 - 255 and percent range 0 - 100 
      if (number == 0) 
        return 0;
      return Math.round(number/255.0f * 100.0f);
    }

    /**
     * The inverse mapping onto 1-255: 0% gives 0, which is raised to 1, and 100% gives 255.
     */
    private int convertToInt(int percent) {
        int value=Math.round(255.0f*(percent/100.0f));
        if (value <= 0)
          value=1; //value must be greater than zero
      
        return value;
    }

    /**
     * Keeps the label and this window's brightness override in step with the mode just applied; in
     * manual mode, 0% becomes 0.01 rather than 0, and 75% gives 0.75.
     */
    private void updateDisplayBrightness(int percent, int brightnessMode) {
        TextView textView = (TextView)findViewById(R.id.currentBrightnessLevel);
      
        if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            textView.setText("Auto");
            //Clear the window override so automatic brightness takes effect
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            getWindow().setAttributes(lp);
        } else {
            //Set brightness label
            textView.setText(percent + "%");
            
            //Change screen brightness
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            //Value range 0.0f - 1.0f, must be greater than zero
            float value = percent/100.0f;
            if (value <= 0.0f)
              value = 0.01f;
            lp.screenBrightness = value;
            getWindow().setAttributes(lp);                    
        }
    }
    
    /**
     * Loads the close-on-select flag and the six preset percentages into the check box and button
     * labels at startup and after settings return; the labels only display the values, since the
     * click handler rereads each preset itself.
     */
    private void applySettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        
        closeOnSelect = prefs.getBoolean(PencerahanPreference.CLOSE_ON_SELECT,
                                         PencerahanPreference.CLOSE_ON_SELECT_DEFAULT_VALUE);
        int l1 = prefs.getInt(PencerahanPreference.BRIGHTNESS_LEVEL1,
                              PencerahanPreference.BRIGHTNESS_LEVEL1_DEFAULT_VALUE);                 
        int l2 = prefs.getInt(PencerahanPreference.BRIGHTNESS_LEVEL2,
                              PencerahanPreference.BRIGHTNESS_LEVEL2_DEFAULT_VALUE);
        int l3 = prefs.getInt(PencerahanPreference.BRIGHTNESS_LEVEL3,
                              PencerahanPreference.BRIGHTNESS_LEVEL3_DEFAULT_VALUE);
        int l4 = prefs.getInt(PencerahanPreference.BRIGHTNESS_LEVEL4,
                              PencerahanPreference.BRIGHTNESS_LEVEL4_DEFAULT_VALUE);
        int l5 = prefs.getInt(PencerahanPreference.BRIGHTNESS_LEVEL5,
                              PencerahanPreference.BRIGHTNESS_LEVEL5_DEFAULT_VALUE);                      
        int l6 = prefs.getInt(PencerahanPreference.BRIGHTNESS_LEVEL6,
                              PencerahanPreference.BRIGHTNESS_LEVEL6_DEFAULT_VALUE);
        //Update Display Value
        CheckBox closeOnSelectCheckBox = (CheckBox)findViewById(R.id.closeOnSelectCheckBox);        
        closeOnSelectCheckBox.setChecked(closeOnSelect);
        Button button = (Button)findViewById(R.id.button1);
        button.setText(l1 + "%");
        button = (Button)findViewById(R.id.button2);
        button.setText(l2 + "%");
        button = (Button)findViewById(R.id.button3);
        button.setText(l3 + "%");
        button = (Button)findViewById(R.id.button4);
        button.setText(l4 + "%");
        button = (Button)findViewById(R.id.button5);
        button.setText(l5 + "%");
        button = (Button)findViewById(R.id.button6);
        button.setText(l6 + "%");

    }
    
    /**
     * Each call posts its own 500 ms delayed task; closeOnSelect is checked when the task runs,
     * not when it is posted.
     */
    private void doExit() {
        //Finish after a short delay if close on select is enabled
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (closeOnSelect) finish();
            }
        }, 500);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater menuInflater=getMenuInflater();
        menuInflater.inflate(R.menu.pencerahan_menu, menu);
        // Returning true makes the inflated menu shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        // The settings item opens the same screen with the same request code as the settings
        // button; other items go to the superclass.
        switch (item.getItemId()) {
            case R.id.settingsMenu:
                Intent i = new Intent(PencerahanActivity.this, PencerahanPreference.class);
                startActivityForResult(i, SHOW_SETTINGS);
            break;
            default:
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }
    
    ///////////////////////////////////////////////////////////////
    //Activity Callback
    ///////////////////////////////////////////////////////////////    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored, so any return from the settings screen reapplies the
        // settings.
        switch (requestCode) {
            case SHOW_SETTINGS:
                applySettings();
            break;
        }
    }
}
