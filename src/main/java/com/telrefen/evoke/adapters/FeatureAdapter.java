/*
 * Shows the feature tiles as icon-and-title rows. Tapping a tile opens the same screen as the
 * matching drawer entry. The adapter finds the NavigationView in the hosting window and fires that
 * entry's menu action, so tile and drawer share one navigation handler. The hosting layout must
 * therefore contain R.id.navigationView.
 */
package com.telrefen.evoke.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.telrefen.evoke.R;
import com.telrefen.evoke.models.FeatureModel;

import java.util.List;

public class FeatureAdapter
        extends RecyclerView.Adapter<FeatureAdapter.ViewHolder> {

    private List<FeatureModel> list;

    public FeatureAdapter(List<FeatureModel> list) {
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
                        .inflate(R.layout.item_feature, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            @NonNull ViewHolder holder,
            int position
    ) {

        FeatureModel feature = list.get(position);

        // getIcon() holds a drawable resource id, not a bitmap.
        holder.imgFeature.setImageResource(
                feature.getIcon()
        );

        holder.tvFeatureTitle.setText(
                feature.getTitle()
        );

        /*
        ----------------------------------------
        OPEN THE SCREEN, AS THE DRAWER DOES
        ----------------------------------------
        */

        holder.itemView.setOnClickListener(v -> {

            // The title chooses the drawer entry. "Networking" goes to nav_network, and any title
            // not listed, including "Merch", falls to nav_merch. A renamed tile would therefore
            // open the merch screen.
            int navId;

            switch (feature.getTitle()) {
                case "QR Pass": navId = R.id.nav_qr; break;
                case "Schedule": navId = R.id.nav_schedule; break;
                case "Messages": navId = R.id.nav_messages; break;
                case "Networking": navId = R.id.nav_network; break;
                case "Sponsors": navId = R.id.nav_sponsors; break;
                default: navId = R.id.nav_merch;
            }

            // getRootView() climbs to the window's top view, so the search covers the whole
            // activity layout and not just this row.
            NavigationView navigationView =
                    v.getRootView().findViewById(R.id.navigationView);

            // performIdentifierAction runs the drawer's own selection handler for that id, just as
            // a tap on the entry would.
            navigationView.getMenu()
                    .performIdentifierAction(navId, 0);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder
            extends RecyclerView.ViewHolder {

        ImageView imgFeature;

        TextView tvFeatureTitle;

        public ViewHolder(View itemView) {

            super(itemView);

            imgFeature =
                    itemView.findViewById(R.id.imgFeature);

            tvFeatureTitle =
                    itemView.findViewById(R.id.tvFeatureTitle);
        }
    }
}
