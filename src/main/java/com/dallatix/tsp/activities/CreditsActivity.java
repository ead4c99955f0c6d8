/*
 * Shows the activity_credits layout, and both the back button and the system back close it with
 * the same fade animation.
 */
package com.dallatix.tsp.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.dallatix.tsp.R;

/**
 * The app's credits, from the credits_text string.
 */
public class CreditsActivity extends SuperActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);

        ImageButton btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so that the closing screen fades instead of using the
                // default transition.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
