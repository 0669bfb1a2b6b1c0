/*
 * Binds chat messages to rows showing sender name, text and a clock time. It pushes each bubble to
 * the end or start edge depending on whether the message's sender id equals the current user's id,
 * which the adapter receives once at construction. The list and the id are kept as passed in, so a
 * different signed-in user needs a new adapter.
 */
package com.telrefen.evoke.adapters;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrefen.evoke.R;
import com.telrefen.evoke.models.MessageModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageAdapter
        extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private List<MessageModel> list;

    /**
     * Compared with each message's sender id to decide its side. This value is never changed after
     * construction.
     */
    private String currentUserId;

    public MessageAdapter(
            List<MessageModel> list,
            String currentUserId
    ) {
        this.list = list;
        this.currentUserId = currentUserId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType
    ) {

        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            @NonNull ViewHolder holder,
            int position
    ) {

        MessageModel message = list.get(position);

        holder.tvSender.setText(
                message.getSender()
        );

        holder.tvMessage.setText(
                message.getMessage()
        );

        // createdAt is epoch milliseconds, formatted as 24-hour HH:mm in the device locale and
        // time zone. For example, 1000 is one second after the epoch, which shows as 00:00 in UTC.
        // A new formatter is made on every bind.
        holder.tvTime.setText(
                new SimpleDateFormat("HH:mm", Locale.getDefault())
                        .format(new Date(message.getCreatedAt()))
        );

        // One's own messages stand at the end side, the others' at the start side
        holder.messageContainer.setGravity(
                message.getSenderId().equals(currentUserId)
                        ? Gravity.END
                        : Gravity.START
        );
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the container whose gravity sets the side, along with the three text views.
     */
    static class ViewHolder
            extends RecyclerView.ViewHolder {

        LinearLayout messageContainer;

        TextView tvSender;
        TextView tvMessage;
        TextView tvTime;

        public ViewHolder(View itemView) {

            super(itemView);

            messageContainer =
                    itemView.findViewById(R.id.messageContainer);

            tvSender =
                    itemView.findViewById(R.id.tvSender);

            tvMessage =
                    itemView.findViewById(R.id.tvMessage);

            tvTime =
                    itemView.findViewById(R.id.tvTime);
        }
    }
}
