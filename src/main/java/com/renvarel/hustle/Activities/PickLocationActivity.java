/*
 * Activity that only shows the activity_pick_location layout and has no logic or state of its own.
 */
package com.renvarel.hustle.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renvarel.hustle.R;

public class PickLocationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_location);
    }
}
