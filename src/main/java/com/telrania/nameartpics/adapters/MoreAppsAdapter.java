/*
 * Shows a list of MoreAppPOJO entries as rows with an icon and a name, and opens an entry's link
 * when its row is tapped. onCreateViewHolder inflates app_row_layout, the ViewHolder caches the
 * icon and text views, and onBindViewHolder fills them from the list and attaches the click
 * handler. The list is kept by reference, so the caller owns its contents and must notify the
 * adapter after changing it.
 */
package com.telrania.nameartpics.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrania.nameartpics.R;
import com.telrania.nameartpics.pojos.MoreAppPOJO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public final class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Item count and every bind read this list directly; the constructor stores the reference and
     * does not copy it.
     */
    private final ArrayList<MoreAppPOJO> mAlMoreApps;

    public MoreAppsAdapter(Context mContext, ArrayList<MoreAppPOJO> mAlMoreApps) {
        this.mContext = mContext;
        this.mAlMoreApps = mAlMoreApps;
    }

    @Override
    public int getItemCount() {
        return mAlMoreApps.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try{
            if (mAlMoreApps.size() > 0) {
                // Picasso fetches the icon asynchronously from the value getAppiconImage returns,
                // while the row text is set at once.
                Picasso.get().load(mAlMoreApps.get(holder.getAdapterPosition()).getAppiconImage()).into(holder.getItemAppIcon());
                holder.getItemAppName().setText(mAlMoreApps.get(holder.getAdapterPosition()).getAppName());

                holder.itemView.setOnClickListener(view -> {
                    // getAdapterPosition is -1 (NO_POSITION) when the row has been removed or a
                    // layout is pending; this check skips taps in that window instead of indexing
                    // the list with -1.
                    if (holder.getAdapterPosition() >= 0){
                        try{
                            String appId = mAlMoreApps.get(holder.getAdapterPosition()).getAppId();
                            // appId is parsed as a full URI, so it needs a scheme that some
                            // installed app can handle; otherwise startActivity throws
                            // ActivityNotFoundException, which is only printed below.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appId));
                            ContextCompat.startActivity(mContext, intent, null);
                        } catch (ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.app_row_layout, parent, false);
        return new ViewHolder(view);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mItemAppIcon;
        private final TextView mItemAppName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.mItemAppIcon = itemView.findViewById(R.id.appicon);
            this.mItemAppName = itemView.findViewById(R.id.apptext);
        }

        public final ImageView getItemAppIcon() {
            return mItemAppIcon;
        }

        public final TextView getItemAppName() {
            return mItemAppName;
        }
    }
}
