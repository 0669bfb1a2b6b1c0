/*
 * Seeds three sponsors and checks the sponsor screen. Each row shows the company's details with
 * labels added, and the logo falls back to the ic_sponsor drawable when its address does not load.
 * Visit opens the website through a view intent, and search narrows the list by company name.
 * Closing the screen must leave the database listener count as it was.
 */
package com.telrefen.evoke;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SponsorTest extends EvokeTest {

    @Test
    public void sponsorsAreListedSearchedByCompanyAndVisited() throws Exception {
        // The host creates the provider that the manifest declares
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.telrefen.evoke.com.squareup.picasso");
        db("evokeSponsors").setValue(map(
                "p1", map("companyName", "Zamtel", "industry", "Telecom", "packageTier", "Gold",
                        "contactPerson", "Mutale Banda", "booth", "B1", "engagement", 40,
                        "website", "https://zamtel.example", "logo", "http://localhost:1/logo.png"),
                "p2", map("companyName", "Airtel", "industry", "Telecom", "packageTier", "Silver",
                        "website", "airtel.example"),
                "p3", map("industry", "Banking")));
        Activity home = signIn();
        int before = listeners();
        Activity sponsors = drawer(home, R.id.nav_sponsors);

        RecyclerView list = list(sponsors, R.id.recyclerSponsors);
        // p3 has no company name yet still gets a row, so rows are not filtered on that field.
        assertEquals(3, count(list));
        View zamtel = row(list, 0);
        assertEquals("Zamtel", text(zamtel, R.id.tvCompany));
        assertEquals("Telecom", text(zamtel, R.id.tvIndustry));
        assertEquals("Gold", text(zamtel, R.id.tvPackage));
        assertEquals("Contact: Mutale Banda", text(zamtel, R.id.tvContact));
        assertEquals("Booth: B1", text(zamtel, R.id.tvBooth));
        assertEquals("40 Engagement", text(zamtel, R.id.tvEngagement));
        // Lets queued image work finish first. The logo address cannot be fetched here, so the row
        // still shows ic_sponsor afterwards.
        idle();
        ImageView logo = zamtel.findViewById(R.id.imgLogo);
        assertEquals(R.drawable.ic_sponsor, shadowOf(logo.getDrawable()).getCreatedFromResId());

        zamtel.findViewById(R.id.btnVisit).performClick();
        Intent visit = started();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals("https://zamtel.example", visit.getDataString());
        row(list, 1).findViewById(R.id.btnVisit).performClick();
        assertEquals("https://airtel.example", started().getDataString());

        // Lower-case zam still finds Zamtel, so the match ignores case. Airtel and the nameless p3
        // drop out.
        type(sponsors, R.id.etSearch, "zam");
        list = list(sponsors, R.id.recyclerSponsors);
        assertEquals(1, count(list));
        assertEquals("Zamtel", text(row(list, 0), R.id.tvCompany));

        destroy(sponsors);
        assertEquals(before, listeners());
    }
}
