/*
 * Downloads the employee's reference data from the server and rewrites the local database and
 * shared preferences with it, off the main thread and behind a progress dialog. The constructor
 * starts a BackgroundTask, after a Yes in a confirmation dialog when the caller is
 * ExePlannedActivity. The task runs LoadFile, which saves one XML response to a cache file and
 * hands each named section's JSON text to its own clear-and-insert code. Results reach
 * onPostExecute only through the flag and error fields. The Load methods fetch single sections
 * through getJsonData, and loadPdfFiles downloads one file and records its local path.
 */
package com.application.bmc.barretthodgson.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.ExePlannedActivity;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.SurveyAnswers;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.SurveyForm;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.SurveyQuestion;
import com.application.bmc.barretthodgson.Api.ApiInterface;
import com.application.bmc.barretthodgson.Models.CallRemarksModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Each instance runs one refresh. Creating it is enough to start the work, so there is no separate
 * start call. The fields below are written by the worker thread during LoadFile and read
 * afterwards on the main thread by onPostExecute.
 */
public class RefreshData {

    /**
     * Created again for each survey question in the GetAllQuizData section and used there to
     * serialise that question's answer list; it stays null until that section is first read.
     */
    Gson gson;
    /**
     * The List<SurveyAnswers> type handed to gson so the serialised answer list keeps its element
     * type; it is set at the same point as gson.
     */
    Type collectionType;
    /**
     * Never held open across the refresh: every dump and insert below is wrapped in its own open
     * and close pair.
     */
    Database db;
    /**
     * The activity that created the refresh. It supplies the cache and files directories and the
     * dialogs' context, and on success it gives the class that is started again when it is an
     * ExePlannedActivity.
     */
    Activity activityy;
    /**
     * Failure code read by onPostExecute: 0 while nothing has failed, 1 when LoadFile catches a
     * SecurityException, and 2 for any other exception that escapes the per-section handlers.
     */
    int error = 0;
    /**
     * Private preferences under ExtraClass.MyPREFERENCES. They supply empid and MobileNumber for
     * the requests and receive the lists that are kept outside the database: gifts, limits,
     * attendance types, meeting purposes and products.
     */
    SharedPreferences settings;
    /**
     * Set true once LoadFile starts reading the response and false again only by its outer
     * catches. A failure inside one section does not clear it, so the refresh is still reported as
     * a success.
     */
    boolean flag;

