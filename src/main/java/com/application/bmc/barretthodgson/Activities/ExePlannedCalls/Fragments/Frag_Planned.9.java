package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Fragments;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.fragment.app.Fragment;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.DayView.DayViewActivity;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.CallJsonToSend;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_Planned extends Fragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, View.OnClickListener{

    static EditText date1;
    private Dialog builder;
    List<CallJsonToSend> callJsonToSends;
    Database db;
    Spinner gift;
    EditText giftQuantity;
    StatusLine resStatus;
    Spinner s1;
    Spinner s2;
    Spinner s3;
    SharedPreferences sharedpreferences;
    EditText sq1;
    EditText sq2;
    EditText sq3;
    String docNameValue = "Select Doctor";
    List<String> doccode = new ArrayList<>();
    ArrayList<String> docname = new ArrayList<>();
    List<String> giftid = new ArrayList<>();
    List<String> giftname = new ArrayList<>();
    List<String> prodSkuid = new ArrayList<>();
    List<String> prodSkuname = new ArrayList<>();
    int samplequantity1 = 0;
    int samplequantity2 = 0;
    int samplequantity3 = 0;
    int giftquantity = 0;
    int drsamplequantity1 = 0;
    int drsamplequantity2 = 0;
    int drsamplequantity3 = 0;
    int drgiftquantity = 0;
    boolean pp1;
    boolean pp2;
    boolean pp3;
    boolean gg1;
    String myresponseOverall;

    private void writeToFile(String data, CallJsonToSend callJsonToSend) {
        try {
            // The file name is built from the current time to the second plus the employee id,
            // e.g. "03152024020530_123.txt"; hh is 12-hour, so morning and evening uploads can
            // share a name, and the older file is then replaced.
            String date= new SimpleDateFormat("MMddyyyyhhmmss").format(Calendar.getInstance().getTime());
            // If no "empid" is stored the name contains the text "null".
            String fname=date+"_"+sharedpreferences.getString("empid",null);
            File gpxfile = new File(getActivity().getExternalCacheDir(), fname+".txt");
            // An existing file of the same name is deleted and recreated so no earlier content
            // survives.
            if (!gpxfile.exists()) {
                gpxfile.createNewFile();
            } else {
                gpxfile.delete();
                gpxfile.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(gpxfile);

            // The stream is closed in finally so a failed write does not leave the file handle
            // open.
            try {
                fileOutputStream.write(data.getBytes());
            }
            finally {
                fileOutputStream.close();
            }

            // The file name is appended to the service path so the server receives it together
            // with the file content.
            String u=ExtraClass.urlCall+"MobileService.svc/UploadCallsDataWithOfflineCallStatus_versionCheck/"+fname+".txt";
            HttpPost httppost = new HttpPost(u.trim());
            // The header says JSON while the entity is typed text/plain; the body itself is the
            // JSON string passed in as data.
            httppost.setHeader("Content-type", "application/json");
            FileEntity tmp = new FileEntity(gpxfile, "text/plain");
            httppost.setEntity(tmp);
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpResponse resp = httpClient.execute(httppost);
                Log.i("response",""+resp.toString());
                HttpEntity ent = resp.getEntity();
                // resStatus is kept in a field so every error handler below can report the HTTP
                // status code and reason phrase.
                resStatus=resp.getStatusLine();
                InputStream inputStream=ent.getContent();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder response = new StringBuilder();
                String line;
                // Lines are joined without separators, so any newlines in the response are dropped
                // before parsing.
                while ((line = br.readLine()) != null) {
                    response.append(line);
                }
                String myresponse=response.toString();
                myresponseOverall=myresponse;
                // The raw body is kept in myresponseOverall before trimming so error logs show
                // what the server sent. The first and last characters are then dropped, e.g.
                // "\"[{...}]\"" becomes "[{...}]"; a body shorter than two characters throws here
                // and lands in the generic Exception handler below.
                myresponse=response.deleteCharAt(0).deleteCharAt(response.length()-1).toString();
                try {

                    // The upload file is removed once a response body has been read, whatever the
                    // outcome of parsing; on a network failure it stays in the external cache.
                    if (gpxfile.exists()) {
                        gpxfile.delete();

                    }
                    // Backslashes are stripped before URL-decoding so escaped quotes inside the
                    // string become plain JSON quotes that JSONArray can parse.
                    myresponse=myresponse.replace("\\","");
                    myresponse= URLDecoder.decode(myresponse,"UTF-8");
                    JSONArray jsonArray=new JSONArray(myresponse);
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        final JSONObject json_data = jsonArray.getJSONObject(i);
                        // Only a successful result whose message is exactly "CallSaved" commits
                        // the call locally; every other message only shows an alert and leaves
                        // local data untouched.
                        if(json_data.getBoolean("isExecutedSuccessfully") && json_data.getString("CallResponseMessage").contentEquals("CallSaved")){
                            db.open();
                            db.delSurveyCalExe();
                            db.close();
                            String dateData=date1.getText().toString();
                            // date1 is expected as "MM/dd/yyyy"; the parts are passed as day
                            // (dateD[1]), month (dateD[0]) and year (dateD[2]), e.g. "03/15/2024"
                            // gives 15, 3, 2024.
                            String[] dateD=dateData.split("/");
                            // In single mode the doctor code is looked up by the index of
                            // docNameValue in docname, so both lists must be kept parallel; if the
                            // name is absent, indexOf returns -1 and get throws.
                            if(ExtraClass.isSingle==true)
                            {
                                db.open();
                                db.insertDoctorForToday(sharedpreferences.getString("empid",""),
                                        Integer.valueOf(doccode.get(docname.indexOf(docNameValue))),
                                        Integer.valueOf(dateD[1]), Integer.valueOf(dateD[0]), Integer.valueOf(dateD[2]));
                                db.close();
                            }
                            else
                            {
                                // In multi-doctor mode getDocDetail holds comma-separated numeric
                                // doctor codes; a blank or non-numeric entry makes Integer.valueOf
                                // throw and skips the rest of the save.
                                String [] dr=callJsonToSend.getDocDetail().split(",");
                                for(int j=0;j<dr.length;j++){
                                    db.open();
                                    db.insertDoctorForToday(sharedpreferences.getString("empid",""),
                                            Integer.valueOf(dr[j]),
                                            Integer.valueOf(dateD[1]), Integer.valueOf(dateD[0]), Integer.valueOf(dateD[2]));
                                    db.close();
                                }
                            }


                            // Each pp/gg flag is cleared before setData so a later response in the
                            // same array cannot apply the same sample or gift stock change twice.
                            if (pp1) {
                                pp1 = false;
                                setData(s1, sq1, samplequantity1, drsamplequantity1, "S", prodSkuid, prodSkuname);
                            }
                            if (pp2) {
                                pp2 = false;
                                setData(s2, sq2, samplequantity2, drsamplequantity2, "S", prodSkuid, prodSkuname);
                            }

                            if (pp3) {
                                pp3 = false;
                                setData(s3, sq3, samplequantity3, drsamplequantity3, "S", prodSkuid, prodSkuname);
                            }

                            if (gg1) {
                                gg1 = false;
                                setData(gift, giftQuantity, giftquantity, drgiftquantity, "G", giftid, giftname);
                            }

                            //delete Cache
                            db.open();
                            // The cache is updated using the planned flag of the first element of
                            // callJsonToSends, so that list must not be empty when a call is
                            // saved.
                            db.updateCacheData(date1.getText().toString(),callJsonToSends.get(0).getIsPlanned() );
                            db.delSurveyCalExe();
                            db.close();

                            //saving call data
                            callJsonToSend.set_issend("Executed");
                            db.open();
                            db.addCallWithObject(callJsonToSend);
                            db.close();
                            // This method runs off the main thread; all dialogs are posted through
                            // runOnUiThread, and getActivity() returns null if the fragment has
                            // been detached, which would throw here.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Call Saved Successfully");
                                }
                            });

                            //delete pdf data and video
                            db.open();
                            db.dumpEdetailPdfFiles();
                            db.dumpPdfFilesRecord();
                            db.dumpVideoFilesRecord();
                            db.close();
                            // The day view is started and this activity finished inside the loop,
                            // so any entries after a saved call are still processed against a
                            // finishing activity.
                            startActivity(new Intent(getActivity(), DayViewActivity.class));
                            getActivity().finish();
                        }
                        else if(!json_data.getBoolean("isExecutedSuccessfully") && json_data.getString("CallResponseMessage").contentEquals("Already Executed"))
                        {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Call with Selected Doctor Has been done for today");
                                }
                            });
                        }
                        else if(!json_data.getBoolean("isExecutedSuccessfully") && json_data.getString("CallResponseMessage").contentEquals("Planned"))
                        {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Call with Selected Doctor Already Planned");
                                }
                            });
                        }
                        else if(!json_data.getBoolean("isExecutedSuccessfully") && json_data.getString("CallResponseMessage").contentEquals("PreeDays"))
                        {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Call with Selected Doctor cannot be done previous days not allowed");
                                }
                            });
                        }
                        else if(!json_data.getBoolean("isExecutedSuccessfully") && json_data.getString("CallResponseMessage").contentEquals("Not Allowed"))
                        {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Call with Selected Doctor cannot be done due to date");
                                }
                            });
                        }
                        else if(!json_data.getBoolean("isExecutedSuccessfully") && json_data.getString("CallResponseMessage").contentEquals("Meetingandleave"))
                        {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("You cannot execute call for today since you're on leave or unplanned meeting");
                                }
                            });
                        }else if(!json_data.getBoolean("isExecutedSuccessfully") && json_data.getString("CallResponseMessage").contentEquals("Application version not allowed to excute the calls"))
                        {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    ExtraClass.showUpdateVersionDialog("Unable to execute the call. Application Version Not Allowed, Kindly update your application ", getActivity());
                                }
                            });
                        }
                        else
                        {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Waiting for server connection");
                                }
                            });
                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            String packageName = ExtraClass.getPackageName(getContext());
                            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                            Calendar cal = Calendar.getInstance();
                            // Status defaults to 0 and "not available" when the request failed
                            // before a status line was received.
                            int statusCode = 0;
                            String statusmessage = "not available";
                            if (resStatus != null) {
                                statusCode = resStatus.getStatusCode();
                                statusmessage = resStatus.getReasonPhrase();
                            }
                            String line = ExtraClass.eHandling(e);
                            ExtraClass.Log(" <<<DateTime : " + sdf.format(cal.getTime()) + "\n, Screen : Frag_Planned\n, Error : " + e.getMessage() + "\n, Error ServiceResponseStatusCode : " + statusCode + "\n, Error ServiceResponseStatusMessage : " + statusmessage + "\n, Error ServiceResponseMessage : " + myresponseOverall + "\n, Application version # : " + packageName + "\n, Line:" + line + "\n, StackTrace : " + e.getStackTrace() + "\n\n>>> ", getActivity());
                            e.printStackTrace();
                            AlertForReport("An unwanted exception has occured use send button to report the issue");
                        }
                    });
                }
            } catch (final IOException e) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        String packageName = ExtraClass.getPackageName(getContext());
                        int statusCode = 0;
                        String statusmessage = "not available";
                        if (resStatus != null) {
                            statusCode = resStatus.getStatusCode();
                            statusmessage = resStatus.getReasonPhrase();
                        }
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                        Calendar cal = Calendar.getInstance();
                        String line = ExtraClass.eHandling(e);
                        ExtraClass.Log(" <<<DateTime : " + sdf.format(cal.getTime()) + "\n, Screen : Frag_Planned\n, Error : " + e.getMessage() + "\n, Error ServiceResponseStatusCode : " + statusCode + "\n, Error ServiceResponseStatusMessage : " + statusmessage + "\n, Error ServiceResponseMessage : " + myresponseOverall + "\n, Application version # : " + packageName + "\n, Line:" + line + "\n, StackTrace : " + e.getStackTrace() + "\n\n>>> ", getActivity());
                        e.printStackTrace();
                        AlertForReport("An unwanted exception has occured use send button to report the issue");
                    }
                });
            } catch (final Exception e) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                        Calendar cal = Calendar.getInstance();
                        String packageName = ExtraClass.getPackageName(getContext());
                        int statusCode = 0;
                        String statusmessage = "not available";
                        if (resStatus != null) {
                            statusCode = resStatus.getStatusCode();
                            statusmessage = resStatus.getReasonPhrase();
                        }
                        String line = ExtraClass.eHandling(e);
                        ExtraClass.Log(" <<<DateTime : " + sdf.format(cal.getTime()) + "\n, Screen : Frag_Planned\n, Error : " + e.getMessage() + "\n, Error ServiceResponseStatusCode : " + statusCode + "\n, Error ServiceResponseStatusMessage : " + statusmessage + "\n, Error ServiceResponseMessage : " + myresponseOverall + "\n, Application version # : " + packageName + "\n, Line:" + line + "\n, StackTrace : " + e.getStackTrace() + "\n\n>>> ", getActivity());
                        e.printStackTrace();
                        AlertForReport("An unwanted exception has occured use send button to report the issue");
                    }
                });

            }

        }catch (final IOException e){
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    Calendar cal = Calendar.getInstance();
                    String packageName = ExtraClass.getPackageName(getContext());
                    int statusCode = 0;
                    String statusmessage = "not available";
                    if (resStatus != null) {
                        statusCode = resStatus.getStatusCode();
                        statusmessage = resStatus.getReasonPhrase();
                    }
                    String line = ExtraClass.eHandling(e);
                    ExtraClass.Log(" <<<DateTime : " + sdf.format(cal.getTime()) + "\n, Screen : Frag_Planned\n, Error : " + e.getMessage() + "\n, Error ServiceResponseStatusCode : " + statusCode + "\n, Error ServiceResponseStatusMessage : " + statusmessage + "\n, Error ServiceResponseMessage : " + myresponseOverall + "\n, Application version # : " + packageName + "\n, Line:" + line + "\n, StackTrace : " + e.getStackTrace() + "\n\n>>> ", getActivity());
                    e.printStackTrace();
                    AlertForReport("An unwanted exception has occured use send button to report the issue");
                }
            });
        }catch (Exception e){
            final Exception finalE = e;
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    Calendar cal = Calendar.getInstance();
                    String packageName = ExtraClass.getPackageName(getContext());
                    int statusCode = 0;
                    String statusmessage = "not available";
                    if (resStatus != null) {
                        statusCode = resStatus.getStatusCode();
                        statusmessage = resStatus.getReasonPhrase();
                    }
                    String line = ExtraClass.eHandling(finalE);
                    ExtraClass.Log(" <<<DateTime : " + sdf.format(cal.getTime()) + "\n, Screen : Frag_Planned\n, Error : " + finalE.getMessage() + "\n, Error ServiceResponseStatusCode : " + statusCode + "\n, Error ServiceResponseStatusMessage : " + statusmessage + "\n, Error ServiceResponseMessage : " + myresponseOverall + "\n, Application version # : " + packageName + "\n, Line:" + line + "\n, StackTrace : " + finalE.getStackTrace() + "\n\n>>> ", getActivity());
                    finalE.printStackTrace();
                    AlertForReport("An unwanted exception has occured use send button to report the issue");
                }
            });
        }
    }

}
