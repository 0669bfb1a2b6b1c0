/*
 * Shows users as rows with a name and an "institution • interest" line. A tapped row hands its
 * UserModel to a callback supplied by the caller, so the adapter itself does no navigation.
 */
package com.telrefen.evoke.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrefen.evoke.R;
import com.telrefen.evoke.models.UserModel;

import java.util.List;

public class UserAdapter
        extends RecyclerView.Adapter<UserAdapter.ViewHolder> {

    private List<UserModel> list;

    /**
     * Called without a null check on every row tap, so the caller must supply one.
     */
    private OnUserClickListener listener;

    public interface OnUserClickListener {
        void onUserClick(UserModel user);
    }

    public UserAdapter(
            List<UserModel> list,
            OnUserClickListener listener
    ) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType
    ) {

        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(
                                R.layout.item_user,
                                parent,
                                false
                        );

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            @NonNull ViewHolder holder,
            int position
    ) {

        UserModel user =
                list.get(position);

        holder.tvName.setText(
                user.getFullName()
        );

        // String concatenation turns a null institution or interest into "null". For example,
        // "UNZA" and "AI" show as "UNZA • AI".
        holder.tvMeta.setText(
                user.getInstitution() +
                        " • " +
                        user.getInterest()
        );

        // The listener is set on the whole row and captures the user bound at this position.
        holder.itemView.setOnClickListener(v -> {

            listener.onUserClick(user);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder
            extends RecyclerView.ViewHolder {

        /**
         * Looked up once per inflated row and reused on every bind of that row.
         */
        TextView tvName;
        TextView tvMeta;

        public ViewHolder(View itemView) {

            super(itemView);

            tvName =
                    itemView.findViewById(
                            R.id.tvName
                    );

            tvMeta =
                    itemView.findViewById(
                            R.id.tvMeta
                    );
        }
    }
}
