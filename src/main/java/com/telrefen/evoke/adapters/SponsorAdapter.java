/*
 * Binds each SponsorModel to an item_sponsor card: text fields, a logo loaded with Picasso, and a
 * Visit button that opens the sponsor's website. The list is held by reference, so SponsorActivity
 * can filter that list in place and then call notifyDataSetChanged.
 */
package com.telrefen.evoke.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telrefen.evoke.R;
import com.telrefen.evoke.models.SponsorModel;

import java.util.List;

public class SponsorAdapter
        extends RecyclerView.Adapter<SponsorAdapter.ViewHolder> {

    /**
     * The same list object the caller passes in. Changes made to it outside show up after a notify
     * call.
     */
    private List<SponsorModel> list;

    public SponsorAdapter(List<SponsorModel> list) {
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
                        .inflate(R.layout.item_sponsor, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            @NonNull ViewHolder holder,
            int position
    ) {

        SponsorModel sponsor = list.get(position);

        holder.tvCompany.setText(
                sponsor.getCompanyName()
        );

        holder.tvIndustry.setText(
                sponsor.getIndustry()
        );

        holder.tvPackage.setText(
                sponsor.getPackageTier()
        );

        // String concatenation shows a null contact as "Contact: null". The same applies to the
        // booth below.
        holder.tvContact.setText(
                "Contact: " + sponsor.getContactPerson()
        );

        holder.tvBooth.setText(
                "Booth: " + sponsor.getBooth()
        );

        // The engagement value comes first. For example, "High" shows as "High Engagement".
        holder.tvEngagement.setText(
                sponsor.getEngagement() + " Engagement"
        );

        /*
        ----------------------------------------
        LOAD LOGO
        ----------------------------------------
        */

        if (sponsor.getLogo() != null &&
                !sponsor.getLogo().isEmpty()) {

            // The logo loads only when a URL is present, with ic_sponsor shown while it loads.
            Picasso.get()
                    .load(sponsor.getLogo())
                    .placeholder(R.drawable.ic_sponsor)
                    .into(holder.imgLogo);
        }

        /*
        ----------------------------------------
        VISIT WEBSITE
        ----------------------------------------
        */

        holder.btnVisit.setOnClickListener(v -> {

            // With no website, the button does nothing.
            if (sponsor.getWebsite() != null &&
                    !sponsor.getWebsite().isEmpty()) {

                Intent intent =
                        new Intent(
                                Intent.ACTION_VIEW,
                                // A website kept without its scheme opens as https
                                Uri.parse(sponsor.getWebsite().contains("://")
                                        ? sponsor.getWebsite()
                                        : "https://" + sponsor.getWebsite())
                        );

                // Started from the clicked view's context, since the adapter holds no context of
                // its own.
                v.getContext().startActivity(intent);
            }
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
        ImageView imgLogo;

        TextView tvCompany;
        TextView tvIndustry;
        TextView tvPackage;
        TextView tvContact;
        TextView tvBooth;
        TextView tvEngagement;

        Button btnVisit;

        public ViewHolder(View itemView) {

            super(itemView);

            imgLogo =
                    itemView.findViewById(R.id.imgLogo);

            tvCompany =
                    itemView.findViewById(R.id.tvCompany);

            tvIndustry =
                    itemView.findViewById(R.id.tvIndustry);

            tvPackage =
                    itemView.findViewById(R.id.tvPackage);

            tvContact =
                    itemView.findViewById(R.id.tvContact);

            tvBooth =
                    itemView.findViewById(R.id.tvBooth);

            tvEngagement =
                    itemView.findViewById(R.id.tvEngagement);

            btnVisit =
                    itemView.findViewById(R.id.btnVisit);
        }
    }
}
