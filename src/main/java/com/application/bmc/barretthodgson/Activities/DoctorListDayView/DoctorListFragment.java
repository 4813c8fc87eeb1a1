/*
 * Shows, as a full-screen dialog, the doctors that Database.getAllDoctorsOfEmployee returns for
 * the current month and year, with a search box that filters by doctor code. populatedocList reads
 * the rows, turns each into a numbered doclistModel and installs a new DoctorListAdapterTesting.
 * That adapter's listener opens DoctorListMap for the map button or dials the doctor's number. The
 * search listener passes text to the adapter's filter and reloads the whole list when the text is
 * cleared. Positions the listener receives are full-list indexes, which line up with doctorsList
 * because both lists are built in the same order.
 */
package com.application.bmc.barretthodgson.Activities.DoctorListDayView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DoctorListFragment extends DialogFragment {

    public static final String TAG = "FullScreenDialog";
    View view;
    ImageView closebtn;
    RecyclerView recyclerView;
    DoctorListAdapter doctorListAdapter;
    DoctorListAdapterTesting adapterTesting;
    ArrayList<doclistModel> doctorsListwithSerial = new ArrayList<>();
    List<List<String>> doctorsList = new ArrayList<>();
    Database db;
    SearchView doctorSearchView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the full-screen dialog theme; it must be set in onCreate, before the dialog is
        // built.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.doctorlist,container,false);
        recyclerView = view.findViewById(R.id.docListRecycler);
        closebtn = view.findViewById(R.id.closebutton);
        doctorSearchView = view.findViewById(R.id.doctorSearchView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        // The database object is created before populatedocList, which opens and closes it around
        // its single query.
        db = new Database(getActivity());
        populatedocList();

        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes by popping the activity's fragment back stack rather than by dismissing
                // the dialog.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        doctorSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty query rebuilds the list from the database with a fresh adapter instead
                // of filtering; any other text narrows the rows through the adapter's code filter.
                // Returning false keeps SearchView's default handling.
                if(query.isEmpty() && query.equals("")){
                    populatedocList();
                }else {
                    adapterTesting.getFilter().filter(query);
                    Log.d("DoctorSearchView",""+query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Called on every keystroke, so the list narrows as the user types, and clearing
                // the box reloads all doctors.
                if(newText.isEmpty() && newText.equals("")){
                    populatedocList();
                }else {
                    adapterTesting.getFilter().filter(newText);
                    Log.d("DoctorSearchView",""+newText);
                }
                return false;
            }
        });


        return view;
    }

    public void populatedocList() {

        // Uses the device clock in the default time zone, so the list follows the phone's current
        // month.
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);

        db.open();
        // The month is passed 1-based, so March gives "3".
        doctorsList = db.getAllDoctorsOfEmployee(String.valueOf(month + 1),String.valueOf(year));
        db.close();

        // rebuilt from scratch on each call so clearing the search does not duplicate rows
        doctorsListwithSerial.clear();
        // Each inner list is a database row read by fixed column index: 0 name, 1 code, 3 address,
        // 5 speciality, 6 latitude, 7 longitude and 8 mobile. Serial numbers start at 1.
        for (int i = 0; i <doctorsList.size(); i++){
            doclistModel doctors = new doclistModel();
            doctors.setSno(String.valueOf(i + 1));
            doctors.setDocCode(doctorsList.get(i).get(1));
            doctors.setDocName(doctorsList.get(i).get(0));
            doctors.setDocAddress(doctorsList.get(i).get(3));
            doctors.setDocSpeciality(doctorsList.get(i).get(5));
            doctors.setDocLati(doctorsList.get(i).get(6));
            doctors.setDocLongi(doctorsList.get(i).get(7));
            doctors.setDocMobile(doctorsList.get(i).get(8));
            doctorsListwithSerial.add(doctors);
        }
        // Both list arguments are the same list; the adapter keeps its own copy for the filtered
        // rows.
        adapterTesting = new DoctorListAdapterTesting(getActivity(),doctorsListwithSerial,doctorsListwithSerial);
        adapterTesting.setOnItemClickListener(new DoctorListAdapterTesting.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                DoctorListMap doctorListMap = new DoctorListMap();
                Bundle bundle = new Bundle();
                // position is a full-list index from getFileteredArrayListIndex, and doctorsList
                // has the same order as doctorsListwithSerial, so this reads the tapped doctor's
                // coordinates and address.
                bundle.putString("Lati",doctorsList.get(position).get(6));
                bundle.putString("Longi",doctorsList.get(position).get(7));
                bundle.putString("Address",doctorsList.get(position).get(3));
                doctorListMap.setArguments(bundle);
                doctorListMap.show(fragmentTransaction,TAG);
            }

            @Override
            public void onDialerClick(View view, int position) {


                TelephonyManager telephonyManager = ((TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE));
                // A device with no phone radio cannot dial, so the number is shown in an alert
                // instead.
                if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Alert");
                    builder.setMessage(doctorsList.get(position).get(8));
                    builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call, so no call permission is needed.
                    Intent call = new Intent(Intent.ACTION_DIAL);
                    call.setData(Uri.parse("tel:" + doctorsList.get(position).get(8)));
                    startActivityForResult(call, 0);

                }

            }
        });



        recyclerView.setAdapter(doctorListAdapter);
        // setAdapter replaces any earlier adapter, so after a reload the RecyclerView shows only
        // the newly built one.
        recyclerView.setAdapter(adapterTesting);
        adapterTesting.setData(doctorsListwithSerial);
        adapterTesting.notifyDataSetChanged();
    }



}
