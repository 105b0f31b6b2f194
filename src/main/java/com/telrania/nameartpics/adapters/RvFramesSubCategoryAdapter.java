/*
 * Shows frame images whose drawable resource ids are supplied through changeFrames, and on a tap
 * passes the tapped frame's resource id, not its position, to an optional listener. Each item is a
 * bare square ImageView, half the given width on each side, built in code rather than inflated
 * from a layout.
 */
package com.telrania.nameartpics.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrania.nameartpics.utils.SizeUtils;
import com.squareup.picasso.Picasso;

public final class RvFramesSubCategoryAdapter extends RecyclerView.Adapter<RvFramesSubCategoryAdapter.ViewHolder> {

    /**
     * Null until changeFrames is first called, so the item count stays 0 until then.
     */
    private int[] mArr;

    private final Context context;
    private final int width;
    private final OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick(int resourceId);
    }

    public RvFramesSubCategoryAdapter(@NonNull Context context, int width, @Nullable OnClickListener onClickListener) {
        this.context = context;
        this.width = width;
        this.onClickListener = onClickListener;
    }

    public final void changeFrames(@NonNull int[] frames) {
        mArr = frames;
        // Replacing the array and refreshing everything rebinds all visible items to the new
        // frames.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mArr != null ? mArr.length : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemCount() > 0 && mArr != null) {
            // Decoding at the cell size keeps bitmaps small; with a width of 720 px each frame is
            // resized to 360 by 360 px.
            Picasso.get().load(mArr[position]).resize(width / 2, width / 2).into(holder.getImage());

            holder.getImage().setOnClickListener(view -> {
                if ((holder.getAdapterPosition() >= 0) && (mArr != null)) {
                    if (onClickListener != null)
                        onClickListener.onClick(mArr[holder.getAdapterPosition()]);
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(new ImageView(context));
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mImage = (ImageView) itemView;
            // Uses the same width / 2 square as the Picasso resize, so each image fills its cell
            // exactly.
            mImage.setLayoutParams(new ViewGroup.LayoutParams(width / 2, width / 2));
            // Padding of 5 dp is converted to pixels for the device density, leaving a gap between
            // neighbouring frames.
            int dp5 = SizeUtils.INSTANCE.convertDpToPx(5, context);
            mImage.setPadding(dp5, dp5, dp5, dp5);
        }

        public final ImageView getImage() {
            return mImage;
        }
    }
}
