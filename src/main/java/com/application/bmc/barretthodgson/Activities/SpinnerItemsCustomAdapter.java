/*
 * Adapter that shows SpinnerItemModel items in a spinner. For the selected-item view it inflates
 * R.layout.spinner_item and puts the item's title into its title TextView.
 */
package com.application.bmc.barretthodgson.Activities;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.application.bmc.barretthodgson.R;

import java.util.List;

public class SpinnerItemsCustomAdapter extends ArrayAdapter<SpinnerItemModel>
{
    LayoutInflater flater;
    /**
     * The resource and text view ids go to ArrayAdapter, which uses them for the drop-down rows
     * because getDropDownView is not overridden here.
     */
    public SpinnerItemsCustomAdapter(Activity context, int resouceId, int textviewId, List<SpinnerItemModel> list)
{
    super(context,resouceId,textviewId, list);
    flater = context.getLayoutInflater();
}

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        SpinnerItemModel rowItem = getItem(position);
        // A new row is inflated on every call, and convertView is not reused.
        View view = flater.inflate(R.layout.spinner_item, null,true);
        TextView txtTitle =  view.findViewById(R.id.title);
        txtTitle.setText(rowItem.getTitle());
        return view;
    }

}
