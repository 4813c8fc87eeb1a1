/*
 * Runs in the background and, on a repeating timer, uploads the calls that the local Database
 * reports as not executed, then records each call's outcome. onStartCommand posts a Runnable on a
 * Handler with the delay taken from the "autoRefreshTimeInterval" preference. Each run checks
 * connectivity, calls loginAndDataChecking and then reposts itself. When "isLoginCheckeds" is
 * true, loginAndDataChecking sets "isServiceSendingData" and getDataFromDb loads the calls into
 * callslist, then starts BackgroundTask. The task writes the calls as JSON to a cache file, posts
 * the file, and marks calls Executed or UnExecuted from the reply, resolving each reply's CallNo
 * as an index into the shared callslist.
 */
package com.application.bmc.barretthodgson.Service;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.CallJsonToSend;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.Application.MainApplication;
import com.application.bmc.barretthodgson.ConnectivityAndDate.ConnectionDetector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BmcService extends Service {

    // Internet Connection detector
    ConnectionDetector cd;

    private int day, month, year;

    String date;

    /**
     * The current timer chain: runnable reposts itself through handler, and both are replaced on
     * every start command.
     */
    Handler handler;
    Runnable runnable;
    private final Logger LOG = LoggerFactory.getLogger(" BMC_SERVICE ");

    private static int SPLASH_TIME_OUT = (30 * 60 * 1000); // 30 min

    /**
     * Calls loaded by the latest getDataFromDb. BackgroundTask reads this field when it runs
     * rather than holding its own copy, and resolves reply CallNo values as indexes into it.
     */
    List<CallJsonToSend> callslist;
    String _issend;

    Gson gson;
    Type collectionType;

    SharedPreferences sharedpreferences;
    Boolean isInternetPresent = false;

    /**
     * Built at field initialisation from the application context. getDataFromDb opens and closes
     * it around each query.
     */
    Database db = new Database(MainApplication.getAppContext());

    @Override
    public void onCreate() {
        super.onCreate();


    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        System.out.println("BmcService onDestroy ");

        try {

            // handler is still null if no start command has arrived, and the catch absorbs the
            // resulting NullPointerException. Removing the callbacks stops future runs but not an
            // upload task that is already executing.
            handler.removeCallbacks(runnable);

        }catch(Exception e){
            e.printStackTrace();
        }

        System.out.println("BmcService handler stopped");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
            // Reloaded on each start; the runnable and the methods it calls read preferences
            // through this field.
            sharedpreferences = this.getSharedPreferences(ExtraClass.MyPREFERENCES,Context.MODE_PRIVATE);


        System.out.println("BmcService onStartCommand ");
        LOG.info("BmcService Started ");

        // Each start replaces runnable and handler, so the earlier chain's pending run is dropped
        // first; one chain runs and onDestroy's removeCallbacks reaches it.
        if (handler != null) handler.removeCallbacks(runnable);
        runnable = new Runnable() {

            // Runs on the thread that created handler, which is the main thread because
            // onStartCommand runs there. The connectivity check and the database query in
            // getDataFromDb therefore also run on the main thread; only the upload moves to
            // BackgroundTask.
            public void run() {

                cd = new ConnectionDetector(MainApplication.getAppContext());
                isInternetPresent = cd.isConnectingToInternet();
                System.out.println("BmcService isInternetPresent "+isInternetPresent);
                if (isInternetPresent) {
                    System.out.println("BmcService isInternetPresent "+isInternetPresent +" and ExtraClass Service Value ");
                    LOG.info("BmcService isInternetPresent "+isInternetPresent);
                        // call login checking and then data if value is true
                        loginAndDataChecking();

                } else {
                    LOG.info("BmcService isInternetPresent "+isInternetPresent);
                System.out.println("BmcService isInternetPresent "+isInternetPresent +" and ExtraClass Service Value ");
                }

                // reschedule with the interval configured in the settings
                handler.postDelayed(runnable, Integer.parseInt(sharedpreferences.getString("autoRefreshTimeInterval", String.valueOf(10 * 60 * 1000))));

            }
        };

        handler = new Handler();
        // The first run waits one full interval, so nothing is sent immediately on start; with the
        // default 600000 the first check comes 10 minutes later.
        handler.postDelayed(runnable, Integer.parseInt(sharedpreferences.getString("autoRefreshTimeInterval", String.valueOf(10 * 60 * 1000))));




        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }


    public void loginAndDataChecking()
    {

        // Uploads only when the login flag is set; otherwise the run just logs and the timer
        // continues.
        if(sharedpreferences.getBoolean("isLoginCheckeds",false))
        {
            System.out.println("BmcService isLoginCheckeds "+sharedpreferences.getBoolean("isLoginCheckeds",false)+"  True");
            LOG.info("BmcService isLoginCheckeds "+sharedpreferences.getBoolean("isLoginCheckeds",false));
            SharedPreferences.Editor editor = sharedpreferences.edit();
            // Set to true before loading. getDataFromDb clears it when nothing is pending, and the
            // task clears it once a reply has been parsed.
            editor.putBoolean("isServiceSendingData",true);
            editor.commit();
            LOG.info("BmcService isServiceSendingData "+sharedpreferences.getBoolean("isServiceSendingData",false));

            System.out.println("BmcService isServiceSendingData "+sharedpreferences.getBoolean("isServiceSendingData",false));

            getDataFromDb();
        }
        else
        {
            LOG.info("BmcService isUserLoginChecked "+sharedpreferences.getBoolean("isLoginCheckeds",false));
            System.out.println("BmcService isLoginChecked "+sharedpreferences.getBoolean("isLoginCheckeds",false)+"  False");

        }
    }


    public void getDataFromDb()
    {
        db.open();
        // The query runs between open and close, and callslist keeps the returned list after the
        // database is closed.
        callslist= db.getOnlyNotExecuteCallsBmcService();

        gson = new Gson();
        collectionType = new TypeToken<List<CallJsonToSend>>() {}.getType();
        // Serialised here only for logging; the task serialises callslist again when it runs.
        String json = gson.toJson(callslist, collectionType);


        System.out.println("BmcService getDataFromDb "+json);
        LOG.info("BmcService getDataFromDb " + json);

        db.close();

        if(callslist.size()>0)
        {
            System.out.println("BmcService NotExecuteCalls Size > 0 "+callslist.size());
            LOG.info("BmcService NotExecuteCalls Size "+callslist.size());


            // The upload runs off the main thread, and the task gets its own Database built from
            // the application context.
            new BackgroundTask(MainApplication.getAppContext()).execute();

        }
        else
        {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean("isServiceSendingData",false);
            editor.commit();

            System.out.println("BmcService NotExecuteCalls Size "+callslist.size());
            System.out.println("Context isServiceSendingData "+sharedpreferences.getBoolean("isServiceSendingData",false));
            LOG.info("BmcService NotExecuteCalls Size" +callslist.size());



        }

    }


    /**
     * Performs one upload: callslist to JSON in a cache file, a POST of that file, then per-call
     * status updates from the reply. onPreExecute and onPostExecute do nothing, so all the work
     * and the flag reset happen in doInBackground.
     */
    private class BackgroundTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog dialog;
        Database db;

        public BackgroundTask(Context activity) {
            db = new Database(activity);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {

        }


        @Override
        protected Void doInBackground(String... arg0) {

            // Sets the process-wide http.keepAlive system property to false before the request is
            // made.
            System.setProperty("http.keepAlive", "false");
            String json = gson.toJson(callslist, collectionType);

            // Names the file from the month, day, year, 12-hour hour, minute and second, followed
            // by "_" and the "empid" preference. If empid is unset, string concatenation adds the
            // text "null".
            SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyyhhmmss");

            try {
                String fname = sdf.format(Calendar.getInstance().getTime());
                fname = fname + "_" + sharedpreferences.getString("empid",null); // adding user id in the filename
                File outputDir = getExternalCacheDir();
                File outputFile = new File(outputDir, fname + ".txt");
                // A file already at that path is deleted and recreated, so each upload starts from
                // an empty file.
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                } else {
                    outputFile.delete();
                    outputFile.createNewFile();
                }
                FileOutputStream stream = new FileOutputStream(outputFile);
                try {
                    stream.write(json.getBytes());
                } finally {
                    // Closed in finally so that a failed write still releases the stream before
                    // the IOException reaches the outer catch.
                    stream.close();
                }

                // The file name is also the last path segment of the URL, while the calls
                // themselves travel in the request body.
                String url = ExtraClass.urlCall + "MobileService.svc/UploadCallsDataWithOfflineCallStatus_versionCheck/" + fname + ".txt";

                HttpPost post = new HttpPost(url.trim());
                post.setHeader("Content-type", "application/json");
                post.setEntity(new FileEntity(outputFile, "text/plain"));

                HttpClient httpClient = new DefaultHttpClient();

                HttpResponse response = null;


                try {
                    response = httpClient.execute(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A failed request ends the task here. The next timer run loads the unexecuted
                // calls again and uploads them afresh.
                if (response == null) {
                    return null;
                }
                Log.i("response", "" + response.toString());

                InputStream in = response.getEntity().getContent();

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder str = new StringBuilder();
                String line = null;
                // Lines are appended without separators, so any line breaks in the body are lost
                // before parsing.
                while ((line = reader.readLine()) != null) {
                    str.append(line);
                }
                // Drops the first and last characters of the body. A body too short for that is
                // no reply, and like a failed request it leaves the file and the sending flag.
                if (str.length() < 2) {
                    return null;
                }
                // A body of "[{\"CallNo\":0}]", quotes included, loses its outer quotes here and
                // its backslashes in the replace below, leaving [{"CallNo":0}].
                str = str.deleteCharAt(0).deleteCharAt(str.length() - 1);
                String jsonString = str.toString();

                // response json handling
                try {
                    // Deleted as soon as a body has arrived and before parsing, so a reply that
                    // fails to parse still removes the file.
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    // Removes every backslash in the text, including any inside string values.
                    String jsonResponse = jsonString.replace("\\", "");
                    JSONArray jsonarr = new JSONArray(jsonResponse);
                    for (int i = 0; i < jsonarr.length(); i++) {
                        JSONObject jsonObject = jsonarr.getJSONObject(i);
                        // Only success together with the message CallSaved counts as executed.
                        // CallNo is the call's position in the uploaded array and picks the
                        // matching element of callslist.
                        if(jsonObject.getBoolean("isExecutedSuccessfully") && jsonObject.getString("CallResponseMessage").contentEquals("CallSaved")) {
                            CallJsonToSend call=callslist.get(jsonObject.getInt("CallNo"));
                            call.set_issend("Executed");
                            db.open();
                            // Writes the changed status back by entry id, opening and closing the
                            // task's own Database for each call.
                            db.updateCallWithObject(call, call.getEntryid());
                            db.close();

                        }

                        else if(!jsonObject.getBoolean("isExecutedSuccessfully") && jsonObject.getString("CallResponseMessage").contentEquals("Already Executed"))
                        {
                            // local status stays unchanged

                        }

                        else if(!jsonObject.getBoolean("isExecutedSuccessfully") && jsonObject.getString("CallResponseMessage").contentEquals("Planned"))
                        {
                            // local status stays unchanged

                        }

                        else if(!jsonObject.getBoolean("isExecutedSuccessfully") && jsonObject.getString("CallResponseMessage").contentEquals("PreeDays"))
                        {
                            // local status stays unchanged

                        }
                        else if(!jsonObject.getBoolean("isExecutedSuccessfully") && jsonObject.getString("CallResponseMessage").contentEquals("Application version not allowed to excute the calls"))
                        {
                            // local status stays unchanged

                        }
                        else if(!jsonObject.getBoolean("isExecutedSuccessfully") && jsonObject.getString("CallResponseMessage").contentEquals("Not Allowed"))
                        {
                            // local status stays unchanged
                        }
                        else
                        {

                            // Reached by any pair not matched above, such as success with a
                            // message other than CallSaved or failure with an unlisted message;
                            // the call is stored as UnExecuted.
                            CallJsonToSend call=callslist.get(jsonObject.getInt("CallNo"));
                            call.set_issend("UnExecuted");
                            db.open();
                            db.updateCallWithObject(call, call.getEntryid());
                            db.close();

                        }
                    }

                    // Cleared only after every element has been handled; a JSONException skips
                    // this step and leaves the flag true.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putBoolean("isServiceSendingData",false);
                    editor.commit();

                    System.out.println("BmcService isServiceSendingData "+sharedpreferences.getBoolean("isServiceSendingData",false));
                    return null;


                } catch (JSONException e) {
                    e.printStackTrace();

                    return null;

                }
            } catch (IOException e) {
                // Covers failures writing the cache file and reading the response body.
                Log.e("", "File write failed: " + e.toString());
                return null;
            }


        }
    }






    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients can only start and stop the service, not bind to it.
        return null;
    }

}