    public RefreshData(Activity activity) {
        // Sets a process-wide system property that turns off HTTP keep-alive for connections
        // opened through java.net after this point, so each request opens a fresh connection.
        System.setProperty("http.keepAlive", "false");

        // Created once here; each later use opens and closes it for a single operation.
        db = new Database(activity);
        settings = activity.getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
        activityy = activity;

        // Only an exact ExePlannedActivity instance gets the confirmation, because equals on the
        // class does not match subclasses. On success that screen is started again with the new
        // data.
        if (activity.getClass().equals(ExePlannedActivity.class)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle("Refresh Data");

            alertDialogBuilder
                    .setMessage("Are you sure you want to refresh data your screen data will also get refreshed ? ")
                    .setPositiveButton("Yes", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The task starts only from the Yes button; choosing No or dismissing
                            // the prompt leaves all stored data untouched.
                            new BackgroundTask(activityy).execute();
                        }
                    })
                    .setNegativeButton("No", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closes the prompt without creating a task.
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        } else {
            // Any other caller starts the refresh at once, with no prompt.
            new BackgroundTask(activityy).execute();
        }
    }

    /**
     * Runs on the AsyncTask's worker thread. One GET returns an XML document whose Data element
     * has a child per section, each holding a JSON array as text. Each section is handled inside
     * its own try, so a bad section is skipped and the rest still load. Only failures outside the
     * sections reach the outer handlers that set flag and error.
     */
    public void LoadFile() {

        // The hyphenated form keeps the date a single path segment in the request URL; the Load
        // methods that send a date inside a JSON body use slashes instead.
        String formdate = new SimpleDateFormat("MM-dd-yyyy").format(Calendar.getInstance().getTime());

        String date = formdate.toString();
        SharedPreferences settings = this.settings;
        // MobileNumber must already be stored. With no value, the null default reaches trim and
        // throws before the outer try, so no error code is set for that case.
        String mobileNo = settings.getString("MobileNumber", null).trim();
        String empid = settings.getString("empid", null);

        // The path is service name, then empid, mobile number and date, joined by slashes; the
        // values are not encoded.
        String url_req = ExtraClass.url + "MobileService.svc/DownloadFileformio/" + empid + "/" + mobileNo + "/" + date;
        String dataString = url_req.toString().trim();

        HttpGet getRequest = new HttpGet(dataString);
        // The body is treated as raw bytes and written to a file in full before any parsing.
        getRequest.setHeader("Content-type", "application/octet-stream");

        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpResponse response = null;

        // An IOException here is only printed and leaves response null. The first use of it in the
        // next try then throws a NullPointerException, which the generic catch turns into error 2.
        try {
            response = httpClient.execute(getRequest);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Set before anything is read, so section-level failures still count as a successful
            // refresh; only the outer catches reset it.
            flag = true;

            InputStream inputStream = response.getEntity().getContent();
            // One fixed file name in the external cache directory is reused by every refresh. Any
            // leftover copy is deleted and created again empty before writing.
            File xmlFile = new File(activityy.getExternalCacheDir(), "test.txt");

            if (xmlFile.exists() == false) {
                xmlFile.createNewFile();
            } else {
                xmlFile.delete();
                xmlFile.createNewFile();
            }

            FileOutputStream fos = null;
            fos = new FileOutputStream(xmlFile);
            int count = 0;
            byte[] buffer = new byte[32768];

            // Copies the body in 32 KB chunks until the stream reports no more bytes, so the whole
            // response is on disk before parsing starts.
            while ((count = inputStream.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            inputStream.close();

            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities where the parser supports switching them off
            try {
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // A parser that does not know these features throws here. The error is only
                // printed, and parsing goes on with the factory's defaults.
                e.printStackTrace();
            }
            DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
            Document doc = builder.parse(xmlFile);
            // normalize merges adjacent text nodes, so each section's JSON arrives as the single
            // first child that item(0) reads below.
            doc.getDocumentElement().normalize();
            // Only the first Data element is used. If there is none, item(0) is null and the loop
            // condition throws into the generic catch, which gives error 2.
            NodeList nl = doc.getElementsByTagName("Data");

            // dumpTables runs once, after the XML has parsed and before any section is read, so a
            // response that fails to parse leaves the database as it was.
            db.open();
            db.dumpTables();
            db.close();

            // Children are visited in document order and dispatched by element name. Names not
            // listed below, including whitespace text nodes between elements, fall through every
            // branch and are ignored.
            for (int i = 0; i < nl.item(0).getChildNodes().getLength(); i++) {
                Node node = nl.item(0).getChildNodes().item(i);

                if (node.getNodeName().equals("GetAllDoctors")) {
                    try {
                        // item(0) is the element's text node. An empty element has none, so the
                        // resulting NullPointerException lands in this section's catch and the
                        // section is skipped; every section reads its text the same way.
                        String resultDoctors = node.getChildNodes().item(0).getNodeValue();

                        // The literal text null or Null means the server sent nothing for this
                        // section, and the stored rows are left as they are. Every section makes
                        // this check.
                        if (resultDoctors.equals("null") || resultDoctors.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            // Parsing comes before any delete, so malformed JSON leaves the stored
                            // doctors in place.
                            objJsonArr = new JSONArray(resultDoctors);
                            Calendar calendar = Calendar.getInstance();
                            // Calendar.MONTH counts from zero, hence the +1 below: in March mMonth
                            // is 2 and the month passed on is 3.
                            int mMonth = calendar.get(Calendar.MONTH);
                            int mYear = calendar.get(Calendar.YEAR);

                            db.open();
                            // Deletes the doctors for the current month and year and clears
                            // last-visit history; the bulk inserts then run in a second open and
                            // close pair.
                            db.deleteDoctorsOfEmployee(String.valueOf(mMonth + 1), String.valueOf(mYear));
                            db.dumpDoctorLastVisitHistory();
                            db.close();
                            db.open();
                            // Both bulk inserts read the same array, so doctor rows and last-visit
                            // history come from one download.
                            db.insertDoctorsOfEmployeeBulk(objJsonArr);
                            db.insertDoctorLastVisitHistoryBulk(objJsonArr);
                            db.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (node.getNodeName().equals("GetAllProducts")) {
                    try {
                        String resultProducts = node.getChildNodes().item(0).getNodeValue();

                        if (resultProducts.equals("null") || resultProducts.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            // The array is parsed before the dump, so a parse failure keeps the
                            // old product rows. A failure later in the loop leaves only the
                            // products inserted so far.
                            objJsonArr = new JSONArray(resultProducts);

                            db.open();
                            db.dumpProductsSkuDoctors();
                            db.close();

                            for (int index = 0; index < objJsonArr.length(); index++) {

                                JSONObject jsonObj = null;
                                jsonObj = objJsonArr.getJSONObject(index);
                                String ProductData = jsonObj.getString("Data");
                                // Data is an id and a name joined by a hyphen: 12-Tablet gives id
                                // 12 and name Tablet. Only the first two pieces are used, so a
                                // name with a further hyphen keeps only the part before it. Text
                                // with no hyphen throws and ends the whole products loop.
                                String[] prodData = ProductData.split("-");
                                db.open();
                                // The product itself is stored with SKU id 0. Its SKUs follow,
                                // each carrying the product id from prodData[0].
                                db.insertProductsSku(prodData[0], 0 + "", prodData[1]);
                                db.close();

                                String ProductSKUdata = jsonObj.getString("SkuData");
                                JSONArray objJsonArray2 = null;
                                // SkuData is itself a JSON array held as a string, so it is parsed
                                // again; each entry's Data uses the same hyphenated id and name
                                // format.
                                objJsonArray2 = new JSONArray(ProductSKUdata);

                                for (int index2 = 0; index2 < objJsonArray2.length(); index2++) {

                                    JSONObject jsonObj2 = null;
                                    jsonObj2 = objJsonArray2.getJSONObject(index2);
                                    String ProductSKUData = jsonObj2.getString("Data");
                                    String[] prodSKUData = ProductSKUData.split("-");
                                    db.open();
                                    // Each SKU row pairs the parent product id with the SKU's own
                                    // id and name.
                                    db.insertProductsSku(prodData[0], prodSKUData[0], prodSKUData[1]);
                                    db.close();
                                }

                                db.open();
                                // Each product also gets one product-doctor row with doctor id 0,
                                // written after all of its SKUs.
                                db.insertProductDoctors(prodData[0], "0");
                                db.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (node.getNodeName().equals("GetAllGifts")) {
                    try {
                        String resultGifts = node.getChildNodes().item(0).getNodeValue();

                        if (resultGifts.equals("null") || resultGifts.equals("Null")) {

                        } else {
                            // Gifts go to preferences, not the database: giftArraySize holds the
                            // count, and giftid_i and giftname_i hold entry i.
                            SharedPreferences.Editor editor = settings.edit();

                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(resultGifts);
                                // The count is only put here. It reaches storage with the first
                                // commit inside the loop, so an empty array writes nothing.
                                editor.putInt("giftArraySize", objJsonArr.length());

                                for (int index = 0; index < objJsonArr.length(); index++) {

                                    JSONObject jsonObj = null;
                                    jsonObj = objJsonArr.getJSONObject(index);
                                    String GiftData = jsonObj.getString("Data");
                                    String[] giftData = GiftData.split("-");
                                    // Keys from an earlier, longer gift list are not removed;
                                    // giftArraySize tells how many entries belong to this
                                    // download. A non-numeric id throws and stops the loop,
                                    // keeping the entries already committed.
                                    editor.putInt("giftid_" + index, Integer.valueOf(giftData[0]));
                                    editor.putString("giftname_" + index, giftData[1]);
                                    editor.commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (node.getNodeName().equals("predays")) {
                    try {
                        String resultpredays = node.getChildNodes().item(0).getNodeValue();

                        if (resultpredays.equals("null") || resultpredays.equals("Null")) {

                        } else {
                            SharedPreferences.Editor editor = settings.edit();
                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(resultpredays);

                                // Only the first object in the array is read.
                                JSONObject jsonObj = objJsonArr.getJSONObject(0);
                                // An empty SampleLimitOfDoctorMonthly gives 10 and an empty
                                // pree_days gives 0. Non-numeric text throws before the commit, so
                                // neither setting changes.
                                editor.putInt("sampleLimit", Integer.valueOf(jsonObj.getString("SampleLimitOfDoctorMonthly").equals("") ? "10" : jsonObj.getString("SampleLimitOfDoctorMonthly")));
                                editor.putInt("predays", Integer.valueOf(jsonObj.getString("pree_days").equals("") ? "0" : jsonObj.getString("pree_days").toString()));
                                editor.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else if (node.getNodeName().equals("getCompititorProduct")) {
                    try {
                        String resultCompititor = node.getChildNodes().item(0).getNodeValue();

                        if (resultCompititor.equals("null") || resultCompititor.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(resultCompititor);

                                // Cleared only after the array has parsed. The pharmacy, PDF,
                                // video, survey, customer type, class, speciality, designation,
                                // qualification, city, remark, call reason, package name and
                                // multiple-address sections use the same parse-then-dump order.
                                db.open();
                                db.dumpCompetitorProduct();
                                db.close();

                                for (int index = 0; index < objJsonArr.length(); index++) {

                                    JSONObject jsonObj = null;
                                    jsonObj = objJsonArr.getJSONObject(index);
                                    db.open();
                                    // id and ProductId arrive as strings and are converted. A
                                    // non-numeric value throws and ends the loop, keeping the rows
                                    // inserted so far.
                                    db.insertCompetitorProduct(Integer.valueOf(jsonObj.getString("id")), Integer.valueOf(jsonObj.getString("ProductId")), jsonObj.getString("ProductName"), jsonObj.getString("CompetitorCompanyName"), jsonObj.getString("CompetitorProductSKUName"));
                                    db.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else if (node.getNodeName().equals("getPharmacy")) {
                    try {
                        String resultPharmacy = node.getChildNodes().item(0).getNodeValue();

                        if (resultPharmacy.equals("null") || resultPharmacy.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(resultPharmacy);
                                db.open();
                                db.dumpDoctorsPharmacy();
                                db.close();
                                for (int index = 0; index < objJsonArr.length(); index++) {

                                    JSONObject jsonObj = objJsonArr.getJSONObject(index);
                                    db.open();
                                    // id is converted to an integer, while PharmacyCode,
                                    // PharmacyName and DoctorId stay strings.
                                    db.insertDoctorsPharmacy(Integer.valueOf(jsonObj.getString("id")), jsonObj.getString("PharmacyCode"), jsonObj.getString("PharmacyName"), jsonObj.getString("DoctorId"));
                                    db.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else if (node.getNodeName().equals("getDoctorWithSampleQty")) {
                    try {
                        String GetDoctorSampleQty = node.getChildNodes().item(0).getNodeValue();

                        if (GetDoctorSampleQty.equals("null") || GetDoctorSampleQty.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            try {
                                // These rows are appended with no dump first, so each refresh adds
                                // to the history already stored. The gift-quantity and
                                // stock-quantity sections work the same way.
                                objJsonArr = new JSONArray(GetDoctorSampleQty);

                                for (int index = 0; index < objJsonArr.length(); index++) {
                                    JSONObject jsonObj = null;
                                    jsonObj = objJsonArr.getJSONObject(index);
                                    db.open();
                                    // The name argument is the code and the name joined by a
                                    // hyphen, with the code normalised by Integer.valueOf: code
                                    // 007 and name X give 7-X. currentDate is split on hyphens,
                                    // and its first and third parts are passed as integers; the
                                    // middle part is not used. S marks a sample row.
                                    db.addDoctorSGHistory(Integer.valueOf(jsonObj.getString("DoctorCode")), Integer.valueOf(jsonObj.getString("DoctorCode")) + "-" + jsonObj.getString("DoctorName"), (Integer.valueOf(jsonObj.getString("currentDate").split("-")[0])), (Integer.valueOf(jsonObj.getString("currentDate").split("-")[2])), Integer.valueOf(jsonObj.getString("qty")), Integer.valueOf(jsonObj.getString("ProductSkuId")), jsonObj.getString("SkuName"), "S");
                                    db.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else if (node.getNodeName().equals("getDoctorWithGiftQty")) {
                    try {
                        String resultDoctorGiftQty = node.getChildNodes().item(0).getNodeValue();

                        if (resultDoctorGiftQty.equals("null") || resultDoctorGiftQty.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(resultDoctorGiftQty);

                                for (int index = 0; index < objJsonArr.length(); index++) {

                                    JSONObject jsonObj = null;
                                    jsonObj = objJsonArr.getJSONObject(index);
                                    db.open();
                                    // Same layout as the sample rows, but the item id comes from
                                    // GiftId, the label from GiftCode, and the marker is G.
                                    db.addDoctorSGHistory(Integer.valueOf(jsonObj.getString("DoctorCode")), Integer.valueOf(jsonObj.getString("DoctorCode")) + "-" + jsonObj.getString("DoctorName"), (Integer.valueOf(jsonObj.getString("currentDate").split("-")[0])), (Integer.valueOf(jsonObj.getString("currentDate").split("-")[2])), Integer.valueOf(jsonObj.getString("qty")), Integer.valueOf(jsonObj.getString("GiftId")), jsonObj.getString("GiftCode"), "G");
                                    db.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else if (node.getNodeName().equals("getSampleQty")) {
                    try {
                        String resultDoctorQty = node.getChildNodes().item(0).getNodeValue();

                        if (resultDoctorQty.equals("null") || resultDoctorQty.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(resultDoctorQty);

                                for (int index = 0; index < objJsonArr.length(); index++) {
                                    JSONObject jsonObj = null;
                                    jsonObj = objJsonArr.getJSONObject(index);
                                    // Empty quantity fields count as 0. Any other non-numeric text
                                    // throws and ends the loop.
                                    int issue = Integer.valueOf(jsonObj.getString("IssueQty").equals("") ? "0" : jsonObj.getString("IssueQty").toString());
                                    int opening = Integer.valueOf(jsonObj.getString("opening").equals("") ? "0" : jsonObj.getString("opening").toString());
                                    int balance = Integer.valueOf(jsonObj.getString("balance").equals("") ? "0" : jsonObj.getString("balance").toString());

                                    db.open();
                                    // The first computed value is issue + opening, and the second
                                    // is that sum minus balance: issue 20, opening 5 and balance
                                    // 10 give 25 and 15.
                                    db.addQty(Integer.valueOf(jsonObj.getString("SkuId")), jsonObj.getString("SkuCode"), (Integer.valueOf(jsonObj.getString("currentDate").split("-")[0])), (Integer.valueOf(jsonObj.getString("currentDate").split("-")[2])), issue + opening, (issue + opening) - balance, jsonObj.getString("RecType"));
                                    db.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (node.getNodeName().equals("getPDFDetails")) {
                    try {
                        String resultPDFCalls = node.getChildNodes().item(0).getNodeValue();

                        if (resultPDFCalls.equals("null") || resultPDFCalls.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            // Unlike most sections, this parse sits outside the inner try, so
                            // malformed JSON goes to the outer handler. In both cases the PDF
                            // table is not cleared.
                            objJsonArr = new JSONArray(resultPDFCalls);
                            int size = objJsonArr.length();
                            ArrayList<String> arrFileIds = new ArrayList<>();
                            try {
                                db.open();
                                db.dumpPdfFiles();
                                db.close();

                                for (int index = 0; index < objJsonArr.length(); index++) {
                                    JSONObject jsonObj = objJsonArr.getJSONObject(index);
                                    // Each empty field is replaced by 0: text fields by the string
                                    // 0 and numeric fields by the integer 0.
                                    int ID = Integer.valueOf(jsonObj.getString("ID").equals("") ? "0" : jsonObj.getString("ID").toString());
                                    String FileName = jsonObj.getString("FileName").equals("") ? "0" : jsonObj.getString("FileName").toString();
                                    String Description = jsonObj.getString("Description").equals("") ? "0" : jsonObj.getString("Description").toString();
                                    String FilePath = jsonObj.getString("FilePath").equals("") ? "0" : jsonObj.getString("FilePath").toString();
                                    int NumOfPages = Integer.valueOf(jsonObj.getString("NumOfPages").equals("") ? "0" : jsonObj.getString("NumOfPages").toString());

                                    String sd = jsonObj.getString("startDate").equals("") ? "0" : jsonObj.getString("startDate").toString();
                                    String ed = jsonObj.getString("endDate").equals("") ? "0" : jsonObj.getString("endDate").toString();

                                    db.open();
                                    // The local-path argument is empty here, so only metadata is
                                    // stored. writeResponseBodyToDisk is the place that records a
                                    // downloaded file's path.
                                    db.insertPdfFiles(ID, FileName, Description, FilePath, "", NumOfPages, sd, ed);
                                    db.close();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (node.getNodeName().equals("getVideoDetails")) {
                    try {
                        String resultVideos = node.getChildNodes().item(0).getNodeValue();

                        if (resultVideos.equals("null") || resultVideos.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            // Parsed in the same position as in the PDF section, so a parse
                            // failure leaves the video table as it was.
                            objJsonArr = new JSONArray(resultVideos);

                            int size = objJsonArr.length();
                            ArrayList<String> arrFileIds = new ArrayList<>();
                            try {
                                db.open();
                                db.dumpvideoFiles();
                                db.close();

                                for (int index = 0; index < objJsonArr.length(); index++) {
                                    JSONObject jsonObj = objJsonArr.getJSONObject(index);
                                    // Video rows follow the PDF layout, with Duration in place of
                                    // NumOfPages.
                                    int ID = Integer.valueOf(jsonObj.getString("ID").equals("") ? "0" : jsonObj.getString("ID").toString());
                                    String FileName = jsonObj.getString("FileName").equals("") ? "0" : jsonObj.getString("FileName").toString();
                                    String Description = jsonObj.getString("Description").equals("") ? "0" : jsonObj.getString("Description").toString();
                                    String FilePath = jsonObj.getString("FilePath").equals("") ? "0" : jsonObj.getString("FilePath").toString();
                                    int duration = Integer.valueOf(jsonObj.getString("Duration").equals("") ? "0" : jsonObj.getString("Duration").toString());
                                    String sd = jsonObj.getString("startDate").equals("") ? "0" : jsonObj.getString("startDate").toString();
                                    String ed = jsonObj.getString("endDate").equals("") ? "0" : jsonObj.getString("endDate").toString();
                                    db.open();
                                    db.insertVideoFiles(ID, FileName, Description, FilePath, "", duration, sd, ed);
                                    db.close();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (node.getNodeName().equals("getDepotsDetails")) {
                    try {
                        String resultDepots = node.getChildNodes().item(0).getNodeValue();

                        if (resultDepots.equals("null") || resultDepots.equals("Null")) {

                        } else {

                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(resultDepots);

                                for (int index = 0; index < objJsonArr.length(); index++) {
                                    JSONObject jsonObj = objJsonArr.getJSONObject(index);
                                    int pk_depotId = Integer.valueOf(jsonObj.getString("pk_depotId").equals("") ? "0" : jsonObj.getString("pk_depotId").toString());
                                    String DepotName = jsonObj.getString("DepotName").equals("") ? "" : jsonObj.getString("DepotName").toString();
                                    String DepotContact = jsonObj.getString("DepotContact").equals("") ? "" : jsonObj.getString("DepotContact").toString();
                                    String DepotAddress = jsonObj.getString("DepotAddress").equals("") ? "" : jsonObj.getString("DepotAddress").toString();
                                    String DepotCity = jsonObj.getString("DepotCity").equals("") ? "" : jsonObj.getString("DepotCity").toString();
                                    String DepotCountry = jsonObj.getString("DepotCountry").equals("") ? "" : jsonObj.getString("DepotCountry").toString();
                                    String Latitude = jsonObj.getString("Latitude").equals("") ? "" : jsonObj.getString("Latitude").toString();
                                    String Longitude = jsonObj.getString("Longitude").equals("") ? "" : jsonObj.getString("Longitude").toString();
                                    String isActive = jsonObj.getString("isActive").equals("") ? "" : jsonObj.getString("isActive").toString();
                                    String CreateDateTime = jsonObj.getString("CreateDateTime").equals("") ? "" : jsonObj.getString("CreateDateTime").toString();
                                    String UpdateDateTime = jsonObj.getString("UpdateDateTime").equals("") ? "" : jsonObj.getString("UpdateDateTime").toString();
                                    int System = Integer.valueOf(jsonObj.getString("System").equals("") ? "0" : jsonObj.getString("System").toString());
                                    db.open();
                                    db.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else if (node.getNodeName().equals("GetAttendancetype")) {
                    try {
                        // The editor is taken before the text is read, but nothing is put until
                        // the array has parsed.
                        SharedPreferences.Editor editor = settings.edit();

                        String resultAttendanceTypes = node.getChildNodes().item(0).getNodeValue();

                        if (resultAttendanceTypes.equals("null") || resultAttendanceTypes.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(resultAttendanceTypes);
                                // The count is committed on its own before the loop, so it is
                                // stored even for an empty array. AttendanceTypeID_i and
                                // AttendanceTypeName_i hold entry i.
                                editor.putInt("AttendanceTypeCount", objJsonArr.length());
                                editor.commit();
                                for (int index = 0; index < objJsonArr.length(); index++) {
                                    JSONObject jsonObj = objJsonArr.getJSONObject(index);
                                    editor.putString("AttendanceTypeID_" + index, jsonObj.getString("ID"));
                                    editor.putString("AttendanceTypeName_" + index, jsonObj.getString("Name"));
                                    editor.commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else if (node.getNodeName().equals("getPurposeOfMeeting")) {
                    try {
                        SharedPreferences.Editor editor = settings.edit();
                        String resultPurposeOfMeeting = node.getChildNodes().item(0).getNodeValue();

                        if (resultPurposeOfMeeting.equals("null") || resultPurposeOfMeeting.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(resultPurposeOfMeeting);
                                // PurposeOfMeeting stores the count, and PurposeID_i and
                                // PurposeName_i hold each entry, following the attendance-type
                                // layout.
                                editor.putInt("PurposeOfMeeting", objJsonArr.length());
                                editor.commit();
                                for (int index = 0; index < objJsonArr.length(); index++) {
                                    JSONObject jsonObj = objJsonArr.getJSONObject(index);
                                    editor.putString("PurposeID_" + index, jsonObj.getString("ID"));
                                    editor.putString("PurposeName_" + index, jsonObj.getString("Purpose"));
                                    editor.commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else if (node.getNodeName().equals("GetAllQuizForm")) {
                    try {
                        String surveyForm = node.getChildNodes().item(0).getNodeValue();

                        if (surveyForm.equals("null") || surveyForm.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(surveyForm);
                                db.open();
                                db.dumpSurveyForm();
                                db.close();

                                for (int index = 0; index < objJsonArr.length(); index++) {
                                    JSONObject jsonObj = objJsonArr.getJSONObject(index);
                                    // Every form field, including NoOfQuestions and both dates, is
                                    // copied as text with no conversion.
                                    SurveyForm surveyForms = new SurveyForm();
                                    surveyForms.setId(jsonObj.getString("ID"));
                                    surveyForms.setFormName(jsonObj.getString("FormName"));
                                    surveyForms.setNoOfQuestions(jsonObj.getString("NoOfQuestions"));
                                    surveyForms.setStartDate(jsonObj.getString("StartDate"));
                                    surveyForms.setEndDate(jsonObj.getString("EndDate"));
                                    db.open();
                                    db.insertSurveyForm(surveyForms);
                                    db.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            db.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (node.getNodeName().equals("GetAllQuizData")) {
                    try {
                        String surveyQuestions = node.getChildNodes().item(0).getNodeValue();

                        if (surveyQuestions.equals("null") || surveyQuestions.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(surveyQuestions);
                                db.open();
                                db.dumpSurveyQuestion();
                                db.close();
                                for (int index = 0; index < objJsonArr.length(); index++) {
                                    JSONObject jsonObj = objJsonArr.getJSONObject(index);
                                    SurveyQuestion surveyQuestion = new SurveyQuestion();
                                    surveyQuestion.setMFormId(jsonObj.getString("MFormId"));
                                    surveyQuestion.setQuestionId(jsonObj.getString("QuestionId"));
                                    surveyQuestion.setQuestion(jsonObj.getString("Question"));
                                    // Starts as an empty array, so the answer loop runs zero times
                                    // when Answer cannot be parsed.
                                    JSONArray objJsonArray = new JSONArray();
                                    try {
                                        gson = new Gson();
                                        // Set before Answer is parsed, so a question whose Answer
                                        // does not parse is still stored, with no answers.
                                        collectionType = new TypeToken<List<SurveyAnswers>>() {
                                        }.getType();
                                        objJsonArray = new JSONArray(jsonObj.getString("Answer"));
                                    } catch (Exception e) {
                                        e.getLocalizedMessage();
                                    }

                                    // Only AnswerId, Answer and Type are read from each answer
                                    // object. A missing key throws into the section's inner catch,
                                    // which drops this question and every later one in the array.
                                    List<SurveyAnswers> surveyAnswersList = new ArrayList<>();

                                    for (int index1 = 0; index1 < objJsonArray.length(); index1++) {
                                        SurveyAnswers surveyAnswers = new SurveyAnswers();
                                        JSONObject jsonObject = objJsonArray.getJSONObject(index1);
                                        surveyAnswers.setAnswerId(jsonObject.getString("AnswerId"));
                                        surveyAnswers.setAnswer(jsonObject.getString("Answer"));
                                        surveyAnswers.setType(jsonObject.getString("Type"));
                                        surveyAnswersList.add(surveyAnswers);
                                    }

                                    // The rebuilt list is serialised back to a JSON string with
                                    // gson and kept on the question as text; an empty list gives
                                    // [].
                                    String answers = gson.toJson(surveyAnswersList, collectionType);
                                    surveyQuestion.setAnswer(answers);
                                    db.open();
                                    db.insertSurveyQuestion(surveyQuestion);
                                    db.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (node.getNodeName().equals("getCustomerType")) {
                    try {

                        String resultCustomerTypes = node.getChildNodes().item(0).getNodeValue();

                        if (resultCustomerTypes.equals("null") || resultCustomerTypes.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(resultCustomerTypes);
                                db.open();
                                db.dumpCustomerTypes();
                                db.close();
                                for (int index = 0; index < objJsonArr.length(); index++) {
                                    JSONObject jsonObj = objJsonArr.getJSONObject(index);
                                    db.open();
                                    db.InsertCustomerTypes(jsonObj.getString("id"), jsonObj.getString("CustomerType"));
                                    db.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (node.getNodeName().equals("getClasses")) {
                    try {

                        String resultClasses = node.getChildNodes().item(0).getNodeValue();

                        if (resultClasses.equals("null") || resultClasses.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(resultClasses);
                                db.open();
                                db.dumpDocClasses();
                                db.close();
                                for (int index = 0; index < objJsonArr.length(); index++) {
                                    JSONObject jsonObj = objJsonArr.getJSONObject(index);
                                    db.open();
                                    db.insertDocClasses(jsonObj.getString("ClassId"), jsonObj.getString("ClassName"));
                                    db.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (node.getNodeName().equals("getSpeciality")) {
                    try {

                        String resultSpeciality = node.getChildNodes().item(0).getNodeValue();

                        if (resultSpeciality.equals("null") || resultSpeciality.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(resultSpeciality);
                                db.open();
                                db.dumpDocSpeciality();
                                db.close();
                                for (int index = 0; index < objJsonArr.length(); index++) {
                                    JSONObject jsonObj = objJsonArr.getJSONObject(index);
                                    db.open();
                                    // The key names must match the server's JSON exactly as
                                    // written. An absent key makes getString throw after the dump,
                                    // so the table stays empty for this refresh.
                                    db.insertDocSpeciality(jsonObj.getString("SpecialityId"), jsonObj.getString("SpecilityCode"), jsonObj.getString("SpecialiityName"));
                                    db.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (node.getNodeName().equals("getDesignation")) {
                    try {
                        String resultDesignation = node.getChildNodes().item(0).getNodeValue();
                        if (resultDesignation.equals("null") || resultDesignation.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(resultDesignation);
                                db.open();
                                db.dumpDocDesignation();
                                db.close();
                                for (int index = 0; index < objJsonArr.length(); index++) {
                                    JSONObject jsonObj = objJsonArr.getJSONObject(index);
                                    db.open();
                                    db.insertDocDesignation(jsonObj.getString("DesignationId"), jsonObj.getString("DesignationName"));
                                    db.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (node.getNodeName().equals("getQualification")) {
                    try {
                        String resultQualification = node.getChildNodes().item(0).getNodeValue();
                        if (resultQualification.equals("null") || resultQualification.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(resultQualification);
                                db.open();
                                db.dumpDocQualification();
                                db.close();
                                for (int index = 0; index < objJsonArr.length(); index++) {
                                    JSONObject jsonObj = objJsonArr.getJSONObject(index);
                                    db.open();
                                    db.insertDocQualification(jsonObj.getString("QulificationId"), jsonObj.getString("QualificationName"));
                                    db.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (node.getNodeName().equals("getCities")) {
                    try {
                        String citeis = node.getChildNodes().item(0).getNodeValue();

                        if (citeis.equals("null") || citeis.equals("Null")) {
                        } else {
                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(citeis);
                                db.open();
                                db.dumpCities();
                                db.close();
                                for (int index = 0; index < objJsonArr.length(); index++) {
                                    JSONObject jsonObj = objJsonArr.getJSONObject(index);
                                    db.open();
                                    db.insertCities(jsonObj.getString("ID"), jsonObj.getString("City"));
                                    db.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (node.getNodeName().equals("getAllRemarks")) {
                    try {
                        String callRemarks = node.getChildNodes().item(0).getNodeValue();
                        if (callRemarks.equals("null") || callRemarks.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(callRemarks);
                                db.open();
                                db.dumpCallRemarks();
                                db.close();
                                for (int index = 0; index < objJsonArr.length(); index++) {
                                    JSONObject jsonObj = objJsonArr.getJSONObject(index);
                                    // Every remark field, including StartDate, EndDate and System,
                                    // is kept as text in the model before the single insert.
                                    CallRemarksModel callRemarksModel = new CallRemarksModel();
                                    callRemarksModel.setRemarkId(jsonObj.getString("RemarksID"));
                                    callRemarksModel.setRemarkName(jsonObj.getString("RemarksLabel"));
                                    callRemarksModel.setRemarkDescrip(jsonObj.getString("RemarksDescription"));
                                    callRemarksModel.setStartDate(jsonObj.getString("StartDate"));
                                    callRemarksModel.setEndDate(jsonObj.getString("EndDate"));
                                    callRemarksModel.setSystem(jsonObj.getString("System"));
                                    db.open();
                                    db.insertCallRemarksData(callRemarksModel);
                                    db.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (node.getNodeName().equals("getCallReason")) {
                    try {
                        String callReasons = node.getChildNodes().item(0).getNodeValue();
                        if (callReasons.equals("null") || callReasons.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(callReasons);
                                db.open();
                                db.dumpinsertCallReason();
                                db.close();
                                for (int index = 0; index < objJsonArr.length(); index++) {
                                    JSONObject jsonObj = objJsonArr.getJSONObject(index);
                                    db.open();
                                    db.insertCallReason(jsonObj.getString("ReasonId"), jsonObj.getString("Reason"));
                                    db.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (node.getNodeName().equals("getMobileApplicationpackageNameForFakeCall")) {
                    try {
                        String packageName = node.getChildNodes().item(0).getNodeValue();
                        if (packageName.equals("null") || packageName.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(packageName);
                                db.open();
                                db.dumpPackageName();
                                db.close();
                                for (int index = 0; index < objJsonArr.length(); index++) {
                                    db.open();
                                    // Entries are plain strings, not objects, so getString(index)
                                    // reads each one directly.
                                    db.insertPackageName(objJsonArr.getString(index));
                                    db.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (node.getNodeName().equals("GetAllDoctorswithMultipleAddress")) {
                    try {
                        String multipleAddressOfDoc = node.getChildNodes().item(0).getNodeValue();
                        if (multipleAddressOfDoc.equals("null") || multipleAddressOfDoc.equals("Null")) {

                        } else {
                            JSONArray objJsonArr = null;
                            try {
                                objJsonArr = new JSONArray(multipleAddressOfDoc);
                                db.open();
                                db.dumpVisitShiftOfDoctors();
                                db.close();

                                for (int index = 0; index < objJsonArr.length(); index++) {
                                    // Each outer entry holds its addresses as a nested JSON array
                                    // in text form. Every inner object becomes one row, so a
                                    // doctor with three addresses gives three rows.
                                    String multipleAddresErDocData = objJsonArr.getJSONObject(index).getString("MultipleAddressDocData");
                                    JSONArray objInsideJsnArr = new JSONArray(multipleAddresErDocData);
                                    for (int j = 0; j < objInsideJsnArr.length(); j++) {
                                        JSONObject jsonObj = objInsideJsnArr.getJSONObject(j);
                                        jsonObj.getString("VisitShiftAddresPKId");
                                        db.open();
                                        // All eight values stay strings. The keys latitude and
                                        // Longitude differ in case and must match the server's
                                        // JSON as written.
                                        db.insertVisitShiftOfDoctors(jsonObj.getString("VisitShiftAddresPKId"), jsonObj.getString("DoctorId"), jsonObj.getString("FirstName"), jsonObj.getString("DoctorAddress"), jsonObj.getString("VisitShiftDetail"), jsonObj.getString("latitude"), jsonObj.getString("Longitude"), jsonObj.getString("Territory"));
                                        db.close();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The cache copy is removed once all sections are handled. If an exception ends the
            // method early, the file stays until the next refresh deletes it before writing.
            if (xmlFile.exists()) {
                xmlFile.delete();
            }
            if (xmlFile.exists()) {
                xmlFile.delete();
            }
        } catch (SecurityException e) {
            flag = false;
            e.printStackTrace();
            error = 1;
            return;
        } catch (Exception e) {
            flag = false;
            error = 2;
            e.printStackTrace();
            return;
        }
    }

    /**
     * Downloads one file synchronously, so it has to run off the main thread. FilePath is split at
     * its last slash: docs/pdf/a.pdf gives the base URL ExtraClass.urlCallForFileLoading +
     * docs/pdf/ and the request path a.pdf. That last segment is also the local file name.
     */
    public void loadPdfFiles(String FileId, String FileName, String Description, String FilePath, String duration, String sd, String ed) {
        try {
            // The base URL keeps its trailing slash, which Retrofit requires. With no slash in
            // FilePath, lastIndexOf gives -1, so the base is the prefix alone and the whole
            // FilePath is the request path.
            String url = ExtraClass.urlCallForFileLoading + FilePath.substring(0, FilePath.lastIndexOf("/") + 1);
            String serverUrl = FilePath.substring(FilePath.lastIndexOf("/") + 1);

            OkHttpClient.Builder httpClient;
            httpClient = new OkHttpClient.Builder();

            // create retrofit client and create pdfservice instance
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();


            // A new Retrofit instance is built for each file because the base URL depends on that
            // file's directory.
            ApiInterface pdfService = retrofit.create(ApiInterface.class);

            // execute blocks the calling thread until the response arrives.
            Response<ResponseBody> response = pdfService.downloadFileWithDynamicUrlSync(serverUrl).execute();

            if (response.errorBody() == null) {

                // Only a successful response reaches the disk write. Its boolean result is logged
                // and not returned to the caller.
                if (response.isSuccessful()) {
                    Log.d("", "server contacted and has file");

                    boolean writtenToDisk = writeResponseBodyToDisk(response.body(), serverUrl, FileId, Description, FilePath, duration, sd, ed);

                    Log.d("", "file download was a success? " + writtenToDisk);
                } else {
                    Log.d("", "server contact failed");
                }
            } else {
                // a non-null error body means the request failed
                Log.e("", "error");
            }
        } catch (Exception e) {
            // Any exception, such as an invalid base URL rejected by Retrofit.Builder or a network
            // failure, ends the download with no report; the message is fetched and discarded.
            e.getLocalizedMessage();
        }
    }

    /**
     * Streams the body into a file named FileName in the app's external files directory, then
     * inserts a row with the file's absolute path. Returns true when the copy and the insert both
     * finish, and false on an IOException. A non-numeric FileId or duration throws
     * NumberFormatException, which is not an IOException, so it passes up to loadPdfFiles' catch.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String FileName, String FileId, String Description, String FilePath, String duration, String sd, String ed) {
        try {
            File pdfFile = new File(activityy.getExternalFilesDir(null) + File.separator + FileName);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                long fileSizeDownloaded = 0;

                // An existing file is deleted and written again, so the two branches differ only
                // in that delete and store the same database row.
                boolean fileExists = pdfFile.exists();

                if (fileExists == false) {
                    // contentLength is -1 when the server sends no length; the progress log then
                    // reads "of -1".
                    long fileSize1 = body.contentLength();
                    byte[] fileReader1 = new byte[4096];
                    inputStream = body.byteStream();
                    outputStream = new FileOutputStream(pdfFile);

                    // Copies 4 KB at a time and logs the running total after each chunk.
                    while (true) {
                        int read1 = inputStream.read(fileReader1);

                        if (read1 == -1) {
                            break;
                        }

                        outputStream.write(fileReader1, 0, read1);

                        fileSizeDownloaded += read1;

                        Log.d("", "file download: " + fileSizeDownloaded + " of " + fileSize1);
                    }

                    // Flushed before the database row is written, so the recorded path points at a
                    // complete file; the stream itself is closed in finally.
                    outputStream.flush();

                    //feed database with data
                    db.open();
                    // duration is converted and passed in the position that LoadFile fills with
                    // NumOfPages.
                    db.insertPdfFiles(Integer.valueOf(FileId), FileName, Description, FilePath, pdfFile.getAbsolutePath(), Integer.valueOf(duration), sd, ed);
                    db.close();

                } else {
                    pdfFile.delete();
                    long fileSize2 = body.contentLength();
                    byte[] fileReader2 = new byte[4096];
                    inputStream = body.byteStream();
                    outputStream = new FileOutputStream(pdfFile);

                    while (true) {
                        int read = inputStream.read(fileReader2);

                        if (read == -1) {
                            break;
                        }

                        outputStream.write(fileReader2, 0, read);

                        fileSizeDownloaded += read;

                        Log.d("", "file download: " + fileSizeDownloaded + " of " + fileSize2);
                    }

                    outputStream.flush();

                    //feed database with data
                    db.open();
                    db.insertPdfFiles(Integer.valueOf(FileId), FileName, Description, FilePath, pdfFile.getAbsolutePath(), Integer.valueOf(duration), sd, ed);
                    db.close();
                }

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // Closes both streams whether or not the copy succeeded. A failing close throws an
                // IOException to the outer catch, which then returns false even after a completed
                // insert.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Runs LoadFile on a worker thread behind a progress dialog that the user cannot dismiss, then
     * turns the flag and error fields into feedback on the main thread.
     */
    private class BackgroundTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog dialog;
        Context con;

        /**
         * Failures while creating the dialog are swallowed and leave dialog null. onPreExecute and
         * onPostExecute then throw NullPointerExceptions that their empty catches absorb, so the
         * refresh runs without a dialog.
         */
        public BackgroundTask(Activity activity) {
            try {
                dialog = new ProgressDialog(activity);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {

            }
            con = activity;
        }

        /**
         * Runs on the main thread before doInBackground. If the window is already gone, show fails
         * and the failure is ignored.
         */
        protected void onPreExecute() {
            try {
                dialog.setMessage("Refreshing Data, please wait.");
                dialog.show();
            } catch (Exception e) {
            }
        }

        /**
         * Runs on the main thread after LoadFile returns and reads the flag and error values that
         * the worker thread set.
         */
        protected void onPostExecute(final Void unused) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
            }

            // On success, an ExePlannedActivity caller is started again with a new intent for its
            // own class so its screen shows the new data. The running instance is not finished
            // here. Other callers only see the toast.
            if (flag) {
                if (activityy.getClass().equals(ExePlannedActivity.class)) {
                    Intent intent = new Intent(activityy, activityy.getClass());
                    activityy.startActivity(intent);
                    Toast.makeText(con, "Data Refreshed !", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(con, "Data Refreshed !", Toast.LENGTH_LONG).show();
                }
            } else {
                // In this class, flag is only cleared together with setting error to 1 or 2, so a
                // failed refresh shows one of these two messages.
                if (error == 1) {
                    Toast.makeText(con, "File Read And Write Permission Required", Toast.LENGTH_LONG).show();
                } else if (error == 2) {
                    Toast.makeText(con, "Error Getting Data From Server", Toast.LENGTH_LONG).show();
                }
            }
        }

        /**
         * The arguments are ignored; the task is always executed with none.
         */
        protected Void doInBackground(final String... args) {
            LoadFile();
            return null;
        }
    }

    /**
     * Fetches five sections one request at a time, in this order, through the single-section
     * loaders instead of LoadFile's one XML download. Each loader catches its own parse failures,
     * so the next one still runs.
     */
    private void LoadFullData() {
        LoadProducts();
        LoadGifts();
        Loadpredays();
        LoadCompetitorProduct();
        LoadDoctorsPharmacy();
    }

    /**
     * Posts to ExtraClass.url + WebMethodName and returns the string held in the response's d
     * member. With isSentData, Ids and values are split on ~, and the first noparameters pairs
     * become the JSON body: empID~dateTime with 42~x gives {"empID":"42","dateTime":"x"}. A reply
     * that is not an object with d is returned raw, and any other failure returns an empty string.
     */
    public static String getJsonData(String WebMethodName, boolean isSentData, int noparameters, String Ids, String values) {
        String data = "";
        try {
            String resultData = "";
            String url = ExtraClass.url + WebMethodName;
            String u1 = url.toString().trim();

            HttpPost post = new HttpPost(u1);

            if (isSentData) {
                JSONObject object = new JSONObject();

                String[] paramId = Ids.split("~");
                String[] paramvalues = values.split("~");

                // A noparameters larger than either split array throws
                // ArrayIndexOutOfBoundsException, caught below, so nothing is sent and the result
                // is an empty string.
                for (int ii = 0; ii < noparameters; ii++) {
                    object.put(paramId[ii], paramvalues[ii]);
                }

                // The content type is set on the entity here and again as a request header below.
                StringEntity se = new StringEntity(object.toString());
                se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                post.setEntity(se);
            }

            post.setHeader("Accept", "application/json");
            post.setHeader("Content-type", "application/json");
            // A new client is created for every call; nothing is reused between requests.
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response2 = httpClient.execute(post);

            Log.i("response", "" + response2.toString());
            // The whole body is read into memory as text before any parsing.
            String output2 = EntityUtils.toString(response2.getEntity());

            // A body that is not a JSON object, or that has no d member, is returned as it is;
            // callers then try to parse it as an array themselves.
            JSONObject obj = null;
            try {
                obj = new JSONObject(output2);
                resultData = obj.getString("d");
            } catch (Exception e) {
                resultData = output2;
                e.printStackTrace();
                return resultData;
            }
            try {
                data = resultData;

                Log.i("Output", "" + output2);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty after a failed request or read. Each caller's JSONArray parse then throws and is
        // caught, leaving its stored data unchanged.
        return data;
    }

    /**
     * Stores products in preferences instead of the database: prodArraySize is the count, and
     * prodid_i, prodname_i and prodDoctorId_i hold entry i. A reply of Null sets the count to 0.
     */
    public void LoadProducts() {
        SharedPreferences.Editor editor = settings.edit();

        String resultProducts = getJsonData("SchdulerDayView.asmx/GetAllProducts", true, 1, "empid", settings.getString("empid", ""));

        if (resultProducts.equals("Null") || resultProducts.equals(null)) {
            editor.putInt("prodArraySize", 0);
            editor.commit();
        } else {
            JSONArray objJsonArr = null;
            try {
                objJsonArr = new JSONArray(resultProducts);
                // As with gifts, the count reaches storage only through the first commit inside
                // the loop.
                editor.putInt("prodArraySize", objJsonArr.length());

                for (int index = 0; index < objJsonArr.length(); index++) {
                    JSONObject jsonObj = null;
                    jsonObj = objJsonArr.getJSONObject(index);
                    // ProductId must be numeric; MYCRMDOCTORID is kept as text under
                    // prodDoctorId_i.
                    editor.putInt("prodid_" + index, Integer.valueOf(jsonObj.getString("ProductId")));
                    editor.putString("prodname_" + index, jsonObj.getString("ProductName"));
                    editor.putString("prodDoctorId_" + index, jsonObj.getString("MYCRMDOCTORID"));
                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same preference layout as LoadFile's GetAllGifts section, fetched with no parameters.
     */
    public void LoadGifts() {
        SharedPreferences.Editor editor = settings.edit();

        String resultGifts = getJsonData("SchdulerDayView.asmx/GetAllGifts", false, 0, "", "");

        if (resultGifts.equals("Null") || resultGifts.equals(null)) {

        } else {
            JSONArray objJsonArr = null;
            try {
                objJsonArr = new JSONArray(resultGifts);
                editor.putInt("giftArraySize", objJsonArr.length());

                for (int index = 0; index < objJsonArr.length(); index++) {
                    JSONObject jsonObj = null;
                    jsonObj = objJsonArr.getJSONObject(index);
                    String GiftData = jsonObj.getString("Data");
                    String[] giftData = GiftData.split("-");
                    editor.putInt("giftid_" + index, Integer.valueOf(giftData[0]));
                    editor.putString("giftname_" + index, giftData[1]);
                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only when MobileNumber is stored. Unlike LoadFile, it updates predays alone and leaves
     * sampleLimit as it was.
     */
    public void Loadpredays() {
        if (settings.contains("MobileNumber")) {
            SharedPreferences.Editor editor = settings.edit();

            String resultpredays = getJsonData("SchdulerDayView.asmx/predays", true, 1, "mobile", settings.getString("MobileNumber", ""));

            // This check compares with lowercase null, while the product, gift, competitor and
            // pharmacy loaders compare with Null.
            if (resultpredays.equals("null") || resultpredays.equals(null)) {

            } else {
                JSONArray objJsonArr = null;
                try {
                    objJsonArr = new JSONArray(resultpredays);
                    JSONObject jsonObj = objJsonArr.getJSONObject(0);
                    editor.putInt("predays", Integer.valueOf(jsonObj.getString("pree_days").equals("") ? "0" : jsonObj.getString("pree_days").toString()));
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same parse-then-dump replacement as LoadFile's competitor section, fetched with no
     * parameters.
     */
    public void LoadCompetitorProduct() {
        SharedPreferences.Editor editor = settings.edit();

        String resultCompititor = getJsonData("SchdulerDayView.asmx/getCompititorProduct", false, 0, "", "");

        if (resultCompititor.equals("Null") || resultCompititor.equals(null)) {

        } else {
            JSONArray objJsonArr = null;
            try {
                objJsonArr = new JSONArray(resultCompititor);

                db.open();
                db.dumpCompetitorProduct();
                db.close();

                for (int index = 0; index < objJsonArr.length(); index++) {
                    JSONObject jsonObj = null;
                    jsonObj = objJsonArr.getJSONObject(index);
                    db.open();
                    db.insertCompetitorProduct(Integer.valueOf(jsonObj.getString("id")), Integer.valueOf(jsonObj.getString("ProductId")), jsonObj.getString("ProductName"), jsonObj.getString("CompetitorCompanyName"), jsonObj.getString("CompetitorProductSKUName"));
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only when empid is stored, and sends it with today's slash-separated date as a
     * two-field JSON body.
     */
    public void LoadDoctorsPharmacy() {
        if (settings.contains("empid")) {
            String date = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
            SharedPreferences.Editor editor = settings.edit();

            String resultPharmacy = getJsonData("SchdulerDayView.asmx/getPharmacy", true, 2, "empID~dateTime", settings.getString("empid", "") + "~" + date);

            if (resultPharmacy.equals("Null") || resultPharmacy.equals(null)) {

            } else {
                JSONArray objJsonArr = null;
                try {
                    objJsonArr = new JSONArray(resultPharmacy);
                    db.open();
                    db.dumpDoctorsPharmacy();
                    db.close();
                    for (int index = 0; index < objJsonArr.length(); index++) {

                        JSONObject jsonObj = null;
                        jsonObj = objJsonArr.getJSONObject(index);
                        db.open();
                        db.insertDoctorsPharmacy(Integer.valueOf(jsonObj.getString("id")), jsonObj.getString("PharmacyCode"), jsonObj.getString("PharmacyName"), jsonObj.getString("DoctorId"));
                        db.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends sample history rows without clearing the old ones. Unlike LoadFile, the doctor id
     * comes from DoctorId, the name is passed with no code prefix, and SkuCode is the label.
     */
    public void LoadDoctorSampleQty() {
        if (settings.contains("MobileNumber")) {
            SharedPreferences.Editor editor = settings.edit();

            String GetDoctorSampleQty = getJsonData("ForPlanService2.asmx/getDoctorWithSampleQty", true, 1, "mobile", settings.getString("MobileNumber", ""));

            if (GetDoctorSampleQty.equals("null") || GetDoctorSampleQty.equals(null)) {

            } else {
                JSONArray objJsonArr = null;
                try {
                    objJsonArr = new JSONArray(GetDoctorSampleQty);
                    for (int index = 0; index < objJsonArr.length(); index++) {
                        JSONObject jsonObj = null;
                        jsonObj = objJsonArr.getJSONObject(index);
                        db.open();
                        db.addDoctorSGHistory(Integer.valueOf(jsonObj.getString("DoctorId")), jsonObj.getString("DoctorName"), Integer.valueOf(jsonObj.getString("currentDate").split("-")[0]), Integer.valueOf(jsonObj.getString("currentDate").split("-")[2]), Integer.valueOf(jsonObj.getString("qty")), Integer.valueOf(jsonObj.getString("ProductSkuId")), jsonObj.getString("SkuCode"), "S");
                        db.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gift version of LoadDoctorSampleQty, using GiftId and GiftCode with the marker G, and
     * likewise appending without a dump.
     */
    public void LoadDoctorGiftQty() {
        if (settings.contains("MobileNumber")) {
            SharedPreferences.Editor editor = settings.edit();

            String resultDoctorGiftQty = getJsonData("ForPlanService2.asmx/getDoctorWithGiftQty", true, 1, "mobile", settings.getString("MobileNumber", ""));

            if (resultDoctorGiftQty.equals("null") || resultDoctorGiftQty.equals(null)) {

            } else {
                JSONArray objJsonArr = null;
                try {
                    objJsonArr = new JSONArray(resultDoctorGiftQty);

                    for (int index = 0; index < objJsonArr.length(); index++) {

                        JSONObject jsonObj = null;
                        jsonObj = objJsonArr.getJSONObject(index);
                        db.open();
                        db.addDoctorSGHistory(Integer.valueOf(jsonObj.getString("DoctorId")), jsonObj.getString("DoctorName"), Integer.valueOf(jsonObj.getString("currentDate").split("-")[0]), Integer.valueOf(jsonObj.getString("currentDate").split("-")[2]), Integer.valueOf(jsonObj.getString("qty")), Integer.valueOf(jsonObj.getString("GiftId")), jsonObj.getString("GiftCode"), "G");
                        db.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the same stock quantity rows as LoadFile's getSampleQty section, through a single
     * POST keyed by mobile number.
     */
    public void LoadQty() {
        if (settings.contains("MobileNumber")) {
            SharedPreferences.Editor editor = settings.edit();

            String resultDoctorQty = getJsonData("ForPlanService2.asmx/getSampleQty", true, 1, "mobile", settings.getString("MobileNumber", ""));

            if (resultDoctorQty.equals("null") || resultDoctorQty.equals(null)) {

            } else {
                JSONArray objJsonArr = null;
                try {
                    objJsonArr = new JSONArray(resultDoctorQty);

                    for (int index = 0; index < objJsonArr.length(); index++) {
                        JSONObject jsonObj = null;
                        jsonObj = objJsonArr.getJSONObject(index);
                        int issue = Integer.valueOf(jsonObj.getString("IssueQty").equals("") ? "0" : jsonObj.getString("IssueQty").toString());
                        int opening = Integer.valueOf(jsonObj.getString("opening").equals("") ? "0" : jsonObj.getString("opening").toString());
                        int balance = Integer.valueOf(jsonObj.getString("balance").equals("") ? "0" : jsonObj.getString("balance").toString());

                        db.open();
                        db.addQty(Integer.valueOf(jsonObj.getString("SkuId")), jsonObj.getString("SkuCode"), (Integer.valueOf(jsonObj.getString("currentDate").split("-")[0])), (Integer.valueOf(jsonObj.getString("currentDate").split("-")[2])), issue + opening, (issue + opening) - balance, jsonObj.getString("RecType"));
                        db.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes the entries directly inside the app's external files directory, where
     * writeResponseBodyToDisk saves downloads. listFiles returns null when the directory is
     * missing or unreadable, and the length check then throws a NullPointerException to the
     * caller. File.delete removes a subdirectory only when it is empty and does not recurse.
     */
    public void dumpFileDirecotry() {
        File newDir = new File(activityy.getExternalFilesDir(null) + File.separator);
        if (newDir.listFiles().length > 0) {
            File[] files = newDir.listFiles();
            // Every entry of the first listing is deleted.
            for (int j = 0; j < files.length; j++) {
                // Delete results are not checked, so an entry that cannot be removed stays without
                // any error.
                files[j].delete();
            }

        }
    }

}
