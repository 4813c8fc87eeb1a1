/*
 * Hosts two swipeable tabs, execution and e-detailing, in a ViewPager joined to a TabLayout, and
 * tints a tab's icon as it is selected or unselected. Navigation runs through a grid bottom sheet
 * opened from the action bar. Most sheet items that leave this screen first open a Database, run
 * the same three calls (dumpEdetailPdfFiles, dumpPdfFilesRecord, delSurveyCalExe), close it, and
 * then finish this activity and start the target. Two preference files are involved: the app file
 * holds the username shown in the menu and is cleared on logout, and a separate service file whose
 * isUserLoginChecked flag is set to false on logout.
 */
package com.application.bmc.barretthodgson.Activities.ExePlannedCalls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.DayView.DayViewActivity;
import com.application.bmc.barretthodgson.Activities.DocLoctionReset.DocLocationResetActivity;
import com.application.bmc.barretthodgson.Activities.DocLoctionReset.SavedDocLocReset;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Fragments.Frag_Planned;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Fragments.Frag_eDetailing;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.Activities.Login;
import com.application.bmc.barretthodgson.Activities.NewDoctors.NewDoctorActivtiy;
import com.application.bmc.barretthodgson.Activities.NewDoctors.SavedNewDoctors;
import com.application.bmc.barretthodgson.Activities.RefreshData;
import com.application.bmc.barretthodgson.Activities.SampleDetails;
import com.application.bmc.barretthodgson.Activities.SavedCalls.SavedCalls;
import com.application.bmc.barretthodgson.Application.MainApplication;
import com.application.bmc.barretthodgson.ConnectivityAndDate.ConnectionDetector;
import com.application.bmc.barretthodgson.DownloadPdfAndVideos.LoadPdf;
import com.application.bmc.barretthodgson.DownloadPdfAndVideos.LoadVideos;
import com.application.bmc.barretthodgson.Fragments.Frag_Settings;
import com.application.bmc.barretthodgson.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.material.tabs.TabLayout;

public class ExePlannedActivity extends AppCompatActivity {
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    /**
     * App preference file opened with ExtraClass.MyPREFERENCES. Its "username" supplies the menu
     * title, and on logout it is wiped except for the two auto-refresh keys.
     */
    SharedPreferences sharedpreferences;
    /**
     * Opened through the application context and only written by stoppingServiceAndLogout.
     */
    SharedPreferences settings_bmcService;
    /**
     * Indexed by tab position; onCreate assigns entries 0 and 1 to the two tabs.
     */
    private int[] tabIcons = {
            R.drawable.exe,
            R.drawable.eicon3,
            R.drawable.quiz
    };
    /**
     * Created afresh each time refresh is chosen from the sheet, and isInternetPresent holds the
     * result of that check.
     */
    ConnectionDetector cd;

