package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Fragments.Frag_Planned;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.MultiCheck;
import com.application.bmc.barretthodgson.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Doctors with a check box each, for group calls. The ticks are kept in the models
 * (checkSelection). While Frag_Planned.setCheckBoxEnableDisable is true the boxes are read-only.
 */
public class MultiCheckAdapter extends RecyclerView.Adapter<MultiCheckAdapter.MultiCheckHolder> {

    private Context context;
    private List<MultiCheck> doctors;

    public MultiCheckAdapter(Context c, List<MultiCheck> list) {
        this.context = c;
        this.doctors = list;
    }

    /** The doctors whose box is ticked, in list order. */
    public List<MultiCheck> getCheckedList() {
        List<MultiCheck> checked = new ArrayList<MultiCheck>();
        for (MultiCheck doctor : doctors) {
            if (doctor.isCheckSelection()) {
                checked.add(doctor);
            }
        }
        return checked;
    }

    public class MultiCheckHolder extends RecyclerView.ViewHolder {

        TextView name;
        CheckBox check;

        public MultiCheckHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.multiCheckName);
            check = itemView.findViewById(R.id.multiCheckBox);
        }
    }

    @Override
    public MultiCheckHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_check_item, parent, false);
        return new MultiCheckHolder(view);
    }

    @Override
    public void onBindViewHolder(final MultiCheckHolder holder, int position) {
        final MultiCheck doctor = doctors.get(position);
        holder.name.setText(doctor.getDocname());

        // The old listener is removed first, so setting the recycled box does not change another
        // doctor's model.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(doctor.isCheckSelection());
        holder.check.setEnabled(!Frag_Planned.setCheckBoxEnableDisable);
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                doctor.setCheckSelection(isChecked);
            }
        });

        // A tap on the name toggles the box too, unless the list is read-only.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.check.isEnabled()) {
                    holder.check.toggle();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return doctors == null ? 0 : doctors.size();
    }
}
