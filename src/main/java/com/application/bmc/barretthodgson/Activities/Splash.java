/*
 * Runs the app's start screen: it shows the installed version name and, on devices with telephony,
 * stops at a dialog unless both automatic time and automatic time zone are enabled. Otherwise it
 * starts a worker thread and sets BmcService on or off from a preference. The worker may first
 * download an XML bundle of master data for the employee. Each section of that bundle carries JSON
 * text that is written into the local Database or into the shared preferences file. Only after
 * that does the worker post four ticks to a main-thread Handler, which fills the progress bar and
 * then opens DayViewActivity or Login depending on the stored login flags. The rest of the class
 * is a static JSON POST helper, loaders that each fetch one feed through it, and a Retrofit-based
 * file downloader that keeps written files inside the app's external files directory.
 */
package com.application.bmc.barretthodgson.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.application.bmc.barretthodgson.Activities.DayView.DayViewActivity;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.SurveyAnswers;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.SurveyForm;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.SurveyQuestion;
import com.application.bmc.barretthodgson.Api.ApiInterface;
import com.application.bmc.barretthodgson.Application.MainApplication;
import com.application.bmc.barretthodgson.ConnectivityAndDate.ConnectionDetector;
import com.application.bmc.barretthodgson.Models.CallRemarksModel;
import com.application.bmc.barretthodgson.R;
import com.application.bmc.barretthodgson.Service.BmcService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * All network and database work here is synchronous, so every loader must run off the main thread,
 * as the worker started in onCreate does for LoadData.
 */
