/*
 * Shows the current employee's locally cached calls in a filterable list and lets the user upload
 * one that has not yet been executed. onCreate loads the calls for the stored empid from Database
 * into callslistObj, which backs SavedCalls_Adapter, and the radio group re-filters that adapter.
 * Tapping a row asks for confirmation and checks connectivity, then starts BackgroundTask with the
 * row index. The task serializes that single call with Gson, writes it to a cache file and posts
 * it to the server. On a "CallSaved" reply it marks the call "Executed" in the database and
 * rebuilds the list on the UI thread. The options menu opens a bottom sheet that moves to other
 * screens, most of them after clearing several database tables, and failures are written through
 * ExtraClass.Log and offered for sending through AlertForReport.
 */
package com.application.bmc.barretthodgson.Activities.SavedCalls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.DayView.DayViewActivity;
import com.application.bmc.barretthodgson.Activities.DocLoctionReset.DocLocationResetActivity;
import com.application.bmc.barretthodgson.Activities.DocLoctionReset.SavedDocLocReset;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.ExePlannedActivity;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.CallJsonToSend;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.Activities.Login;
import com.application.bmc.barretthodgson.Activities.NewDoctors.NewDoctorActivtiy;
import com.application.bmc.barretthodgson.Activities.NewDoctors.SavedNewDoctors;
import com.application.bmc.barretthodgson.Activities.RefreshData;
import com.application.bmc.barretthodgson.Activities.SampleDetails;
import com.application.bmc.barretthodgson.Application.MainApplication;
import com.application.bmc.barretthodgson.ConnectivityAndDate.ConnectionDetector;
import com.application.bmc.barretthodgson.ConnectivityAndDate.NTP_UTC_Time;
import com.application.bmc.barretthodgson.DownloadPdfAndVideos.LoadPdf;
import com.application.bmc.barretthodgson.DownloadPdfAndVideos.LoadVideos;
import com.application.bmc.barretthodgson.Fragments.Frag_Settings;
import com.application.bmc.barretthodgson.Models.Calls;
import com.application.bmc.barretthodgson.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

/**
 * Activity holding the list state shared by its click handlers, the menu handlers and the inner
 * upload task.
 */
public class SavedCalls extends AppCompatActivity  {

	/**
	 * Built with the activity as context when the instance is created, before onCreate. Each use
	 * below brackets its queries with open() and close(), and several menu actions replace this
	 * field with a fresh instance.
	 */
	Database db=new Database(this);
	SavedCalls_Adapter adapter;
	List<Calls> callslist;
	/**
	 * Set in onCreate to List<CallJsonToSend>, so that Gson writes the upload body as a JSON
	 * array.
	 */
	Type collectionType;
	Gson gson;

	LinearLayout emptyView;

	Button back;
	ListView list;
	ConnectionDetector cd;
	/**
	 * Starts true but is overwritten by cd.isConnectingToInternet() right before every place that
	 * reads it.
	 */
	Boolean isInternetPresent =true;

	/**
	 * Filter mode passed to adapter.filter together with searchText; the radio handler sets it to
	 * "all", "planned" or "unplanned".
	 */
	String option="all";
	String searchText = "";
	RadioGroup group;

	 /**
	  * Position of the last tapped row. The confirm-dialog callbacks read it later and pass it to
	  * BackgroundTask as a string, so it must still refer to the same entry in callslistObj.
	  */
	 int index;
	/**
	 * Employee id read from preferences; it is null when no "empid" was stored, and that null is
	 * passed on to the cache query.
	 */
	String empid;
	SharedPreferences sharedpreferences;
	/**
	 * Only read here, inside the error-log text; it starts empty.
	 */
	String myresponseOverall = "";
	/**
	 * Last HTTP status line received by BackgroundTask. The error logs report its code and reason
	 * phrase when it is non-null, otherwise 0 and "not available".
	 */
	StatusLine resStatus;

	/**
	 * Overrides the default back action: it opens DayViewActivity and finishes this screen, so
	 * that this screen is not left on the back stack.
	 */
	@Override
	public void onBackPressed() {

		Intent intent = new Intent(SavedCalls.this, DayViewActivity.class);
		startActivity(intent);
		finish();

	}

