/*
 * Checks Home after a remembered sign-in. It tests the counts and texts of the dashboard, the
 * unread badge, the announcement list and the event-day label. It checks that each tile, the
 * drawer and the messages icon start the right screen. It also checks that logout clears the saved
 * session and leaves no database listeners behind once Home is destroyed.
 */
package com.telrefen.evoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.Calendar;

public class HomeTest extends EvokeTest {

    @Test
    public void dashboardShowsTheAttendeeCountsAnnouncementsAndUnreadMessages() throws Exception {
        db("evokeSessions").setValue(map("s1", map("title", "Opening", "day", "Day 1"),
                "s2", map("title", "Panel", "day", "Day 2")));
        db("evokeSponsors").setValue(map("p1", map("companyName", "Zamtel"),
                "p2", map("companyName", "Airtel"), "p3", map("companyName", "MTN")));
        db("evokeAnnouncements/a1").setValue(map("title", "Doors open", "message", "Hall A at 08:00"));
        // Three messages go to u1, but one is already read. The fourth goes to u2. Both the unread
        // count and the badge should therefore be 2.
        db("evokeMessages").setValue(map(
                "m1", map("recipientId", "u1", "message", "Hi", "read", false),
                "m2", map("recipientId", "u1", "message", "Hello", "read", false),
                "m3", map("recipientId", "u1", "message", "Seen", "read", true),
                "m4", map("recipientId", "u2", "message", "Not Ada's", "read", false)));

        Activity home = signIn();

        assertEquals("Welcome, Ada Banda", text(home, R.id.tvWelcome));
        // Institution and interest are joined by " • ".
        assertEquals("UNZA • Robotics", text(home, R.id.tvInstitution));
        assertEquals("2", text(home, R.id.tvSessions));
        assertEquals("3", text(home, R.id.tvSponsors));
        assertEquals("2", text(home, R.id.tvMessages));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvBadge).getVisibility());
        assertEquals("2", text(home, R.id.tvBadge));

        RecyclerView announcements = list(home, R.id.recyclerAnnouncements);
        assertEquals(1, count(announcements));
        assertEquals("Doors open", text(row(announcements, 0), R.id.tvTitle));
        assertEquals("Hall A at 08:00", text(row(announcements, 0), R.id.tvMessage));

        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.DAY_OF_MONTH);
        // Inside the event days, the label counts from the first day. For example, day of month 10
        // gives 10 - 7, which is "Day 3".
        boolean during = today.get(Calendar.MONTH) == Calendar.JUNE && day >= 8 && day <= 12;
        assertEquals(during ? "Day " + (day - 7) + " of EVOKE" : "EVOKE begins June 8",
                text(home, R.id.tvEventStatus));
    }

    @Test
    public void tilesDrawerAndMessagesIconOpenTheirScreens() throws Exception {
        Activity home = signIn();
        // No messages were written, so the badge is hidden rather than showing zero.
        assertEquals(View.GONE, home.findViewById(R.id.tvBadge).getVisibility());

        RecyclerView features = list(home, R.id.recyclerFeatures);
        String[] titles = {"QR Pass", "Schedule", "Messages", "Networking", "Sponsors", "Merch"};
        Class<?>[] screens = {QRActivity.class, ScheduleActivity.class, MessageActivity.class,
                VirtualExpoActivity.class, SponsorActivity.class, MerchActivity.class};
        assertEquals(6, count(features));
        ImageView qrIcon = row(features, 0).findViewById(R.id.imgFeature);
        // Compares the drawable's source resource id, which Robolectric records.
        assertEquals(R.drawable.ic_qr, shadowOf(qrIcon.getDrawable()).getCreatedFromResId());
        for (int i = 0; i < 6; i++) {
            assertEquals(titles[i], text(row(features, i), R.id.tvFeatureTitle));
            // Each tap goes through FeatureAdapter's title-to-drawer mapping. started() then takes
            // that intent, so the next iteration sees only its own.
            row(features, i).performClick();
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }

        assertTrue(drawer(home, R.id.nav_sponsors) instanceof SponsorActivity);

        home.findViewById(R.id.btnMessages).performClick();
        assertEquals(MessageActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToTheStart() throws Exception {
        // Counted before sign-in, so Home's listeners must all be removed once it is destroyed.
        int before = listeners();
        Activity home = signIn();

        assertTrue(drawer(home, R.id.nav_logout) instanceof MenuActivity);
        // Logout empties the preferences entirely, not just the login flag.
        assertTrue(prefs().getAll().isEmpty());
        destroy(home);
        assertEquals(before, listeners());
    }
}
