package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Frag_Planned extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener{

    Database db;
    Spinner p1, p2, p3, p4, s1, s2, s3;
    Spinner r1, r2, r3;
    Spinner visitShift;
    EditText sq1, sq2, sq3; // for sample quantity
    EditText add;
    String DctId ="";
    List<String> prodid = new ArrayList<>();
    List<String> prodname = new ArrayList<>();
    List<String> prodfullname = new ArrayList<>();
    List<String> prodSkuid = new ArrayList<>();
    List<String> prodSkuname = new ArrayList<>();
    List<String> visitShiftAddresPKId;
    List<String> visitShiftDoctorId;
    List<String> visitShiftFirstName;
    List<String> visitShiftDoctorAddress;
    List<String> visitShiftVisitShiftDetail;
    List<String> visitShiftVisitlatitude;
    List<String> visitShiftVisitShiftLongitude;
    List<String> visitShiftVisitShiftTerritory;

    Comparator<ArrayList<String>> ComparatorForSampleDetails;

    /**
     * Fills every dropdown on the form. FillVisitShift runs last and replaces the visit-shift
     * lists each time it is called.
     */
    public void filldropdowns() {
        FillStEt();
        FillDoctors();
        FillGift();
        FillReason();
        FillPurpose();
        FillCallRemarks();

        FillPackageName();

        FillVisitShift();

    }

    /**
     * Sets up the visit-shift spinner with only the placeholder row. Position 0 of each parallel
     * list is therefore the placeholder.
     */
    private void FillVisitShift() {


        // New lists are created on every call, so the adapter below never shares entries with an
        // earlier fill.
        visitShiftAddresPKId = new ArrayList<>();
        visitShiftDoctorId = new ArrayList<>();
        visitShiftFirstName = new ArrayList<>();
        visitShiftDoctorAddress = new ArrayList<>();
        visitShiftVisitShiftDetail = new ArrayList<>();
        visitShiftVisitlatitude = new ArrayList<>();
        visitShiftVisitShiftLongitude = new ArrayList<>();
        visitShiftVisitShiftTerritory = new ArrayList<>();

        // All eight visit-shift lists get the same placeholder at index 0, so they stay
        // index-aligned with the spinner. Only visitShiftFirstName is shown to the user.
        visitShiftAddresPKId.add(0, "Select Visit Shift");
        visitShiftDoctorId.add(0, "Select Visit Shift");
        visitShiftFirstName.add(0, "Select Visit Shift");
        visitShiftDoctorAddress.add(0, "Select Visit Shift");
        visitShiftVisitShiftDetail.add(0, "Select Visit Shift");
        visitShiftVisitlatitude.add(0, "Select Visit Shift");
        visitShiftVisitShiftLongitude.add(0, "Select Visit Shift");
        visitShiftVisitShiftTerritory.add(0, "Select Visit Shift");

        ArrayAdapter<String> VisitShiftAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item,
                visitShiftFirstName);
        VisitShiftAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        visitShift.setPrompt("Select Visit Shift");
        visitShift.setAdapter(VisitShiftAdapter);

    }

    // Each spinner below resets itself when its choice is already taken by a sibling spinner.
    private void FillProduct(){
        prodid = new ArrayList<>();
        prodname = new ArrayList<>();
        prodfullname = new ArrayList<>();

        // Every parallel list starts with the placeholder at index 0. This keeps list positions
        // equal to spinner positions, and the duplicate checks rely on index 0 meaning nothing is
        // chosen.
        prodid.add(0, "Select Product");
        prodname.add(0, "Select Product");
        prodfullname.add(0, "Select Product");
        // DctId is set to "0" just before the check, so the product and SKU lookups below always
        // run with that id.
        DctId="0";
        if (!DctId.equals("")) {
            db.open();
            // Each row must have at least three entries: column 0 fills prodid and column 2 fills
            // prodname. prodid and prodname grow together, so a spinner position gives the
            // matching id at the same list index.
            ArrayList<ArrayList<String>> tempProductForSkuId = db.getProductDoctors(DctId);
            db.close();
            // A null result from the database leaves only the placeholder entry in the lists.
            if (tempProductForSkuId != null) {
                // Sorting happens before the rows are appended, so spinner order follows
                // ComparatorForSampleDetails. That field must be assigned before this runs. With a
                // null comparator, Collections.sort falls back to natural ordering, and ArrayList
                // rows are not Comparable, so two or more rows would throw ClassCastException.
                Collections.sort(tempProductForSkuId, ComparatorForSampleDetails);
                for (int i = 0; i < tempProductForSkuId.size(); i++) {
                    ArrayList<String> data = tempProductForSkuId.get(i);
                    prodid.add(data.get(0));
                    prodname.add(data.get(2));
                }
            }
        }


        ArrayAdapter<String> prodadapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item,
                prodname);
        prodadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        p1.setPrompt("Select Product");
        p1.setAdapter(prodadapter);

        // Duplicate check: the index picked here is compared with the index each sibling holds.
        // All four product spinners share prodadapter, so equal indices mean the same product.
        // Index 0 is the placeholder and is never blocked, so any number of spinners may stay
        // unset.
        p1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The sibling spinners must already have an adapter when this runs, or
                // getSelectedItem() returns null. All sibling adapters are set later in this same
                // method, before any selection callback can arrive.
                String string = p2.getSelectedItem().toString();
                String string1 = p3.getSelectedItem().toString();
                String string2 = p4.getSelectedItem().toString();
                List<Integer> indexsList = new ArrayList<>();
                indexsList.add(getIndex(p2, string));
                indexsList.add(getIndex(p3, string1));
                indexsList.add(getIndex(p4, string2));

                for (int j = 0; j < indexsList.size(); j++) {
                    if (indexsList.get(j) != 0 && indexsList.get(j) == i) {
                        // Resetting to 0 fires this listener again with i == 0, which passes the
                        // check, so the reset does not loop.
                        p1.setSelection(0);
                        Toast.makeText(getActivity(), "This Cannot be selected", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        p2.setPrompt("Select Product");
        p2.setAdapter(prodadapter);

        p2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String string = p1.getSelectedItem().toString();
                String string1 = p3.getSelectedItem().toString();
                String string2 = p4.getSelectedItem().toString();
                List<Integer> indexsList = new ArrayList<>();
                indexsList.add(getIndex(p1, string));
                indexsList.add(getIndex(p3, string1));
                indexsList.add(getIndex(p4, string2));

                for (int j = 0; j < indexsList.size(); j++) {
                    if (indexsList.get(j) != 0 && indexsList.get(j) == i) {
                        p2.setSelection(0);
                        Toast.makeText(getActivity(), "This Cannot be selected", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        p3.setPrompt("Select Product");
        p3.setAdapter(prodadapter);
        p3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String string = p1.getSelectedItem().toString();
                String string1 = p2.getSelectedItem().toString();
                String string2 = p4.getSelectedItem().toString();
                List<Integer> indexsList = new ArrayList<Integer>();
                indexsList.add(getIndex(p1, string));
                indexsList.add(getIndex(p2, string1));
                indexsList.add(getIndex(p4, string2));

                for (int j = 0; j < indexsList.size(); j++) {
                    if (indexsList.get(j) != 0 && indexsList.get(j) == i) {
                        p3.setSelection(0);
                        Toast.makeText(getActivity(), "This Cannot be selected", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }


        });

        p4.setPrompt("Select Product");
        p4.setAdapter(prodadapter);

        p4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String string = p1.getSelectedItem().toString();
                String string1 = p2.getSelectedItem().toString();
                String string2 = p3.getSelectedItem().toString();

                List<Integer> indexsList = new ArrayList<Integer>();
                indexsList.add(getIndex(p1, string));
                indexsList.add(getIndex(p2, string1));
                indexsList.add(getIndex(p3, string2));
                for (int j = 0; j < indexsList.size(); j++) {
                    if (indexsList.get(j) != 0 && indexsList.get(j) == i) {
                        p4.setSelection(0);
                        Toast.makeText(getActivity(), "This Cannot be selected", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The lists are rebuilt from scratch each time this runs, so entries from an earlier call
        // are not carried over.
        prodSkuname = new ArrayList<>();
        prodSkuid = new ArrayList<>();

        prodSkuid.add(0, "Select Sample");
        prodSkuname.add(0, "Select Sample");

        if (!DctId.equals("")) {
            db.open();
            // SKU rows use different columns from product rows: column 1 for the id and column 2
            // for the name. Each row therefore needs at least three entries.
            ArrayList<ArrayList<String>> tempProductForSkuId = db.getProductsSku(DctId);
            db.close();
            if (tempProductForSkuId != null) {
                for (int i = 0; i < tempProductForSkuId.size(); i++) {
                    ArrayList<String> data = tempProductForSkuId.get(i);
                    prodSkuid.add(data.get(1));
                    prodSkuname.add(data.get(2));
                }
            }
        }

        // One adapter serves s1 to s3, so their positions map to the same prodSkuid entries.
        ArrayAdapter<String> quantityadapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,
                prodSkuname);
        quantityadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        s1.setPrompt("Select Sample");
        s1.setAdapter(quantityadapter);
        s1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The quantity field is open only while a real sample is chosen. Going back to the
                // placeholder also clears any typed quantity, so a stale amount is not kept for an
                // unset sample.
                if (s1.getSelectedItem().toString().equals("Select Sample")) {
                    sq1.setEnabled(false);
                    sq1.setText("");
                } else {
                    sq1.setEnabled(true);
                }


                // The s spinners share quantityadapter, so matching indices mean the same sample.
                // Only s1 to s3 are compared with one another.
                String string = s2.getSelectedItem().toString();
                String string1 = s3.getSelectedItem().toString();
                List<Integer> indexsList = new ArrayList<Integer>();
                indexsList.add(getIndex(s2, string));
                indexsList.add(getIndex(s3, string1));
                for (int j = 0; j < indexsList.size(); j++) {
                    if (indexsList.get(j) != 0 && indexsList.get(j) == i) {
                        // A blocked sample goes back to the placeholder. The callback that follows
                        // then disables and clears sq1 through the branch above, so a rejected
                        // sample never keeps a quantity.
                        s1.setSelection(0);
                        Toast.makeText(getActivity(), "This Cannot be selected", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        s2.setPrompt("Select Sample");
        s2.setAdapter(quantityadapter);
        s2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same rule as s1: the sq2 quantity field follows whether a real sample is
                // selected.
                if (s2.getSelectedItem().toString().equals("Select Sample")) {
                    sq2.setEnabled(false);
                    sq2.setText("");
                } else {
                    sq2.setEnabled(true);
                }

                String string = s1.getSelectedItem().toString();
                String string1 = s3.getSelectedItem().toString();
                List<Integer> indexsList = new ArrayList<Integer>();
                indexsList.add(getIndex(s1, string));
                indexsList.add(getIndex(s3, string1));
                for (int j = 0; j < indexsList.size(); j++) {
                    if (indexsList.get(j) != 0 && indexsList.get(j) == i) {
                        s2.setSelection(0);
                        Toast.makeText(getActivity(), "This Cannot be selected", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        s3.setPrompt("Select Sample");
        s3.setAdapter(quantityadapter);
        s3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same rule as s1: the sq3 quantity field follows whether a real sample is
                // selected.
                if (s3.getSelectedItem().toString().equals("Select Sample")) {
                    sq3.setEnabled(false);
                    sq3.setText("");
                } else {
                    sq3.setEnabled(true);
                }

                String string = s1.getSelectedItem().toString();
                String string1 = s2.getSelectedItem().toString();
                List<Integer> indexsList = new ArrayList<Integer>();
                indexsList.add(getIndex(s1, string));
                indexsList.add(getIndex(s2, string1));
                for (int j = 0; j < indexsList.size(); j++) {
                    if (indexsList.get(j) != 0 && indexsList.get(j) == i) {
                        s3.setSelection(0);
                        Toast.makeText(getActivity(), "This Cannot be selected", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The r spinners reuse prodadapter, the same product list as p1 to p4. They are only
        // checked against each other, so an r spinner may hold the same product as a p spinner.
        r1.setPrompt("Select Product");
        r1.setAdapter(prodadapter);

        r1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String string = r2.getSelectedItem().toString();
                String string1 = r3.getSelectedItem().toString();
                List<Integer> indexsList = new ArrayList<Integer>();
                indexsList.add(getIndex(r2, string));
                indexsList.add(getIndex(r3, string1));
                for (int j = 0; j < indexsList.size(); j++) {
                    if (indexsList.get(j) != 0 && indexsList.get(j) == i) {
                        r1.setSelection(0);
                        Toast.makeText(getActivity(), "This Cannot be selected", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        r2.setPrompt("Select Product");
        r2.setAdapter(prodadapter);

        r2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String string = r1.getSelectedItem().toString();
                String string1 = r3.getSelectedItem().toString();
                List<Integer> indexsList = new ArrayList<Integer>();
                indexsList.add(getIndex(r1, string));
                indexsList.add(getIndex(r3, string1));
                for (int j = 0; j < indexsList.size(); j++) {
                    if (indexsList.get(j) != 0 && indexsList.get(j) == i) {
                        r2.setSelection(0);
                        Toast.makeText(getActivity(), "This Cannot be selected", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        r3.setPrompt("Select Product");
        r3.setAdapter(prodadapter);

        r3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String string = r1.getSelectedItem().toString();
                String string1 = r2.getSelectedItem().toString();
                List<Integer> indexsList = new ArrayList<Integer>();
                indexsList.add(getIndex(r1, string));
                indexsList.add(getIndex(r2, string1));
                for (int j = 0; j < indexsList.size(); j++) {
                    if (indexsList.get(j) != 0 && indexsList.get(j) == i) {
                        r3.setSelection(0);
                        Toast.makeText(getActivity(), "This Cannot be selected", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

}