	/**
	 * Binds the views, reads the employee id, loads the cached calls and installs the filter, back
	 * and row-click handlers. The handlers depend on callslistObj and adapter being set before the
	 * user can act.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saved_calls);
		setTitle("Saved Calls");
		gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
		// serialize the list as List<CallJsonToSend>.
		collectionType = new TypeToken<List<CallJsonToSend>>() {}.getType();
		cd = new ConnectionDetector(SavedCalls.this);
		list=(ListView) findViewById(R.id.list);
		back=(Button) findViewById(R.id.close);
		group=(RadioGroup) findViewById(R.id.group);
		emptyView=(LinearLayout) findViewById(R.id.emptyview);

		sharedpreferences = getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
		empid=sharedpreferences.getString("empid",null);

		// The portrait lock applies only when the resource flag is true, so the flag decides it
		// per device configuration.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Each radio choice stores its mode in option and re-filters the existing adapter. A
		// change only arrives from user input, after onCreate has assigned adapter further down.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.all:
					option="all";
					adapter.filter(searchText,option);
					break;
				case R.id.planned:
					option="planned";
					adapter.filter(searchText,option);
					break;
				case R.id.unplanned:
					option="unplanned";
					adapter.filter(searchText,option);
					break;
				default:
					break;
				}
			}
		});

		// The close button ends this screen and opens DayViewActivity, the same destination as the
		// back key.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(SavedCalls.this,DayViewActivity.class);
				startActivity(intent);
			}
		});

		// Fetches the same preferences file again. onPrepareOptionsMenu and the logout handler
		// later read this field.
		sharedpreferences = getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
		// Loads every cached call for empid. The database is opened just for this query and closed
		// right after it.
		db.open();
		callslistObj = db.getAllCallsObjectForCache(empid);
		db.close();

		// An empty result shows the empty-state layout; any other size hides it.
		if (callslistObj.size()==0) {
			emptyView.setVisibility(View.VISIBLE);
		}
		else
			emptyView.setVisibility(View.GONE);


		// The click handlers below look up callslistObj by the clicked position, so the adapter
		// and these handlers share this one list.
		adapter=new SavedCalls_Adapter(SavedCalls.this, callslistObj);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View arg1, int position,
					long arg3) {

				// Taps do nothing unless ExtraClass.isOk is set.
				if (ExtraClass.isOk) {
					SharedPreferences sharedpreferences = MainApplication.getAppContext().getSharedPreferences(MainApplication.MyPREFERENCESappsetForICI_BmcService, Context.MODE_PRIVATE);

					index = position;
					// The status string decides the action. "Executed" only shows a toast; any
					// other status first asks for confirmation.
					if (callslistObj.get(index).get_issend().equals("Executed")) {
						Toast.makeText(getBaseContext(), "Call Already Saved", Toast.LENGTH_LONG).show();

					}
					else {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(SavedCalls.this);
						alertDialog.setTitle(callslistObj.get(position).get_Docname());
						alertDialog.setMessage("Are you sure you want to execute this call now ?");
						alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Connectivity is checked when the user confirms, not when the row
								// is tapped, so the answer reflects the moment of upload.
								isInternetPresent = cd.isConnectingToInternet();
								if (isInternetPresent) {
									// Only "UnExecuted" calls are uploaded. "Executed" is reported
									// again, and any other status is treated as a faulty call that
									// the user may delete.
									if (callslistObj.get(index).get_issend().equals("UnExecuted")) {
										BackgroundTask serverCall = new BackgroundTask(SavedCalls.this);
										serverCall.execute(String.valueOf(index));
									} else if (callslistObj.get(index).get_issend().equals("Executed")) {
										Toast.makeText(getBaseContext(), "Call Already Saved", Toast.LENGTH_LONG).show();

									} else {

										AlertDialog.Builder alertDialog = new AlertDialog.Builder(SavedCalls.this);
										alertDialog.setTitle("Error in Call !");
										alertDialog.setMessage("Delete this call now ?");
										alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// Deletes the call by its entry id and then re-reads
												// the cached calls into callslistObj. A new adapter is
												// set so that the list shows the table's current rows.
												db.open();
												db.deleteCall(String.valueOf(callslistObj.get(index).getEntryid()));
												db.close();
												db.open();
												callslistObj = db.getAllCallsObjectForCache(empid);
												db.close();
												adapter = new SavedCalls_Adapter(SavedCalls.this, callslistObj);
												list.setAdapter(adapter);
											}
										});

										alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.cancel();
											}
										});
										// Turning off outside-touch cancel forces an explicit Yes
										// or No.
										Dialog errorDialog =alertDialog.create();
										errorDialog.setCanceledOnTouchOutside(false);
										errorDialog.show();
									}
								}
								else {
									// With no connection the upload is not started; the user only
									// sees the error dialog.
									showDialog("Internet Connection Required");
								}
							}
						});
						alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						Dialog dialog = alertDialog.create();
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
					}
				}

			}
		});
	}

	/**
	 * Inflates the shared menu resource; onPrepareOptionsMenu then trims it for this screen.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.my7, menu);
		return true;
	}

	/**
	 * Hides every entry this screen does not use, leaving the bottom-sheet trigger and the welcome
	 * item. The welcome item's title becomes the stored username when one exists.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.refresh).setVisible(false);
		menu.findItem(R.id.dayview).setVisible(false);
		menu.findItem(R.id.weather).setVisible(false);
		menu.findItem(R.id.sampledetails).setVisible(false);
		menu.findItem(R.id.unplan).setVisible(false);
		menu.findItem(R.id.att1).setVisible(false);
		menu.findItem(R.id.newdoctors).setVisible(false);
		menu.findItem(R.id.savedata).setVisible(false);
		menu.findItem(R.id.depots).setVisible(false);
		menu.findItem(R.id.about).setVisible(false);
		menu.findItem(R.id.logout).setVisible(false);



		if (sharedpreferences.contains("username")) {
			String uname=sharedpreferences.getString("username",null);
			menu.findItem(R.id.welcome).setTitle(uname);}
		return true;
	}

	/**
	 * The listed ids are consumed by returning true without doing anything. Only menubottom acts,
	 * and unknown ids go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.refresh:

				break;
			case R.id.dayview:

				break;

			case R.id.att1:

				break;

			case R.id.logout:



			case R.id.weather:

				break;
			case R.id.newdoctors:

				break;

			case R.id.savedata:

				break;
			case R.id.sampledetails:

				break;
			case R.id.about:

				break;
			case R.id.unplan:

				break;

			case R.id.menubottom:

				// The grid bottom sheet reports the tapped entry's menu id in which, so the switch
				// below compares it against R.id values.
				new BottomSheet.Builder(this,R.style.BottomSheet_DDialog).title("Menu").grid().sheet(R.menu.menu_bottom_sheet_exe_planned).listener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(SavedCalls.this);

						switch (which){

							case R.id.settings:
								// Any earlier fragment tagged "dialog" is removed first so that
								// only one settings dialog exists. Adding the transaction to the
								// back stack lets the back key close it.
								FragmentTransaction ft = SavedCalls.this.getFragmentManager().beginTransaction();
								Fragment prev = SavedCalls.this.getFragmentManager().findFragmentByTag("dialog");
								if (prev != null) {
									ft.remove(prev);
								}
								ft.addToBackStack(null);
								Frag_Settings frag_settings=new Frag_Settings();
								frag_settings.show(ft, "dialog");

								break;
							case R.id.about:

								// Reads this package's versionName for display in the About
								// dialog.
								PackageManager manager = SavedCalls.this.getPackageManager();
								PackageInfo info = null;
								try {
									info = manager.getPackageInfo(getPackageName(), 0);
								} catch (PackageManager.NameNotFoundException e) {
									e.printStackTrace();
								}
								String version = info.versionName;

								LayoutInflater li = LayoutInflater.from(SavedCalls.this);
								View promptsView = li.inflate(R.layout.dialog_about, null);
								androidx.appcompat.app.AlertDialog.Builder aboutDialog = new androidx.appcompat.app.AlertDialog.Builder(SavedCalls.this);
								aboutDialog.setTitle("About");
								aboutDialog.setView(promptsView);
								final TextView website=(TextView) promptsView.findViewById(R.id.websitelink);
								// ORing the underline flag onto the current paint flags keeps the
								// flags already set on the link text.
								website.setPaintFlags(website.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
								website.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri.parse("http://www.vendor.example/"));
										startActivity(i);
									}
								});
								TextView cap=(TextView)promptsView.findViewById(R.id.appversion);
								cap.setText("App Version: "+version);

								aboutDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
									}
								});

								aboutDialog.create().show();

								break;

							case R.id.unplan:

								// Navigation pattern repeated by several cases: clear the e-detail
								// PDF, PDF record and survey tables, close the database, finish
								// this screen, then start the target screen.
								db=new Database(SavedCalls.this);//--Initializing database
								db.open();
								db.dumpEdetailPdfFiles();
								db.dumpPdfFilesRecord();
								db.delSurveyCalExe();
								db.close();
								finish();
								Intent intent= new Intent(SavedCalls.this,ExePlannedActivity.class);
								startActivity(intent);
								break;

							case R.id.dayview:
								db = new Database(SavedCalls.this);//--Initializing database
								db.open();
								db.dumpEdetailPdfFiles();
								db.dumpPdfFilesRecord();
								db.delSurveyCalExe();
								db.close();
								finish();
								Intent intent1 = new Intent(SavedCalls.this, DayViewActivity.class);
								startActivity(intent1);
								break;

							case R.id.sampledetails:

								db=new Database(SavedCalls.this);//--Initializing database
								db.open();
								db.dumpEdetailPdfFiles();
								db.dumpPdfFilesRecord();
								db.delSurveyCalExe();
								db.close();
								finish();
								Intent intent3 = new Intent(SavedCalls.this, SampleDetails.class);
								startActivity(intent3);

								break;

							case R.id.savedata:/** Pop up Menu*/


