/*
 * Binds one doctorlistitem row per doclistModel, showing serial number, code, name, address and
 * speciality. It greys out the call and map buttons when the doctor has no phone number or no
 * coordinates. Taps on those two buttons go, with the row position, to an OnItemClickListener
 * registered through setOnItemClickListener; with none registered, taps do nothing. data and
 * doclistModels both point to the list passed to the constructor.
 */
package com.application.bmc.barretthodgson.Activities.DoctorListDayView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.bmc.barretthodgson.R;

import java.util.ArrayList;

public class DoctorListAdapter extends RecyclerView.Adapter<DoctorListAdapter.HomeViewHolder> {
    ArrayList<doclistModel> doclistModels;
    private Context context;
    private ArrayList data;
    private int rowLayout;
    OnItemClickListener onItemClickListener;
    public DoctorListAdapter(Context c, ArrayList<doclistModel> data) {
        this.context = c;
        this.data = data;
        rowLayout = R.layout.doctorlistitem;
        this.doclistModels = data;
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

    public class HomeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView sno,doccode,docname,docspeciality,docAddress;
        ImageView imageView;
        LinearLayout layout,maps,dialer;
        public HomeViewHolder(View itemView) {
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
            // The holder is its own click listener for both buttons, and onClick tells them apart
            // by view id.
            maps.setOnClickListener(this);
            dialer.setOnClickListener(this);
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

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout,parent,false);
        return new HomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {

        if (data.size() != 0){

            holder.sno.setText(doclistModels.get(position).getSno());
            holder.doccode.setText(doclistModels.get(position).getDocCode());
            holder.docname.setText(doclistModels.get(position).getDocName());
            holder.docAddress.setText(doclistModels.get(position).getDocAddress());
            holder.docspeciality.setText(doclistModels.get(position).getDocSpeciality());

            // A mobile of "" or "-" counts as no number, so the dialer is disabled and painted
            // with disabled_color. Nothing here re-enables it; getItemViewType keeps that state
            // from spreading to other rows.
            if(doclistModels.get(position).getDocMobile().equals("") || doclistModels.get(position).getDocMobile().equals("-")){
                holder.dialer.setEnabled(false);
                holder.dialer.setBackgroundResource(R.color.disabled_color);
            }

            // The map button is disabled only when both latitude and longitude are empty; one
            // empty coordinate alone leaves it enabled.
            if(doclistModels.get(position).getDocLati().equals("") && doclistModels.get(position).getDocLongi().equals("")){
                holder.maps.setEnabled(false);
                holder.maps.setBackgroundResource(R.color.disabled_color);
            }
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. RecyclerView hands a holder
        // back only to rows of the same type, so a holder disabled above is never rebound to
        // another doctor.
        return position;
    }
}
