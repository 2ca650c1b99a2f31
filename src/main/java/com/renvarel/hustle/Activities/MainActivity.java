/*
 * Shows the activity_signup2 layout and nothing else; it binds no views and installs no listeners.
 */
package com.renvarel.hustle.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renvarel.hustle.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup2);
    }
}