								// The choice index in the listener maps to these labels in order.
								// 0 restarts this screen, 1 opens SavedDocLocReset and 2 opens
								// SavedNewDoctors.
								CharSequence[] items = {" Saved Calls "," Saved Doctor Location "," Saved New Doctor "};

								alertDialog.setTitle(" Select ");

								alertDialog.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

										// The target activity is started from the dialog's own
										// context, and this screen is finished after the dialog is
										// cancelled.
										Context context = ((Dialog) dialog).getContext();



										switch (which){

											case 0:

												// Same table clearing as the bottom-sheet navigation
												// cases, done before this screen is recreated with a
												// freshly loaded list.
												db=new Database(SavedCalls.this);//--Initializing database
												db.open();
												db.dumpEdetailPdfFiles();
												db.dumpPdfFilesRecord();
												db.delSurveyCalExe();
												db.close();

												Intent intent = new Intent(context, SavedCalls.class);
												context.startActivity(intent);
												dialog.cancel();
												SavedCalls.this.finish();
												break;

											case 1:

												db=new Database(SavedCalls.this);//--Initializing database
												db.open();
												db.dumpEdetailPdfFiles();
												db.dumpPdfFilesRecord();
												db.delSurveyCalExe();
												db.close();

												Intent intent1 = new Intent(context, SavedDocLocReset.class);
												context.startActivity(intent1);
												dialog.cancel();
												SavedCalls.this.finish();
												break;

											case 2:

												db=new Database(SavedCalls.this);//--Initializing database
												db.open();
												db.dumpEdetailPdfFiles();
												db.dumpPdfFilesRecord();
												db.delSurveyCalExe();
												db.close();

												Intent intent2 = new Intent(context, SavedNewDoctors.class);
												context.startActivity(intent2);
												dialog.cancel();
												SavedCalls.this.finish();
												break;
										}
									}
								});

								AlertDialog dialog1 = alertDialog.create();
								dialog1.show();


								break;
							case R.id.downloadPdf:/** Pop up Menu*/

								// A separate detector checks connectivity at the moment a choice
								// is made in the dialog.
								final ConnectionDetector cdd = new ConnectionDetector(SavedCalls.this);///**Calling Connection Detector**/
								AlertDialog.Builder alertDialogb = new AlertDialog.Builder(SavedCalls.this);

								CharSequence[] itemss = {" Download PDF's "," Download Videos "};

								alertDialogb.setTitle(" Select ");
								alertDialogb.setSingleChoiceItems(itemss, -1, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Context context = ((Dialog) dialog).getContext();
										switch (which){

											case 0:
												// Choice 0 constructs LoadPdf and choice 1
												// constructs LoadVideos, each only while connected.
												// Constructing the object is the whole action taken
												// here.
												if(cdd.isConnectingToInternet()){
													new LoadPdf(SavedCalls.this);}
												else{
													// Without a connection an alert is shown; its "Try
													// Again" button only closes it and retries nothing.
													AlertDialog.Builder alertDialog = new AlertDialog.Builder(SavedCalls.this);
													alertDialog.setTitle("Alert");
													alertDialog.setMessage("Internet Connection Required");
													alertDialog.setPositiveButton("Try Again",new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {

														}
													});
													alertDialog.show();
												}
												break;

											case 1:
												if(cdd.isConnectingToInternet()){
													new LoadVideos(SavedCalls.this);}
												else{
													AlertDialog.Builder alertDialog = new AlertDialog.Builder(SavedCalls.this);
													alertDialog.setTitle("Alert");
													alertDialog.setMessage("Internet Connection Required");
													alertDialog.setPositiveButton("Try Again",new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {

														}
													});
													alertDialog.show();
												}
												break;

										}
									}
								});
								alertDialogb.setPositiveButton("Cancel",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.dismiss();
									}
								});
								AlertDialog dialog2 = alertDialogb.create();
								dialog2.show();

								break;

							case R.id.refresh:

								// Refreshing requires a connection; constructing RefreshData with
								// this activity is the whole action taken here.
								cd = new ConnectionDetector(SavedCalls.this);///**Calling Connection Detector**/
								isInternetPresent = cd.isConnectingToInternet();
								if (isInternetPresent){

									new RefreshData(SavedCalls.this);
								}
								else{///**Calling Alert Dialog**/
									AlertDialog.Builder alertDialogr = new AlertDialog.Builder(SavedCalls.this);
									alertDialogr.setTitle("Alert");
									alertDialogr.setMessage("Internet Connection Required");
									alertDialogr.setPositiveButton("Try Again",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {

										}
									});
									alertDialogr.show();}
								break;

							case R.id.locationreset:

								// Same clear-and-navigate sequence, leading to the doctor location
								// reset screen.
								db=new Database(SavedCalls.this);//--Initializing database
								db.open();
								db.dumpEdetailPdfFiles();
								db.dumpPdfFilesRecord();
								db.delSurveyCalExe();

								db.close();
								finish();
								Intent in = new Intent(SavedCalls.this, DocLocationResetActivity.class);
								startActivity(in);

								break;

							case R.id.newdoctors:

								// Same clear-and-navigate sequence, leading to the new doctor
								// screen.
								db=new Database(SavedCalls.this);//--Initializing database
								db.open();
								db.dumpEdetailPdfFiles();
								db.dumpPdfFilesRecord();
								db.delSurveyCalExe();
								db.close();
								finish();
								Intent intentt = new Intent(SavedCalls.this, NewDoctorActivtiy.class);
								startActivity(intentt);

								break;

							case R.id.logout:

								// Logout asks for confirmation first; choosing No leaves
								// everything unchanged.
								AlertDialog.Builder dialog4 = new AlertDialog.Builder(SavedCalls.this);
								dialog4.setTitle("Logout");
								dialog4.setMessage("Are you sure you want to logout?");
								dialog4.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {


										/** keep the stored auto refresh settings across logout */
										String AutoRefreshState   = sharedpreferences.getString("autoRefreshToggle", "OFF");
										// Both auto-refresh values are read before the preferences
										// are cleared so that they survive logout. The interval
										// defaults to 10 * 60 * 1000 = 600000, in the same string
										// form that is stored.
										String RefreshTimeInterval= sharedpreferences.getString("autoRefreshTimeInterval", String.valueOf(10 * 60 * 1000));

										SharedPreferences.Editor editor = sharedpreferences.edit();

										// The first commit writes the clear. The second commit
										// puts back only the two auto-refresh entries, so the
										// username and empid are gone afterwards.
										editor.clear();
										editor.commit(); // commit changes

										editor.putString("autoRefreshToggle", AutoRefreshState);
										editor.putString("autoRefreshTimeInterval", RefreshTimeInterval);
										editor.commit();


										stoppingServiceAndLogout();

										Intent intent = new Intent(SavedCalls.this, Login.class);
										// CLEAR_TASK with NEW_TASK makes Login the only activity
										// in a fresh task, so the back key cannot return to the
										// logged-in screens.
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
										finish();
									}
								});

								dialog4.setNegativeButton("No", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
									}

								});
								dialog4.show();

								break;
						}
					}
				}).show();

				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Long toast helper; BackgroundTask reaches it through runOnUiThread.
	 */
	public void alert(String message) {

		Toast.makeText(this, message, Toast.LENGTH_LONG).show();

	}

	/**
	 * The title is always "Error Saving Call", and only the message varies. "Try Again" merely
	 * dismisses the dialog.
	 */
	void showDialog(String Msg)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Error Saving Call");
		alertDialog.setMessage(Msg);
		alertDialog.setPositiveButton("Try Again",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}

		});
		alertDialog.show();
	}

	/**
	 * List that backs the adapter and is indexed by row position. BackgroundTask reads an entry
	 * from it and replaces the list after a successful upload.
	 */
	List<CallJsonToSend> callslistObj;

	public void stoppingServiceAndLogout() {
	}

	/**
	 * Uploads one cached call, identified by its index in callslistObj. A progress dialog is shown
	 * before the work starts and dismissed after it ends. doInBackground runs off the UI thread,
	 * so every alert, dialog and list update inside it goes through runOnUiThread.
	 */
	private class BackgroundTask extends AsyncTask<String, Void, Void> {

		private ProgressDialog dialog;
		Database db;
		/**
		 * The progress dialog cannot be cancelled by the back key or an outside tap. If creating
		 * it throws, dialog stays null, and the show and dismiss calls then end in their own catch
		 * blocks.
		 */
		public BackgroundTask(SavedCalls activity) {

			try {
				dialog = new ProgressDialog(activity);
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);

			} catch (Exception e) {

			}
			// The task uses its own Database instance; inside its runnables, db names this field
			// and not the activity's.
			db = new Database(activity);
		}

		@Override
		protected void onPreExecute() {
			try {
				this.dialog.setMessage("Executing Call, please wait.");
				this.dialog.show();

			} catch (Exception e) {

			}
		}

		@Override
		protected void onPostExecute(Void result) {

			try {


				if (this.dialog.isShowing()) {
					this.dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			// Sets the process-wide system property that turns off HTTP keep-alive before the
			// request is made.
			System.setProperty("http.keepAlive", "false");

			String json = "";
			SimpleDateFormat simpleDateFormat = null;
			String filename2 = "";
			String myresponse = "";
			 // params[0] is the row index that the click handler passed in as text.
			 int indexx = Integer.valueOf(params[0]);
			// The single call is wrapped in a list, so the body is a JSON array with one element,
			// which matches collectionType.
			final List<CallJsonToSend> newClassObj = new ArrayList<>();
			newClassObj.add(callslistObj.get(indexx));

			CallJsonToSend callJsonToSend = callslistObj.get(indexx);
			json = gson.toJson(newClassObj, collectionType);

			try {

				// The file name is the timestamp, then "_", then the employee id, then ".txt". hh
				// is the 12-hour field, so 2 AM and 2 PM give the same digits, and a null empid
				// becomes the literal text "null".
				simpleDateFormat = new SimpleDateFormat("MMddyyyyhhmmss");
				Date date = Calendar.getInstance().getTime();
				String date1 = simpleDateFormat.format(date);
				//Getting Employee Id
				String empid = sharedpreferences.getString("empid", null);
				filename2 = date1+"_"+empid;
				//file name with extension
				final String fn=filename2+".txt";

				//declare the file object
				File file = new File(getExternalCacheDir(), fn);
				// Any existing file with the same name is replaced, so the body holds only this
				// upload's JSON.
				if (!file.exists()) {
					file.createNewFile();
				} else {
					file.delete();
					file.createNewFile();
				}
				FileOutputStream fOut = new FileOutputStream(file);

				try {


					// getBytes() uses the platform default charset; the stream is closed in the
					// finally block even when the write fails.
					fOut.write(json.getBytes());

				} finally {
					fOut.close();
				}

				// The file name travels as the last path segment of the service URL, and the
				// file's content is the request body.
				final String url1 = ExtraClass.urlCall + "MobileService.svc/UploadCallsDataWithOfflineCallStatus_versionCheck/" + fn;

				HttpPost post = new HttpPost(url1.trim());
				post.setHeader("Content-type", "application/json");
				FileEntity entity = new FileEntity(file, "text/plain");

				post.setEntity(entity);
				HttpClient client = new DefaultHttpClient();
				try {
					final HttpResponse response = client.execute(post);
					Log.i("response",""+response.toString());
					HttpEntity httpEntity = response.getEntity();
					resStatus = response.getStatusLine();
					InputStream inputStream = httpEntity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
					StringBuilder builder = new StringBuilder();
					// Response lines are joined without separators.
					for (String line = null; (line = reader.readLine()) != null; ) {
						builder.append(line);
					}
					// Drops the first and last characters of the body. A body "XabcX" becomes
					// "abcX", which has length 4, and then "abc". A body shorter than two
					// characters throws, and that exception is caught by the Exception branch
					// below.
					myresponse = builder.deleteCharAt(0).deleteCharAt(builder.length() - 1).toString();
				} catch (final IOException ex) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String version = ExtraClass.getVersionName(getApplicationContext());
							DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
							Calendar cal = Calendar.getInstance();
							int statusCode = 0;
							String statusMsg = "not available";
							if (resStatus != null) {
								statusCode = resStatus.getStatusCode();
								statusMsg = resStatus.getReasonPhrase();
							}
							String lineDetail =  ExtraClass.eHandling(ex);
							ExtraClass.Log(" <<<DateTime : " + dateFormat.format(cal.getTime())
									+ "\n, Screen : Frag_Planned"
									+ "\n, Error : " + ex.getMessage() + "\n, Error ServiceResponseStatusCode : " + statusCode + "\n, Error ServiceResponseStatusMessage : " + statusMsg + "\n, Error ServiceResponseMessage : " + myresponseOverall + "\n, Application version # : " + version + "\n, Line:"+ lineDetail+"\n, StackTrace : " + ex.getStackTrace() + "\n\n>>> ", SavedCalls.this);
							ex.printStackTrace();
							AlertForReport("An unwanted exception has occured use send button to report the issue");
						}
					});

				} catch (final Exception ex) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							String version = ExtraClass.getVersionName(getApplicationContext());

							DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
							Calendar cal = Calendar.getInstance();
							int statusCode = 0;
							String statusMsg = "not available";
							if (resStatus != null) {
								statusCode = resStatus.getStatusCode();
								statusMsg = resStatus.getReasonPhrase();
							}
							String lineDetail =  ExtraClass.eHandling(ex);
							ExtraClass.Log(" <<<DateTime : " + dateFormat.format(cal.getTime())
									+ "\n, Screen : Frag_Planned"
									+ "\n, Error : " + ex.getMessage() + "\n, Error ServiceResponseStatusCode : " + statusCode + "\n, Error ServiceResponseStatusMessage : " + statusMsg + "\n, Error ServiceResponseMessage : " + myresponseOverall + "\n, Application version # : " + version + "\n, Line:"+ lineDetail+"\n, StackTrace : " + ex.getStackTrace() + "\n\n>>> ", SavedCalls.this);
							ex.printStackTrace();
							AlertForReport("An unwanted exception has occured use send button to report the issue");
						}
					});
				}

				try {
					// The temporary upload file is removed before parsing, whether or not the
					// request succeeded.
					if (file.exists()) {
						file.delete();
					}
					// Backslashes are stripped so that an escaped payload parses, for example
					// [{\"a\":1}] becomes [{"a":1}].
					JSONArray jarry = new JSONArray(myresponse.replace("\\", ""));
					for (int i = 0; i < jarry.length(); i++) {
						// An element counts as a success only when isExecutedSuccessfully is true
						// and CallResponseMessage is exactly "CallSaved".
						if (jarry.getJSONObject(i).getBoolean("isExecutedSuccessfully") && jarry.getJSONObject(i).getString("CallResponseMessage").contentEquals("CallSaved")) {

							// The status change is applied to the in-memory object and then saved
							// to the database under its entry id.
							callJsonToSend.set_issend("Executed");
							db.open();
							db.updateCallWithObject(callJsonToSend, callJsonToSend.getEntryid());
							db.close();

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									alert("Call Saved Successfully");
									// The list is rebuilt from the database on the UI thread, so
									// the uploaded row now shows as "Executed". This db is the
									// task's own Database.
									db.open();
									callslistObj = db.getAllCallsObjectForCache(empid);
									db.close();
									adapter = new SavedCalls_Adapter(SavedCalls.this, callslistObj);
									list.setAdapter(adapter);
								}
							});
						}
						else if (!jarry.getJSONObject(i).getBoolean("isExecutedSuccessfully") && jarry.getJSONObject(i).getString("CallResponseMessage").contentEquals("Already Executed")) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									alert("Call with Selected Doctor Has been done for today");

								}
							});
						}
						else if (!jarry.getJSONObject(i).getBoolean("isExecutedSuccessfully") && jarry.getJSONObject(i).getString("CallResponseMessage").contentEquals("Planned")) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									alert("Call with Selected Doctor Already Planned");

								}
							});
						}
						else if (!jarry.getJSONObject(i).getBoolean("isExecutedSuccessfully") && jarry.getJSONObject(i).getString("CallResponseMessage").contentEquals("PreeDays")) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									alert("Call with Selected Doctor cannot be done previous days not allowed");

								}
							});
						}
						else if (!jarry.getJSONObject(i).getBoolean("isExecutedSuccessfully") && jarry.getJSONObject(i).getString("CallResponseMessage").contentEquals("Not Allowed")) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									alert("Call with Selected Doctor cannot be done due to date");

								}
							});
						}
						else if (!jarry.getJSONObject(i).getBoolean("isExecutedSuccessfully") && jarry.getJSONObject(i).getString("CallResponseMessage").contentEquals("Application version not allowed to excute the calls")) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {

									ExtraClass.showUpdateVersionDialog("Unable to execute the call. Application Version Not Allowed, Kindly update your application ",SavedCalls.this);

								}
							});
						}
						else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									alert("Waiting for server connection");

								}
							});
						}
					}
				} catch (final JSONException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String version = ExtraClass.getVersionName(getApplicationContext());
							DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
							Calendar cal = Calendar.getInstance();
							int statusCode = 0;
							String statusMsg = "not available";
							if (resStatus != null) {
								statusCode = resStatus.getStatusCode();
								statusMsg = resStatus.getReasonPhrase();
							}
							String lineDetail =  ExtraClass.eHandling(e);
							ExtraClass.Log(" <<<DateTime : " + dateFormat.format(cal.getTime())
									+ "\n, Screen : Frag_Planned"
									+ "\n, Error : " + e.getMessage() + "\n, Error ServiceResponseStatusCode : " + statusCode + "\n, Error ServiceResponseStatusMessage : " + statusMsg + "\n, Error ServiceResponseMessage : " + myresponseOverall + "\n, Application version # : " + version + "\n, Line:"+ lineDetail+"\n, StackTrace : " + e.getStackTrace() + "\n\n>>> ", SavedCalls.this);
							e.printStackTrace();
							AlertForReport("An unwanted exception has occured use send button to report the issue");
						}
					});
					e.printStackTrace();
				}
			} catch (final IOException ex) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String version = ExtraClass.getVersionName(getApplicationContext());
						DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
						Calendar cal = Calendar.getInstance();
						int statusCode = 0;
						String statusMsg = "not available";
						if (resStatus != null) {
							statusCode = resStatus.getStatusCode();
							statusMsg = resStatus.getReasonPhrase();
						}
						String lineDetail =  ExtraClass.eHandling(ex);
						ExtraClass.Log(" <<<DateTime : " + dateFormat.format(cal.getTime())
								+ "\n, Screen : Frag_Planned"
								+ "\n, Error : " + ex.getMessage() + "\n, Error ServiceResponseStatusCode : " + statusCode + "\n, Error ServiceResponseStatusMessage : " + statusMsg + "\n, Error ServiceResponseMessage : " + myresponseOverall + "\n, Application version # : " + version + "\n, Line:"+ lineDetail+"\n, StackTrace : " + ex.getStackTrace() + "\n\n>>> ", SavedCalls.this);
						ex.printStackTrace();
						AlertForReport("An unwanted exception has occured use send button to report the issue");
					}
				});
			} catch (final Exception ex) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String version = ExtraClass.getVersionName(getApplicationContext());
						DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
						Calendar cal = Calendar.getInstance();
						int statusCode = 0;
						String statusMsg = "not available";
						if (resStatus != null) {
							statusCode = resStatus.getStatusCode();
							statusMsg = resStatus.getReasonPhrase();
						}
						String lineDetail =  ExtraClass.eHandling(ex);
						ExtraClass.Log(" <<<DateTime : " + dateFormat.format(cal.getTime())
								+ "\n, Screen : Frag_Planned"
								+ "\n, Error : " + ex.getMessage() + "\n, Error ServiceResponseStatusCode : " + statusCode + "\n, Error ServiceResponseStatusMessage : " + statusMsg + "\n, Error ServiceResponseMessage : " + myresponseOverall + "\n, Application version # : " + version + "\n, Line:"+ lineDetail+"\n, StackTrace : " + ex.getStackTrace() + "\n\n>>> ", SavedCalls.this);
						ex.printStackTrace();
						AlertForReport("An unwanted exception has occured use send button to report the issue");
					}
				});
			}
			return null;
		}
	}

	/**
	 * Shows a non-cancelable prompt. "Send" attaches today's log file, named "Logs_" followed by
	 * ddMMyyyy and ".log", from a logs folder under the external cache dir.
	 */
	public void AlertForReport(String message) {
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.dialog_custom_error_report, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("").setCancelable(false).setView(promptsView).setPositiveButton("Send",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							File filepath = new File(getExternalCacheDir() + "/BarrettHodgsonLogs");
							// Creates the logs folder, with any missing parents, the first time a
							// report is sent.
							if (!filepath.exists()) {
								filepath.mkdirs();
							}
							String date1;
							SimpleDateFormat simpleDateFormat;
							simpleDateFormat = new SimpleDateFormat("ddMMyyyy");
							Date date = new Date();
							date1 = simpleDateFormat.format(date);
							File dd = new File(filepath.getPath() + File.separator + "Logs_" + date1 + ".log");
							// When today's log file is missing, ExtraClass.Log is called with an
							// empty message, and the File object is rebuilt for the same path
							// before it is attached.
							if (!dd.exists()) {
								ExtraClass.Log("", SavedCalls.this);
								dd = new File(filepath.getPath() + File.separator + "Logs_" + date1 + ".log");
							}
							List<String> pathArray = new ArrayList();
							pathArray.add(dd.getAbsolutePath());
							// The subject carries the same ddMMyyyy stamp as the file name; any
							// failure here shows only a toast.
							ExtraClass.sendReport(SavedCalls.this, "Sample Pharma Android Application Log of " + date1, "find the attached log file", pathArray);
						} catch (Exception e) {
							Toast.makeText(SavedCalls.this, "Error to show Report Dialog", Toast.LENGTH_LONG).show();

						}
					}
				}).setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	/**
	 * Gets the current UTC time from an NTP pool server off the UI thread. When a time string
	 * arrives, db.MarkErrorCalls(result) flags the stored calls and a toast reports how many were
	 * marked.
	 */
	private class gettingDate extends AsyncTask<String, Void, String> {
		Database db;
		public gettingDate(SavedCalls activity) {
			db=new Database(activity);
		}

		@Override
		protected void onPreExecute() {
		}
		@Override
		protected void onPostExecute(String result) {

			// An empty result means the time request failed, so no calls are marked.
			if(!result.equals(""))
			{
				db.open();

				int num=db.MarkErrorCalls(result);

				db.close();

				// The toast appears only when at least one call was marked.
				if(num>0)
					Toast.makeText(SavedCalls.this,num+" Calls Marked As Error",Toast.LENGTH_LONG).show();

			}

		}
		@Override
		protected void onProgressUpdate(Void... values) {

		}
		@Override
		protected String doInBackground(String... voids) {

			NTP_UTC_Time client = new NTP_UTC_Time();

			String result="";

			// The NTP timestamp is converted to a UTC datetime string only when requestTime
			// reports success; otherwise the result stays empty.
			if (client.requestTime("pk.pool.ntp.org", 2000)) {
				result = client.get_UTC_Datetime_from_timestamp(client.getNtpTime());

				return result;

			}

			return result;
		}
	}
}
