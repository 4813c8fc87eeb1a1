/*
 * Binds the ImgView list to img_view_item tiles. An entry whose name is exactly "+" shows only the
 * plus label. Any other entry shows a thumbnail decoded from its File or, when that is null, from
 * its image URI string read as a file path. Each holder passes taps and long presses, with its
 * current adapter position, to the listener set for them, and drops the event when none is set.
 */
package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.bmc.barretthodgson.Models.ImgView;
import com.application.bmc.barretthodgson.R;

import java.io.File;
import java.util.List;

/**
 * The horizontal strip of call images: one thumbnail per image file, and a "+" tile for the entry
 * whose name is "+" (the add button). Taps and long presses go to the listeners with the
 * adapter position.
 */
public class ImgViewAdapter extends RecyclerView.Adapter<ImgViewAdapter.ImgViewHolder> {

    /** Thumbnails are decoded to about this size in pixels, to keep memory low. */
    private static final int THUMB_SIZE = 160;

    private Context context;
    private List<ImgView> imgList;
    /**
     * Null until a setter runs; the holders check for null on every event.
     */
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;

    public ImgViewAdapter(Context c, List<ImgView> list) {
        this.context = c;
        this.imgList = list;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClickListener(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Sets the long-press listener (named like the interface, as the callers use it). */
    public void OnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public class ImgViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView thumb;
        TextView plus;

        public ImgViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.imgThumb);
            plus = itemView.findViewById(R.id.imgPlus);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the event happens, not at bind time, so a tile that moved
            // after inserts or removals reports its current index. NO_POSITION means the item is
            // being removed or the layout is pending, and the event is ignored.
            int position = getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (onItemLongClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemLongClickListener.OnItemLongClickListener(v, position);
                // Returning true consumes the long press, so no tap follows it. False lets the
                // view handle it as usual when no listener is set.
                return true;
            }
            return false;
        }
    }

    @Override
    public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.img_view_item, parent, false);
        return new ImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImgViewHolder holder, int position) {
        ImgView img = imgList.get(position);
        if ("+".equals(img.getImg_name_str())) {
            holder.plus.setVisibility(View.VISIBLE);
            // Holders are recycled, so clearing the bitmap stops a hidden thumb from keeping a
            // photo shown earlier.
            holder.thumb.setImageDrawable(null);
            holder.thumb.setVisibility(View.GONE);
        } else {
            holder.plus.setVisibility(View.GONE);
            holder.thumb.setVisibility(View.VISIBLE);
            // The File wins over the URI string. With neither set, path stays null and the tile
            // shows no image.
            String path = null;
            if (img.getFile() != null) {
                path = img.getFile().getAbsolutePath();
            } else if (img.getImg_name_uri() != null) {
                path = img.getImg_name_uri();
            }
            holder.thumb.setImageBitmap(path == null ? null : decodeThumbnail(path));
        }
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    /** Decodes the image at path scaled down by a power of two; null when it cannot be read. */
    private static Bitmap decodeThumbnail(String path) {
        if (!new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled here, and no pixels are allocated. The guard
        // below keeps the sample size at 1 when either size is not positive.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);

        int inSampleSize = 1;
        // The sample size doubles while one more halving keeps both sides at least THUMB_SIZE. For
        // a 1200x1600 image, 2 gives 600x800 and 4 gives 300x400; 8 would give 150x200, and 150 is
        // below 160, so it stops at 4.
        if (bounds.outHeight > 0 && bounds.outWidth > 0) {
            while ((bounds.outHeight / (inSampleSize * 2)) >= THUMB_SIZE
                    && (bounds.outWidth / (inSampleSize * 2)) >= THUMB_SIZE) {
                inSampleSize *= 2;
            }
        }
        // A fresh Options is used because the bounds one still has inJustDecodeBounds set and
        // would return no bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
