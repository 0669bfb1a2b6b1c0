/*
 * Lists sponsors from the "evokeSponsors" node with a live search on company name. sponsorList
 * holds every sponsor from the latest snapshot, and filteredList holds the subset on screen. The
 * adapter wraps filteredList by reference, so filtering only rewrites that list in place and
 * notifies the adapter. Both the text watcher and the data listener go through filterSponsors, so
 * a query gives the same result whether it was typed before or after the data arrived. onDestroy
 * detaches the listener.
 */
package com.telrefen.evoke;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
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
import com.telrefen.evoke.adapters.SponsorAdapter;
import com.telrefen.evoke.models.SponsorModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SponsorActivity extends AppCompatActivity {

    private RecyclerView recyclerSponsors;
    private EditText etSearch;

    /**
     * The full set from the latest snapshot. Only onDataChange rewrites it, and filtering reads it
     * without changing it.
     */
    private List<SponsorModel> sponsorList;
    /**
     * The adapter holds this exact list. It must be cleared and refilled in place, never replaced,
     * or the adapter would keep showing the old object.
     */
    private List<SponsorModel> filteredList;

    /**
     * Null until the first snapshot arrives.
     */
    private SponsorAdapter adapter;

    private ValueEventListener sponsorsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor);

        recyclerSponsors =
                findViewById(R.id.recyclerSponsors);

        etSearch =
                findViewById(R.id.etSearch);

        recyclerSponsors.setLayoutManager(
                new LinearLayoutManager(this)
        );

        sponsorList = new ArrayList<>();
        filteredList = new ArrayList<>();

        // The watcher is attached before any data loads. Text typed early filters an empty
        // sponsorList, and the adapter is still null then, so nothing is redrawn.
        setupSearch();

        loadSponsors();
    }

    private void loadSponsors() {

        DatabaseReference ref =
                FirebaseDatabase.getInstance()
                        .getReference("evokeSponsors");

        // Attached once, from onCreate. Nothing here removes an earlier listener, so
        // loadSessions-style repeat calls would stack listeners.
        sponsorsListener = ref.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(
                    @NonNull DataSnapshot snapshot
            ) {

                sponsorList.clear();
                // Both lists restart from empty. filteredList briefly holds every sponsor, then
                // filterSponsors below narrows it to the current query.
                filteredList.clear();

                for (DataSnapshot data :
                        snapshot.getChildren()) {

                    SponsorModel sponsor =
                            data.getValue(SponsorModel.class);

                    if (sponsor == null) continue;

                    sponsorList.add(sponsor);
                    filteredList.add(sponsor);
                }

                // A new adapter is built on each snapshot, but it always wraps the same
                // filteredList object.
                adapter =
                        new SponsorAdapter(filteredList);

                recyclerSponsors.setAdapter(adapter);

                // The search's filter holds over new data too
                filterSponsors(etSearch.getText().toString());
            }

            @Override
            public void onCancelled(
                    @NonNull DatabaseError error
            ) {

                Toast.makeText(
                        SponsorActivity.this,
                        error.getMessage(),
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
    }

    private void setupSearch() {

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(
                    CharSequence s,
                    int start,
                    int count,
                    int after
            ) {}

            @Override
            public void onTextChanged(
                    CharSequence s,
                    int start,
                    int before,
                    int count
            ) {

                // Runs on every keystroke and rescans the whole sponsorList each time.
                filterSponsors(s.toString());
            }

            @Override
            public void afterTextChanged(
                    Editable s
            ) {}
        });
    }

    private void filterSponsors(String text) {

        filteredList.clear();

        // The match is a case-insensitive substring test. For example, "tech" matches "FinTech
        // Ltd" because both sides are lowercased. An empty query keeps every sponsor, since every
        // string contains "".
        for (SponsorModel sponsor : sponsorList) {

            // A sponsor without a name matches only the empty search
            if (Objects.toString(sponsor.getCompanyName(), "")
                    .toLowerCase()
                    .contains(text.toLowerCase())) {

                filteredList.add(sponsor);
            }
        }

        // The adapter only exists once the first data snapshot has arrived
        if (adapter != null) {
            // Redraws the whole list, because no per-item change is computed.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        FirebaseDatabase.getInstance()
                .getReference("evokeSponsors")
                .removeEventListener(sponsorsListener);
    }
}