public class Splash extends AppCompatActivity
{
    /**
     * Every use of db in this class wraps each single call in its own open/close pair, so no
     * method expects the database to be left open by another.
     */
    Database db;
    SharedPreferences settings;
    TextView version;
    ProgressBar myProgressBar;
    /**
     * Progress percentage, changed only inside the Handler on the main thread; each tick adds 25,
     * so four ticks reach the 100 that triggers navigation. The worker thread only reads it to
     * decide when to stop posting.
     */
    int myProgress = 0;
    /**
     * Holds the result of the last connectivity check made by LoadData; nothing else reads it in
     * this class.
     */
    Boolean isInternetPresent = false;
    /**
     * Shared by the quiz and survey parsers; they assign it before serializing answer lists and
     * reuse it for each question that follows.
     */
    Gson gson;
    /**
     * Generic List<SurveyAnswers> type from a TypeToken, kept so Gson serializes the answer list
     * with its element type.
     */
    Type collectionType;
    /**
     * Body of the worker thread started in onCreate: an optional data download first, then the
     * progress ticks, in that order. Because LoadData runs before the loop, the bar stays at zero
     * for the whole download and only then fills over about four seconds.
     */
    private Runnable myThread = new Runnable()
    {
        @Override
        public void run() {
            try {
                // Nothing is downloaded unless the isLoginChecked key exists at all. When isft is
                // present and true, the download runs even if isLoginChecked is false.
                if (settings.contains("isLoginChecked")) {
                    if (settings.contains("isft")) {
                        if (settings.getBoolean("isft", false)) {
                            LoadData();
                        } else {
                            if (settings.getBoolean("isLoginChecked", false)) {
                                LoadData();
                            }
                        }
                    } else {
                        // Without an isft key the login flag decides. A false flag drops the last
                        // full-update stamp, so LoadData will download again at once after the
                        // next login instead of waiting 24 hours.
                        if (settings.getBoolean("isLoginChecked", false)) {
                            LoadData();
                        } else {
                            settings.edit().remove("historyOfUpdateFull").commit();
                        }
                    }
                }
            }
            catch (Exception e)
            {

            }
            // Posts one empty message per second until the Handler has raised myProgress to 100.
            // The Handler, not this loop, does the counting.
            while(myProgress < 100) {
                try {
                    // obtainMessage reuses a pooled Message. Its content is ignored; only its
                    // arrival matters.
                    myHandle.sendMessage(myHandle.obtainMessage());
                    Thread.sleep(1000);
                } catch (Throwable t) {

                }
            }
        }

        // Created as a field initializer while Splash itself is built on the main thread, so the
        // no-argument Handler binds to the main looper and handleMessage can touch views and start
        // activities.
        Handler myHandle = new Handler()
        {
            @Override
            public void handleMessage(Message msg){
                // Each message adds 25, so 0 → 25 → 50 → 75 → 100. Navigation happens only on the
                // exact value 100.
                myProgress=myProgress+25;
                myProgressBar.setProgress(myProgress);
                // Routing uses the same preference keys as the worker's download decision, but
                // here a false or absent login flag sends the user to Login.
                if (myProgress==100) {

                    if (settings.contains("isLoginChecked")) {
                        if (settings.contains("isft")) {
                            // A true isft goes straight to the day view without checking
                            // isLoginChecked. The key is removed first, so this path is taken only
                            // once and later launches fall back to the isLoginChecked test.
                            if (settings.getBoolean("isft", false)) {
                                settings.edit().remove("isft").commit();
                                Intent intent = new Intent(Splash.this, DayViewActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // With isft present but false, the stored login flag alone chooses
                                // between the day view and Login.
                                if (settings.getBoolean("isLoginChecked", false)) {
                                    Intent intent = new Intent(Splash.this, DayViewActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(Splash.this, Login.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } else {
                            if (settings.getBoolean("isLoginChecked", false)) {
                                Intent intent = new Intent(Splash.this, DayViewActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(Splash.this, Login.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        // When isLoginChecked has never been written, the user always goes to
                        // Login.
                        Intent intent = new Intent(Splash.this, Login.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        };
    };
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        setTitle("FieldApp");
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Turns off HTTP keep-alive for the platform's URL connection stack for the whole process,
        // not just this screen.
        System.setProperty("http.keepAlive", "false");
        c = Calendar.getInstance();

        db = new Database(this);

        // Opened once here. The worker thread and the loaders read and write this same instance,
        // so onCreate must have run before any of them.
        settings = getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
        version = (TextView) findViewById(R.id.version);
        Context context = getApplicationContext();
        String versionNumber = null;
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            versionNumber = manager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The version label then reads "Version not available" rather than failing.
            versionNumber = "not available";
            e.printStackTrace();
        }

        version.setText("Version " + versionNumber);
        TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The check applies only to devices with a phone radio (phone type not NONE). On those
        // devices it fails when either automatic time or automatic time zone is off; each setting
        // is read as 0 when absent.
        if (phoneManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE
                && (android.provider.Settings.Global.getInt(getContentResolver(), android.provider.Settings.Global.AUTO_TIME, 0) != 1 || android.provider.Settings.Global.getInt(getContentResolver(), android.provider.Settings.Global.AUTO_TIME_ZONE, 0) != 1)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Splash.this);
            // The dialog cannot be cancelled; OK opens the system date settings in a new task.
            // Since onPause finishes this activity, the splash is closed by then and the app has
            // to be relaunched to pass this check.
            builder.setMessage("Unable to execute call, please check automatic date and time in settings").setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
            // Returning here skips the progress bar lookup, the worker thread and the BmcService
            // switch, so none of them happen on this launch.
            return;
        }
        // the mock-location setting is read but its value is not acted on
        android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
        // The bar must be found before the thread starts, because the Handler dereferences
        // myProgressBar on its first tick.
        myProgressBar = (ProgressBar) findViewById(R.id.progressbar_Horizontal);
        new Thread(myThread).start();
        // A missing autoRefreshToggle counts as "OFF", so the service is stopped by default. This
        // runs at the same time as the worker thread, not after it.
        if (settings.getString("autoRefreshToggle", "OFF").equals("OFF")) {
            MainApplication.getAppContext().stopService(new Intent(MainApplication.getAppContext(), BmcService.class));
        } else {
            MainApplication.getAppContext().startService(new Intent(MainApplication.getAppContext(), BmcService.class));
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The splash never survives leaving the foreground. The worker thread keeps running,
        // though, and its Handler can still start the next activity after this one has finished.
        finish();
    }
    DateFormat sdf;
    Calendar c;
    /**
     * Downloads the bundle only when online and the last full update is at least 24 hours old, or
     * when no usable stamp exists. Offline it does nothing, and the stamp is left unchanged.
     */
    public void LoadData() {
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        if(isInternetPresent) {
            if(settings.contains("historyOfUpdateFull")) {
                String LastDate = settings.getString("historyOfUpdateFull", null);
                if (!LastDate.equals(""))
                {
                    // The stamp is written by LoadFile and the other loaders in the pattern
                    // MM/dd/yyyy HH:mm:ss, which this legacy Date(String) constructor parses.
                    Date dt = new Date(LastDate);
                    Date CurrentDate = new Date();
                    long diff = CurrentDate.getTime() - dt.getTime();
                    // Milliseconds divided by 3,600,000 gives whole hours, truncated. A stamp 23
                    // hours 59 minutes old gives 23 and nothing is downloaded; at exactly 24 hours
                    // it gives 24 and the download runs.
                    long difference = diff / (60 * 60 * 1000);
                    if(difference >= 24) {
                        LoadFile();
                    }
                }else
                {
                    // An empty stamp is treated like a missing one and forces a download.
                    LoadFile();
                }
            }else
            {
                LoadFile();
            }
        }
    }
    /**
     * Downloads the employee's XML bundle to a cache file, clears local data with dumpTables, then
     * handles each child of the first Data element by its tag name. It deletes the file and stamps
     * historyOfUpdateFull only if everything up to that point completes without an uncaught
     * exception; otherwise the stamp is untouched and the next launch tries again.
     */
    public void LoadFile() {

        // Today's date, formatted as MM-dd-yyyy, becomes the last path segment of the request.
        String today = new SimpleDateFormat("MM-dd-yyyy").format(Calendar.getInstance().getTime());
        // MobileNumber must already be in the preferences, because trim() is called on what
        // getString returns.
        String mob = settings.getString("MobileNumber",null).trim();
        String empid = settings.getString("empid", null);
        HttpResponse response = null;
        // The path is employee id, then mobile number, then date, each separated by a slash.
        String url = ExtraClass.url+"MobileService.svc/DownloadFileformio/"+empid+"/"+mob+"/"+today;
        HttpGet httpGet = new HttpGet(url.trim());
        httpGet.setHeader("Content-type", "application/octet-stream");
        HttpClient httpclient = new DefaultHttpClient();

        try {
            // An IOException here is only printed. The code then goes on and uses response as
            // though the call had succeeded.
            response = httpclient.execute(httpGet);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("response",""+response.toString());
        try {
            InputStream inputStream = response.getEntity().getContent();
            String filename = "test.txt";

            // The cache file has a fixed name, so a leftover from an earlier run is deleted and
            // created again empty before writing.
            File xmlFile = new File(getExternalCacheDir(),filename);
            if (!(xmlFile).exists())
            {
                xmlFile.createNewFile();
            }else
            {
                xmlFile.delete();
                xmlFile.createNewFile();
            }
            FileOutputStream os = new FileOutputStream(xmlFile);
            int read = 0;
            // Copies the body in 32 KB chunks. The loop ends when read returns -1 at end of
            // stream.
            byte[] bytes = new byte[32768];

            while ((read = inputStream.read(bytes)) > 0) {
                os.write(bytes, 0, read);
            }
            os.close();
            inputStream.close();

            DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
            try {
                // refuse DOCTYPE declarations so external entities are never resolved
                dbfactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder builder = dbfactory.newDocumentBuilder();
            Document doc = builder.parse(xmlFile);
            doc.getDocumentElement().normalize();
            // Only the first Data element is used. Its direct children each name one section, and
            // each section's text is a JSON string.
            NodeList nList = doc.getElementsByTagName("Data");
            // dumpTables runs once before any section is parsed, so it happens even when every
            // section later turns out to be "null".
            db.open();
            db.dumpTables();
            db.close();
            // Child nodes include whitespace text nodes named "#text"; these match none of the
            // names below and are skipped.
            for (int k=0; k<nList.item(0).getChildNodes().getLength(); k++)
            {
                Node nNode = nList.item(0).getChildNodes().item(k);
                String rawData = "";
                // Each section has its own try, so a malformed or empty section is printed and the
                // loop moves on to the next child.
                try {
                    if (nNode.getNodeName().equals("GetAllDoctors")) {
                        // The element's first child is taken as its text. An element with no
                        // children makes this throw, and the catch at the end of the loop skips
                        // that section.
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        // The service sends the literal text "null" or "Null" for an empty
                        // section. Either one leaves the local data for that section as it is.
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);
                                    Calendar cal = Calendar.getInstance();
                                    // Calendar.MONTH counts from zero, so +1 gives the calendar
                                    // month number; for the third month get returns 2 and "3" is
                                    // passed.
                                    int month = cal.get(Calendar.MONTH);
                                    int year = cal.get(Calendar.YEAR);
                                    db.open();
                                    // Removal for the current month and year happens before the
                                    // bulk insert, and the same JSON array feeds both
                                    // insertDoctorsOfEmployeeBulk and
                                    // insertDoctorLastVisitHistoryBulk.
                                    db.deleteDoctorsOfEmployee(String.valueOf(month + 1), String.valueOf(year));
                                    db.dumpDoctorLastVisitHistory();
                                    db.close();
                                    db.open();
                                    db.insertDoctorsOfEmployeeBulk(jsonarray);
                                    db.insertDoctorLastVisitHistoryBulk(jsonarray);
                                    db.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (nNode.getNodeName().equals("GetAllDoctorswithMultipleAddress")){
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);
                                    db.open();
                                    // dumpVisitShiftOfDoctors runs once before the loop; if the
                                    // loop then fails partway, only the rows inserted before the
                                    // failure remain.
                                    db.dumpVisitShiftOfDoctors();
                                    db.close();
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {
                                        JSONObject job = jsonarray.getJSONObject(i);
                                        // Each outer element holds its addresses as JSON text in
                                        // MultipleAddressDocData, so that string is parsed again
                                        // into a second array.
                                        String rawdata = job.getString("MultipleAddressDocData");
                                        JSONArray jsonarray2 = new JSONArray(rawdata);
                                        for (int j = 0; j < jsonarray2.length(); j++)
                                        {
                                            JSONObject obj = jsonarray2.getJSONObject(j);
                                            String shiftPk = obj.getString("VisitShiftAddresPKId");

                                            db.open();
                                            db.insertVisitShiftOfDoctors(obj.getString("VisitShiftAddresPKId"), obj.getString("DoctorId"),
                                                    obj.getString("FirstName"), obj.getString("DoctorAddress"),
                                                    obj.getString("VisitShiftDetail"), obj.getString("latitude"),
                                                    obj.getString("Longitude"), obj.getString("Territory"));
                                            db.close();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (nNode.getNodeName().equals("getMobileApplicationpackageNameForFakeCall")) {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    // Each element is a bare string, not an object, and is
                                    // inserted one row per value.
                                    JSONArray jsonarray = new JSONArray(rawData);
                                    db.open();
                                    db.dumpPackageName();
                                    db.close();
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {
                                        db.open();
                                        db.insertPackageName(jsonarray.getString(i));
                                        db.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (nNode.getNodeName().equals("GetAllProducts")) {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);
                                    db.open();
                                    db.dumpProductsSkuDoctors();
                                    db.close();
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        JSONObject obj = jsonarray.getJSONObject(i);
                                        // "Data" holds an id and a name joined by a hyphen, for
                                        // example "12-Syrup", which gives id "12" and name
                                        // "Syrup".
                                        String[] arr = obj.getString("Data").split("-");
                                        db.open();
                                        // The product itself is stored with SKU id "0", then each
                                        // of its SKUs is stored under the same product id arr[0].
                                        db.insertProductsSku(arr[0], "0", arr[1]);
                                        db.close();
                                        String skuData = obj.getString("SkuData");
                                        JSONArray skuArray = new JSONArray(skuData);
                                        for (int j = 0; j < skuArray.length(); j++) {
                                            String[] skuArr = skuArray.getJSONObject(j).getString("Data").split("-");
                                            db.open();
                                            db.insertProductsSku(arr[0], skuArr[0], skuArr[1]);
                                            db.close();
                                        }
                                        db.open();
                                        // Each product gets one insertProductDoctors call with "0"
                                        // as the second argument, after all its SKUs are in.
                                        db.insertProductDoctors(arr[0], "0");
                                        db.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (nNode.getNodeName().equals("GetAllGifts")) {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                // Gifts go to preferences as a count plus indexed keys giftid_i
                                // and giftname_i. Keys at an index at or above the new count, left
                                // from a longer earlier list, are not removed.
                                SharedPreferences.Editor editor = settings.edit();
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);
                                    editor.putInt("giftArraySize", jsonarray.length());
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {
                                        JSONObject obj = jsonarray.getJSONObject(i);
                                        String[] arr = obj.getString("Data").split("-");
                                        // The id part must be numeric; Integer.valueOf throws
                                        // otherwise, and the catch then abandons the gifts that
                                        // follow.
                                        editor.putInt("giftid_" + i, Integer.valueOf(arr[0]));
                                        editor.putString("giftname_" + i, arr[1]);
                                        editor.commit();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (nNode.getNodeName().equals("predays")) {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);
                                    SharedPreferences.Editor editor = settings.edit();
                                    // Only the first object of the array is read.
                                    JSONObject obj = jsonarray.getJSONObject(0);
                                    // An empty SampleLimitOfDoctorMonthly falls back to 10; any
                                    // other value must parse as an integer.
                                    editor.putInt("sampleLimit", Integer.valueOf(obj.getString("SampleLimitOfDoctorMonthly").equals("") ? "10" : obj.getString("SampleLimitOfDoctorMonthly")));

                                    // An empty pree_days is stored as 0.
                                    if (obj.getString("pree_days").equals("")) {
                                        editor.putInt("predays", Integer.valueOf("0"));
                                    } else {
                                        editor.putInt("predays", Integer.valueOf(obj.getString("pree_days").toString()));
                                    }


                                    editor.commit();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } else if (nNode.getNodeName().equals("getCompititorProduct")) {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);
                                    // dumpCompetitorProduct runs once before the loop, after the
                                    // JSON has parsed, so a malformed payload leaves the existing
                                    // rows in place.
                                    db.open();
                                    db.dumpCompetitorProduct();
                                    db.close();
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {
                                        JSONObject obj = jsonarray.getJSONObject(i);
                                        db.open();
                                        db.insertCompetitorProduct(Integer.valueOf(obj.getString("id")),Integer.valueOf(obj.getString("ProductId")),
                                                obj.getString("ProductName"), obj.getString("CompetitorCompanyName"),obj.getString("CompetitorProductSKUName"));
                                        db.close();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } else if (nNode.getNodeName().equals("getPharmacy")) {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);
                                    db.open();
                                    db.dumpDoctorsPharmacy();
                                    db.close();
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {
                                        JSONObject obj = jsonarray.getJSONObject(i);
                                        db.open();
                                        // id must be numeric; PharmacyCode, PharmacyName and
                                        // DoctorId are passed on as strings.
                                        db.insertDoctorsPharmacy(Integer.valueOf(obj.getString("id")),obj.getString("PharmacyCode"),
                                                obj.getString("PharmacyName"), obj.getString("DoctorId"));
                                        db.close();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } else if (nNode.getNodeName().equals("getDoctorWithGiftQty")) {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    // No dump call precedes these history inserts, so each
                                    // download adds rows on top of those already there.
                                    JSONArray jsonarray = new JSONArray(rawData);
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {
                                        JSONObject obj = jsonarray.getJSONObject(i);
                                        db.open();
                                        // currentDate is split on hyphens and its first and third
                                        // parts are passed as integers; a value shaped "7-x-9"
                                        // passes 7 and 9. The trailing "G" marks these rows as
                                        // gift history.
                                        db.addDoctorSGHistory(Integer.valueOf(obj.getString("DoctorCode")), obj.getString("DoctorName"), Integer.valueOf(obj.getString("currentDate").split("-")[0]), Integer.valueOf(obj.getString("currentDate").split("-")[2]), Integer.valueOf(obj.getString("qty")), Integer.valueOf(obj.getString("GiftId")), obj.getString("GiftCode"), "G");
                                        db.close();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } else if (nNode.getNodeName().equals("getDoctorWithSampleQty")) {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {
                                        JSONObject obj = jsonarray.getJSONObject(i);
                                        db.open();
                                        // Unlike the gift branch, the name passed is the numeric
                                        // doctor code and the doctor name joined by a hyphen, and
                                        // the type tag is "S".
                                        db.addDoctorSGHistory(Integer.valueOf(obj.getString("DoctorCode")), Integer.valueOf(obj.getString("DoctorCode")) + "-" + obj.getString("DoctorName"), Integer.valueOf(obj.getString("currentDate").split("-")[0]), Integer.valueOf(obj.getString("currentDate").split("-")[2]), Integer.valueOf(obj.getString("qty")), Integer.valueOf(obj.getString("ProductSkuId")), obj.getString("SkuName"), "S");
                                        db.close();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } else if (nNode.getNodeName().equals("getSampleQty")) {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {
                                        JSONObject obj = jsonarray.getJSONObject(i);
                                        // Empty IssueQty, opening or balance values count as 0
                                        // before they are added up.
                                        int issueQty = Integer.valueOf(obj.getString("IssueQty").equals("") ? "0" : obj.getString("IssueQty").toString());
                                        int opening = Integer.valueOf(obj.getString("opening").equals("") ? "0" : obj.getString("opening").toString());
                                        int balance = Integer.valueOf(obj.getString("balance").equals("") ? "0" : obj.getString("balance").toString());
                                        db.open();
                                        // credit is issued plus opening stock, and credit -
                                        // balance is passed alongside it. For example IssueQty 20,
                                        // opening 5 and balance 10 give credit 25 and 15.
                                        int credit = issueQty + opening;
                                        db.addQty(
                                                Integer.valueOf(obj.getString("SkuId")), obj.getString("SkuCode"),
                                                Integer.valueOf(obj.getString("currentDate").split("-")[0]),
                                                Integer.valueOf(obj.getString("currentDate").split("-")[2]),
                                                credit,
                                                credit - balance, obj.getString("RecType"));
                                        db.close();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } else if (nNode.getNodeName().equals("getVideoDetails")) {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);

                                    db.open();
                                    db.dumpvideoFiles();
                                    db.close();
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {

                                        JSONObject obj = jsonarray.getJSONObject(i);
                                        // Empty fields become "0" (or 0 for ID and Duration). The
                                        // local path is passed as "" because no file has been
                                        // downloaded at this point.
                                        int Id = Integer.valueOf(obj.getString("ID").equals("") ? "0" : obj.getString("ID").toString());
                                        String FileName = obj.getString("FileName").equals("") ? "0" : obj.getString("FileName").toString();
                                        String Description = obj.getString("Description").equals("") ? "0" : obj.getString("Description").toString();
                                        String FilePath = obj.getString("FilePath").equals("") ? "0" : obj.getString("FilePath").toString();
                                        int Duration = Integer.valueOf(obj.getString("Duration").equals("") ? "0" : obj.getString("Duration").toString());
                                        String startDate = obj.getString("startDate").equals("") ? "0" : obj.getString("startDate").toString();
                                        String endDate = obj.getString("endDate").equals("") ? "0" : obj.getString("endDate").toString();

                                        db.open();
                                        db.insertVideoFiles(Id, FileName, Description, FilePath, "", Duration, startDate,endDate);
                                        db.close();
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } else if (nNode.getNodeName().equals("getPDFDetails")) {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);

                                    db.open();
                                    db.dumpPdfFiles();
                                    db.close();
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {

                                        JSONObject obj = jsonarray.getJSONObject(i);
                                        // Same defaults as the video branch; NumOfPages takes the
                                        // place of Duration.
                                        int Id = Integer.valueOf(obj.getString("ID").equals("") ? "0" : obj.getString("ID").toString());
                                        String FileName = obj.getString("FileName").equals("") ? "0" : obj.getString("FileName").toString();
                                        String Description = obj.getString("Description").equals("") ? "0" : obj.getString("Description").toString();
                                        String FilePath = obj.getString("FilePath").equals("") ? "0" : obj.getString("FilePath").toString();
                                        int NumOfPages = Integer.valueOf(obj.getString("NumOfPages").equals("") ? "0" : obj.getString("NumOfPages").toString());
                                        String startDate = obj.getString("startDate").equals("") ? "0" : obj.getString("startDate").toString();
                                        String endDate = obj.getString("endDate").equals("") ? "0" : obj.getString("endDate").toString();


                                        db.open();
                                        db.insertPdfFiles(Id, FileName, Description, FilePath, "", NumOfPages, startDate,endDate);
                                        db.close();
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (nNode.getNodeName().equals("GetAllQuizForm"))
                    {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);

                                    db.open();
                                    // dumpSurveyForm runs once before the forms are inserted one
                                    // by one.
                                    db.dumpSurveyForm();
                                    db.close();
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {

                                        JSONObject obj = jsonarray.getJSONObject(i);

                                        SurveyForm f = new SurveyForm();

                                        f.setId(obj.getString("ID"));
                                        f.setFormName(obj.getString("FormName"));
                                        f.setNoOfQuestions(obj.getString("NoOfQuestions"));
                                        f.setStartDate(obj.getString("StartDate"));
                                        f.setEndDate(obj.getString("EndDate"));
                                        db.open();
                                        db.insertSurveyForm(f);
                                        db.close();

                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                db.close();
                            }
                        }
                    }
                    else if (nNode.getNodeName().equals("GetAllQuizData"))
                    {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);

                                    db.open();
                                    db.dumpSurveyQuestion();
                                    db.close();
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {

                                        JSONObject obj = jsonarray.getJSONObject(i);

                                        SurveyQuestion f = new SurveyQuestion();

                                        f.setMFormId(obj.getString("MFormId"));
                                        f.setQuestionId(obj.getString("QuestionId"));
                                        f.setQuestion(obj.getString("Question"));
                                        // Starts as an empty array, so if Answer fails to parse
                                        // the question is still stored, with no answers.
                                        JSONArray jsonarray2 = new JSONArray();
                                        try
                                        {
                                            // gson and collectionType are assigned before Answer
                                            // is parsed, so bad Answer text cannot leave them unset.
                                            gson = new Gson();
                                            collectionType = new TypeToken<List<SurveyAnswers>>(){}.getType();
                                            jsonarray2 = new JSONArray(obj.getString("Answer"));
                                        }catch (Exception ex)
                                        {
                                            String exceptioon = ex.getLocalizedMessage();
                                        }
                                        // Answers are copied into SurveyAnswers objects so they
                                        // are stored as Gson output rather than as the raw service
                                        // text.
                                        List<SurveyAnswers> al = new ArrayList<>();
                                        for (int j = 0; j < jsonarray2.length(); j++)
                                        {
                                            SurveyAnswers o = new SurveyAnswers();
                                            JSONObject job = jsonarray2.getJSONObject(j);
                                            o.setAnswerId(job.getString("AnswerId"));
                                            o.setAnswer(job.getString("Answer"));
                                            o.setType(job.getString("Type"));
                                            al.add(o);
                                        }
                                        f.setAnswer(gson.toJson(al,collectionType));
                                        db.open();
                                        db.insertSurveyQuestion(f);
                                        db.close();

                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (nNode.getNodeName().equals("GetAttendancetype"))
                    {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null"))
                        {
                            if (!rawData.equals("Null"))
                            {
                                try
                                {
                                    JSONArray jsonarray = new JSONArray(rawData);

                                    SharedPreferences.Editor editor = settings.edit();
                                    // The count is committed before the indexed AttendanceTypeID_i
                                    // and AttendanceTypeName_i pairs, so a failure partway leaves
                                    // the new count next to fewer new pairs.
                                    editor.putInt("AttendanceTypeCount", jsonarray.length());
                                    editor.commit();
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {

                                        JSONObject obj = jsonarray.getJSONObject(i);
                                        editor.putString("AttendanceTypeID_" + i, obj.getString("ID"));
                                        editor.putString("AttendanceTypeName_" + i, obj.getString("Name"));
                                        editor.commit();

                                    }

                                } catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (nNode.getNodeName().equals("getPurposeOfMeeting"))
                    {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null"))
                        {
                            if (!rawData.equals("Null"))
                            {
                                try
                                {
                                    JSONArray jsonarray = new JSONArray(rawData);

                                    SharedPreferences.Editor editor = settings.edit();
                                    // Same layout as attendance types: the count is stored under
                                    // PurposeOfMeeting and pairs under PurposeID_i and
                                    // PurposeName_i.
                                    editor.putInt("PurposeOfMeeting", jsonarray.length());
                                    editor.commit();
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {

                                        JSONObject obj = jsonarray.getJSONObject(i);
                                        editor.putString("PurposeID_" + i, obj.getString("ID"));
                                        editor.putString("PurposeName_" + i, obj.getString("Purpose"));
                                        editor.commit();

                                    }

                                } catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (nNode.getNodeName().equals("getDepotsDetails"))
                    {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null"))
                        {
                            if (!rawData.equals("Null"))
                            {
                                try
                                {
                                    JSONArray jsonarray = new JSONArray(rawData);

                                    // the depot fields are parsed but not stored
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {
                                        JSONObject obj = jsonarray.getJSONObject(i);
                                        // Each text field falls back to "0" when empty; pk_depotId
                                        // and System also go through Integer.valueOf, so a
                                        // non-numeric value ends the section.
                                        int Id = Integer.valueOf(obj.getString("pk_depotId").equals("") ? "0" : obj.getString("pk_depotId").toString());
                                        String depotName = obj.getString("DepotName").equals("") ? "0" : obj.getString("DepotName").toString();
                                        String depotContact = obj.getString("DepotContact").equals("") ? "0" : obj.getString("DepotContact").toString();
                                        String depotAddress = obj.getString("DepotAddress").equals("") ? "0" : obj.getString("DepotAddress").toString();
                                        String depotCity = obj.getString("DepotCity").equals("") ? "0" : obj.getString("DepotCity").toString();
                                        String depotCountry = obj.getString("DepotCountry").equals("") ? "0" : obj.getString("DepotCountry").toString();
                                        String depotLatitude = obj.getString("Latitude").equals("") ? "0" : obj.getString("Latitude").toString();
                                        String depotLongitude = obj.getString("Longitude").equals("") ? "0" : obj.getString("Longitude").toString();
                                        String isActive = obj.getString("isActive").equals("") ? "0" : obj.getString("isActive").toString();
                                        String createDate = obj.getString("CreateDateTime").equals("") ? "0" : obj.getString("CreateDateTime").toString();
                                        String updateDate = obj.getString("UpdateDateTime").equals("") ? "0" : obj.getString("UpdateDateTime").toString();
                                        int systemId = Integer.valueOf(obj.getString("System").equals("") ? "0" : obj.getString("System").toString());

                                        db.open();
                                        db.close();
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (nNode.getNodeName().equals("getCallReason")) {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);
                                    // This branch and the lookup branches below (remarks, cities,
                                    // qualification, designation, speciality, classes, customer
                                    // types) share one pattern. Each calls its dump method once,
                                    // then inserts one row per element.
                                    db.open();
                                    db.dumpinsertCallReason();
                                    db.close();
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {
                                        JSONObject job = jsonarray.getJSONObject(i);
                                        db.open();
                                        db.insertCallReason(job.getString("ReasonId"),job.getString("Reason"));
                                        db.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (nNode.getNodeName().equals("getAllRemarks")) {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);
                                    db.open();
                                    db.dumpCallRemarks();
                                    db.close();
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {
                                        JSONObject job = jsonarray.getJSONObject(i);

                                        // The model is filled from the service's field names;
                                        // RemarksLabel is stored as the remark name.
                                        CallRemarksModel c = new CallRemarksModel();
                                        c.setRemarkId(job.getString("RemarksID"));
                                        c.setRemarkName(job.getString("RemarksLabel"));
                                        c.setRemarkDescrip(job.getString("RemarksDescription"));
                                        c.setStartDate(job.getString("StartDate"));
                                        c.setEndDate(job.getString("EndDate"));
                                        c.setSystem(job.getString("System"));

                                        db.open();
                                        db.insertCallRemarksData(c);
                                        db.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (nNode.getNodeName().equals("getCities")) {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);
                                    db.open();
                                    db.dumpCities();
                                    db.close();
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {
                                        JSONObject job = jsonarray.getJSONObject(i);

                                        db.open();
                                        db.insertCities(job.getString("ID"),job.getString("City"));
                                        db.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (nNode.getNodeName().equals("getQualification")) {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);
                                    db.open();
                                    db.dumpDocQualification();
                                    db.close();
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {
                                        JSONObject job = jsonarray.getJSONObject(i);

                                        db.open();
                                        db.insertDocQualification(job.getString("QulificationId"),job.getString("QualificationName"));
                                        db.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (nNode.getNodeName().equals("getDesignation")) {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);
                                    db.open();
                                    db.dumpDocDesignation();
                                    db.close();
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {
                                        JSONObject job = jsonarray.getJSONObject(i);

                                        db.open();
                                        db.insertDocDesignation(job.getString("DesignationId"),job.getString("DesignationName"));
                                        db.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (nNode.getNodeName().equals("getSpeciality")) {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);
                                    db.open();
                                    db.dumpDocSpeciality();
                                    db.close();
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {
                                        JSONObject job = jsonarray.getJSONObject(i);

                                        db.open();
                                        db.insertDocSpeciality(job.getString("SpecialityId"),job.getString("SpecilityCode"),job.getString("SpecialiityName"));
                                        db.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (nNode.getNodeName().equals("getClasses")) {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);
                                    db.open();
                                    db.dumpDocClasses();
                                    db.close();
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {
                                        JSONObject job = jsonarray.getJSONObject(i);

                                        db.open();
                                        db.insertDocClasses(job.getString("ClassId"),job.getString("ClassName"));
                                        db.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else if (nNode.getNodeName().equals("getCustomerType")) {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            if (!rawData.equals("Null")) {
                                try {
                                    JSONArray jsonarray = new JSONArray(rawData);
                                    db.open();
                                    db.dumpCustomerTypes();
                                    db.close();
                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {
                                        JSONObject job = jsonarray.getJSONObject(i);

                                        db.open();
                                        db.InsertCustomerTypes(job.getString("id"),job.getString("CustomerType"));
                                        db.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // The manager's activities, as LoadFileOther reads them.
                    else if (nNode.getNodeName().equals("GetActivities")) {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null")) {
                            JSONArray jsonarray = new JSONArray(rawData);
                            db.open();
                            db.dumpActivities();
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject obj = jsonarray.getJSONObject(i);
                                db.insertActivities(obj.getString("pk_CPA_CallPlannerActivityID"), obj.getString("CPA_Name"), obj.getString("ConditionId"));
                            }
                            db.close();
                        }
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Happens only if the loop finished without an uncaught exception; otherwise the cache
            // file stays until the next download replaces it.
            if (xmlFile.exists())
            {
                xmlFile.delete();
            }
            SharedPreferences.Editor editor2 = settings.edit();
            // Written in the pattern that LoadData reads back with new Date(String). Changing this
            // format means changing that parse as well.
            editor2.putString("historyOfUpdateFull", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(Calendar.getInstance().getTime()));
            editor2.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same download-then-parse flow as LoadFile against a separate survey service, keyed only by
     * today's date. It handles survey forms, survey questions and activities, and stamps the same
     * historyOfUpdateFull key on success. Unlike LoadFile, it does not call dumpTables first.
     */
    public void LoadFileOther() {

        String str = new SimpleDateFormat("MM-dd-yyyy").format(Calendar.getInstance().getTime());
        String mob = settings.getString("MobileNumber",null).trim();
        String empid = settings.getString("empid", null);
        HttpResponse response = null;
        String url = "http://survey.example/SurveyMobileService/ServeyFileService.svc/DownloadFile/"+str;
        HttpGet httpGet = new HttpGet(url.trim());
        httpGet.setHeader("Content-type", "application/octet-stream");
        HttpClient httpclient = new DefaultHttpClient();

        try {
            response = httpclient.execute(httpGet);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("response",""+response.toString());
        try {
            InputStream inputStream = response.getEntity().getContent();
            String filename = "test.txt";

            File xmlFile = new File(getExternalCacheDir(),filename);
            if (!(xmlFile).exists())
            {
                xmlFile.createNewFile();
            }else
            {
                xmlFile.delete();
                xmlFile.createNewFile();
            }
            FileOutputStream os = new FileOutputStream(xmlFile);
            int read = 0;
            byte[] bytes = new byte[32768];
            while ((read = inputStream.read(bytes)) > 0) {
                os.write(bytes, 0, read);
            }
            os.close();
            inputStream.close();

            DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
            try {
                // refuse DOCTYPE declarations so external entities are never resolved
                dbfactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder builder = dbfactory.newDocumentBuilder();
            Document doc = builder.parse(xmlFile);
            doc.getDocumentElement().normalize();
            NodeList nList = doc.getElementsByTagName("Data");


            // There is no per-section try here, so an exception in a survey branch that escapes
            // its inner catch ends the whole loop and the stamp below is skipped.
            for (int k=0; k<nList.item(0).getChildNodes().getLength(); k++)
            {
                Node nNode = nList.item(0).getChildNodes().item(k);
                String rawData = "";
                if (nNode.getNodeName().equals("GetAllSurveyForm")) {
                    rawData = nNode.getChildNodes().item(0).getNodeValue();
                    if (!rawData.equals("null")) {
                        if (!rawData.equals("Null")) {
                            try {
                                JSONArray jsonarray = new JSONArray(rawData);

                                db.open();
                                db.dumpSurveyForm();
                                db.close();
                                for (int i = 0; i < jsonarray.length(); i++)
                                {

                                    JSONObject obj = jsonarray.getJSONObject(i);

                                    SurveyForm f = new SurveyForm();

                                    f.setId(obj.getString("ID"));
                                    f.setFormName(obj.getString("FormName"));
                                    f.setNoOfQuestions(obj.getString("NoOfQuestions"));
                                    f.setStartDate(obj.getString("StartDate"));
                                    f.setEndDate(obj.getString("EndDate"));
                                    db.open();
                                    db.insertSurveyForm(f);
                                    db.close();

                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            db.close();
                        }
                    }
                }else if (nNode.getNodeName().equals("GetAllSurveyData"))
                {
                    rawData = nNode.getChildNodes().item(0).getNodeValue();
                    if (!rawData.equals("null")) {
                        if (!rawData.equals("Null")) {
                            try {
                                JSONArray jsonarray = new JSONArray(rawData);

                                db.open();
                                db.dumpSurveyQuestion();
                                db.close();
                                for (int i = 0; i < jsonarray.length(); i++)
                                {

                                    JSONObject obj = jsonarray.getJSONObject(i);

                                    SurveyQuestion f = new SurveyQuestion();

                                    f.setMFormId(obj.getString("MFormId"));
                                    f.setQuestionId(obj.getString("QuestionId"));
                                    f.setQuestion(obj.getString("Question"));
                                    // A bad Answer leaves this question with no answers; the
                                    // remaining questions are still stored.
                                    JSONArray jsonarray2 = new JSONArray();
                                    gson = new Gson();
                                    collectionType = new TypeToken<List<SurveyAnswers>>(){}.getType();
                                    try {
                                        jsonarray2 = new JSONArray(obj.getString("Answer"));
                                    } catch (Exception e) {
                                        e.getLocalizedMessage();
                                    }
                                    List<SurveyAnswers> al = new ArrayList<>();
                                    for (int j = 0; j < jsonarray2.length(); j++)
                                    {
                                        SurveyAnswers o = new SurveyAnswers();
                                        JSONObject job = jsonarray2.getJSONObject(j);
                                        o.setAnswerId(job.getString("AnswerId"));
                                        o.setAnswer(job.getString("Answer"));
                                        o.setType(job.getString("Type"));
                                        al.add(o);
                                    }
                                    f.setAnswer(gson.toJson(al,collectionType));
                                    db.open();
                                    db.insertSurveyQuestion(f);
                                    db.close();

                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                else if (nNode.getNodeName().equals("GetActivities"))
                {
                    // The outer try lets a missing text child in this section be printed without
                    // aborting the other sections.
                    try
                    {
                        rawData = nNode.getChildNodes().item(0).getNodeValue();
                        if (!rawData.equals("null"))
                        {
                            if (!rawData.equals("Null"))
                            {
                                try
                                {
                                    JSONArray jsonarray = new JSONArray(rawData);

                                    db.open();
                                    // dumpActivities runs once before the per-row inserts of
                                    // activity id, name and ConditionId.
                                    db.dumpActivities();
                                    db.close();

                                    for (int i = 0; i < jsonarray.length(); i++)
                                    {
                                        JSONObject obj = jsonarray.getJSONObject(i);
                                        db.open();
                                        db.insertActivities(obj.getString("pk_CPA_CallPlannerActivityID"),
                                                obj.getString("CPA_Name"),
                                                obj.getString("ConditionId"));
                                        db.close();
                                    }
                                } catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
            if (xmlFile.exists())
            {
                xmlFile.delete();
            }
            SharedPreferences.Editor editor2 = settings.edit();
            editor2.putString("historyOfUpdateFull", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(Calendar.getInstance().getTime()));
            editor2.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * POSTs to ExtraClass.url plus the given path and returns the "d" string of the JSON reply. It
     * returns the raw body when the reply is not an object with "d", and "" when the request
     * itself fails. Callers compare the result with "Null" or "null" and otherwise parse it as a
     * JSON array, so "" ends up in their catch blocks.
     */
    public static String getJsonData(String url, boolean array, int count, String names, String values) {
        String data = "";
        String jsonData="";
        try {
            String entireUrl = ExtraClass.url + url;
            HttpPost httppost = new HttpPost(entireUrl.trim());
            // When array is true, names and values are "~"-separated lists read pairwise for count
            // entries. For example names "empID~dateTime", values "42~T" and count 2 give
            // {"empID":"42","dateTime":"T"}. Both lists must have at least count parts.
            if (array == true) {
                JSONObject js = new JSONObject();
                String[] name2 = names.split("~");
                String[] value2 = values.split("~");
                for (int i = 0; i < count; i++) {
                    js.put(name2[i], value2[i]);
                }

                StringEntity se = new StringEntity(js.toString());
                se.setContentType(new BasicHeader("Content-Type", "application/json"));
                httppost.setEntity(se);
            }
            // The JSON headers are set even when array is false and the POST has no body.
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httppost);
            Log.i("response", "" + response.toString());
            data = EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
            // Network or encoding failures return the initial "", not null.
            return jsonData;
        }
        try {
            // A reply such as {"d":"[...]"} yields the inner string "[...]", which callers then
            // parse again as an array.
            JSONObject jsonData2 = new JSONObject(data);
            jsonData = jsonData2.getString("d");
        } catch (Exception e) {
            // not a wrapped response: hand back the raw body
            jsonData = data;
            e.printStackTrace();
            return jsonData;
        }
        Log.i("Output", "" + data);
        return jsonData;
    }
    /**
     * Stores the employee's products in preferences as prodArraySize plus indexed prodid_i,
     * prodname_i and prodDoctorId_i. It commits after each item, so items written before a failure
     * stay written.
     */
    public void LoadProducts()
    {
        String jsonData = getJsonData("SchdulerDayView.asmx/GetAllProducts",true,1,"empid", settings.getString("empid",""));
        if(jsonData.equals("Null") || jsonData.equals(null))
        {
        }else {
            SharedPreferences.Editor editor = settings.edit();
            try {
                JSONArray jsonArray = new JSONArray(jsonData);
                // The count is staged first but is only committed with the first item, so an empty
                // array commits nothing.
                editor.putInt("prodArraySize", jsonArray.length());

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    editor.putInt("prodid_" + i, Integer.valueOf(obj.getString("ProductId")));
                    editor.putString("prodname_" + i, obj.getString("ProductName"));
                    editor.putString("prodDoctorId_" + i, obj.getString("MYCRMDOCTORID"));
                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same preference layout as the GetAllGifts section of LoadFile. The request carries no body,
     * so the list is not tied to an employee.
     */
    public void LoadGifts()
    {
        String jsonData = getJsonData("SchdulerDayView.asmx/GetAllGifts",false,0,"","");
        if(jsonData.equals("Null") || jsonData.equals(null))
        {
        }else {
            SharedPreferences.Editor editor = settings.edit();
            try {
                JSONArray jsonArray = new JSONArray(jsonData);
                editor.putInt("giftArraySize", jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String[] arr = obj.getString("Data").split("-");
                    editor.putInt("giftid_" + i, Integer.valueOf(arr[0]));
                    editor.putString("giftname_" + i, arr[1]);
                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Runs only when MobileNumber is stored, and it skips the lowercase literal "null" instead of
     * "Null".
     */
    public void Loadpredays()
    {
        if(settings.contains("MobileNumber")) {
            String jsonData = getJsonData("SchdulerDayView.asmx/predays", true, 1, "mobile", settings.getString("MobileNumber", ""));
            if (jsonData.equals("null") || jsonData.equals(null)) {
            } else {
                SharedPreferences.Editor editor = settings.edit();
                try {
                    JSONArray jsonArray = new JSONArray(jsonData);
                    JSONObject obj = jsonArray.getJSONObject(0);
                    // Only pree_days is stored here; an empty value becomes 0. Unlike the bundle's
                    // predays section, sampleLimit is not touched.
                    editor.putInt("predays", Integer.valueOf((obj.getString("pree_days").equals("")) ? "0" : obj.getString("pree_days").toString()));
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Same handling as the bundle's getCompititorProduct section: one dump, then one insert per
     * element, with id and ProductId parsed as integers.
     */
    public void LoadCompetitorProduct() {
        String jsonData = getJsonData("SchdulerDayView.asmx/getCompititorProduct", false, 0, "", "");
        if (jsonData.equals("Null") || jsonData.equals(null)) {
        } else {
            settings.edit();
            try {

                JSONArray jsonArray = new JSONArray(jsonData);
                db.open();
                db.dumpCompetitorProduct();
                db.close();
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    db.open();
                    db.insertCompetitorProduct(Integer.valueOf(obj.getString("id")),Integer.valueOf(obj.getString("ProductId")),
                            obj.getString("ProductName"), obj.getString("CompetitorCompanyName"),obj.getString("CompetitorProductSKUName"));
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Runs only when empid is stored, and posts it with today's date as MM/dd/yyyy.
     */
    public void LoadDoctorsPharmacy() {
        if(settings.contains("empid")) {
            String str = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
            // Two "~"-separated pairs, so count must be 2 to send both.
            String jsonData = getJsonData("SchdulerDayView.asmx/getPharmacy", true, 2, "empID~dateTime", settings.getString("empid", "") + "~" + str);
            if (jsonData.equals("Null") || jsonData.equals(null)) {
            } else {
                settings.edit();
                try {

                    JSONArray jsonArray = new JSONArray(jsonData);
                    db.open();
                    db.dumpDoctorsPharmacy();
                    db.close();
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        db.open();
                        db.insertDoctorsPharmacy(Integer.valueOf(obj.getString("id")),obj.getString("PharmacyCode"),
                                obj.getString("PharmacyName"), obj.getString("DoctorId"));
                        db.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Downloads one file synchronously through Retrofit and hands the body to
     * writeResponseBodyToDisk, which stores it and records a PDF row. Every failure is either
     * logged or dropped, and the caller is never told the outcome.
     */
    public void loadPdfFiles(String id, String name, String description, String url, String numberOfPages, String startDate, String endDate)
    {
        try {
            // Splits at the last "/": the part up to and including it is appended to
            // ExtraClass.urlCallForFileLoading as the base URL, and the rest is the file name. For
            // "docs/a/file.pdf" the base ends in "docs/a/" and the name is "file.pdf"; Retrofit
            // needs that trailing slash on the base.
            String url2 = ExtraClass.urlCallForFileLoading + url.substring(0, url.lastIndexOf("/") + 1);
            // With no "/" in url, lastIndexOf gives -1, the base suffix is empty and the whole url
            // becomes the file name.
            String url3 = url.substring(url.lastIndexOf("/") + 1);
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url2)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();

            ApiInterface apiinterface = retrofit.create(ApiInterface.class);
            Call<ResponseBody> call = apiinterface.downloadFileWithDynamicUrlSync(url3);
            // execute() blocks the calling thread until the reply arrives, so this must not run on
            // the main thread.
            Response<ResponseBody> response = call.execute();
            if(response.errorBody() == null) {
                if (response.isSuccessful()) {
                    Log.d("", "server contacted and has file");

                    // Arguments are mapped by position onto writeResponseBodyToDisk's parameters:
                    // url3 becomes the saved file name and url the file path.
                    boolean writtenToDisk = writeResponseBodyToDisk(response.body(),url3,id,description,url,numberOfPages,startDate,endDate);
                    Log.d("", "file download was a success? " + writtenToDisk);

                } else {
                    Log.d("", "server contact failed");
                }
            }else
            {
                Log.e("","error");
            }
        }catch (Exception ex)
        {
            ex.getLocalizedMessage();
        }
    }

    /**
     * Saves the body under the app's external files directory using the given name and records it
     * with insertPdfFiles together with its absolute local path. It returns true only when
     * writing, the insert and both closes all succeed.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String fileName,String id, String description, String filePath, String numberOfPages, String startDate, String endDate) {
        InputStream is = null;
        OutputStream os = null;
        try {
            File baseDir = new File(getExternalFilesDir(null) + File.separator);
            File pdfFile = new File(getExternalFilesDir(null) + File.separator + fileName);
            // A name such as "../x" that resolves outside the files directory is refused before
            // anything is deleted or written.
            if (!isInsideDirectory(baseDir, pdfFile)) {
                return false;
            }
            // Any earlier copy is removed, so the download always replaces the existing file.
            if (pdfFile.exists()) {
                pdfFile.delete();
            }
            // contentLength is -1 when the size is unknown, and then only the progress log shows it.
            long fileSize = body.contentLength();
            byte[] fileReader = new byte[4096];

            long fileSizeDownloaded = 0;

            is = body.byteStream();
            os = new FileOutputStream(pdfFile);

            // Copies until read returns -1, adding each chunk to fileSizeDownloaded for the
            // progress log.
            while (true) {
                int read = is.read(fileReader);

                if (read == -1) {
                    break;
                }

                os.write(fileReader, 0, read);

                fileSizeDownloaded += read;

                Log.d("", "file download: " + fileSizeDownloaded + " of " + fileSize);
            }

            os.flush();

            // The row is inserted only after the bytes are flushed. numberOfPages and id must
            // parse as integers, and a failure in either is not an IOException.
            db.open();
            // id, file name, description, file path, local path, pages, start date, end date
            db.insertPdfFiles(Integer.valueOf(id),fileName,description,filePath,pdfFile.getAbsolutePath(),Integer.valueOf(numberOfPages),startDate,endDate);
            db.close();

            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (IOException e)
            {
                // A return in finally overrides an earlier return true, so a failed close reports
                // the whole write as failed.
                return false;
            }
        }
    }


    /**
     * Both paths are made canonical, which resolves ".." segments and symbolic links, before
     * comparing prefixes.
     */
    private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        // The trailing separator stops a sibling like ".../files2" from passing as inside
        // ".../files".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Deletes each direct entry of the external files directory. File.delete does not remove
     * non-empty subdirectories, so those stay.
     */
    public void dumpFileDirecotry()
    {
        File filed = new File(getExternalFilesDir(null) + File.separator);
        if(filed.listFiles().length > 0)
        {
            File flist[] = filed.listFiles();
            // Every entry of the first listing, flist, is deleted.
            for(int i = 0; i< flist.length; i++)
            {
                flist[i].delete();
            }
        }
    }

    /**
     * Runs five JSON loaders in a fixed order, then stamps historyOfUpdateFull whether or not any
     * of them succeeded, because each loader catches its own errors.
     */
    private void LoadFullData()
    {
        LoadProducts();
        LoadGifts();
        Loadpredays();
        LoadCompetitorProduct();
        LoadDoctorsPharmacy();
        SharedPreferences.Editor editor2 = settings.edit();
        editor2.putString("historyOfUpdateFull", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(Calendar.getInstance().getTime()));
        editor2.commit();
    }
    /**
     * A shorter refresh of predays and pharmacies; it stamps the separate historyOfUpdateSelected
     * key, so it does not reset LoadData's 24-hour timer.
     */
    private void LoadSelected()
    {
        Loadpredays();
        LoadDoctorsPharmacy();
        SharedPreferences.Editor editor2 = settings.edit();
        editor2.putString("historyOfUpdateSelected", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(Calendar.getInstance().getTime()));
        editor2.commit();
    }
    /**
     * Appends sample history rows tagged "S" for the stored mobile number; no dump precedes the
     * inserts.
     */
    public void LoadDoctorSampleQty()
    {
        if(settings.contains("MobileNumber")) {
            String jsonData = getJsonData("ForPlanService2.asmx/getDoctorWithSampleQty", true, 1, "mobile", settings.getString("MobileNumber", ""));
            if (jsonData.equals("null") || jsonData.equals(null)) {
            } else {
                settings.edit();
                try {
                    JSONArray jsonArray = new JSONArray(jsonData);
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        db.open();
                        // Unlike the bundle's sample branch, this uses DoctorId, the plain doctor
                        // name and SkuCode.
                        db.addDoctorSGHistory(Integer.valueOf(obj.getString("DoctorId")), obj.getString("DoctorName"), Integer.valueOf(obj.getString("currentDate").split("-")[0]), Integer.valueOf(obj.getString("currentDate").split("-")[2]), Integer.valueOf(obj.getString("qty")), Integer.valueOf(obj.getString("ProductSkuId")), obj.getString("SkuCode"),"S");
                        db.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Appends gift history rows tagged "G", reading the same currentDate parts (first and third)
     * as the bundle's gift branch.
     */
    public void LoadDoctorGiftQty()
    {
        if(settings.contains("MobileNumber")) {
            String jsonData = getJsonData("ForPlanService2.asmx/getDoctorWithGiftQty", true, 1, "mobile", settings.getString("MobileNumber", ""));
            if (jsonData.equals("null") || jsonData.equals(null)) {
            } else {
                settings.edit();
                try {
                    JSONArray jsonArray = new JSONArray(jsonData);
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        db.open();
                        db.addDoctorSGHistory(Integer.valueOf(obj.getString("DoctorId")), obj.getString("DoctorName"), Integer.valueOf(obj.getString("currentDate").split("-")[0]), Integer.valueOf(obj.getString("currentDate").split("-")[2]), Integer.valueOf(obj.getString("qty")), Integer.valueOf(obj.getString("GiftId")), obj.getString("GiftCode"),"G");
                        db.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Requests stock figures for the stored mobile number and appends one addQty row per SKU.
     */
    public void LoadQty()
    {
        if(settings.contains("MobileNumber")) {
            String jsonData = getJsonData("ForPlanService2.asmx/getSampleQty", true, 1, "mobile", settings.getString("MobileNumber", ""));
            if (jsonData.equals("null") || jsonData.equals(null)) {
            } else {
                settings.edit();
                try {
                    JSONArray jsonArray = new JSONArray(jsonData);
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        int issueQty = Integer.valueOf(obj.getString("IssueQty").equals("") ? "0" : obj.getString("IssueQty").toString());
                        int opening = Integer.valueOf(obj.getString("opening").equals("") ? "0" : obj.getString("opening").toString());
                        int balance = Integer.valueOf(obj.getString("balance").equals("") ? "0" : obj.getString("balance").toString());
                        db.open();
                        int credit = issueQty + opening;
                        // Same arithmetic as the bundle's getSampleQty branch: credit is issued
                        // plus opening, followed by credit minus balance.
                        db.addQty(Integer.valueOf(obj.getString("SkuId")), obj.getString("SkuCode"), Integer.valueOf(obj.getString("currentDate").split("-")[0]), Integer.valueOf(obj.getString("currentDate").split("-")[2]), credit, credit - balance, obj.getString("RecType"));
                        db.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
