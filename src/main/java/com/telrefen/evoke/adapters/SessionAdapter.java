/*
 * Binds schedule sessions to rows. Most fields are copied straight into text views. The time range
 * and the attendance figure are each built from two fields. Each row gets its own holder, which
 * caches all eight views.
 */
package com.telrefen.evoke.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrefen.evoke.R;
import com.telrefen.evoke.models.SessionModel;

import java.util.List;

public class SessionAdapter
        extends RecyclerView.Adapter<SessionAdapter.ViewHolder> {

    private List<SessionModel> list;

    public SessionAdapter(List<SessionModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType
    ) {

        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_session, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            @NonNull ViewHolder holder,
            int position
    ) {

        SessionModel session = list.get(position);

        holder.tvTitle.setText(
                session.getTitle()
        );

        // Joins start and end with a spaced dash; for example, "09:00" and "10:30" give "09:00 -
        // 10:30".
        holder.tvTime.setText(
                session.getStartTime() + " - " + session.getEndTime()
        );

        holder.tvVenue.setText(
                session.getVenue()
        );

        holder.tvSpeaker.setText(
                session.getSpeaker()
        );

        holder.tvSponsor.setText(
                session.getSponsor()
        );

        // The status text is shown exactly as the model holds it, with no mapping.
        holder.tvStatus.setText(
                session.getStatus()
        );

        holder.tvDescription.setText(
                session.getDescription()
        );

        // Shown as attendees over capacity; for example, 40 and 100 give "40 / 100".
        holder.tvAttendance.setText(
                session.getAttendees() + " / " + session.getCapacity()
        );
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder
            extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvTime;
        TextView tvVenue;
        TextView tvSpeaker;
        TextView tvSponsor;
        TextView tvStatus;
        TextView tvDescription;
        TextView tvAttendance;

        public ViewHolder(View itemView) {

            super(itemView);

            tvTitle =
                    itemView.findViewById(R.id.tvTitle);

            tvTime =
                    itemView.findViewById(R.id.tvTime);

            tvVenue =
                    itemView.findViewById(R.id.tvVenue);

            tvSpeaker =
                    itemView.findViewById(R.id.tvSpeaker);

            tvSponsor =
                    itemView.findViewById(R.id.tvSponsor);

            tvStatus =
                    itemView.findViewById(R.id.tvStatus);

            tvDescription =
                    itemView.findViewById(R.id.tvDescription);

            tvAttendance =
                    itemView.findViewById(R.id.tvAttendance);
        }
    }
}
