/*
 * Shows each LastVisitModel in a last_visit_item card as four labeled lines: date, products,
 * samples and remarks. The holder finds the four TextViews once, and onBindViewHolder refills all
 * four for each position, so a recycled card never keeps text from an earlier visit.
 */
package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.LastVisitModel;
import com.application.bmc.barretthodgson.R;

import java.util.List;

/**
 * The last visits of the chosen doctor, one card per visit: date, products, samples and remarks.
 */
public class LastVisitAdapter extends RecyclerView.Adapter<LastVisitAdapter.LastVisitHolder> {

    private Context context;
    private List<LastVisitModel> visits;

    public LastVisitAdapter(Context c, List<LastVisitModel> list) {
        this.context = c;
        this.visits = list;
    }

    public class LastVisitHolder extends RecyclerView.ViewHolder {

        TextView date, products, samples, remarks;

        public LastVisitHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.lastVisitDate);
            products = itemView.findViewById(R.id.lastVisitProducts);
            samples = itemView.findViewById(R.id.lastVisitSamples);
            remarks = itemView.findViewById(R.id.lastVisitRemarks);
        }
    }

    @Override
    public LastVisitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.last_visit_item, parent, false);
        return new LastVisitHolder(view);
    }

    @Override
    public void onBindViewHolder(LastVisitHolder holder, int position) {
        LastVisitModel visit = visits.get(position);
        // A null field prints as just its label; a visit with no remarks shows "Remarks : ".
        holder.date.setText("Date : " + text(visit.getVisitDate()));
        holder.products.setText("Products : " + text(visit.getProducts()));
        holder.samples.setText("Samples : " + text(visit.getSamples()));
        holder.remarks.setText("Remarks : " + text(visit.getRemarks()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are requested and onBindViewHolder is never
        // called.
        return visits == null ? 0 : visits.size();
    }

    /**
     * Keeps the word "null" out of the label text when a field is missing.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
