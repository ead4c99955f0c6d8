package com.dallatix.tsp.games.puzzle;

import android.app.Activity;

public class PuzzleGamePlayActivity extends Activity {
}