    Boolean isInternetPresent = false;
    /**
     * Reassigned to a new Database for each menu action that needs it, and opened and closed
     * within that same branch.
     */
    Database db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exe_planned);
        tabLayout = (TabLayout) findViewById(R.id.tabs_obj_details);
        mViewPager = (ViewPager) findViewById(R.id.container_obj_details);
        sharedpreferences = getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);

        settings_bmcService = MainApplication.getAppContext().getSharedPreferences(MainApplication.MyPREFERENCESappsetForICI_BmcService, Context.MODE_PRIVATE);
        // The adapter must be set first: setupWithViewPager builds tabs from the adapter's page
        // count and titles, and getTabAt(0) and getTabAt(1) would return null on an empty
        // TabLayout.
        setupViewPager(mViewPager);
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        // Selected tab icons take the textColor resource and unselected ones turn white; the
        // SRC_IN mode recolours the icon's visible pixels while keeping its shape.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(getResources().getColor(R.color.textColor), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Locks to portrait only when the resource flag is true, so configurations that set it
        // false keep rotation.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Back always opens a new DayViewActivity and finishes this one, whatever screen came
        // before. Unlike the sheet's day view item, it makes no Database calls.
        Intent i = new Intent(this, DayViewActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * A fixed two-page adapter. FragmentPagerAdapter calls getItem only when no fragment exists
     * yet for a position, so each page is normally built once. getCount, getItem, getPageTitle and
     * the tab icons in onCreate must all agree on positions 0 and 1.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The first newInstance argument matches the page title returned for the same
                    // position.
                    return Frag_Planned.newInstance("Execution", "");
                case 1:
                    return Frag_eDetailing.newInstance("e-Detailing", "");
                default:
                    return null;

            }

        }

        @Override
        public int getCount() {
            // The pager only asks for positions below this count, so the default branches are not
            // reached from the pager.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Execution";
                case 1:
                    return "e-Detailing";
                default:
                    return null;
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my4, menu);
        return true;
    }



    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        menu.findItem(R.id.refresh).setVisible(false);
        menu.findItem(R.id.dayview).setVisible(false);
        menu.findItem(R.id.weather).setVisible(false);
        menu.findItem(R.id.sampledetails).setVisible(false);
        menu.findItem(R.id.att1).setVisible(false);
        menu.findItem(R.id.newdoctors).setVisible(false);
        menu.findItem(R.id.savedata).setVisible(false);

        menu.findItem(R.id.depots).setVisible(false);
        menu.findItem(R.id.about).setVisible(false);
        menu.findItem(R.id.logout).setVisible(false);

        if (sharedpreferences.contains("username"))
        {
            String eUserNAme = sharedpreferences.getString("username", null);
            menu.findItem(R.id.welcome).setTitle(eUserNAme);
        }



        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menubottom:
                new BottomSheet.Builder(this, R.style.BottomSheet_DDialog).title("Menu").grid().sheet(R.menu.menu_bottom_sheet_exe_planned).listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Built on every sheet click but only used by the savedata branch.
                        AlertDialog.Builder alert=new AlertDialog.Builder(ExePlannedActivity.this);
                        switch (which) {
                            case R.id.about:
                                String version = null;
                                PackageManager pm = getPackageManager();
                                PackageInfo pInfo = null;

                                try {
                                    // Reads the version name of this app's own package for
                                    // display; a NameNotFoundException is only printed.
                                    pInfo = pm.getPackageInfo(getPackageName(), 0);

                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                version = pInfo.versionName;

                                // Create custom dialog object
                                View view = LayoutInflater.from(ExePlannedActivity.this).inflate(R.layout.dialog_about, null);
                                androidx.appcompat.app.AlertDialog.Builder alert1 = new androidx.appcompat.app.AlertDialog.Builder(ExePlannedActivity.this);
                                alert1.setTitle("About");
                                // Set the custom layout as alert dialog view
                                alert1.setView(view);

                                TextView tv = view.findViewById(R.id.websitelink);
                                // OR-ing keeps the text's existing paint flags and adds an
                                // underline.
                                tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appvendor.example/"));
                                        // Hands the link to whatever app handles ACTION_VIEW for
                                        // it.
                                        startActivity(browserIntent);
                                    }
                                });
                                TextView appVersionTV = view.findViewById(R.id.appversion);

                                appVersionTV.setText("App Version: " + version);

                                // The empty handler is enough, because an AlertDialog closes
                                // itself after a button press.
                                alert1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                });
                                alert1.create().show();
                                break;
                            case R.id.sampledetails:
                                // Each navigation branch uses this sequence: open the database,
                                // run the three calls, close it, and then leave the screen.
                                db=new Database(ExePlannedActivity.this);
                                db.open();
                                db.dumpEdetailPdfFiles();
                                db.dumpPdfFilesRecord();
                                db.delSurveyCalExe();
                                db.close();
                                finish();
                                Intent intent3 = new Intent(ExePlannedActivity.this, SampleDetails.class);
                                startActivity(intent3);
                                break;
                            case R.id.refresh:
                                cd = new ConnectionDetector(ExePlannedActivity.this);
                                isInternetPresent = cd.isConnectingToInternet();
                                // Connectivity is checked at click time; RefreshData gets this
                                // activity only when a connection is reported.
                                if (isInternetPresent) {
                                    new RefreshData(ExePlannedActivity.this); //send object refernce for refresh option
                                } else {
                                    AlertDialog.Builder alert12 = new AlertDialog.Builder(ExePlannedActivity.this);
                                    alert12.setTitle("Alert");
                                    alert12.setMessage("Internet Connection Required");
                                    // "Try Again" only closes the alert, so the user must pick
                                    // refresh again.
                                    alert12.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                        }
                                    });
                                    alert12.show();
                                }
                                break;
                            case R.id.downloadPdf:

                                // Final because the anonymous listener below uses it.
                                final ConnectionDetector cdd = new ConnectionDetector(ExePlannedActivity.this);
                                final android.app.AlertDialog.Builder builders = new android.app.AlertDialog.Builder(ExePlannedActivity.this);
                                final CharSequence[] items = {
                                        " Download PDF's ", " Download Videos "};
                                builders.setTitle(" Select ");
                                // -1 means no row starts checked. Picking a row acts at once, and
                                // a single-choice list does not dismiss the dialog on selection,
                                // so it stays open after LoadPdf or LoadVideos is constructed.
                                builders.setSingleChoiceItems(items, -1,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int item) {
                                                Context context = ((android.app.AlertDialog) dialog).getContext();
                                                switch (item) {

                                                    case 0:

                                                        // If there is no connection, nothing is loaded and
                                                        // only an alert is shown.
                                                        if (cdd.isConnectingToInternet()) {

                                                            new LoadPdf(ExePlannedActivity.this);
                                                        } else {
                                                            AlertDialog.Builder alert2 = new AlertDialog.Builder(ExePlannedActivity.this);
                                                            alert2.setTitle("Alert");
                                                            alert2.setMessage("Internet Connection Required");
                                                            alert2.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int whichButton) {

                                                                }

                                                            });

                                                            alert2.show();
                                                        }
                                                        break;
                                                    case 1:
                                                        if (cdd.isConnectingToInternet()) {


                                                            new LoadVideos(ExePlannedActivity.this);
                                                        } else {
                                                            AlertDialog.Builder alert2 = new AlertDialog.Builder(ExePlannedActivity.this);
                                                            alert2.setTitle("Alert");
                                                            alert2.setMessage("Internet Connection Required");
                                                            alert2.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int whichButton) {

                                                                }
                                                            });

                                                            alert2.show();

                                                        }
                                                        break;

                                                }
                                            }
                                        });
                                builders.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });


                                android.app.AlertDialog alertDialog = builders.create();
                                alertDialog.show();

                                break;
                            case R.id.dayview:
                                db=new Database(ExePlannedActivity.this);
                                db.open();
                                db.dumpEdetailPdfFiles();
                                db.dumpPdfFilesRecord();
                                db.delSurveyCalExe();
                                db.close();
                                Intent intent5 = new Intent(ExePlannedActivity.this, DayViewActivity.class);
                                startActivity(intent5);
                                finish();
                                break;

                            case R.id.newdoctors:
                                db=new Database(ExePlannedActivity.this);
                                db.open();
                                db.dumpEdetailPdfFiles();
                                db.dumpPdfFilesRecord();
                                db.delSurveyCalExe();
                                db.close();
                                finish();
                                Intent intent10 = new Intent(ExePlannedActivity.this, NewDoctorActivtiy.class);
                                startActivity(intent10);
                                break;
                            case R.id.locationreset:
                                db=new Database(ExePlannedActivity.this);
                                db.open();
                                db.dumpEdetailPdfFiles();
                                db.dumpPdfFilesRecord();
                                db.delSurveyCalExe();
                                db.close();
                                finish();
                                Intent intent20 = new Intent(ExePlannedActivity.this, DocLocationResetActivity.class);
                                startActivity(intent20);
                                break;
                            case R.id.logout:
                                // Asks for confirmation first; "No" only closes the dialog and
                                // leaves every preference intact.
                                AlertDialog.Builder alert2 = new AlertDialog.Builder(ExePlannedActivity.this);
                                alert2.setTitle("Logout");
                                alert2.setMessage("Are you sure you want to logout?");
                                alert2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Both auto-refresh values are read before the clear so
                                        // they survive it. Missing keys are written back as "OFF"
                                        // and "600000", so after logout both keys always exist.
                                        // For example, a stored "ON" toggle comes back as "ON".
                                        String autoRefreshToggleValue = sharedpreferences.getString("autoRefreshToggle", "OFF");
                                        String autoRefreshTimeIntervalValue = sharedpreferences.getString("autoRefreshTimeInterval", String.valueOf(600000));

                                        SharedPreferences.Editor prefEditor = sharedpreferences.edit();
                                        prefEditor.clear();
                                        // The clear is committed on its own, and the two saved
                                        // values are then written back in a second commit.
                                        prefEditor.commit();
                                        prefEditor.putString("autoRefreshToggle", autoRefreshToggleValue);
                                        prefEditor.putString("autoRefreshTimeInterval", autoRefreshTimeIntervalValue);
                                        prefEditor.commit();
                                        // Runs after the app preferences are reset and before
                                        // Login is started.
                                        stoppingServiceAndLogout();
                                        Intent intent = new Intent(ExePlannedActivity.this, Login.class);
                                        // NEW_TASK with CLEAR_TASK removes every activity in the
                                        // task, so back from Login cannot return to a signed-in
                                        // screen.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();

                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                }).show();
                                break;
                            case R.id.savedata:
                                // Uses the builder created at the top of the listener. Each row
                                // runs the database sequence, starts its list screen from the
                                // dialog's context, cancels the dialog and finishes this activity.
                                final CharSequence[] itemss = {
                                        " Saved Calls ", " Saved Doctor Location ", " Saved New Doctor "};
                                alert.setTitle(" Select ");
                                alert.setSingleChoiceItems(itemss, -1,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int item) {
                                                // The cast holds because the builder is the
                                                // android.app type, so the dialog it creates is an
                                                // android.app.AlertDialog.
                                                Context context = ((android.app.AlertDialog) dialog).getContext();


                                                switch (item) {
                                                    case 0:

                                                        db=new Database(ExePlannedActivity.this);
                                                        db.open();
                                                        db.dumpEdetailPdfFiles();
                                                        db.dumpPdfFilesRecord();
                                                        db.delSurveyCalExe();
                                                        db.close();
                                                        context.startActivity(new Intent(context, SavedCalls.class));
                                                        dialog.cancel();
                                                        finish();
                                                        break;
                                                    case 1:


                                                        db=new Database(ExePlannedActivity.this);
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

                                                        db=new Database(ExePlannedActivity.this);
                                                        db.open();
                                                        db.dumpEdetailPdfFiles();
                                                        db.dumpPdfFilesRecord();
                                                        db.delSurveyCalExe();

                                                        db.close();
                                                        context.startActivity(new Intent(context, SavedNewDoctors.class));
                                                        dialog.cancel();
                                                        finish();
                                                        break;
                                                }

                                            }
                                        });
                                android.app.AlertDialog alertDialogs = alert.create();
                                alertDialogs.show();
                                break;

                            case R.id.settings:
                                // Uses the framework fragment manager, not the support one. Any
                                // fragment already tagged "dialog" is removed in the same
                                // transaction. Because of the back stack entry, back closes the
                                // settings dialog and restores the previous state. show adds the
                                // dialog to the transaction and commits it.
                                android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
                                android.app.Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);
                                // Create and show the dialog.
                                android.app.DialogFragment newFragmentSave = new Frag_Settings();
                                newFragmentSave.show(ft, "dialog");
                                break;

                            default:
                                break;
                        }
                    }
                }).show();
                // The action-bar click is consumed whether or not a sheet item is picked.
                return true;
            // These ids are hidden in onPrepareOptionsMenu; here they only consume the click.
            case R.id.savedata:

                return true;
            case R.id.refresh:

                return true;
            case R.id.unplan:

                return true;

            case R.id.newdoctors:
                finish();
                return true;
            case R.id.sampledetails:
                finish();
                return true;
            case R.id.att1:
                finish();
                return true;
            case R.id.about:
                return true;
            case R.id.logout:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    protected void onSaveInstanceState(Bundle outState) {

    }
    /**
     * Commits synchronously, so the flag is already false in the service preferences before Login
     * starts.
     */
    public void stoppingServiceAndLogout() {
        settings_bmcService.edit().putBoolean("isUserLoginChecked", false).commit();
    }
    @Override
    protected void onStop() {
        super.onStop();

    }

}
