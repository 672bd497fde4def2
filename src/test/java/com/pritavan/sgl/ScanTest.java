/*
 * Runs the scan screen against the UHFService reader and ScanKeyService singletons and a seal
 * server on a free loopback port, then checks the lists, alerts and screen starts that follow.
 * setUp clears the reader's field, starts the server from the seal table and points APIURL at it
 * with a one-second scan. scan() fills the field and builds the activity, and opening the screen
 * starts a scan by itself. scansEnd relies on the scans running on AsyncTask's serial executor. It
 * and waitUntil let that work finish, then drain the main looper before asserting.
 */
package com.pritavan.sgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.seuic.scankey.ScanKeyService;
import com.seuic.uhf.EPC;
import com.seuic.uhf.UHFService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import sealserver.SealServer;

/** The scan screen, with the reader stand-in and the seal server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * The three known TIDs differ only in the last digit. UNKNOWN must be absent from seals.csv
     * for unknownTidsShowTheServersMsg to get the server's no-seal reply.
     */
    static final String TID1 = "E2801160200074CF085509A1", TID2 = "E2801160200074CF085509A2",
            TID3 = "E2801160200074CF085509A3", UNKNOWN = "E2801160200074CF08550FFF";

    /**
     * Both reader and scan key service are process-wide singletons, so whatever one test leaves in
     * them reaches the next unless it is cleared.
     */
    UHFService reader = UHFService.getInstance();
    Preference preference = new Preference(RuntimeEnvironment.getApplication());
    HttpServer server;
    ActivityController<Seuic_MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        reader.field.clear();
        // The port is read back after binding, since start was asked for any free one.
        server = SealServer.start(0, Paths.get("stubs/server/seals.csv"));
        preference.setStr("APIURL", "http://127.0.0.1:" + server.getAddress().getPort() + "/MobileApp");
        // One second keeps each automatic scan short. The scan key test raises this to 60 so that
        // its scan is still running when the button is clicked.
        preference.setInt("ScanFor", 1);
    }

    @After
    public void tearDown() throws Exception {
        // Pausing closes the reader, as pauseClosesTheReaderAndResumeReopensIt shows. scansEnd
        // then waits up to two minutes for any queued scan before the server it may call is
        // stopped.
        controller.pause().stop().destroy();
        scansEnd(120);
        server.stop(0);
    }

    /** Waits up to the given seconds for the scans running in the background to end. */
    static boolean scansEnd(long seconds) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch task queues behind every task already on the serial executor, so it runs only
        // after they have all finished. await gives false if that takes longer than the limit.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        boolean ended = done.await(seconds, TimeUnit.SECONDS);
        // Results that those tasks posted to the main thread are still queued; idling the main
        // looper runs them.
        shadowOf(Looper.getMainLooper()).idle();
        return ended;
    }

    /** Puts tags in the reader's field (EPC i holds TID i, then 4 more bytes) and opens the scan screen. */
    Seuic_MainActivity scan(String... tids) {
        // The index in two hex digits keeps the EPCs distinct for up to 256 tags.
        for (int i = 0; i < tids.length; i++)
            reader.field.put(String.format("300833B2DDD90140000000%02X", i), tids[i] + "0000FFFF");
        // setup() takes the activity through create, start and resume before the activity is
        // returned.
        controller = Robolectric.buildActivity(Seuic_MainActivity.class).setup();
        return controller.get();
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls every 50 ms for at most 200 rounds, about 10 seconds, and idles the main looper
        // each round so work posted from background threads runs. The final assert fails the test
        // if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for a new alert and returns its message. */
    static String alert(Dialog before) throws InterruptedException {
        // Needs a new AlertDialog that is still showing, so neither an older alert nor a plain
        // Dialog such as MyReceiver's counts. before is null for a test's first alert.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return AppTest.message(ShadowDialog.getLatestDialog());
    }

    @Test
    public void scanWithNoTagShowsNoTidFound() throws Exception {
        scan();
        // With an empty field every inventory round fails, so the scan started by opening the
        // screen ends with no TID.
        assertEquals("No TID Found", alert(null));

        // A tag whose TID read throws gives no TID either.
        Dialog first = ShadowDialog.getLatestDialog();
        reader.field.put("30XY", TID1);
        // press reaches only callbacks that registered this code, so a new scan starts only
        // because the screen registered it.
        ScanKeyService.getInstance().press(249);
        assertEquals("No TID Found", alert(first));
    }

    @Test
    public void severalSealsAreListedOnceAndARowOpensItsSeal() throws Exception {
        Seuic_MainActivity activity = scan(TID1, TID2, TID3);
        // The rows come from a background scan, so this polls until the list has an adapter.
        waitUntil(() -> activity.list.getAdapter() != null);
        ListAdapter adapter = activity.list.getAdapter();
        // SealNos are compared as a set because the reader hands tags out in turn and the row
        // order is not fixed. A count of 3 shows each seal is listed once, though its tag is read
        // many times in a one-second scan.
        Set<String> sealNos = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++)
            sealNos.add(((DataModel) adapter.getItem(i)).SealNo);
        assertEquals(3, adapter.getCount());
        assertEquals(Set.of("SGL0001001", "SGL0001002", "SGL0001003"), sealNos);
        // With several seals the screen stays put until a row is chosen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        DataModel row = (DataModel) adapter.getItem(1);
        // Inflating a fresh row through the adapter checks that getView binds the item at that
        // same position.
        TextView rowSealNo = adapter.getView(1, null, activity.list).findViewById(R.id.SealNo);
        assertEquals(row.SealNo, rowSealNo.getText().toString());
        // Calls the list's item click listener with position 1, the row read above.
        activity.list.performItemClick(null, 1, 1);
        assertEquals(MainActivity.class.getName(), AppTest.startedScreen(activity));
        assertEquals(row.SealNo, preference.getStr("SealNo"));
        assertEquals(row.TID, preference.getStr("TID"));
    }

    @Test
    public void oneSealOpensTheChosenSealScreen() throws Exception {
        Seuic_MainActivity activity = scan(TID2);
        // peek leaves the intent in place so that startedScreen can still take it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), AppTest.startedScreen(activity));
        assertEquals("SGL0001002", preference.getStr("SealNo"));
        assertEquals(TID2, preference.getStr("TID"));
    }

    @Test
    public void unknownTidsShowTheServersMsg() throws Exception {
        scan(UNKNOWN);
        assertEquals("No seal found for the scanned TIDs", alert(null));
    }

    @Test
    public void unreadableReplyIsShownAsIs() throws Exception {
        // With the server stopped the request is refused, and the exception's text is expected in
        // the alert.
        server.stop(0);
        scan(TID1);
        assertTrue(alert(null).contains("Connection refused"));
    }

    @Test
    public void scanKeyStartsAScanAndTheButtonStopsIt() throws Exception {
        preference.setInt("ScanFor", 60);
        Seuic_MainActivity activity = scan();
        // The button stops the scan that opening the screen started, and that scan ends with it.
        activity.BtInventory.performClick();
        // The button turns back to Start at once, before the scan has finished.
        assertEquals("Start", activity.BtInventory.getText().toString());
        assertEquals("No TID Found", alert(null));
        // The stopped scan must end within 5 seconds, far short of its 60-second limit, before the
        // key starts another.
        assertTrue(scansEnd(5));
        ScanKeyService.getInstance().press(249);
        // The button reads Stop right after the press, with no waiting.
        assertEquals("Stop", activity.BtInventory.getText().toString());
        // Kept so that the next alert can be told apart from this one.
        Dialog running = ShadowDialog.getLatestDialog();
        activity.BtInventory.performClick();
        assertEquals("Start", activity.BtInventory.getText().toString());
        assertEquals("No TID Found", alert(running));
    }

    @Test
    public void pauseClosesTheReaderAndResumeReopensIt() throws Exception {
        Seuic_MainActivity activity = scan();
        alert(null);
        controller.pause();
        reader.field.put("3008", TID1);
        // While the screen is paused, a round fails even with a tag in the field, because the
        // reader is closed; after resume the same call succeeds.
        assertFalse(reader.inventoryOnce(new EPC(), 0));
        controller.resume();
        assertTrue(reader.inventoryOnce(new EPC(), 0));

        controller.pause(); // a second pause unregisters the scan key too
        ScanKeyService.getInstance().press(249);
        // The press reaches no callback, so the button stays Start.
        assertEquals("Start", activity.BtInventory.getText().toString());
        controller.resume();
        ScanKeyService.getInstance().press(249);
        assertEquals("Stop", activity.BtInventory.getText().toString());
    }

    @Test
    public void networkLossShowsTheDialogThatRestartsTheApp() throws Exception {
        Seuic_MainActivity activity = scan();
        Dialog scanAlert = ShadowDialog.getLatestDialog();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // With the default active network the broadcast changes nothing, and the latest dialog is
        // still the scan's alert.
        assertEquals(scanAlert, ShadowDialog.getLatestDialog());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no active network is what makes MyReceiver show its dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.nettext));
        dialog.findViewById(R.id.restartapp).performClick();
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FirstScreen.class.getName(), restart.getComponent().getClassName());
        // The flags must be exactly these two and nothing more.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }

    @Test
    public void backOpensFirstScreenAndFinishes() throws Exception {
        Seuic_MainActivity activity = scan();
        // Only ACTION_DOWN is sent, so the screen must act on the key going down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(FirstScreen.class.getName(), AppTest.startedScreen(activity));
        assertTrue(activity.isFinishing());
    }
}
