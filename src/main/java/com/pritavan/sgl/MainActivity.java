/*
 * Fills its views from the SealNo and TID last stored in Preference: the TID becomes the toolbar
 * subtitle and the SealNo the txtSealNo text.
 */
package com.pritavan.sgl;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pritavan.sgl.databinding.ActivityTrackSealBinding;

/**
 * The chosen seal: shows the SealNo and TID that the scan screen handed over through Preference.
 */
public class MainActivity extends AppCompatActivity {

    ActivityTrackSealBinding binding;
    Preference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTrackSealBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The values are read once, in onCreate, so a seal stored later does not change a screen
        // that is already open.
        preference = new Preference(MainActivity.this);
        binding.toolbar.setSubtitle(preference.getStr("TID"));
        setSupportActionBar(binding.toolbar);
        binding.txtSealNo.setText(preference.getStr("SealNo"));
    }
}
