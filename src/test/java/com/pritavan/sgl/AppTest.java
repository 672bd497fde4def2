/*
 * Drives FirstScreen, Settings and MainActivity under Robolectric. Results are checked through
 * Preference, the intents that Robolectric records and the dialogs it tracks. Robolectric starts
 * each test with an empty preferences file, so what Settings stores on its first launch is the
 * state that the later Settings tests compare against.
 */
package com.pritavan.sgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher, Settings and the chosen-seal screen. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Built on the application that Robolectric creates for this test, so it reads the same file
     * the activities write.
     */
    Preference preference = new Preference(RuntimeEnvironment.getApplication());

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The class name of the next screen that the activity started. */
    static String startedScreen(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row see the
        // first start and then the second. When nothing was started it gives null, and this
        // throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstScreenOpensScanScreenAndSettings() {
        // setup() takes the activity through create, start and resume, so the buttons are wired
        // before the clicks.
        FirstScreen activity = Robolectric.buildActivity(FirstScreen.class).setup().get();
        activity.findViewById(R.id.btnScan).performClick();
        assertEquals(Seuic_MainActivity.class.getName(), startedScreen(activity));
        activity.findViewById(R.id.btnSettings).performClick();
        assertEquals(Settings.class.getName(), startedScreen(activity));
    }

    @Test
    public void settingsStoresAndShowsDefaultsOnFirstLaunch() {
        Settings activity = Robolectric.buildActivity(Settings.class).setup().get();
        // The file was empty before setup, so these values can only come from Settings storing its
        // defaults.
        assertEquals("https://tracking-portal.example/MobileApp", preference.getStr("APIURL"));
        assertEquals("https://tracking-portal.example/URL.JSON", preference.getStr("JSONURL"));
        assertEquals(apicalling.getBrand(), preference.getStr("Brand"));
        assertEquals(2, preference.getInt("ScanFor"));
        assertEquals(preference.getStr("APIURL"), activity.txtAPIURL.getText().toString());
        assertEquals("2", activity.txtScanTime.getText().toString());
    }

    @Test
    public void settingsSaveStoresGoodValues() {
        Settings activity = Robolectric.buildActivity(Settings.class).setup().get();
        activity.txtAPIURL.setText("http://127.0.0.1:8080/MobileApp");
        activity.txtScanTime.setText("60");
        activity.btnSave.performClick();
        assertEquals("http://127.0.0.1:8080/MobileApp", preference.getStr("APIURL"));
        assertEquals(60, preference.getInt("ScanFor"));
        // The latest dialog is the success alert shown after the valid save.
        assertEquals("Settings Saved Successfully", message(ShadowDialog.getLatestDialog()));

        // The scan time is stored trimmed, as it is checked.
        activity.txtScanTime.setText(" 7 ");
        activity.btnSave.performClick();
        assertEquals(7, preference.getInt("ScanFor"));
    }

    @Test
    public void settingsSaveShowsEachErrorAndStoresNothing() {
        Settings activity = Robolectric.buildActivity(Settings.class).setup().get();
        activity.txtAPIURL.setText("");
        activity.txtJSONURL.setText("not a url");
        activity.txtScanTime.setText("61");
        activity.btnSave.performClick();
        // All three errors appear after one click, so every field is checked rather than stopping
        // at the first failure; 61 fails because 60 is the most allowed.
        assertEquals("Enter API URL", activity.txtAPIURL.getError().toString());
        assertEquals("Enter Valid JSON URL", activity.txtJSONURL.getError().toString());
        assertEquals("Scan Time can not be more than 60 Seconds", activity.txtScanTime.getError().toString());
        // The values are still the defaults stored during setup, so a failed save writes nothing.
        assertEquals("https://tracking-portal.example/MobileApp", preference.getStr("APIURL"));
        assertEquals(2, preference.getInt("ScanFor"));
        // No dialog was shown at all, success alert included.
        assertNull(ShadowDialog.getLatestDialog());

        // A failed attempt does not block the next valid one.
        activity.txtAPIURL.setText("http://127.0.0.1:8080/MobileApp");
        activity.txtJSONURL.setText("http://127.0.0.1:8080/URL.JSON");
        activity.txtScanTime.setText("5");
        activity.btnSave.performClick();
        assertEquals(5, preference.getInt("ScanFor"));
    }

    @Test
    public void mainActivityShowsTheSealHandedToIt() {
        // These must be stored before the activity is built, because MainActivity reads them only
        // in onCreate.
        preference.setStr("SealNo", "SGL0001002");
        preference.setStr("TID", "E2801160200074CF085509A2");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("SGL0001002", ((EditText) activity.findViewById(R.id.txtSealNo)).getText().toString());
        assertEquals("E2801160200074CF085509A2", ((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle());
    }
}
