/*
 * Shows six fixed frame categories, each an icon with a caption, and reports the tapped position
 * to an optional OnClickListener. Icons and names are parallel arrays indexed by position. The
 * tapped position is stored and every row is redrawn, so the circle background appears only behind
 * the current choice; position 0 is selected until the first tap.
 */
package com.telrania.nameartpics.adapters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrania.nameartpics.R;
import com.squareup.picasso.Picasso;

public final class RvFramesCategoryAdapter extends RecyclerView.Adapter<RvFramesCategoryAdapter.ViewHolder> {

    private final LayoutInflater layoutInflater;
    private final int mWidth;
    private final int mHeight;
    /**
     * May be null, in which case a tap only moves the highlight.
     */
    private final OnClickListener mOnClickListener;

    private final Integer[] mArrIcons;
    private final String[] mArrNames;

    /**
     * Defaults to 0, so "Bracelets" is highlighted at start.
     */
    private int mClickedPosition;

    public interface OnClickListener {
        void onClick(int position);
    }

    public RvFramesCategoryAdapter(@NonNull LayoutInflater layoutInflater, int width, int height, @Nullable OnClickListener onClickListener) {
        this.layoutInflater = layoutInflater;
        this.mWidth = width;
        this.mHeight = height;
        this.mOnClickListener = onClickListener;

        mArrIcons = new Integer[] {R.drawable.btn_bracelet, R.drawable.btn_aniversary, R.drawable.btn_couples, R.drawable.btn_birthday, R.drawable.btn_new, R.drawable.btn_friends};

        mArrNames = new String[] {"Bracelets", "Anniversary", "Couples", "Birthdays", "New", "Friends"};
    }

    @Override
    public int getItemCount() {
        return mArrIcons.length;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The icons are local drawables, loaded through Picasso into the item's image.
        Picasso.get().load(mArrIcons[position]).into(holder.getImage());
        holder.getTV().setText(mArrNames[position]);

        holder.getImage().setOnClickListener(view -> {
            if (holder.getAdapterPosition() >= 0) {
                if (mOnClickListener != null)
                    mOnClickListener.onClick(holder.getAdapterPosition());
                // Stored after the listener call, so during onClick the field still holds the
                // previous selection.
                mClickedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });

        // Resource 0 clears the image, removing the circle from rows that were selected before a
        // recycle or redraw.
        holder.getIvBg().setImageResource(mClickedPosition == position ? R.drawable.shape_circle : 0);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = layoutInflater.inflate(R.layout.item_rv_frames_categories, parent, false);
        return new ViewHolder(inflate);
    }

    /**
     * Declared as an inner, non-static class so its constructor can read the adapter's mWidth and
     * mHeight.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout mLl;
        private final ImageView mImage;
        private final ImageView mIvBg;
        private final TextView mTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.mLl = itemView.findViewById(R.id.ll_rv_frames_categories);
            this.mImage = itemView.findViewById(R.id.iv_rv_frames_categories);
            this.mIvBg = itemView.findViewById(R.id.iv_bg);
            this.mTV = itemView.findViewById(R.id.tv_rv_frames_categories);

            // Each row takes the full width and one sixth of the given height, so the six
            // categories together fill it; with a height of 1200 px each row is 200 px tall.
            mLl.setLayoutParams(new ViewGroup.MarginLayoutParams(mWidth, mHeight / 6));
        }

        public final ImageView getImage() {
            return mImage;
        }

        public final ImageView getIvBg() {
            return mIvBg;
        }

        public final TextView getTV() {
            return mTV;
        }
    }
}
