/*
 * Adapts a filterable list of doctors. It keeps the full list (doctorsArrayList, the same object
 * as data) and a separate list of the rows on screen (doctorsArrayListFiltered). The filter
 * returned by getFilter narrows the shown rows to doctors whose code contains the typed text,
 * ignoring case. The dialer and map clicks map the shown row back to its index in the full list
 * before calling the OnItemClickListener. setData swaps in a new full list and shows all of it. A
 * listener must be set before any button is tapped, since the click handlers call it without a
 * check.
 */
package com.application.bmc.barretthodgson.Activities.DoctorListDayView;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.application.bmc.barretthodgson.R;

import java.util.ArrayList;
import java.util.List;

public class DoctorListAdapterTesting extends RecyclerView.Adapter<DoctorListAdapterTesting.MyViewHolder> implements Filterable {

    Context context;
    int index=0;
    ArrayList<doclistModel> doctorsArrayList, doctorsArrayListFiltered;
    OnItemClickListener onItemClickListener;
    private ArrayList data;


    /**
     * The third argument is not read. The shown list starts as a copy of the first, so filtering
     * never reorders or trims the caller's list.
     */
    public DoctorListAdapterTesting(Context context, ArrayList<doclistModel> arrayList, ArrayList<doclistModel> list)
    {
        this.context = context;
        doctorsArrayList = arrayList;
        data = arrayList;
        doctorsArrayListFiltered = new ArrayList<>(arrayList);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.doctorlistitem,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Binds from the filtered list, so position counts among the rows currently shown, not
        // rows of the full list.
        final doclistModel doctors = doctorsArrayListFiltered.get(position);
        holder.sno.setText(doctors.getSno());
        holder.doccode.setText(doctors.getDocCode());
        holder.docname.setText(doctors.getDocName());
        holder.docAddress.setText(doctors.getDocAddress());
        holder.docspeciality.setText(doctors.getDocSpeciality());

        // Each branch sets both the enabled state and the colour, so a recycled holder never keeps
        // the previous doctor's disabled look.
        if(doctors.getDocMobile().equals("") || doctors.getDocMobile().equals("-")){
            holder.dialer.setEnabled(false);
            holder.dialer.setBackgroundResource(R.color.disabled_color);
        } else {
            holder.dialer.setEnabled(true);
            holder.dialer.setBackgroundResource(R.color.callColor);
        }

        // The map button stays enabled when either coordinate is non-empty.
        if(doctors.getDocLati().equals("") && doctors.getDocLongi().equals("")){
            holder.maps.setEnabled(false);
            holder.maps.setBackgroundResource(R.color.disabled_color);
        } else {
            holder.maps.setEnabled(true);
            holder.maps.setBackgroundResource(R.color.mapColor);
        }

        holder.maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position is a filtered index; getFileteredArrayListIndex turns it into
                // a full-list index before the listener sees it.
                onItemClickListener.onItemClick(v,getFileteredArrayListIndex(position));
            }
        });

        holder.dialer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("ShowNumber",""+doctors.getDocMobile());
                onItemClickListener.onDialerClick(v,getFileteredArrayListIndex(position));
            }
        });


    }

    @Override
    public int getItemCount() {
        return doctorsArrayListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return doctorCodeFilter;
    }
    private Filter doctorCodeFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // constraint is converted without a null check, so filter must be given non-null text.
            String CharString = constraint.toString();
            // Runs on a worker thread, so the result goes into a local list; publishResults puts it
            // on screen on the UI thread.
            ArrayList<doclistModel> doctorsArrayListFiltered;
            // An empty query shows the full list object itself, not a copy.
            if (CharString.isEmpty())
            {
                doctorsArrayListFiltered = doctorsArrayList;
            }else {
                ArrayList<doclistModel> filterList = new ArrayList<>();
                for(doclistModel clist: doctorsArrayList)
                {
                    // Case-insensitive substring match on the doctor code: the query "ab" keeps
                    // code "XAB12" and drops "XA1B".
                    if(clist.getDocCode().toLowerCase().contains(CharString.toLowerCase()))
                    {
                        filterList.add(clist);
                    }
                }
                doctorsArrayListFiltered = filterList;

            }
            FilterResults filterResults = new FilterResults();
            filterResults.values= doctorsArrayListFiltered;
            return  filterResults;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering. Swapping the reference and notifying
            // redraws only the matching rows, and the full list is left intact.
            doctorsArrayListFiltered = (ArrayList<doclistModel>) results.values;
            notifyDataSetChanged();


        }
    };

    private Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<doclistModel> filteredList = new ArrayList<>();
            if (constraint == null || constraint.length() == 0)
            {
                filteredList.addAll(doctorsArrayListFiltered);
            }else
            {
                String filterPattern = constraint.toString().toUpperCase().trim();

                for(doclistModel item : doctorsArrayListFiltered)
                {
                    if( item.getDocCode().toUpperCase().contains(filterPattern))
                    {
                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            doctorsArrayList.clear();
            doctorsArrayList.addAll((List) results.values);
            notifyDataSetChanged();

        }
    };

    /**
     * Same match as doctorCodeFilter, but copies the result into the filtered list in place;
     * getFilter does not return it.
     */
    private Filter exampleFilter2 = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<doclistModel> filteredList = new ArrayList<>();
            if (constraint == null || constraint.length() == 0)
            {
                filteredList.addAll(doctorsArrayList);
            }else
            {
                String filterPattern = constraint.toString().toUpperCase().trim();

                for(doclistModel item : doctorsArrayList)
                {
                    if( item.getDocCode().toUpperCase().contains(filterPattern))
                    {
                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            doctorsArrayListFiltered.clear();
            doctorsArrayListFiltered.addAll((List) results.values);
            notifyDataSetChanged();

        }
    };



    /**
     * Replaces the full list and shows all of it; row taps map back into the new list.
     */
    public void setData(ArrayList<doclistModel> arrayList)
    {
        doctorsArrayList = arrayList;
        data = arrayList;
        doctorsArrayListFiltered = new ArrayList<>(arrayList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener
    {
        void onItemClick(View view,int position);
        void onDialerClick(View view,int position);
    }


    /**
     * Holds the row's views, looked up once per inflated row and reused across binds.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView sno,doccode,docname,docspeciality,docAddress;
        ImageView imageView;
        LinearLayout layout,maps,dialer;

        public MyViewHolder(@NonNull  View itemView) {
            super(itemView);
            sno = itemView.findViewById(R.id.doclistID);
            doccode = itemView.findViewById(R.id.doclistCode);
            docname = itemView.findViewById(R.id.doclistNames);
            docspeciality = itemView.findViewById(R.id.doclistSpeciality);
            docAddress = itemView.findViewById(R.id.doclistAddress);
            imageView = itemView.findViewById(R.id.docImgView);
            layout = itemView.findViewById(R.id.backlayout);
            dialer = itemView.findViewById(R.id.dialer);
            maps = itemView.findViewById(R.id.location);
        }

        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.location){
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(v,getPosition());
                }
            } else if(v.getId()==R.id.dialer){
                if(onItemClickListener!=null){
                    onItemClickListener.onDialerClick(v,getPosition());
                }

            }

        }
    }

    /**
     * Finds the shown row's model in the full list with indexOf. If the filter leaves only the
     * fourth doctor, index 0 gives 3. With an empty query both lists share one order, so the index
     * comes back unchanged.
     */
    public int getFileteredArrayListIndex(int index){
        return data.indexOf(doctorsArrayListFiltered.get(index));
    }
}
