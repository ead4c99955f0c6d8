/*
 * Menu screen that launches either the memory game or the puzzle game as a new activity on top of
 * itself, while its back button just finishes the screen. The two click handlers take a View and
 * return nothing, which is the signature Android's XML onClick attribute requires, so they are
 * meant to be bound from the layout rather than in code.
 */
package com.dallatix.tsp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.dallatix.tsp.R;
import com.dallatix.tsp.games.memory.MemoryActivity;
import com.dallatix.tsp.games.puzzle.PuzzleGamePlayActivity;

public class ChooseGameActivity extends SuperActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_game);

        ImageButton btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseGameActivity.this.finish();
            }
        });
    }

    public void clickOnMemory(View view) {
        Intent intent = new Intent(this, MemoryActivity.class);
        startActivity(intent);
    }

    public void clickOnPuzzle(View view) {
        Intent intent = new Intent(this, PuzzleGamePlayActivity.class);
        startActivity(intent);
    }
}
