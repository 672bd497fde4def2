/*
 * Lets the user view and edit the API base URL, the JSON URL and the scan duration in seconds, all
 * of which are kept in Preference. On creation it seeds a default for any key that is empty, or
 * for a ScanFor of zero, and then fills the three fields from the stored values. The save listener
 * checks every field and marks each bad one with an error. It writes all three values back only
 * when none of the checks failed.
 */
package com.pritavan.sgl;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Settings extends AppCompatActivity {

    EditText txtAPIURL, txtJSONURL, txtScanTime;
    Button btnSave;
    Preference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        txtAPIURL = findViewById(R.id.textAPIURL);
        txtJSONURL = findViewById(R.id.textJSONURL);
        txtScanTime = findViewById(R.id.textScanTime);
        btnSave = findViewById(R.id.btnSave);

        preference = new Preference(Settings.this);

        // Each default is written only when the stored value is empty, so values the user saved
        // earlier survive reopening the screen.
        if (preference.getStr("APIURL").equals("")) {
            preference.setStr("APIURL", "https://tracking-portal.example/MobileApp");
        }
        if (preference.getStr("JSONURL").equals("")) {
            preference.setStr("JSONURL", "https://tracking-portal.example/URL.JSON");
        }
        if (preference.getStr("Brand").equals("")) {
            preference.setStr("Brand", apicalling.getBrand());
        }
        // Zero counts as unset here, so a stored ScanFor of 0 becomes 2 the next time this screen
        // opens.
        if (preference.getInt("ScanFor") == 0) {
            preference.setInt("ScanFor", 2);
        }

        txtAPIURL.setText(preference.getStr("APIURL"));
        txtJSONURL.setText(preference.getStr("JSONURL"));
        txtScanTime.setText(String.valueOf(preference.getInt("ScanFor")));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Settings");
        setSupportActionBar(toolbar);

        btnSave.setOnClickListener(new btnSaveClickListener());
    }

    private class btnSaveClickListener implements View.OnClickListener {
        /**
         * Kept on the listener and reset at the top of each click, so an error from an earlier
         * attempt does not block a later valid save.
         */
        boolean canContinue = true;

        @Override
        public void onClick(View v) {
            canContinue = true;

            // The checks run one after another without returning early, so every invalid field
            // gets its own error from a single tap.
            if (txtAPIURL.getText().toString().trim().length() == 0) {
                canContinue = false;
                txtAPIURL.setError("Enter API URL");
            } else if (!Patterns.WEB_URL.matcher(txtAPIURL.getText().toString().trim()).matches()) {
                canContinue = false;
                txtAPIURL.setError("Enter Valid API URL");
            }

            if (txtJSONURL.getText().toString().trim().length() == 0) {
                canContinue = false;
                txtJSONURL.setError("Enter JSON URL");
            } else if (!Patterns.WEB_URL.matcher(txtJSONURL.getText().toString().trim()).matches()) {
                canContinue = false;
                txtJSONURL.setError("Enter Valid JSON URL");
            }

            if (txtScanTime.getText().toString().trim().length() == 0) {
                canContinue = false;
                txtScanTime.setError("Enter Scan Time in Seconds");
            } else if (Integer.parseInt(txtScanTime.getText().toString().trim()) > 60) {
                canContinue = false;
                txtScanTime.setError("Scan Time can not be more than 60 Seconds");
            }

            // Only reached when all three fields are valid; the URLs are stored as typed, while
            // the scan time is parsed from its trimmed text.
            if (canContinue) {
                preference.setStr("APIURL", txtAPIURL.getText().toString());
                preference.setStr("JSONURL", txtJSONURL.getText().toString());
                preference.setInt("ScanFor", Integer.parseInt(txtScanTime.getText().toString().trim()));

                UIHelper.alert(Settings.this, "Alert", "Settings Saved Successfully", R.mipmap.logo_new);
            }
        }
    }
}
