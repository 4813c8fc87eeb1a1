package com.application.bmc.barretthodgson.Activities.DayView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.ExePlannedActivity;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The day's plans, one row per Dv_Model: doctor, speciality and class, time, products and
 * whether the plan is executed. A tap opens the plan as a planned call in ExePlannedActivity.
 */
public class Dv_Adapter extends RecyclerView.Adapter<Dv_Adapter.PlanViewHolder> {

    private Activity activity;
    private List<Dv_Model> plans;
    /** Product id to product name, from the products table; ids without a name are shown as they are. */
    private HashMap<String, String> productNames = new HashMap<String, String>();

    public Dv_Adapter(Activity a, List<Dv_Model> list) {
        this.activity = a;
        this.plans = list;
        try {
            Database db = new Database(a);
            db.open();
            ArrayList<ArrayList<String>> products = db.getProductDoctors("0");
            db.close();
            for (ArrayList<String> row : products) {
                productNames.put(row.get(0), row.get(2));
            }
        } catch (Exception e) {
            // Without the products table the ids are shown.
        }
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView docName, speciality, time, products, status;

        public PlanViewHolder(View itemView) {
            super(itemView);
            docName = itemView.findViewById(R.id.dvDocName);
            speciality = itemView.findViewById(R.id.dvSpeciality);
            time = itemView.findViewById(R.id.dvTime);
            products = itemView.findViewById(R.id.dvProducts);
            status = itemView.findViewById(R.id.dvStatus);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                openPlan(plans.get(position));
            }
        }
    }

    /**
     * Opens the plan as a planned call, the way DayViewActivity opens an unplanned one: the
     * e-detailing and survey records of an earlier call are cleared, ExePlannedActivity is
     * started with the plan's extras, and the day view is finished.
     */
    private void openPlan(Dv_Model plan) {
        Database db = new Database(activity);
        db.open();
        db.dumpEdetailPdfFiles();
        db.dumpPdfFilesRecord();
        db.delSurveyCalExe();
        db.close();

        ExtraClass.isplanned = true;
        Intent intent = new Intent(activity, ExePlannedActivity.class);
        intent.putExtra("st", plan.getst());
        intent.putExtra("et", plan.getet());
        intent.putExtra("plannerid", plan.getplanid());
        intent.putExtra("callType", plan.getcalltype());
        // A plan of the day view names one doctor, so the group list is that doctor's id.
        intent.putExtra("docArray", plan.getdocid());
        intent.putExtra("docode", plan.getdocode());
        intent.putExtra("desc", plan.getdesc());
        intent.putExtra("p1", plan.getp1());
        intent.putExtra("p2", plan.getp2());
        intent.putExtra("p3", plan.getp3());
        intent.putExtra("p4", plan.getp4());
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dv_list_item, parent, false);
        return new PlanViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        Dv_Model plan = plans.get(position);
        holder.docName.setText(text(plan.getdocname()));
        holder.speciality.setText("Speciality : " + text(plan.getspec()) + " , Class : " + text(plan.getclass()));
        holder.time.setText("Time : " + timeOf(plan.getst()) + " - " + timeOf(plan.getet()));

        String productText = "";
        String[] ids = {plan.getp1(), plan.getp2(), plan.getp3(), plan.getp4()};
        for (String id : ids) {
            if (id != null && !id.equals("")) {
                String name = productNames.get(id);
                productText += (productText.equals("") ? "" : ", ") + (name != null ? name : id);
            }
        }
        holder.products.setText("Products : " + productText);

        // "unExecutedPlan" is the server's value for a plan not yet executed; DayViewActivity
        // counts every other value as executed.
        if ("unExecutedPlan".equals(plan.getType())) {
            holder.status.setText("Status : UnExecuted");
            holder.status.setTextColor(Color.rgb(156, 26, 17));
        } else {
            holder.status.setText("Status : Executed");
            holder.status.setTextColor(Color.rgb(30, 156, 17));
        }
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    /** "3/7/2024 9:00:00 AM" gives "9:00:00 AM"; any other text is shown as it is. */
    private static String timeOf(String value) {
        String[] parts = text(value).split(" ");
        return parts.length == 3 ? parts[1] + " " + parts[2] : text(value);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
