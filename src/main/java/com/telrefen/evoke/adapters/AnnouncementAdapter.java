/*
 * Binds a list of announcements to rows of a RecyclerView. Each row shows one model's title and
 * message in the two text views found once per holder. The list is shown as passed in.
 */
package com.telrefen.evoke.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrefen.evoke.R;
import com.telrefen.evoke.models.AnnouncementModel;

import java.util.List;

public class AnnouncementAdapter
        extends RecyclerView.Adapter<AnnouncementAdapter.ViewHolder> {

    /**
     * Stored by reference. Changes made later by the owner show only after the adapter is
     * notified.
     */
    private List<AnnouncementModel> list;

    public AnnouncementAdapter(List<AnnouncementModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType
    ) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so the layout params of item_announcement take effect.
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_announcement, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            @NonNull ViewHolder holder,
            int position
    ) {

        // RecyclerView asks only for positions from 0 to getItemCount() - 1, so this lookup stays
        // inside the list.
        AnnouncementModel announcement = list.get(position);

        holder.tvTitle.setText(
                announcement.getTitle()
        );

        holder.tvMessage.setText(
                announcement.getMessage()
        );
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the two text views once at creation, so rebinding a recycled row does not search
     * the view tree again.
     */
    static class ViewHolder
            extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvMessage;

        public ViewHolder(View itemView) {

            super(itemView);

            tvTitle =
                    itemView.findViewById(R.id.tvTitle);

            tvMessage =
                    itemView.findViewById(R.id.tvMessage);
        }
    }
}
