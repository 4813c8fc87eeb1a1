package com.application.bmc.barretthodgson.Activities.SavedCalls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.CallJsonToSend;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows saved calls in a ListView, one row per CallJsonToSend in data. filter narrows data itself
 * (the list SavedCalls indexes by row position), keeping a copy of all calls to widen it again.
 */
public class SavedCalls_Adapter extends BaseAdapter {

    public List<CallJsonToSend> data;
    /** Every call the adapter was given, in order; filter picks from this copy. */
    private final List<CallJsonToSend> allCalls;
    private Activity activity;
    private LayoutInflater inflater;

    public SavedCalls_Adapter(Activity a, List<CallJsonToSend> array) {
        activity = a;
        data = array;
        allCalls = new ArrayList<CallJsonToSend>(array);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position, not the model; callers read their list themselves.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps in data, in place, the calls whose doctor name contains search (ignoring case; all
     * for an empty search) and that match option: "planned" (isPlanned is a planner id),
     * "unplanned" (isPlanned is "No") or "all".
     */
    public void filter(String search, String option) {
        String query = search == null ? "" : search.trim().toLowerCase(Locale.getDefault());
        data.clear();
        for (CallJsonToSend call : allCalls) {
            String planned = call.getIsPlanned();
            boolean isUnplanned = planned == null || planned.equals("") || planned.equals("No");
            if ("planned".equals(option) && isUnplanned) {
                continue;
            }
            if ("unplanned".equals(option) && !isUnplanned) {
                continue;
            }
            String name = call.get_Docname() == null ? "" : call.get_Docname().toLowerCase(Locale.getDefault());
            if (query.length() == 0 || name.contains(query)) {
                data.add(call);
            }
        }
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.saved_calls_list_item, parent, false);

        TextView docName = vi.findViewById(R.id.callDocName);
        TextView date = vi.findViewById(R.id.callDate);
        TextView startTime = vi.findViewById(R.id.callStartTime);
        TextView status = vi.findViewById(R.id.callStatus);

        if (data.size() != 0) {

            // Row taps in SavedCalls are ignored until a row has been bound.
            ExtraClass.isOk = true;
            CallJsonToSend call = data.get(position);
            docName.setText(call.get_Docname());
            date.setText("Date : " + call.getDate());
            startTime.setText("Start Time : " + call.getStartTime());
            status.setText("Status : " + call.get_issend());
            // Only the exact text "UnExecuted" is red; any other value is green.
            if ("UnExecuted".equals(call.get_issend())) {
                status.setTextColor(Color.rgb(156, 26, 17));
            } else {
                status.setTextColor(Color.rgb(30, 156, 17));
            }
        }

        return vi;
    }
}
