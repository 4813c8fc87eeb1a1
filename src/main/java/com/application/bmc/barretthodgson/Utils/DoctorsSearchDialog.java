/*
 * Search results are kept as a list of indexes into labels, not as copies of the labels. filter
 * rebuilds that list, the adapter reads its rows through it, and the click handler maps a row
 * position back to a label through it. onCreateView fills the list with every label before binding
 * the adapter, and each change to the search box refilters and notifies the adapter. labels and
 * isFocus are read as parallel lists by index. Closing the dialog, by a tap or otherwise, sets the
 * static flag in Frag_Planned.
 */
package com.application.bmc.barretthodgson.Utils;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Fragments.Frag_Planned;
import com.application.bmc.barretthodgson.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A doctor picker: a search box over the list of doctor labels ("name-code"). Focus doctors
 * (isFocus "1" at the same index) are shown in green. A tap hands the exact label to
 * listener.onCityItemSetName and closes the dialog. A framework DialogFragment, shown with
 * getActivity().getFragmentManager().
 */
public class DoctorsSearchDialog extends DialogFragment {

    private OnDoctorSearchSelectListener listener;
    private ArrayList<String> labels = new ArrayList<String>();
    /**
     * May be shorter than labels; labels past its end are drawn as non-focus.
     */
    private ArrayList<String> isFocus = new ArrayList<String>();
    /** Indexes into labels of the rows shown for the current search text. */
    private final ArrayList<Integer> shown = new ArrayList<Integer>();
    private DoctorsAdapter adapter;

    /** Needed by the framework to recreate the fragment; such a copy has nothing to show. */
    public DoctorsSearchDialog() {
    }

    /**
     * Null lists are replaced by the empty defaults, so filter and the adapter never see null.
     */
    public DoctorsSearchDialog(OnDoctorSearchSelectListener listener, ArrayList<String> labels, ArrayList<String> isFocus) {
        this.listener = listener;
        if (labels != null)
            this.labels = labels;
        if (isFocus != null)
            this.isFocus = isFocus;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy recreated by the framework has lost its listener and labels.
        if (listener == null) {
            // Closes the recreated copy at once; dismissAllowingStateLoss commits the removal even
            // if the state has already been saved.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the dialog gets its content view, so it is done here while the dialog is
        // still empty.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_doctors_search, container, false);
        EditText search = view.findViewById(R.id.doctorSearchText);
        ListView list = view.findViewById(R.id.doctorSearchList);

        filter("");
        adapter = new DoctorsAdapter();
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Maps the row through shown. With labels [Ali-1, Sara-2, Alina-3] and the search
                // "ali", shown is [0, 2], so a tap on row 1 gives Alina-3.
                String label = labels.get(shown.get(position));
                if (listener != null) {
                    listener.onCityItemSetName(label);
                }
                dismiss();
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
                // Without this the ListView would keep its old row count after shown changes.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Set in onStart, once the dialog window exists, so the dialog spans the screen width.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Lets Frag_Planned open the picker again. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        Frag_Planned.docViewShowing = true;
        super.onDismiss(dialog);
    }

    /** Keeps the labels that contain text, ignoring case; all of them for empty text. */
    private void filter(String text) {
        // The text is trimmed first, so a query of only spaces counts as empty and lists
        // everything; " Ali " becomes "ali".
        String query = text.trim().toLowerCase(Locale.getDefault());
        shown.clear();
        for (int i = 0; i < labels.size(); i++) {
            if (query.length() == 0 || labels.get(i).toLowerCase(Locale.getDefault()).contains(query)) {
                shown.add(i);
            }
        }
    }

    private class DoctorsAdapter extends BaseAdapter {

        public int getCount() {
            return shown.size();
        }

        public Object getItem(int position) {
            return labels.get(shown.get(position));
        }

        public long getItemId(int position) {
            // The id is the label's index, so it stays the same for a doctor whatever the filter.
            return shown.get(position);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (vi == null)
                vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_doctors_search_item, parent, false);
            TextView text = vi.findViewById(R.id.doctorSearchItem);
            int index = shown.get(position);
            text.setText(labels.get(index));
            // The colour is set on every bind because a reused row may still carry the other
            // colour; the size check covers an isFocus shorter than labels.
            if (index < isFocus.size() && "1".equals(isFocus.get(index))) {
                text.setTextColor(Color.parseColor("#408040"));
            } else {
                text.setTextColor(Color.parseColor("#80000000"));
            }
            return vi;
        }
    }
}
