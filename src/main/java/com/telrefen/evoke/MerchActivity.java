/*
 * Lists merchandise from the database in a vertical list that stays live while the screen is open.
 * One list instance is shared with the adapter, and the listener refills that list, then notifies
 * the adapter. Records without a name or price are dropped, and missing stock and collection point
 * get defaults before display. The listener is kept in a field so onDestroy can detach it from the
 * same path.
 */
package com.telrefen.evoke;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.telrefen.evoke.adapters.MerchAdapter;
import com.telrefen.evoke.models.MerchModel;

import java.util.ArrayList;
import java.util.List;

public class MerchActivity extends AppCompatActivity {

    /**
     * The name passed in the NAME extra, handed on to the adapter. It is null when the caller sent
     * no extra.
     */
    String receivedName;

    private RecyclerView recyclerMerch;

    private MerchAdapter merchAdapter;

    private List<MerchModel> merchList;

    private String userId;

    private ValueEventListener merchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_merch);

        receivedName = getIntent().getStringExtra("NAME");

        recyclerMerch = findViewById(R.id.recyclerMerch);

        recyclerMerch.setLayoutManager(
                new LinearLayoutManager(this)
        );

        // Tells the RecyclerView that content changes will not alter its size.
        recyclerMerch.setHasFixedSize(true);

        SharedPreferences prefs =
                getSharedPreferences(
                        "evokeUser",
                        MODE_PRIVATE
                );

        // The userId stored at login. When no session is stored, the default is passed to the
        // adapter instead of null.
        userId = prefs.getString(
                "userId",
                ""
        );

        merchList = new ArrayList<>();

        // The adapter is given merchList itself, so clearing and refilling that list, followed by
        // notifyDataSetChanged, is enough to update the display.
        merchAdapter =
                new MerchAdapter(
                        merchList,
                        userId,
                        receivedName
                );

        recyclerMerch.setAdapter(merchAdapter);

        loadMerch();
    }

    private void loadMerch() {

        DatabaseReference ref =
                FirebaseDatabase.getInstance()
                        .getReference("evokeMerch");

        // The returned listener is stored so onDestroy can remove this exact listener.
        merchListener = ref.addValueEventListener(
                new ValueEventListener() {

                    @Override
                    public void onDataChange(
                            DataSnapshot snapshot
                    ) {

                        // Each callback carries the whole merch node, so the list is rebuilt from
                        // scratch every time.
                        merchList.clear();

                        // When the node is missing, the list stays empty and the adapter is still
                        // notified, so rows from an earlier snapshot disappear.
                        if (!snapshot.exists()) {

                            Toast.makeText(
                                    MerchActivity.this,
                                    "No merch available",
                                    Toast.LENGTH_SHORT
                            ).show();

                            merchAdapter.notifyDataSetChanged();

                            return;
                        }

                        for (
                                DataSnapshot ds :
                                snapshot.getChildren()
                        ) {

                            MerchModel merch =
                                    ds.getValue(
                                            MerchModel.class
                                    );

                            // Skips children that map to no object.
                            if (merch == null)
                                continue;

                            // The child key is used as the item id.
                            merch.setMerchId(
                                    ds.getKey()
                            );

                            // Items lacking a name or price are dropped entirely and never shown.
                            if (
                                    merch.getName() == null ||
                                            merch.getPrice() == null
                            ) {
                                continue;
                            }

                            if (
                                    merch.getStock() == null
                            ) {

                                // A missing stock field is treated as the string "0".
                                merch.setStock("0");
                            }

                            if (
                                    merch.getCollectionPoint() == null
                            ) {

                                // A missing collection point falls back to a fixed booth label.
                                merch.setCollectionPoint(
                                        "Main Booth"
                                );
                            }

                            merchList.add(merch);
                        }

                        merchAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(
                            DatabaseError error
                    ) {

                        Toast.makeText(
                                MerchActivity.this,
                                error.getMessage(),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // A new reference to the same path is used for the removal, which works because the
        // listener was registered on that path.
        FirebaseDatabase.getInstance()
                .getReference("evokeMerch")
                .removeEventListener(merchListener);
    }
}
