package com.application.bmc.barretthodgson.SyncImages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.ExtraClass;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploads the call photos the call screen kept (Database.insertDummyImg) and not sent yet, one POST
 * of the image bytes per photo, and marks each photo sent when the server saves it. Callers only
 * construct it, so the work starts in the constructor.
 */
public class SyncImg {

    Activity activity;
    SharedPreferences sharedpreferences;

    public SyncImg(Activity activity) {
        this.activity = activity;
        sharedpreferences = activity.getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
        new BackgroundTask(activity).execute();
    }

    /**
     * Shows a progress dialog that cannot be cancelled while the photos go up; the result is the
     * message toasted at the end.
     */
    private class BackgroundTask extends AsyncTask<Void, Void, String> {

        private ProgressDialog dialog;
        Database db;

        public BackgroundTask(Activity activity) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            db = new Database(activity);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Syncing Images, please wait.");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(Void... params) {
            System.setProperty("http.keepAlive", "false");
            db.open();
            // each entry is [row id, path]
            ArrayList<ArrayList<String>> images = db.getDummyImgNotUploaded(sharedpreferences.getString("empid", ""));
            db.close();
            if (images.size() == 0) {
                return "No Images to Sync";
            }
            int synced = 0;
            for (ArrayList<String> image : images) {
                File file = new File(image.get(1));
                // A photo deleted from the phone can not be sent; it stays unsent.
                if (!file.exists()) {
                    continue;
                }
                try {
                    // The file name travels as the last path segment, the image bytes as the body.
                    String url = ExtraClass.urlCall + "MobileService.svc/UploadCallImages/" + file.getName();
                    HttpPost post = new HttpPost(url.trim());
                    post.setHeader("Content-type", "application/octet-stream");
                    post.setEntity(new FileEntity(file, "application/octet-stream"));
                    HttpClient client = new DefaultHttpClient();
                    HttpResponse response = client.execute(post);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    StringBuilder builder = new StringBuilder();
                    for (String line = null; (line = reader.readLine()) != null; ) {
                        builder.append(line);
                    }
                    // The reply is the result array as one JSON string literal: its quotes are
                    // dropped and its backslashes removed before parsing.
                    String myresponse = builder.deleteCharAt(0).deleteCharAt(builder.length() - 1).toString();
                    JSONObject result = new JSONArray(myresponse.replace("\\", "")).getJSONObject(0);
                    if (result.getBoolean("isUploadedSuccessfully") && result.getString("ResponseMessage").contentEquals("ImageSaved")) {
                        db.open();
                        db.updateDummyImgUploaded(image.get(0));
                        db.close();
                        synced++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return "Unable to Connect to Server";
                }
            }
            if (synced == images.size()) {
                return "Images Synced Successfully";
            }
            return (images.size() - synced) + " Images Not Synced";
        }
    }
}
