/*
 * Sets the toolbar as the action bar and wires two buttons, each starting a screen with an
 * explicit intent: btnScan opens Seuic_MainActivity and btnSettings opens Settings.
 */
package com.pritavan.sgl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The launcher: opens the scan screen or Settings.
 */
public class FirstScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first: before it, findViewById returns null and the
        // setOnClickListener calls below would throw.
        setContentView(R.layout.activity_first_screen);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.btnScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstScreen.this, Seuic_MainActivity.class));
            }
        });
        findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstScreen.this, Settings.class));
            }
        });
    }
}
