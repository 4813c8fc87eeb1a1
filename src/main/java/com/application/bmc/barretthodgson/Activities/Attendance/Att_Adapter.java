package com.application.bmc.barretthodgson.Activities.Attendance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.R;

import java.util.List;

/**
 * Shows saved attendance entries in a ListView, one row per Att_Model in data.
 */
public class Att_Adapter extends BaseAdapter {

    public List<Att_Model> data;
    private Activity activity;
    private LayoutInflater inflater;

    public Att_Adapter(Activity a, List<Att_Model> array) {
        activity = a;
        data = array;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position, not the model; callers read data.get(position) themselves.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.att_list_item, parent, false);

        TextView type = vi.findViewById(R.id.attType);
        TextView date = vi.findViewById(R.id.attDate);
        TextView description = vi.findViewById(R.id.attDescription);
        TextView status = vi.findViewById(R.id.attStatus);

        if (data.size() != 0) {

            // Row taps in Att_SavedData are ignored until a row has been bound.
            ExtraClass.isOk = true;
            Att_Model att = data.get(position);
            type.setText(att.type);
            date.setText("DateTime : " + att.st);
            description.setText("Description : " + att.description);
            status.setText("Status : " + att.status);
            // Only the exact text "UnExecuted" is red; any other value is green.
            if ("UnExecuted".equals(att.status)) {
                status.setTextColor(Color.rgb(156, 26, 17));
            } else {
                status.setTextColor(Color.rgb(30, 156, 17));
            }
        }

        return vi;
    }
}
