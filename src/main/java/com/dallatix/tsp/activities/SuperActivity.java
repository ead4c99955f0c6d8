/*
 * Base activity for the app's screens. onCreate keeps the screen on, sets the app-wide
 * TSPApplication.canScanBeacon flag to true, stores the database in myDatabase, and locks
 * orientation to landscape on tablets and portrait on phones. onResume runs the Estimote SDK
 * requirements check with its default dialogs each time a screen comes back. Subclasses must call
 * both super methods to get this behaviour.
 */
package com.dallatix.tsp.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.estimote.sdk.SystemRequirementsChecker;
import com.dallatix.tsp.R;
import com.dallatix.tsp.applications.TSPApplication;
import com.dallatix.tsp.customMout.MyDatabase;
import com.dallatix.utilities.utility.DialogUtility;
import com.dallatix.utilities.utility.Utility;

public class SuperActivity extends Activity {

    protected MyDatabase myDatabase;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // This static flag on the application class is set to true on every screen creation.
        TSPApplication.canScanBeacon = true;

        myDatabase = MyDatabase.getInstance(SuperActivity.this);

        if (Utility.isTablet(this)) {
            // Sensor landscape still lets a tablet turn between the two landscape directions.
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        } else {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so requirements the user turned off in the meantime
        // are checked again.
        SystemRequirementsChecker.checkWithDefaultDialogs(SuperActivity.this);
    }

    /**
     * A non-cancelable alert whose button closes the screen.
     */
    protected void showMessageAndClose(String title, String message) {
        DialogUtility.alertWith1Button(this, title, message, getString(R.string.close), false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }
}
