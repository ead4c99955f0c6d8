package com.dallatix.tsp.games.memory;

import android.app.Activity;

public class MemoryActivity extends Activity {
}
