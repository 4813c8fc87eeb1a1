/*
 * Shows a dialog for the auto-refresh settings kept in the shared preferences named by
 * ExtraClass.MyPREFERENCES. onCreateView loads the "autoRefreshToggle" flag ("ON" or "OFF",
 * default "OFF") into a switch. It also loads the "autoRefreshTimeInterval" value, a millisecond
 * count stored as a string with a default of 600000, into a field that shows minutes. Flipping the
 * switch writes the flag at once and starts or stops BmcService, while the interval is written
 * only through the confirmation dialog that showDialog builds. BmcService parses the same interval
 * key to schedule each run, so the key must hold an int millisecond string.
 */
package com.application.bmc.barretthodgson.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.Application.MainApplication;
import com.application.bmc.barretthodgson.R;
import com.application.bmc.barretthodgson.Service.BmcService;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public class Frag_Settings extends DialogFragment implements View.OnClickListener {
    /**
     * Static, so every instance shares it. onCreateView assigns it and onResume reads it, which
     * relies on the fragment lifecycle calling onCreateView before onResume.
     */
    public static DisplayMetrics metrics;
    SharedPreferences sharedpreferences;
    View rootView;

    SearchableSpinner hierarchyLvl1,hierarchyLvl2,hierarchyLvl3,hierarchyLvl4,hierarchyLvl5,hierarchyLvl6;
    Button setting_Save;
    ImageView closebtn;
    /**
     * Assigned by newInstance on the instance it is called on; the fragment that newInstance
     * returns receives the value only as its "num" argument.
     */
    int layoutSettingView = 0;
    Database db;

    EditText txtTime;
    AlertDialog HierarchyDialog;
    Switch autoRefreshToggle;

    boolean clearData = false, clearData2 = false, clearData3 = false, clearData4 = false;

    // newInstance constructor for creating fragment with arguments
    Frag_Settings newInstance(int viewSetting) {
        // Builds a new fragment and hands viewSetting to it in its argument bundle under the key
        // "num".
        layoutSettingView = viewSetting;
        Frag_Settings f = new Frag_Settings();
        Bundle args = new Bundle();
        args.putInt("num", viewSetting);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        int width = metrics.widthPixels;

        // On each resume the window is sized to its content and centred.
        Window window = getDialog().getWindow();
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The dialog has no title bar. Neither an outside touch nor the back key closes it (the
        // listener below also consumes the back key), so the user leaves through the close image.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(android.content.DialogInterface arg0, int keyCode,
                                 android.view.KeyEvent event) {
                // Swallow the back button so the dialog stays open
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.frag_settings, container, false);
        db = new Database(getActivity());

        // Assigned here so that onResume, which runs later, finds the static field holding this
        // activity's display metrics.
        metrics = getResources().getDisplayMetrics();
        sharedpreferences = getActivity().getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);

        getDialog().getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        autoRefreshToggle = (Switch) rootView.findViewById(R.id.autoRefreshToggle);
        txtTime = (EditText) rootView.findViewById(R.id.txtTime);
        // Any stored value other than "OFF", not only "ON", shows the switch as checked.
        if (sharedpreferences.getString("autoRefreshToggle", "OFF").equals("OFF") ) {
            autoRefreshToggle.setChecked(false);
        }else {

            autoRefreshToggle.setChecked(true);
        }

        // With the default 600000 ms, 600000 / 60000 shows 10. Integer division drops partial
        // minutes, so a stored 930000 would show 15. A stored string that is not an int makes
        // parseInt throw here, outside any catch.
        String getautoRefreshTime = sharedpreferences.getString("autoRefreshTimeInterval", String.valueOf(10 * 60 * 1000));
        int m_autoRefreshTime = Integer.parseInt(getautoRefreshTime) / 60000;
        txtTime.setText(String.valueOf(m_autoRefreshTime));

        // Attached after the switch is set from the stored flag, so restoring the state neither
        // rewrites the preference nor starts or stops the service; only later user changes do.
        autoRefreshToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (autoRefreshToggle.isChecked()) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("autoRefreshToggle", "ON");
                    // commit writes synchronously, so the flag is stored before the service call
                    // below.
                    editor.commit();

                    // Each startService call reaches BmcService.onStartCommand, which drops its
                    // pending run and waits a full interval again.
                    Intent serviceIntent = new Intent(MainApplication.getAppContext(), BmcService.class);
                    MainApplication.getAppContext().startService(serviceIntent);

                } else {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("autoRefreshToggle", "OFF");
                    editor.commit();

                    Intent serviceIntent = new Intent(MainApplication.getAppContext(), BmcService.class);
                    // Stopping the service runs its onDestroy, which removes the pending scheduled
                    // run.
                    MainApplication.getAppContext().stopService(serviceIntent);
                }
            }
        });


        setting_Save = (Button) rootView.findViewById(R.id.setting_Save);
        setting_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Save writes nothing itself; the confirmation's Save button validates and
                    // stores the minutes. The catch here covers only building and showing that
                    // dialog, because the button handler runs later.
                    showDialog("Are you sure you want to save these settings ?");

                } catch (Exception e) {


                    Toast.makeText(getActivity(), "Error setting refresh time", Toast.LENGTH_SHORT).show();
                }

            }
        });

        closebtn = (ImageView) rootView.findViewById(R.id.closebtn);
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing keeps whatever the switch already stored but discards minutes that were
                // typed and never confirmed.
                getDialog().dismiss();
            }
        });

        return rootView;
    }

    public void alert(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }



    /**
     * Builds the confirmation dialog, whose Save handler converts the minutes field to
     * milliseconds and stores the result. Traced: "25" stores "1500000", "9" is refused with a
     * toast, and empty input refills the field from the stored value and writes nothing.
     */
    void showDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Settings");
        builder.setMessage(msg);

        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                try {

                    String getautoRefreshTime;
                    int m_autoRefreshTime;
                    if (!txtTime.getText().toString().equals("")) {

                        // Values under 10 minutes are rejected and the dialog stays open;
                        // non-numeric or too large input throws and the catch below says so.
                        if (Integer.parseInt(txtTime.getText().toString()) < 10) {

                            Toast.makeText(getActivity(), "Not allowed less than 10 minutes", Toast.LENGTH_SHORT).show();

                        } else {

                            // Minutes to milliseconds, e.g. 15 * 60000 = 900000; an entry that
                            // overflows int throws instead of wrapping.
                            m_autoRefreshTime = Math.multiplyExact(Integer.parseInt(txtTime.getText().toString()), 60000);

                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("autoRefreshTimeInterval", String.valueOf(m_autoRefreshTime));
                            editor.commit();

                            Toast.makeText(getActivity(), "Settings Saved Successfully ", Toast.LENGTH_SHORT).show();

                            arg0.dismiss();
                        }


                    } else {

                         // Puts the stored interval back into the field in minutes, e.g. "600000"
                         // becomes 10, so the blank field is refilled.
                         getautoRefreshTime = sharedpreferences.getString("autoRefreshTimeInterval", String.valueOf(10 * 60 * 1000));
                        m_autoRefreshTime = Integer.parseInt(getautoRefreshTime) / 60000;
                        txtTime.setText(String.valueOf(m_autoRefreshTime));

                        Toast.makeText(getActivity(), "Refresh time can not be empty", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Catches the NumberFormatException from parseInt and the ArithmeticException
                    // from multiplyExact; nothing is written in either case.
                    Toast.makeText(getActivity(), "Refresh time is not valid", Toast.LENGTH_SHORT).show();
                }

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel closes only the confirmation; the settings dialog stays open with the
                // typed minutes.
                dialog.cancel();
            }
        });

        builder.show();

    }

    @Override
    public void onClick(View v) {

    }
}
