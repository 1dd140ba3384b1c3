/*
 * Shows the info layout and opens the privacy policy screen when its button is tapped.
 */
package com.garnoro.pet.diary.bc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's name and the way to its privacy policy.
 */
public class InfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // Each tap starts a new PrivacyPolicyActivity from this activity.
        findViewById(R.id.btn_privacy_policy).setOnClickListener(view ->
                startActivity(new Intent(InfoActivity.this, PrivacyPolicyActivity.class)));
    }
}
