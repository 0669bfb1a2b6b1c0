/*
 * Shows the event sessions for one chosen day. Five day buttons each set currentDay and call
 * loadSessions, which attaches a live listener to the "evokeSessions" node. Every snapshot
 * rebuilds sessionList from scratch, keeps only the sessions whose day equals currentDay, and
 * hands that list to a new SessionAdapter. Only one listener is kept, in sessionsListener, and
 * onDestroy detaches it.
 */
package com.telrefen.evoke;

import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.telrefen.evoke.adapters.SessionAdapter;
import com.telrefen.evoke.models.SessionModel;

import java.util.ArrayList;
import java.util.List;

public class ScheduleActivity extends AppCompatActivity {

    private Button btnDay1, btnDay2, btnDay3, btnDay4, btnDay5;
    private RecyclerView recyclerSessions;

    private List<SessionModel> sessionList;

    /**
     * Compared with equals against each session's stored day, so it must match that text exactly,
     * case included. It defaults to "Day 1" so the first load in onCreate shows the first day.
     */
    private String currentDay = "Day 1";

    /**
     * The listener attached now. A later loadSessions and onDestroy use it to detach. It is null
     * until the first loadSessions call.
     */
    private ValueEventListener sessionsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);

        /*
        ----------------------------------
        INITIALIZE VIEWS
        ----------------------------------
        */

        recyclerSessions =
                findViewById(R.id.recyclerSessions);

        btnDay1 = findViewById(R.id.btnDay1);
        btnDay2 = findViewById(R.id.btnDay2);
        btnDay3 = findViewById(R.id.btnDay3);
        btnDay4 = findViewById(R.id.btnDay4);
        btnDay5 = findViewById(R.id.btnDay5);

        recyclerSessions.setLayoutManager(
                new LinearLayoutManager(this)
        );

        // Created once and reused. Each snapshot clears and refills this same list before it is
        // wrapped in an adapter.
        sessionList = new ArrayList<>();

        /*
        ----------------------------------
        DAY BUTTON CLICKS
        ----------------------------------
        */

        btnDay1.setOnClickListener(v -> {

            // Each button only sets the day and then reloads. The day filter runs inside the
            // listener, so currentDay must be set before loadSessions is called.
            currentDay = "Day 1";

            loadSessions();
        });

        btnDay2.setOnClickListener(v -> {

            currentDay = "Day 2";

            loadSessions();
        });

        btnDay3.setOnClickListener(v -> {

            currentDay = "Day 3";

            loadSessions();
        });

        btnDay4.setOnClickListener(v -> {

            currentDay = "Day 4";

            loadSessions();
        });

        btnDay5.setOnClickListener(v -> {

            currentDay = "Day 5";

            loadSessions();
        });

        /*
        ----------------------------------
        LOAD SESSIONS
        ----------------------------------
        */

        loadSessions();
    }

    /*
    ----------------------------------------
    LOAD SESSIONS FROM FIREBASE
    ----------------------------------------
    */

    private void loadSessions() {

        DatabaseReference ref =
                FirebaseDatabase.getInstance()
                        .getReference("evokeSessions");

        // One listener at a time: a day's tap replaces the last one
        if (sessionsListener != null) {
            // If the old listener stayed attached, it would keep clearing and refilling the shared
            // sessionList on every change, alongside the new one.
            ref.removeEventListener(sessionsListener);
        }

        // A value listener delivers the current data right away and again on every change under
        // the node. The whole node is read, and the day filter is applied on the device each time.
        sessionsListener = ref.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(
                    @NonNull DataSnapshot snapshot
            ) {

                // Each snapshot replaces the list rather than adding to it. A day with no matching
                // sessions therefore shows an empty list.
                sessionList.clear();

                for (DataSnapshot data :
                        snapshot.getChildren()) {

                    SessionModel session =
                            data.getValue(SessionModel.class);

                    // Skips children whose value maps to null.
                    if (session == null) continue;

                    // currentDay is read when the callback runs, not when the listener was added.
                    // A session with a null day never matches, because equals(null) is false.
                    if (currentDay
                            .equals(session.getDay())) {

                        sessionList.add(session);
                    }
                }

                SessionAdapter adapter =
                        new SessionAdapter(sessionList);

                recyclerSessions.setAdapter(adapter);
            }

            @Override
            public void onCancelled(
                    @NonNull DatabaseError error
            ) {

                // Only reports the error. The list keeps whatever it last showed.
                Toast.makeText(
                        ScheduleActivity.this,
                        error.getMessage(),
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // A new reference to the same path is enough to remove the listener, because removal
        // matches on the path, not on the reference object.
        FirebaseDatabase.getInstance()
                .getReference("evokeSessions")
                .removeEventListener(sessionsListener);
    }
}
