/*
 * Lists a fixed row of image effects, each an icon with a name, and turns a tap into a
 * GPUImageFilter handed to EffectClickListener. The three arrays are parallel by position: icons
 * and names have 25 entries, and position 0 means no effect, so the filter for position p is
 * mArrFilters[p - 1]. The adapter also remembers the last tapped position and redraws every row,
 * so only that row carries the selected border.
 */
package com.telrania.nameartpics.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrania.nameartpics.R;
import com.telrania.nameartpics.interfaces.EffectClickListener;
import com.telrania.nameartpics.utils.GPUImageFilterTools;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class RvEffectsAdapter extends RecyclerView.Adapter<RvEffectsAdapter.ViewHolder> {

    private Context mContext;

    private int[] mArrFilterIcons = {R.drawable.btn_noeffect, R.drawable.img_effect_01, R.drawable.img_effect_02, R.drawable.img_effect_03, R.drawable.img_effect_04, R.drawable.img_effect_05,
            R.drawable.img_effect_06, R.drawable.img_effect_07, R.drawable.img_effect_08, R.drawable.img_effect_09, R.drawable.img_effect_10, R.drawable.img_effect_11, R.drawable.img_effect_12,
            R.drawable.img_effect_13, R.drawable.img_effect_14, R.drawable.img_effect_15, R.drawable.img_effect_16, R.drawable.img_effect_17, R.drawable.img_effect_18, R.drawable.img_effect_19,
            R.drawable.img_effect_20, R.drawable.img_effect_21, R.drawable.img_effect_22, R.drawable.img_effect_23, R.drawable.img_effect_24};

    private String[] mArrFilterNames = {"None", "Aimei", "Danhuang", "Danlan", "Fugu", "Gaoleng", "Huijiu", "Jiaopian", "Keai", "Lomo", "Moren", "NuanXin", "Qingxin", "Rixi", "Wennuan", "Curves1", "Curves2", "Curves3", "Aqua", "Arrow",
            "Berry", "Green", "Mixed", "Yellow", "Zebra" };

    // One entry fewer than the icons: position 0 is "None" and has no filter type
    private GPUImageFilterTools.FilterType[] mArrFilters = {GPUImageFilterTools.FilterType.ACV_AIMEI, GPUImageFilterTools.FilterType.ACV_DANHUANG, GPUImageFilterTools.FilterType.ACV_DANLAN, GPUImageFilterTools.FilterType.ACV_FUGU,
            GPUImageFilterTools.FilterType.ACV_GAOLENG, GPUImageFilterTools.FilterType.ACV_HUAIJIU, GPUImageFilterTools.FilterType.ACV_JIAOPIAN, GPUImageFilterTools.FilterType.ACV_KEAI, GPUImageFilterTools.FilterType.ACV_LOMO,
            GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG, GPUImageFilterTools.FilterType.ACV_NUANXIN, GPUImageFilterTools.FilterType.ACV_QINGXIN, GPUImageFilterTools.FilterType.ACV_RIXI, GPUImageFilterTools.FilterType.ACV_WENNUAN,
            GPUImageFilterTools.FilterType.ACV_CURVES01, GPUImageFilterTools.FilterType.ACV_CURVES02, GPUImageFilterTools.FilterType.ACV_CURVES03, GPUImageFilterTools.FilterType.ACV_AQUA, GPUImageFilterTools.FilterType.ACV_ARROW, GPUImageFilterTools.FilterType.AV_BERRY,
            GPUImageFilterTools.FilterType.ACV_GREEN, GPUImageFilterTools.FilterType.ACV_MIXED, GPUImageFilterTools.FilterType.ACV_YELLOW, GPUImageFilterTools.FilterType.ACV_ZEEBRA};

    /**
     * Holds the filter built by the most recent tap; it starts as the pass-through filter so a
     * value exists before any tap.
     */
    private GPUImageFilter mFilter;

    /**
     * Selected position; its default of 0 highlights "None" before anything is tapped.
     */
    private int mPos;

    private EffectClickListener mEffectClickListener;

    public RvEffectsAdapter(Context context, EffectClickListener listener){
        mContext = context;
        // Pass-through shaders: the image is shown without any effect
        mFilter = new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageFilter.NO_FILTER_FRAGMENT_SHADER);
        mEffectClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The icon array sets the count, so the names array must have the same length and the
        // filter array one fewer, or a bind or a tap would index past an end.
        return mArrFilterIcons.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try {
            holder.mItemImg.setBackgroundResource(mArrFilterIcons[position]);
            holder.mItemTv.setText(mArrFilterNames[position]);

            holder.mItemImg.setOnClickListener(view -> {
                if (holder.getAdapterPosition() >= 0) {
                    // A new filter object is built on every tap. Example: tapping position 3
                    // ("Danlan") calls createFilterForType with mArrFilters[2], ACV_DANLAN, while
                    // tapping position 0 yields a fresh pass-through filter.
                    mFilter = (holder.getAdapterPosition() == 0) ?
                            new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageFilter.NO_FILTER_FRAGMENT_SHADER) : GPUImageFilterTools.createFilterForType(mContext, mArrFilters[holder.getAdapterPosition() - 1]);
                    // The listener receives the filter before the selection is updated; applying
                    // the effect to an image is left to the listener.
                    mEffectClickListener.onEffectClicked(mFilter);
                    mPos = holder.getAdapterPosition();
                    // A full refresh is needed because both the old and the new selected rows
                    // change border, and rebinding runs the border check below on each visible
                    // row.
                    notifyDataSetChanged();
                }
            });

            // Runs on every bind, so a recycled view always gets one of the two borders and never
            // keeps a stale highlight.
            if (mPos == position) {
                holder.mItemRl.setBackgroundResource(R.drawable.selected_border);
            } else {
                holder.mItemRl.setBackgroundResource(R.drawable.border);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_effect, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mItemImg;
        private TextView mItemTv;
        private RelativeLayout mItemRl;

        ViewHolder(View itemView) {
            super(itemView);
            mItemImg = itemView.findViewById(R.id.item_effect_iv);
            mItemTv = itemView.findViewById(R.id.item_effect_tv);
            mItemRl = itemView.findViewById(R.id.item_effect_rl);
        }
    }
}
