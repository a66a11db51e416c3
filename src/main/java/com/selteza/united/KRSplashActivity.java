/*
 * Starts the main screen and finishes at once, so this activity never stays on screen or in the
 * back stack.
 */
package com.selteza.united;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class KRSplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, KRMainActivity.class);
        startActivity(intent);
        finish();
    }
}
