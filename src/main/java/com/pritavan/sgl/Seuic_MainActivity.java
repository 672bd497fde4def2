/*
 * Runs timed UHF RFID scans and looks up the seals behind the tags it finds. A scan starts from
 * the button, from a hardware scan key, or automatically at the end of onCreate. StartScanning
 * polls the reader on a background thread until ScanFor elapses or loopFlag is cleared, reads each
 * tag's TID memory and collects distinct TIDs in tempDatas. stopInventory then joins them into
 * TID, and JSONAsyncTask posts them with brand, device and location values to GETICDESealList. The
 * reply fills the list, and choosing an entry, or a reply with exactly one entry, stores SealNo
 * and TID in Preference and opens MainActivity.
 */
package com.pritavan.sgl;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.seuic.scankey.IKeyEventCallback;
import com.seuic.scankey.ScanKeyService;
import com.seuic.uhf.EPC;
import com.seuic.uhf.UHFService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class Seuic_MainActivity extends AppCompatActivity {
    private static final String TAG = "UHFReadTagFragment";
    public static final String TAG_TID = "tagTID";

    /**
     * Shared between the UI thread, which sets and clears it, and the loop in StartScanning, which
     * reads it; volatile lets the loop see a clear on its next check.
     */
    private volatile boolean loopFlag = false;
    private int inventoryFlag = 1;
    private long starttime, endtime;
    private long time;
    private int total;

    /**
     * Holds the distinct TIDs of the current scan; the background loop fills it, stopInventory
     * reads it, and BtnOnce replaces it at each start.
     */
    private List<String> tempDatas = new ArrayList<>();

    private static int soundID;
    /**
     * Static, so one pool and one loaded beep are shared across instances; playSound creates it
     * lazily on the first hit.
     */
    private static SoundPool mSoundPool;

    private ViewGroup layout_filter;
    private CheckBox cbFilter;

    private CustomAdapter adapter;
    private IKeyEventCallback mCallback;
    private ScanKeyService mScanKeyService;

    private HashMap<String, String> map;

    /**
     * 盘点内存大小
     */
    public static final int MAX_LEN = 128;

    public UHFService mDevice;

    String TID = "";
    String Result = "";
    BroadcastReceiver MyReceiver = null;
    String SealNo = "";

    Preference preference;

    boolean allow_to_scan = true;
    boolean ret = false;
    List<EPC> mEPCList = null;

    /**
     * Acts as the toggle state: "Start" means the next BtnOnce begins a scan, and "Stop" means it
     * ends the running one.
     */
    String btnSearch = "Start";
    boolean is_uhf_success = false;

    Button BtInventory;
    ListView list;
    ArrayList<DataModel> dataModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning);
        MyReceiver = new MyReceiver();
        broadcastIntent();
        preference = new Preference(Seuic_MainActivity.this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        BtInventory = findViewById(R.id.BtInventory);
        list = findViewById(R.id.list);
        BtInventory.setOnClickListener(new BtInventoryClickListener());
        // Tapping a result row saves that row's seal number and TID in Preference, then opens
        // MainActivity.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataModel dataModel = dataModels.get(position);
                preference.setStr("SealNo", dataModel.SealNo);
                preference.setStr("TID", dataModel.TID);
                startActivity(new Intent(Seuic_MainActivity.this, MainActivity.class));
            }
        });

        // If opening the reader throws, the dialog is shown and the rest of setup is skipped,
        // which leaves mScanKeyService and mCallback null and starts no scan.
        try {
            // Set up the mDevice properties
            mDevice = UHFService.getInstance();
            ret = mDevice.open();
            if (!ret) {
                is_uhf_success = true;
                allow_to_scan = true;
                btnSearch = "Start";
            }
        } catch (Exception ex) {
            showAlertDialog(getApplicationContext().getResources().getString(R.string.app_name), "Problem in RFID SYSTEM \nContact 5550100200");
            return;
        }
        mScanKeyService = ScanKeyService.getInstance();
        // The callback is a Binder stub, so it runs outside the UI thread and posts the toggle
        // there; each key down starts or stops a scan, and key up is ignored.
        mCallback = new IKeyEventCallback.Stub() {
            @Override
            public void onKeyDown(int keyCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BtnOnce();
                    }
                });
            }

            @Override
            public void onKeyUp(int keyCode) {

            }
        };
        mScanKeyService.registerCallback(mCallback,"100,101,102,249,249,250");
        // Starts the first scan as soon as the screen is created, without waiting for a tap.
        BtnOnce();
    }

    public void broadcastIntent() {
        registerReceiver(MyReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void toastMessage(String msg)
    {
        Toast.makeText(Seuic_MainActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    private void releaseSoundPool() {
    }

    private void playSound() {
        if (mSoundPool == null) {
            // Allows up to three streams at once; the beep is loaded once and reused for every
            // later tag.
            mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 20);
            soundID = mSoundPool.load(this, R.raw.barcodebeep, 1);
        }
        // play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate)
        mSoundPool.play(soundID, 1, 1, 0, 0, 1);
    }

    /**
     * Returns true only when tid is non-empty and not yet in tempDatas, so each TID is kept once
     * per scan even when the tag is seen on many passes.
     */
    private boolean addTIDToList(String tid) {
        boolean result = false;
        if(StringUtils.isNotEmpty(tid)) {

            if(checkIsExist(tid) == -1) {
                tempDatas.add(tid);
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns the index of tid in tempDatas, or -1 when it is absent or when tid is empty.
     */
    public int checkIsExist(String tid) {
        int existFlag = -1;
        if(StringUtils.isEmpty(tid)) {
            return existFlag;
        }
        existFlag = searchFromBothEnds(tempDatas, tid);
        return existFlag;
    }

    // Checks the list from both ends toward the middle; the list is not sorted.
    static int searchFromBothEnds(List<String> array, String src) {

        // Tests one element from each end per pass. For [a, b, c] and src c, the first pass checks
        // a, then c, and returns 2. With an odd size the middle element is checked once, because
        // head equals tail at that point.
        int head = 0;
        int tail = array.size() - 1;
        while (head <= tail) {
            if (compareString(array.get(head), src)) {
                return head;
            }

            if (head != tail) {
                if (compareString(array.get(tail),src)) {
                    return tail;
                }
            }
            head++;
            tail--;
        }
        return -1;
    }

    /**
     * Equal length and equal hash are quick rejects before the char-by-char scan; the method
     * returns true only when every char agrees.
     */
    static boolean compareString(final String str1, final String str2) {
        if (str1.length() != str2.length()) {
            return false;
        }
        if (str1.hashCode() != str2.hashCode()) {
            return false;
        }
        char[] value1 = str1.toCharArray();
        char[] value2 = str2.toCharArray();
        for (int k = 0, len = value1.length; k < len; k++) {
            if (value1[k] != value2[k]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts a timed scan, or stops the running one.
     */
    private void BtnOnce() {
        // The label is reset first and is then replaced with the stop label when a scan begins.
        BtInventory.setText(getString(R.string.btInventory));
        if (btnSearch.equals("Start")) {
            allow_to_scan = false;
            tempDatas = new ArrayList<>();
            BtInventory.setText(getString(R.string.title_stop_Inventory));
            // loopFlag is raised before the task starts, so its while condition passes on the
            // first check.
            loopFlag = true;
            btnSearch = "Stop";
            clearList();
            new StartScanning().execute();

        } else
            stopInventory();
    }

    private void clearList() {
        if (tempDatas != null)
            tempDatas.clear();
    }

    public void showAlertDialog(String Title, String Message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Seuic_MainActivity.this);
        alertDialogBuilder.setTitle(Title + " Alert");
        alertDialogBuilder.setMessage(Message);
        alertDialogBuilder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private String getTidMemory(String epc) {
        // Reads the tag area chosen by bank, address and length from the tag with the given EPC
        // into a MAX_LEN buffer, then turns it into a hex string with the separators stripped. A
        // failed read is tried once more with the same arguments. A second failure, or any
        // exception, returns an empty string, which the scan loop treats as no tag.
        String tid = "";
        try {
            int bank = 2;
            int address = 0;
            int length = 12;

            String str_password = "00000000";

            // The password hex is converted into a 16-byte array that is passed with every read.
            byte[] btPassword = new byte[16];
            BaseUtil.getHexByteArray(str_password, btPassword, btPassword.length);

            byte[] buffer = new byte[MAX_LEN];
            byte[] epcID = BaseUtil.getHexByteArray(epc);

            boolean tidread = mDevice.readTagData(epcID, btPassword, bank, address, length, buffer);

            if(tidread) {
                tid = BaseUtil.getHexString(buffer, length, " ").replaceAll("\\s+","");
            } else {
                boolean tidread2 = mDevice.readTagData(BaseUtil.getHexByteArray(epc), btPassword, bank, address, length, buffer);
                if(tidread2) {
                    tid = BaseUtil.getHexString(buffer, length, " ").replaceAll("\\s+","");
                }
            }
        } catch (Exception ex) {
            tid = "";
        }
        return  tid;
    }

    private void stopInventory() {
        // Does nothing unless a scan is running, so the call from StartScanning.onPostExecute
        // after a user stop, or a second tap, cannot post the list twice.
        if (loopFlag) {
            loopFlag = false;
            btnSearch = "Start";
            TID = "";
            allow_to_scan = true;
            if (BtInventory.getText().equals(getString(R.string.title_stop_Inventory))) {
                BtInventory.setText(getString(R.string.btInventory));
            }
            // Joins the TIDs in scan order with commas, so [A1, B2] becomes "A1,B2"; TID was
            // cleared above, so the first item gets no leading comma.
            for(int i = 0; i < tempDatas.size(); i++) {
                String tempStr = tempDatas.get(i);
                if (TID.equals(""))
                    TID = tempStr;
                else
                    TID = TID + "," + tempStr;
            }
            // With no TIDs the user is alerted instead of an empty lookup being sent.
            if (tempDatas.size() > 0) {
                new JSONAsyncTask().execute();
            }
            else {
                UIHelper.alert(Seuic_MainActivity.this, "Alert", "No TID Found", R.drawable.ic_baseline_warning_24);
            }
        }
    }

    /**
     * Builds a form-urlencoded body from params, UTF-8 encoding each key and value and joining the
     * pairs with &. HashMap gives no fixed order, so the pair order may vary. For TID "A1,B2" the
     * pair reads TID=A1%2CB2.
     */
    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // open
        mDevice = UHFService.getInstance();
        // Reopens the reader each time the screen returns, because onPause closes it, and then
        // reapplies mode and power.
        if (!mDevice.open()) {
            Toast.makeText(Seuic_MainActivity.this, "UHF Failed", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // While a scan runs (such as the one onCreate starts), the button keeps stopping it.
                if (!loopFlag)
                    btnSearch = "Start";
                //Initialise the parameters
                mDevice.setParameters(0x08, 1);//Mode
                mDevice.setPower(30);//Power
            } catch (Exception e) {
                Toast.makeText(Seuic_MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        // Registered again because onPause unregisters the callback. It is null when onCreate's
        // setup stopped early.
        if (mScanKeyService != null)
            mScanKeyService.registerCallback(mCallback,"100,101,102,249,249,250");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // turn off the power
        mDevice.close();
        // Any exception from unregistering is swallowed, so the pause goes on either way.
        if(MyReceiver != null) {
            try {
                mScanKeyService.unregisterCallback(mCallback);
                unregisterReceiver(MyReceiver);
            } catch (Exception ex) {}
        }
    }

    @Override
    protected void onDestroy() {
        this.releaseSoundPool();
        // turn off the power
        if (mDevice != null)
            mDevice.close();
        // The receiver may already have been unregistered by onPause; the exception that follows
        // is swallowed.
        if(MyReceiver != null) {
            try {
                unregisterReceiver(MyReceiver);
                mScanKeyService.unregisterCallback(mCallback);
            } catch (Exception ex) {}
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyDown: keycode" + keyCode);

        // Back opens FirstScreen and finishes this activity rather than returning to the previous
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(Seuic_MainActivity.this, FirstScreen.class));
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public class BtInventoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            BtnOnce();
        }
    }

    private class StartScanning extends AsyncTask<String, String, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            // The progress dialog covers the screen for the length of the scan and is dismissed in
            // onPostExecute.
            dialog = ProgressDialog.show(Seuic_MainActivity.this, "Scanning",
                    "Please wait...", true);
        }
        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                int Timeout = preference.getInt("ScanFor");
                // Both stamps start equal, so the first loop check sees zero elapsed time.
                starttime = Calendar.getInstance().getTimeInMillis();
                endtime = Calendar.getInstance().getTimeInMillis();

                //setting the parameters
                mDevice.setParameters(0x08, 1);//Mode
                mDevice.setParameters(0x0C, 1);

                // Whole elapsed seconds are compared with Timeout + 1, so the loop runs for about
                // one second longer than ScanFor. For Timeout 2 it stops once 3000 ms have passed,
                // or sooner when stopInventory clears loopFlag.
                while (loopFlag && (endtime - starttime) / 1000 < Timeout + 1) {
                    EPC epc = new EPC();
                    // Each pass asks the reader for one tag, with 100 as the wait argument; when
                    // it returns false, only endtime is updated.
                    boolean flag = mDevice.inventoryOnce(epc, 100);
                    if (flag) {
                        String epcId = epc.getId();
                        if ((epcId != null) && (!"".equals(epcId))) {
                            int len = epcId.length();
                            // Ids longer than 24 chars lose their first 4, so a 28-char id is cut
                            // to 24 before the TID read.
                            if (len > 24)
                            {
                                epcId = epcId.substring(4);
                            }
                            String tid = getTidMemory(epcId);
                            // A beep plays for every successful TID read, including repeats of a
                            // TID already listed.
                            if (!tid.equals("")) {
                                playSound();
                                addTIDToList(tid);
                            }
                        }
                    }
                    // Refreshed at the end of each pass, so the while condition measures the time
                    // since starttime.
                    endtime = Calendar.getInstance().getTimeInMillis();
                }
            } catch (Exception ex) {
                // The error text is returned, but onPostExecute does not use it and always calls
                // stopInventory.
                result = ex.getMessage();
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            stopInventory();
        }
    }

    class JSONAsyncTask extends AsyncTask<String, String, String> {

        URL url;
        ProgressDialog mypDialog;
        String result;

        JSONObject jsonObject;
        JSONArray ESealList;
        JSONObject json_data;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mypDialog = new ProgressDialog(Seuic_MainActivity.this);
            mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mypDialog.setMessage("Loading\nPlease Wait");
            mypDialog.setCanceledOnTouchOutside(false);
            mypDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                HttpURLConnection httpURLConnection = null;
                // Posts to the configured API base plus /GETICDESealList; https URLs get an
                // HttpsURLConnection, and others get a plain one.
                url = new URL(preference.getStr("APIURL") + "/GETICDESealList");
                if (url.getProtocol().toLowerCase().equals("https")) {
                    httpURLConnection = (HttpsURLConnection) url.openConnection();
                } else {
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                }
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

                // The form carries the joined TID list and four values read from Preference.
                map = new HashMap<String, String>();
                map.put("TID", TID);
                map.put("Brand", preference.getStr("Brand"));
                map.put("DeviceIMEI", preference.getStr("DeviceIMEI"));
                map.put("Latitude", preference.getStr("Latitude"));
                map.put("Longitude", preference.getStr("Longitude"));

                writer.write(getPostDataString(map));
                writer.flush();
                writer.close();
                os.close();
                int HttpResult = httpURLConnection.getResponseCode();

                // Only a 200 reply has its body read, with its lines rejoined by newlines. Any
                // other code yields an empty string, which fails JSON parsing in onPostExecute and
                // shows an empty alert.
                if (HttpResult == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    br.close();
                    result = sb.toString();
                } else {
                    result = "";
                }
            } catch (Exception e) {
                // On a network error the exception message becomes the result, so onPostExecute
                // shows that text in the alert when it is not valid JSON.
                result = e.getMessage();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mypDialog.cancel();

            try {
                // The presence of Success is checked, but the branch taken depends on the Status
                // boolean; when either is false, the server's Msg is shown.
                jsonObject = new JSONObject(result);
                if (jsonObject.has("Success")) {
                    if (jsonObject.getBoolean("Status")) {
                        if (jsonObject.has("ESealList")){
                            ESealList = jsonObject.getJSONArray("ESealList");
                            dataModels = new ArrayList<>();

                            // Each entry overwrites the SealNo and TID fields, so after the loop
                            // they hold the last entry, and TID no longer holds the list that was
                            // sent.
                            for (int i = 0; i < ESealList.length(); i++) {
                                SealNo = "";
                                TID = "";

                                json_data = ESealList.getJSONObject(i);
                                SealNo = json_data.getString("SealNo");
                                TID = json_data.getString("TID");

                                dataModels.add(new DataModel(SealNo, TID));
                            }
                            adapter = new CustomAdapter(dataModels, Seuic_MainActivity.this);
                            list.setAdapter(adapter);
                            list.setVisibility(View.VISIBLE);

                            // A single match skips the choice and opens MainActivity with that
                            // entry, whose values the fields still hold.
                            if (ESealList.length() == 1) {
                                preference.setStr("SealNo", SealNo);
                                preference.setStr("TID", TID);
                                startActivity(new Intent(Seuic_MainActivity.this, MainActivity.class));
                            }
                        }
                    } else {
                        UIHelper.alert(Seuic_MainActivity.this, "Alert", jsonObject.getString("Msg"), R.drawable.ic_baseline_warning_24);
                    }
                } else {
                    UIHelper.alert(Seuic_MainActivity.this, "Alert", jsonObject.getString("Msg"), R.drawable.ic_baseline_warning_24);
                }
            } catch (Exception e) {
                // Any parse or key error, including an empty or non-JSON reply, shows the raw
                // result text.
                UIHelper.alert(Seuic_MainActivity.this, "Alert", result, R.drawable.ic_baseline_warning_24);
            }
        }
    }
}
