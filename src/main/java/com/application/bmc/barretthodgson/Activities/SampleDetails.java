/*
 * Shows the user's doctors for the current month in a spinner and, for the chosen doctor, lists
 * the assigned samples followed by gifts. Tapping a row shows how many of that item have been
 * provided. onCreate records the month and year and calls FillDoctors. Choosing a spinner entry
 * calls fillData, which rebuilds three parallel lists that the list click handler reads by row
 * position. The DctId and flag fields carry state from the spinner listener to the click handler.
 * The options menu hides most entries and opens a bottom sheet that clears several database tables
 * before moving to another screen, and also offers logout, about, downloads, settings and refresh.
 */
package com.application.bmc.barretthodgson.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.application.bmc.barretthodgson.Activities.DayView.DayViewActivity;
import com.application.bmc.barretthodgson.Activities.DocLoctionReset.DocLocationResetActivity;
import com.application.bmc.barretthodgson.Activities.DocLoctionReset.SavedDocLocReset;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.ExePlannedActivity;
import com.application.bmc.barretthodgson.Activities.NewDoctors.NewDoctorActivtiy;
import com.application.bmc.barretthodgson.Activities.NewDoctors.SavedNewDoctors;
import com.application.bmc.barretthodgson.Activities.SavedCalls.SavedCalls;
import com.application.bmc.barretthodgson.ConnectivityAndDate.ConnectionDetector;
import com.application.bmc.barretthodgson.DownloadPdfAndVideos.LoadPdf;
import com.application.bmc.barretthodgson.DownloadPdfAndVideos.LoadVideos;
import com.application.bmc.barretthodgson.Fragments.Frag_Settings;
import com.application.bmc.barretthodgson.R;
import com.cocosw.bottomsheet.BottomSheet;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SampleDetails extends AppCompatActivity{
    /**
     * Each use is wrapped in open()/close() around a single query. Several bottom-sheet actions
     * replace it with a new instance before clearing tables.
     */
    Database db;
    /**
     * doccode, docname, docadd and docId are parallel lists indexed by spinner position. Index 0
     * is always the "Select Doctor" placeholder, so doctor row i of the query sits at index i+1.
     */
    List<String> doccode=new ArrayList<String>();
    List<String> docname=new ArrayList<String>();
    List<String> docadd=new ArrayList<String>();
    List<String> docId=new ArrayList<String>();
    /**
     * Holds the id of the selected doctor, or empty when the placeholder is selected. The list
     * click handler uses it to choose between the per-doctor query and the overall query.
     */
    String DctId="";
    LinearLayout samples;

    Spinner doc;
    ListView listView;
    /**
     * items, itemsId and itemsType are parallel lists with one entry per list-view row, in the
     * same order. The type is "S" for a product sample and "G" for a gift from preferences.
     */
    ArrayList<String> items=new ArrayList<String>();
    ArrayList<String> itemsId=new ArrayList<String>();
    ArrayList<String> itemsType=new ArrayList<String>();
    /**
     * year, month and day are captured once in onCreate. month is zero-based as Calendar returns
     * it, so every query passes month+1 (January is 0, sent as 1).
     */
    private int year;
    private int month;
    private int day;
    /**
     * Set to true only when fillData found product rows. When it is false, the list shows one
     * placeholder row and taps on it are ignored.
     */
    boolean flag=false;
    SharedPreferences sharedpreferences;
    ConnectionDetector cd;
    /**
     * Written only by the refresh action in the bottom sheet.
     */
    Boolean isInternetPresent = false;

    /**
     * Always goes to the day view and finishes this screen, instead of returning to whatever
     * screen was below it.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(SampleDetails.this,DayViewActivity.class);
        startActivity(intent);
        this.finish();
    }
    @Override
    protected  void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sampledetails);
        setTitle("Sample Details");

        // This preferences file supplies sampleLimit, the gift array, username and the
        // auto-refresh settings used below.
        sharedpreferences=getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);

        samples=(LinearLayout)findViewById(R.id.samples);
        listView=(ListView)findViewById(R.id.list);

        // The date is read once, so queries keep using the month in which the screen was created
        // for as long as it stays open.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        doc=(Spinner)findViewById(R.id.doc);
        // The database must be created before FillDoctors, which queries it immediately.
        db=new Database(SampleDetails.this);

        // The spinner reports its initial selection of position 0 to the listener set here, so
        // fillData("") runs without any user action.
        FillDoctors();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Rows are read only when products exist. The placeholder row has no itemsType
                // entry, so reading it at this point would fail.
                if(flag){
                    final String s=items.get(position);
                    final String sampleId=itemsId.get(position);
                    final String sampleType=itemsType.get(position);
                    // Doctor branch. The quantity is looked up for this doctor, sample and month
                    // instead of for all doctors.
                    if(DctId!=""){
                        db.open();
                        // The code comes from doccode at the spinner's current position and is
                        // parsed to an int. The name argument is the display string "name-code"
                        // from docname, not the bare name.
                        String result = db.getQuantityForDoctor(Integer.valueOf((doccode.get(doc.getSelectedItemPosition()))),docname.get(doc.getSelectedItemPosition()),Integer.valueOf(sampleId),s,month+1,year,sampleType);
                        db.close();
                        // When no record exists yet, a starting record is inserted. result stays
                        // empty in that case, so the count shown below is 0.
                        if(result.equals("")){
                            db.open();
                            db.insertQuantityForDoctor(Integer.valueOf((doccode.get(doc.getSelectedItemPosition()))),docname.get(doc.getSelectedItemPosition()),Integer.valueOf(sampleId),s,month+1,year,sampleType);
                            db.close();
                        }
                        // Takes the first "~"-separated field as the provided count and treats an
                        // empty field as 0. For example, "3~x" gives 3, and "" splits to [""],
                        // which gives 0.
                        int spProvided=Integer.valueOf(result.split("~")[0].equals("")?"0":result.split("~")[0]);
                        // The limit defaults to 10 when the preference is absent. The balance
                        // string is the limit minus the provided count, for example 10 - 3 = "7".
                        int spAllocated=sharedpreferences.getInt("sampleLimit",10);
                        String spAlotted=String.valueOf(spProvided);
                        String spBlance=String.valueOf(spAllocated-spProvided);
                        AlertDialog.Builder builder=new AlertDialog.Builder(SampleDetails.this);
                        builder.setTitle(s);
                        builder.setMessage("Sample Provided : "+spAlotted);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        Dialog dial=builder.create();
                        // Tapping outside the dialog does not dismiss it; the Ok button does.
                        dial.setCanceledOnTouchOutside(false);
                        dial.show();
                    }
                    else{
                        db.open();
                        ArrayList<ArrayList<String>> result = db.getSampleQuantity(Integer.valueOf(sampleId),s,month+1,year,sampleType);
                        db.close();
                        // Both values stay "0" when the query returns no row.
                        String provided="0",balance="0";
                        if(result.size()!=0){
                            provided=result.get(0).get(5);
                            balance=result.get(0).get(6);
                        }

                        AlertDialog.Builder builder=new AlertDialog.Builder(SampleDetails.this);
                        builder.setTitle(s);
                        builder.setMessage("Sample Provided : "+provided+"\nBalance : "+balance);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        Dialog dial=builder.create();
                        dial.setCanceledOnTouchOutside(false);
                        dial.show();
                    }
                }
            }
        });
    }


    /**
     * Replaces all four lists with new instances and puts the placeholder at index 0, so that list
     * indexes match spinner positions. It then loads the doctors for the current month and binds
     * the spinner.
     */
    private void FillDoctors() {
        docname=new ArrayList<String>();
        doccode=new ArrayList<String>();
        docadd=new ArrayList<String>();
        docId=new ArrayList<String>();
        docname.add(0, "Select Doctor");
        doccode.add(0, "Select Doctor");
        docadd.add(0, "Select Doctor");
        docId.add(0, "Select Doctor");
        // The month is zero-based here, so mo+1 is sent to match the database's month numbering.
        Calendar c = Calendar.getInstance();
        int mo = c.get(Calendar.MONTH);
        int yr = c.get(Calendar.YEAR);
        db.open();
        List<List<String>> result = db.getAllDoctorsOfEmployee(String.valueOf(mo+1),String.valueOf(yr));
        db.close();
        for(int i=0;i<result.size();i++){
            List<String> array = result.get(i);
            // Row columns are 0 name, 1 code, 2 id and 3 address. The label shown is name and code
            // joined by "-".
            docname.add(array.get(0)+"-"+array.get(1));
            doccode.add(array.get(1));
            docadd.add(array.get(3));
            docId.add(array.get(2));
        }

        // The adapter is backed by docname, so spinner position n always matches index n of the
        // other three lists.
        ArrayAdapter<String> adapter = new  ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,docname);
        doc.setPrompt("Select Doctor");
        doc.setAdapter(adapter);
        doc.setOnItemSelectedListener(new
                                              AdapterView.OnItemSelectedListener()
                                              {
                                                  public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id)
                                                  {
                                                      // Position 0 is the placeholder. fillData is still
                                                      // called with an empty id so that the list follows
                                                      // the change.
                                                      if(position!=0){
                                                          DctId = docId.get(position);
                                                          fillData(DctId);
                                                      }
                                                      else{
                                                          DctId = "";
                                                          fillData(DctId);
                                                      }
                                                  }
                                                  public void onNothingSelected(AdapterView<?> parent) {

                                                  }
                                              }
        );
    }

    // Orders product rows by their name column
    Comparator<ArrayList<String>> ComparatorForSampleDetails = new Comparator<ArrayList<String>>() {
        @Override
        public int compare(ArrayList<String> lhs, ArrayList<String> rhs) {
            // Column 2 is compared with String.compareTo, which is case-sensitive and character by
            // character. For example, "Z" sorts before "a" and "10" sorts before "9".
            String s1 = lhs.get(2),s2=rhs.get(2);
            try{
               return s1.compareTo(s2);
            }
            catch(NumberFormatException ex){
               return s1.compareTo(s2);
            }
        }
    };


    /**
     * Loads the product rows for the given doctor id (which may be empty), sorts them, and
     * rebuilds the three row lists and the list adapter. The lists are new instances each time, so
     * the click handler always reads the data behind the adapter currently shown.
     */
    private void fillData(String value) {
        db.open();
        ArrayList<ArrayList<String>> result = db.getProductsSku(value);
        db.close();
        // The rows are sorted before they are copied, so list order equals name order.
        Collections.sort(result, ComparatorForSampleDetails);
        items=new ArrayList<>();
        itemsId=new ArrayList<>();
        itemsType=new ArrayList<>();
        if(result.size()!=0){
            flag=true;
            for(int j=0;j<result.size();j++){

                // Column 1 is the product id and column 2 is the name shown.
                ArrayList<String> product=result.get(j);
                items.add(product.get(2));
                itemsId.add(product.get(1));
                itemsType.add("S");
            }

            //fill giftarray
            if(sharedpreferences.contains("giftArraySize"))
            {
                int aSize = sharedpreferences.getInt("giftArraySize", 0);
                for(int i=0;i<aSize;i++)
                {
                    // A missing gift id becomes "0" and a missing name becomes an empty row label.
                    itemsId.add(String.valueOf(sharedpreferences.getInt("giftid_" + i, 0)));
                    items.add(sharedpreferences.getString("giftname_" + i, ""));
                    itemsType.add("G");
                }
            }

            ArrayAdapter<String> adapter = new  ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,items);
            listView.setAdapter(adapter);
        }
        else{
            // With no products, flag goes false and a single message row is shown. itemsType gets
            // no entry, which is why the click handler checks flag first.
            flag=false;
            items.add("No sample were assigned");
            itemsId.add("No sample were assigned");
            ArrayAdapter<String> adapter = new  ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,items);
            listView.setAdapter(adapter);
        }

    }

    /**
     * Inflates the shared my3 menu; onPrepareOptionsMenu then hides the entries that do not apply
     * to this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater=getMenuInflater();
        menuInflater.inflate(R.menu.my3,menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // These entries exist in my3 but are hidden here, so the toolbar shows only the remaining
        // items, including the bottom-sheet trigger.
        MenuItem item = menu.findItem(R.id.refresh);
        item.setVisible(false);
        MenuItem item1 = menu.findItem(R.id.dayview);
        item1.setVisible(false);
        MenuItem item2 = menu.findItem(R.id.weather);
        item2.setVisible(false);
        MenuItem item3 = menu.findItem(R.id.unplan);
        item3.setVisible(false);
        MenuItem item4 = menu.findItem(R.id.att1);
        item4.setVisible(false);
        item4 = menu.findItem(R.id.newdoctors);
        item4.setVisible(false);
        item4 = menu.findItem(R.id.savedata);
        item4.setVisible(false);
        item4 = menu.findItem(R.id.depots);
        item4.setVisible(false);
        item4 = menu.findItem(R.id.about);
        item4.setVisible(false);
        item4 = menu.findItem(R.id.logout);
        item4.setVisible(false);

        // Checks for the key first so the welcome item's title is never set from a missing
        // username.
        if (sharedpreferences.contains("username")){
            String username = sharedpreferences.getString("username", null);
            item4 = menu.findItem(R.id.welcome);
            item4.setTitle(username);
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // Several entries are consumed with no action. att1, newdoctors and sampledetails just
        // close this screen. about breaks out of the switch and reaches the final return true.
        switch (menuItem.getItemId())
        {
            case R.id.logout:
                return true;
            case R.id.refresh:
                return true;
            case R.id.att1:
                finish();
                return true;
            case R.id.unplan:
                return true;
            case R.id.newdoctors:
                finish();
                return true;
            case R.id.sampledetails:
                finish();
                return true;
            case R.id.about:
                break;
            case R.id.savedata:
                return true;
            case R.id.menubottom:
                // The bottom sheet passes the chosen menu item's id as event, so the inner switch
                // matches on menu ids, not on positions.
                new BottomSheet.Builder(this,R.style.BottomSheet_DDialog).title("Menu").grid().sheet(R.menu.menu_bottom_sheet_exe_planned).listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int event) {
                        // This builder is used only by the savedata case.
                        AlertDialog.Builder builder=new AlertDialog.Builder(SampleDetails.this);
                        switch (event) {
                            case R.id.logout:
                                AlertDialog.Builder logOutAlert = new AlertDialog.Builder(SampleDetails.this);
                                logOutAlert.setTitle("Logout");
                                logOutAlert.setMessage("Are you sure you want to logout?");
                                logOutAlert.setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The two auto-refresh settings are read before
                                                // editor.clear() so they survive logout. They are
                                                // written back in a second commit after the clear
                                                // has been committed.
                                                String auto_refresh_toggle = sharedpreferences.getString("autoRefreshToggle", "OFF");
                                                String auto_refresh_time_interval = sharedpreferences.getString("autoRefreshTimeInterval", String.valueOf(600000));
                                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                                editor.clear();
                                                editor.commit();
                                                editor.putString("autoRefreshToggle", auto_refresh_toggle);
                                                editor.putString("autoRefreshTimeInterval", auto_refresh_time_interval);
                                                editor.commit();
                                                stoppingServiceAndLogout();
                                                Intent intent = new Intent(SampleDetails.this, Login.class);
                                                // CLEAR_TASK together with NEW_TASK leaves the login
                                                // screen as the only activity in its task, so Back
                                                // cannot return to this screen.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                logOutAlert.setNegativeButton("No",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).show();
                                return;
                            // Each navigation case clears the same set of tables before leaving
                            // this screen. The savedata options below skip dumpNewDoc.
                            case R.id.dayview:
                                db = new Database(SampleDetails.this);
                                db.open();
                                db.dumpEdetailPdfFiles();
                                db.dumpPdfFilesRecord();
                                db.dumpNewDoc();
                                db.delSurveyCalExe();
                                db.close();
                                // finish() only marks the activity to close, so startActivity on
                                // the next line still launches from it.
                                SampleDetails.this.finish();
                                Intent intent = new Intent(SampleDetails.this, DayViewActivity.class);
                                startActivity(intent);
                                break;
                            case R.id.unplan:
                                db = new Database(SampleDetails.this);
                                db.open();
                                db.dumpEdetailPdfFiles();
                                db.dumpPdfFilesRecord();
                                db.dumpNewDoc();
                                db.delSurveyCalExe();
                                db.close();
                                // intent is the variable declared in the dayview case; it is in
                                // scope for the whole switch block and is reassigned here.
                                intent = new Intent(SampleDetails.this, ExePlannedActivity.class);
                                startActivity(intent);
                                finish();
                                break;
                            case R.id.newdoctors:
                                db = new Database(SampleDetails.this);
                                db.open();
                                db.dumpEdetailPdfFiles();
                                db.dumpPdfFilesRecord();
                                db.dumpNewDoc();
                                db.delSurveyCalExe();
                                db.close();
                                finish();
                                Intent i1 = new Intent(SampleDetails.this, NewDoctorActivtiy.class);
                                startActivity(i1);
                                break;
                            case R.id.about:
                                // Builds the about dialog from a layout that holds a link text
                                // view and a version text view.
                                final View dview = LayoutInflater.from(SampleDetails.this).inflate(R.layout.dialog_about, null);
                                androidx.appcompat.app.AlertDialog.Builder aboutBuilder = new androidx.appcompat.app.AlertDialog.Builder(SampleDetails.this);
                                aboutBuilder.setTitle("About");
                                aboutBuilder.setView(dview);
                                TextView tv = (TextView) dview.findViewById(R.id.websitelink);
                                // The link is underlined with a paint flag, and tapping it starts
                                // an ACTION_VIEW intent for a browser.
                                tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendorsite.example/"));
                                        startActivity(browserIntent);
                                    }
                                });
                                // The version name comes from the package info of this app's own
                                // package name.
                                PackageManager manager = SampleDetails.this.getPackageManager();
                                PackageInfo info = null;
                                try {
                                    info = manager.getPackageInfo(SampleDetails.this.getPackageName(), 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                String appVersion = info.versionName;
                                tv = (TextView) dview.findViewById(R.id.appversion);
                                tv.setText("App Version: " + appVersion);
                                aboutBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                aboutBuilder.create().show();
                                return;
                            // i1 is the variable declared in the newdoctors case and is reused
                            // here.
                            case R.id.locationreset:
                                db = new Database(SampleDetails.this);
                                db.open();
                                db.dumpEdetailPdfFiles();
                                db.dumpPdfFilesRecord();
                                db.dumpNewDoc();
                                db.delSurveyCalExe();
                                db.close();
                                SampleDetails.this.finish();
                                i1 = new Intent(SampleDetails.this, DocLocationResetActivity.class);
                                startActivity(i1);
                                break;
                            // Offers a single-choice list. Position 0 downloads PDFs and position
                            // 1 downloads videos, and connectivity is checked when the choice is
                            // tapped.
                            case R.id.downloadPdf:
                                final ConnectionDetector cdd = new ConnectionDetector(SampleDetails.this);
                                AlertDialog.Builder builders = new AlertDialog.Builder(SampleDetails.this);
                                CharSequence[] li = {" Download PDF's ", " Download Videos "};
                                builders.setTitle(" Select ");
                                builders.setSingleChoiceItems(li, -1, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int ba) {
                                        Context co = ((Dialog) dialog).getContext();
                                        switch (ba) {
                                            case 0:
                                                // When there is no connection, an alert is shown
                                                // whose button only closes it, and nothing is
                                                // downloaded.
                                                boolean isInternetPresent = cdd.isConnectingToInternet();
                                                if (isInternetPresent) {
                                                    new LoadPdf(SampleDetails.this);
                                                } else {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(SampleDetails.this);
                                                    builder.setTitle("Alert");
                                                    builder.setMessage("Internet Connection Required");
                                                    builder.setPositiveButton("Try Again",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                }
                                                            });
                                                    builder.show();
                                                }
                                                break;
                                            case 1:
                                                boolean isInternetPresent1 = cdd.isConnectingToInternet();
                                                if (isInternetPresent1) {
                                                    new LoadVideos(SampleDetails.this);
                                                } else {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(SampleDetails.this);
                                                    builder.setTitle("Alert");
                                                    builder.setMessage("Internet Connection Required");
                                                    builder.setPositiveButton("Try Again",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                }
                                                            });
                                                    builder.show();
                                                }
                                                break;
                                        }
                                    }
                                });
                                builders.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alertss = builders.create();
                                alertss.show();
                                break;
                            // The three options open saved calls, saved doctor locations or saved
                            // new doctors. Each one first clears three of the tables that the
                            // navigation cases clear.
                            case R.id.savedata:
                                final CharSequence[] list = {" Saved Calls ", " Saved Doctor Location ", " Saved New Doctor "};

                                builder.setTitle(" Select ");
                                builder.setSingleChoiceItems(list, -1, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int a) {
                                        Context context = ((Dialog) dialog).getContext();
                                        switch (a) {
                                            case 0:
                                                db = new Database(SampleDetails.this);
                                                db.open();
                                                db.dumpEdetailPdfFiles();
                                                db.dumpPdfFilesRecord();
                                                db.delSurveyCalExe();
                                                db.close();
                                                // The activity is started from the dialog's context,
                                                // and then the dialog is cancelled and this screen
                                                // finished.
                                                context.startActivity(new Intent(context, SavedCalls.class));
                                                dialog.cancel();
                                                finish();
                                                break;
                                            case 1:
                                                db = new Database(SampleDetails.this);
                                                db.open();
                                                db.dumpEdetailPdfFiles();
                                                db.dumpPdfFilesRecord();
                                                db.delSurveyCalExe();
                                                db.close();
                                                context.startActivity(new Intent(context, SavedDocLocReset.class));
                                                dialog.cancel();
                                                finish();
                                                break;
                                            case 2:
                                                db = new Database(SampleDetails.this);
                                                db.open();
                                                db.dumpEdetailPdfFiles();
                                                db.dumpPdfFilesRecord();
                                                db.delSurveyCalExe();
                                                db.close();
                                                context.startActivity(new Intent(context, SavedNewDoctors.class));
                                                dialog.cancel();
                                                finish();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                builder.create().show();
                                break;
                            // Any fragment already tagged "dialog" is removed first, so only one
                            // settings dialog is shown. Adding to the back stack lets Back undo
                            // the transaction.
                            case R.id.settings:
                                FragmentTransaction ft1 = getFragmentManager().beginTransaction();
                                Fragment prev1 = getFragmentManager().findFragmentByTag("dialog");
                                if (prev1 != null) {
                                    ft1.remove(prev1);
                                }
                                ft1.addToBackStack(null);
                                new Frag_Settings().show(ft1, "dialog");
                                break;
                            case R.id.refresh:
                                // Unlike the download checks, the detector and its result are
                                // stored in fields.
                                cd = new ConnectionDetector(SampleDetails.this);
                                isInternetPresent = cd.isConnectingToInternet();
                                if (isInternetPresent) {
                                    new RefreshData(SampleDetails.this);
                                } else {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(SampleDetails.this);
                                    alert.setTitle("Alert");
                                    alert.setMessage("Internet Connection Required");
                                    alert.setPositiveButton("Try Again",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            });
                                    alert.show();
                                }
                                break;
                        }
                    }
                }).show();

                // Opening the bottom sheet counts as handling the menu item.
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }
    /**
     * Called from the logout confirmation after preferences are reset and before the login screen
     * starts.
     */
    public void stoppingServiceAndLogout() {
    }
    /**
     * Shows a non-cancellable dialog. Send attaches the current day's log file from the external
     * cache directory and passes it to ExtraClass.sendReport. Cancel only closes the dialog.
     */
    public void AlertForReport(String errorLog){
        View dview = LayoutInflater.from(this).inflate(R.layout.dialog_custom_error_report, null);
        new AlertDialog.Builder(this)
                .setTitle("")
                .setCancelable(false)
                .setView(dview)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try{
                            // The logs folder sits under the app's external cache directory and is
                            // created on first use.
                            File dir = new File(getExternalCacheDir()+"/BarrettHodgsonLogs");
                            if(!dir.exists())
                                dir.mkdirs();
                            // There is one log file per day, named Logs_ followed by the day,
                            // month and four-digit year, for example Logs_ddMMyyyy.log.
                            String date = new SimpleDateFormat("ddMMyyyy").format(new Date());
                            String fileName = "Logs_"+date+".log";
                            File file = new File(dir.getPath() + File.separator + fileName);
                            // When today's file is missing, ExtraClass.Log is called with an empty
                            // message before the path is attached.
                            if(!file.exists()){
                                ExtraClass.Log("",SampleDetails.this);
                            }
                            List<String> list = new ArrayList<String>();
                            list.add(file.getAbsolutePath());
                            ExtraClass.sendReport(SampleDetails.this,"Client Android Application Log of "+date,"find the attached log file",list);
                        } catch (Exception e){
                            Toast.makeText(SampleDetails.this,"Error to show Report Dialog",Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }
}
