package com.dallatix.tsp.activities;

import android.app.Activity;

public class LauncherActivity extends Activity {
}
