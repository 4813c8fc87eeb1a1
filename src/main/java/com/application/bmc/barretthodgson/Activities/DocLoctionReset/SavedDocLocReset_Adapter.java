/*
 * Shows saved doctor-location reset records in a list. The adapter holds a list of
 * SavedDocLocReset_Model and fills one saved_doc_loc_reset_list_item view per record with the
 * doctor name, date, address and status. The status line is coloured red or green depending on its
 * text.
 */
package com.application.bmc.barretthodgson.Activities.DocLoctionReset;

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

public class SavedDocLocReset_Adapter extends BaseAdapter {

    /**
     * This is the caller's list, assigned by reference and not copied. getCount and getView read
     * it on every call, so changes made to it appear on the next redraw.
     */
    public List<SavedDocLocReset_Model> data;
    private Activity activity;
    private LayoutInflater inflater = null;

    public SavedDocLocReset_Adapter(Activity a, List<SavedDocLocReset_Model> array) {
        activity = a;
        data = array;
        // The inflater is looked up once from the activity and reused for every row that has no
        // recycled view.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {

        return data.size();
    }

    /**
     * Returns the index itself rather than the model at it, so getItem(2) gives 2.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A non-null convertView is a recycled row already inflated from this layout, so only new
        // rows are inflated.
        if (convertView == null)
            vi = inflater.inflate(R.layout.saved_doc_loc_reset_list_item, null);

        TextView title = vi.findViewById(R.id.title);
        TextView artist = vi.findViewById(R.id.artist);
        TextView duration = vi.findViewById(R.id.duration);
        // The view ids do not match their content: artist shows the date, type the address and
        // duration the status.
        TextView type = vi.findViewById(R.id.type);


        if (data.size() != 0){

            // Sets the shared static flag ExtraClass.isOk on every row fill; nothing in this
            // adapter resets it.
            ExtraClass.isOk = true;
            title.setText(data.get(position).doctorname);
            artist.setText("DateTime : " + data.get(position).date);
            type.setText("Address : " + data.get(position).address);
            duration.setText("Status : "+ data.get(position).Status);
            // Status must not be null here, or equals throws; only the exact text "UnExecuted"
            // gets the red colour, any other value is green.
            if (data.get(position).Status.equals("UnExecuted")) {
                duration.setTextColor(Color.rgb(156, 26, 17));
            } else {
                duration.setTextColor(Color.rgb(30, 156, 17));
            }
        }



        return vi;
    }
}
