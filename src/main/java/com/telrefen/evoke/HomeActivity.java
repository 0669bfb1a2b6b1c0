/*
 * Builds the attendee dashboard: a fixed grid of feature tiles, a horizontal strip of
 * announcements, the signed-in attendee's name and institution, an unread-message badge, live
 * session and sponsor counts, and the current event day. onCreate binds every view and creates
 * both lists before calling the loaders, because the loaders fill those lists and write to those
 * views. Each continuous database listener is stored in the listeners map together with the query
 * it was attached to, and onDestroy walks that map to detach them. The drawer menu routes to the
 * other screens, and logout clears the stored session.
 */
package com.telrefen.evoke;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.telrefen.evoke.adapters.AnnouncementAdapter;
import com.telrefen.evoke.adapters.FeatureAdapter;
import com.telrefen.evoke.models.AnnouncementModel;
import com.telrefen.evoke.models.FeatureModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    private RecyclerView recyclerFeatures;
    private RecyclerView recyclerAnnouncements;

    private TextView tvWelcome;
    private TextView tvInstitution;
    private TextView tvSessions;
    private TextView tvMessages;
    private TextView tvSponsors;
    private TextView tvDay;
    private TextView tvBadge;
    private TextView tvEventStatus;

    private ImageView btnMessages;

    private List<FeatureModel> featureList;
    private List<AnnouncementModel> announcementList;

    /**
     * Holds the full name from the registration record so the drawer can pass it to the merch
     * screen. It stays null until the one-time read in loadUser returns, or permanently if no
     * userId is stored.
     */
    String namePassed;

    // The database listeners of this screen, removed when it is destroyed
    private final Map<ValueEventListener, Query> listeners = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navigationView);

        recyclerFeatures = findViewById(R.id.recyclerFeatures);
        recyclerAnnouncements = findViewById(R.id.recyclerAnnouncements);

        tvWelcome = findViewById(R.id.tvWelcome);
        tvInstitution = findViewById(R.id.tvInstitution);
        tvSessions = findViewById(R.id.tvSessions);
        tvMessages = findViewById(R.id.tvMessages);
        tvSponsors = findViewById(R.id.tvSponsors);
        tvDay = findViewById(R.id.tvDay);
        tvBadge = findViewById(R.id.tvBadge);
        tvEventStatus = findViewById(R.id.tvEventStatus);

        btnMessages = findViewById(R.id.btnMessages);

        // Gives the toolbar icon the same destination as the drawer's messages item.
        btnMessages.setOnClickListener(v ->
                startActivity(new Intent(this, MessageActivity.class)));

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        // Links the drawer to the toolbar so the navigation icon opens and closes it. Registering
        // the toggle as a drawer listener and calling syncState keep the icon in step with the
        // drawer's open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.open,
                R.string.close
        );

        drawerLayout.addDrawerListener(toggle);

        toggle.syncState();

        // Two columns, so the six tiles from loadFeatures fill three rows.
        recyclerFeatures.setLayoutManager(new GridLayoutManager(this, 2));

        recyclerAnnouncements.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        );

        // These lists must exist before the loaders below run, because loadFeatures and the
        // announcement listener clear and refill them.
        featureList = new ArrayList<>();
        announcementList = new ArrayList<>();

        loadFeatures();
        loadAnnouncements();
        loadUser();
        checkUnreadMessages();
        loadSessionCount();
        loadSponsorCount();
        loadEventDay();

        // Runs last so drawer clicks are only handled after every view and loader is in place.
        setupDrawer();
    }

    private void loadFeatures() {

        // Clearing first means a repeat call rebuilds the six tiles instead of appending a second
        // set.
        featureList.clear();

        featureList.add(new FeatureModel(
                "QR Pass",
                R.drawable.ic_qr
        ));
        featureList.add(new FeatureModel(
                "Schedule",
                R.drawable.ic_schedule
        ));
        featureList.add(new FeatureModel(
                "Messages",
                R.drawable.ic_message
        ));
        featureList.add(new FeatureModel(
                "Networking",
                R.drawable.ic_network
        ));
        featureList.add(new FeatureModel(
                "Sponsors",
                R.drawable.ic_sponsor
        ));
        featureList.add(new FeatureModel(
                "Merch",
                R.drawable.ic_merch
        ));

        FeatureAdapter adapter = new FeatureAdapter(featureList);

        recyclerFeatures.setAdapter(adapter);
    }

    private void loadAnnouncements() {

        DatabaseReference ref = FirebaseDatabase.getInstance()
                .getReference("evokeAnnouncements");

        // addValueEventListener returns the listener it was given, so that object becomes the map
        // key and the reference becomes the value that onDestroy detaches it from.
        listeners.put(ref.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // Every change delivers the whole announcements node, so the list is emptied and
                // rebuilt rather than merged.
                announcementList.clear();

                for (DataSnapshot ds : snapshot.getChildren()) {

                    // A child with no title or message field gives null here, and the model is
                    // still added.
                    String title = ds.child("title").getValue(String.class);
                    String message = ds.child("message").getValue(String.class);

                    announcementList.add(
                            new AnnouncementModel(title, message)
                    );
                }

                // A new adapter is attached on every change, so the strip always shows the latest
                // full list.
                AnnouncementAdapter adapter =
                        new AnnouncementAdapter(announcementList);

                recyclerAnnouncements.setAdapter(adapter);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        }), ref);
    }

    private void loadUser() {

        SharedPreferences prefs =
                getSharedPreferences("evokeUser", MODE_PRIVATE);

        String userId = prefs.getString("userId", null);

        // Without a stored session no lookup is made, and the welcome and institution texts keep
        // their layout values.
        if (userId == null) {
            return;
        }

        // This is a one-time read, so unlike the other listeners it is never put in the listeners
        // map and needs no removal.
        FirebaseDatabase.getInstance()
                .getReference("evokeRegistrations")
                .child(userId)
                .addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot snapshot) {

                        String name =
                                snapshot.child("fullName")
                                        .getValue(String.class);

                        namePassed = name;

                        String institution =
                                snapshot.child("institution")
                                        .getValue(String.class);

                        String interest =
                                snapshot.child("interest")
                                        .getValue(String.class);

                        tvWelcome.setText("Welcome, " + name);

                        // An institution of "Science" and an interest of "AI" show as "Science •
                        // AI".
                        tvInstitution.setText(
                                institution + " • " + interest
                        );
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
    }

    private void checkUnreadMessages() {

        SharedPreferences prefs =
                getSharedPreferences("evokeUser", MODE_PRIVATE);

        String userId = prefs.getString("userId", null);

        if (userId == null) {
            return;
        }

        DatabaseReference ref = FirebaseDatabase.getInstance()
                .getReference("evokeMessages");

        // The query keeps only messages whose read flag is false, across all recipients. Narrowing
        // to this attendee happens in the loop below.
        Query unread = ref.orderByChild("read")
                .equalTo(false);

        listeners.put(unread.addValueEventListener(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot snapshot) {

                        int unreadCount = 0;

                        for (DataSnapshot ds : snapshot.getChildren()) {
                            // Calling equals on userId, which is known to be non-null, means a
                            // message with no recipientId counts as false instead of throwing. For
                            // example, three unread messages of which two name this user give a
                            // count of 2.
                            if (userId.equals(ds.child("recipientId").getValue(String.class))) {
                                unreadCount++;
                            }
                        }

                        tvMessages.setText(String.valueOf(unreadCount));

                        // A count above zero tints the icon orange and shows the badge with the
                        // number. A count of zero restores the white tint and removes the badge
                        // from the layout.
                        if (unreadCount > 0) {

                            btnMessages.setColorFilter(Color.parseColor("#FF6A00"));

                            tvBadge.setVisibility(TextView.VISIBLE);

                            tvBadge.setText(String.valueOf(unreadCount));

                        } else {

                            btnMessages.setColorFilter(Color.WHITE);

                            tvBadge.setVisibility(TextView.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                }), unread);
    }

    private void loadSessionCount() {

        DatabaseReference ref = FirebaseDatabase.getInstance()
                .getReference("evokeSessions");

        listeners.put(ref.addValueEventListener(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot snapshot) {

                        // Only the number of direct children is shown, so any child counts
                        // whatever fields it holds.
                        tvSessions.setText(
                                String.valueOf(snapshot.getChildrenCount())
                        );
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                }), ref);
    }

    private void loadSponsorCount() {

        DatabaseReference ref = FirebaseDatabase.getInstance()
                .getReference("evokeSponsors");

        listeners.put(ref.addValueEventListener(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot snapshot) {

                        tvSponsors.setText(
                                String.valueOf(snapshot.getChildrenCount())
                        );
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                }), ref);
    }

    private void loadEventDay() {

        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH counts from zero, so one is added to bring it onto the 1 to 12 scale the
        // check below uses.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;

        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The event runs June 8 to 12; map today's date to its day number
        int evokeDay = 0;

        // Only the five listed days of that month map to day numbers 1 to 5. Any other date leaves
        // evokeDay at 0.
        if (currentMonth == 6) {

            if (currentDay == 8) {
                evokeDay = 1;
            }
            else if (currentDay == 9) {
                evokeDay = 2;
            }
            else if (currentDay == 10) {
                evokeDay = 3;
            }
            else if (currentDay == 11) {
                evokeDay = 4;
            }
            else if (currentDay == 12) {
                evokeDay = 5;
            }
        }

        // Zero is the marker for a date outside the event, which shows a placeholder day and the
        // opening message.
        if (evokeDay == 0) {

            tvDay.setText("--");

            tvEventStatus.setText("EVOKE begins June 8");

        } else {

            tvDay.setText(String.valueOf(evokeDay));

            tvEventStatus.setText("Day " + evokeDay + " of EVOKE");
        }
    }

    private void setupDrawer() {

        // Every branch falls through to the shared closeDrawers and return below, so those steps
        // also run after a screen has been launched.
        navigationView.setNavigationItemSelectedListener(item -> {

            int id = item.getItemId();

            if (id == R.id.nav_home) {

                drawerLayout.closeDrawers();
            }

            else if (id == R.id.nav_qr) {

                Intent i = new Intent(this, QRActivity.class);

                startActivity(i);
            }

            else if (id == R.id.nav_schedule) {

                Intent i = new Intent(this, ScheduleActivity.class);

                startActivity(i);
            }

            else if (id == R.id.nav_messages) {

                Intent i = new Intent(this, MessageActivity.class);

                startActivity(i);
            }

            else if (id == R.id.nav_network) {

                Intent i = new Intent(this, VirtualExpoActivity.class);

                startActivity(i);
            }

            else if (id == R.id.nav_sponsors) {

                Intent i = new Intent(this, SponsorActivity.class);

                startActivity(i);
            }

            else if (id == R.id.nav_merch) {

                Intent i = new Intent(this, MerchActivity.class);

                // Passes the name from loadUser, which is null if that read has not returned yet
                // or no session is stored.
                i.putExtra("NAME", namePassed);

                startActivity(i);
            }

            else if (id == R.id.nav_logout) {

                logout();
            }

            drawerLayout.closeDrawers();

            // Returning true tells NavigationView the selection was handled.
            return true;
        });
    }

    private void logout() {

        SharedPreferences prefs =
                getSharedPreferences("evokeUser", MODE_PRIVATE);

        // Clearing the preferences removes both userId and isLoggedIn, so later screens that read
        // userId find none.
        prefs.edit().clear().apply();

        Intent intent = new Intent(this, MenuActivity.class);

        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the menu screen
        // cannot return to this dashboard.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
        );

        startActivity(intent);

        finish();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Detaches every continuous listener stored by the loaders, so no callback writes to this
        // screen's views after it is destroyed.
        for (Map.Entry<ValueEventListener, Query> e : listeners.entrySet()) {
            e.getValue().removeEventListener(e.getKey());
        }
    }

}
