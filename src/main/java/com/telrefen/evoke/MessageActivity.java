/*
 * Runs a chat screen that lists other registered users and shows one conversation at a time,
 * either with a chosen user or with the team channel. The current user is identified by the id
 * saved in the "evokeUser" preferences. A one-time read fetches that user's display name, a live
 * listener on "evokeRegistrations" keeps the user list and its search filter current, and a live
 * listener on "evokeMessages" rebuilds the visible conversation on every change. Choosing a chat
 * sets selectedUserId, selectedUserName and chattingWithAdmin, then re-registers the conversation
 * listener, which reads those fields each time it fires. Sending pushes a new message node, which
 * that same listener then picks up.
 */
package com.telrefen.evoke;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.telrefen.evoke.adapters.MessageAdapter;
import com.telrefen.evoke.adapters.UserAdapter;
import com.telrefen.evoke.models.MessageModel;
import com.telrefen.evoke.models.UserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MessageActivity extends AppCompatActivity {

    private RecyclerView recyclerUsers;
    private RecyclerView recyclerMessages;

    private EditText etSearch;
    private EditText etMessage;

    private ImageView btnSend;

    private TextView tvChatUser;

    private Button btnEvokeTeam;

    /**
     * Every registered user except the current one, rebuilt in full on each registrations
     * snapshot; the search filter always starts from this list rather than from the filtered one.
     */
    private List<UserModel> userList;
    /**
     * Subset of userList that matches the search text; the same list object is handed to
     * UserAdapter, so filterUsers changes it in place and only needs a notify to refresh the view.
     */
    private List<UserModel> filteredList;

    /**
     * Messages of the open conversation, cleared and refilled on each messages snapshot and shared
     * with the MessageAdapter built from that snapshot.
     */
    private List<MessageModel> messageList;

    private UserAdapter userAdapter;
    private MessageAdapter messageAdapter;

    /**
     * Key of the current user's node under evokeRegistrations, read from preferences in onCreate;
     * it decides which messages count as sent or received.
     */
    private String currentUserId;
    /**
     * Filled asynchronously by loadCurrentUser and written as the sender name of outgoing
     * messages, so it stays null until that read returns.
     */
    private String currentUserName;

    /**
     * Key of the other party: a registration key for a direct chat, or the literal EVOKE_TEAM for
     * the team channel.
     */
    private String selectedUserId;
    private String selectedUserName;

    /**
     * Read inside the conversation listener at each callback, so it is set together with
     * selectedUserId before loadConversation, which makes the first snapshot filter for the right
     * chat.
     */
    private boolean chattingWithAdmin = false;

    /**
     * Kept so onDestroy can detach the live registrations listener.
     */
    private ValueEventListener usersListener;
    /**
     * The single live messages listener; loadConversation removes it before adding a new one, so
     * switching chats never leaves two listeners filling messageList at once.
     */
    private ValueEventListener conversationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message);

        recyclerUsers = findViewById(R.id.recyclerUsers);
        recyclerMessages = findViewById(R.id.recyclerMessages);

        etSearch = findViewById(R.id.etSearch);
        etMessage = findViewById(R.id.etMessage);

        btnSend = findViewById(R.id.btnSend);

        tvChatUser = findViewById(R.id.tvChatUser);

        btnEvokeTeam = findViewById(R.id.btnEvokeTeam);

        // Same preferences name and key that RegisterActivity writes when it opens the home
        // screen, so this is the registration key stored on this device.
        SharedPreferences prefs =
                getSharedPreferences(
                        "evokeUser",
                        MODE_PRIVATE
                );

        currentUserId =
                prefs.getString(
                        "userId",
                        ""
                );

        recyclerUsers.setLayoutManager(
                new LinearLayoutManager(this)
        );

        recyclerMessages.setLayoutManager(
                new LinearLayoutManager(this)
        );

        // The lists must exist before loadUsers and openEvokeTeamChat register listeners, because
        // their callbacks clear and fill these lists.
        userList = new ArrayList<>();
        filteredList = new ArrayList<>();
        messageList = new ArrayList<>();

        // Same steps as openEvokeTeamChat: switches back to the team channel after a direct chat
        // was picked from the list.
        btnEvokeTeam.setOnClickListener(
                v -> {

                    chattingWithAdmin = true;

                    selectedUserId = "EVOKE_TEAM";

                    selectedUserName =
                            "EVOKE Team";

                    tvChatUser.setText(
                            "EVOKE Team"
                    );

                    loadConversation();
                }
        );

        // Startup order: the name read starts first, the team channel opens as the default
        // conversation, then the user list and search are wired; the three database reads complete
        // asynchronously in any order.
        loadCurrentUser();

        openEvokeTeamChat();

        loadUsers();

        setupSearch();

        btnSend.setOnClickListener(
                v -> sendMessage()
        );
    }

    /**
     * Puts the screen into the team channel: chattingWithAdmin turns on the extra admin match in
     * the conversation filter, and EVOKE_TEAM becomes the recipient id for outgoing messages.
     */
    private void openEvokeTeamChat() {

        chattingWithAdmin = true;

        selectedUserId =
                "EVOKE_TEAM";

        selectedUserName =
                "EVOKE Team";

        tvChatUser.setText(
                "EVOKE Team"
        );

        loadConversation();
    }

    /**
     * One-time read of the current user's fullName; nothing waits for it, so a message sent before
     * it returns is written while currentUserName is still null.
     */
    private void loadCurrentUser() {

        FirebaseDatabase
                .getInstance()
                .getReference(
                        "evokeRegistrations"
                )
                .child(currentUserId)
                .addListenerForSingleValueEvent(
                        new ValueEventListener() {

                            @Override
                            public void onDataChange(
                                    DataSnapshot snapshot
                            ) {

                                currentUserName =
                                        snapshot
                                                .child(
                                                        "fullName"
                                                )
                                                .getValue(
                                                        String.class
                                                );
                            }

                            @Override
                            public void onCancelled(
                                    DatabaseError error
                            ) {

                            }
                        }
                );
    }

    /**
     * Live listener on the whole registrations node: every change re-reads all users, builds a new
     * adapter and reapplies the current search text.
     */
    private void loadUsers() {

        usersListener = FirebaseDatabase
                .getInstance()
                .getReference(
                        "evokeRegistrations"
                )
                .addValueEventListener(
                        new ValueEventListener() {

                            @Override
                            public void onDataChange(
                                    DataSnapshot snapshot
                            ) {

                                // Both lists are rebuilt from scratch, so removed or edited
                                // registrations drop out or update instead of piling up as
                                // duplicates.
                                userList.clear();
                                filteredList.clear();

                                for (
                                        DataSnapshot d :
                                        snapshot.getChildren()
                                ) {

                                    String uid =
                                            d.getKey();

                                    // Skips the current user so they never appear in their own
                                    // chat list.
                                    if (
                                            uid.equals(
                                                    currentUserId
                                            )
                                    ) {
                                        continue;
                                    }

                                    String name =
                                            d.child(
                                                    "fullName"
                                            )
                                                    .getValue(
                                                            String.class
                                                    );

                                    String institution =
                                            d.child(
                                                    "institution"
                                            )
                                                    .getValue(
                                                            String.class
                                                    );

                                    String interest =
                                            d.child(
                                                    "interest"
                                            )
                                                    .getValue(
                                                            String.class
                                                    );

                                    UserModel u =
                                            new UserModel(

                                                    uid,

                                                    name,

                                                    institution,

                                                    interest
                                            );

                                    userList.add(u);

                                    // filteredList starts as a full copy of userList; the
                                    // filterUsers call below narrows it again when search text is
                                    // present.
                                    filteredList.add(u);
                                }

                                // A new adapter is built on every snapshot; its click handler
                                // opens a direct chat by clearing chattingWithAdmin and setting
                                // the chosen user's key and name before reloading the
                                // conversation.
                                userAdapter =
                                        new UserAdapter(

                                                filteredList,

                                                user -> {

                                                    chattingWithAdmin = false;

                                                    selectedUserId =
                                                            user.getUserId();

                                                    selectedUserName =
                                                            user.getFullName();

                                                    tvChatUser.setText(
                                                            selectedUserName
                                                    );

                                                    loadConversation();
                                                }
                                        );

                                recyclerUsers.setAdapter(
                                        userAdapter
                                );

                                // The search's filter holds over new data too
                                filterUsers(
                                        etSearch.getText().toString()
                                );
                            }

                            @Override
                            public void onCancelled(
                                    DatabaseError error
                            ) {

                            }
                        }
                );
    }

    /**
     * Filters on every keystroke through onTextChanged; the other two TextWatcher callbacks are
     * required by the interface and do nothing.
     */
    private void setupSearch() {

        etSearch.addTextChangedListener(
                new TextWatcher() {

                    @Override
                    public void beforeTextChanged(

                            CharSequence s,

                            int start,

                            int count,

                            int after
                    ) {
                    }

                    @Override
                    public void onTextChanged(

                            CharSequence s,

                            int start,

                            int before,

                            int count
                    ) {

                        filterUsers(
                                s.toString()
                        );
                    }

                    @Override
                    public void afterTextChanged(
                            Editable s
                    ) {
                    }
                }
        );
    }

    /**
     * Rebuilds filteredList from userList with a case-insensitive substring match on fullName; for
     * example, typing "an" keeps both "Dana" and "ANNA", because each lowercases to a string
     * containing "an".
     */
    private void filterUsers(
            String text
    ) {

        filteredList.clear();

        for (
                UserModel u :
                userList
        ) {

            // A user without a name matches only the empty search
            if (
                    Objects.toString(u.getFullName(), "")
                            .toLowerCase()
                            .contains(
                                    text.toLowerCase()
                            )
            ) {

                filteredList.add(u);
            }
        }

        // The adapter only exists once the first data snapshot has arrived
        if (userAdapter != null) {
            userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Attaches a live listener to the whole evokeMessages node and keeps only the messages that
     * belong to the selected chat, so a change anywhere in that node rebuilds the conversation.
     */
    private void loadConversation() {

        // One listener at a time: a newly chosen chat replaces the last one
        if (conversationListener != null) {
            FirebaseDatabase.getInstance()
                    .getReference("evokeMessages")
                    .removeEventListener(conversationListener);
        }

        conversationListener = FirebaseDatabase
                .getInstance()
                .getReference(
                        "evokeMessages"
                )
                .addValueEventListener(
                        new ValueEventListener() {

                            @Override
                            public void onDataChange(
                                    DataSnapshot snapshot
                            ) {

                                // Rebuilt from scratch on each snapshot; children arrive in key
                                // order, and push keys grow with creation time, so the list ends
                                // with the newest message.
                                messageList.clear();

                                for (
                                        DataSnapshot d :
                                        snapshot.getChildren()
                                ) {

                                    String sender =
                                            d.child(
                                                    "sender"
                                            )
                                                    .getValue(
                                                            String.class
                                                    );

                                    String senderId =
                                            d.child(
                                                    "senderId"
                                            )
                                                    .getValue(
                                                            String.class
                                                    );

                                    String recipientId =
                                            d.child(
                                                    "recipientId"
                                            )
                                                    .getValue(
                                                            String.class
                                                    );

                                    String msg =
                                            d.child(
                                                    "message"
                                            )
                                                    .getValue(
                                                            String.class
                                                    );

                                    Long created =
                                            d.child(
                                                    "createdAt"
                                            )
                                                    .getValue(
                                                            Long.class
                                                    );

                                    Boolean read =
                                            d.child(
                                                    "read"
                                            )
                                                    .getValue(
                                                            Boolean.class
                                                    );

                                    // Missing sender fields default to the team's name and id, so
                                    // a node written without them is treated as a team message by
                                    // the checks below.
                                    if (sender == null) {
                                        sender = "EVOKE Team";
                                    }

                                    if (senderId == null) {
                                        senderId = "admin";
                                    }

                                    // A node without message text is dropped; sendMessage writes
                                    // the text in its own call after senderId, sender, recipientId
                                    // and recipientName, so snapshots taken before that write skip
                                    // the node.
                                    if (msg == null) {
                                        continue;
                                    }

                                    // A missing timestamp falls back to the device clock at read
                                    // time, so its value changes on every rebuild.
                                    if (created == null) {
                                        created =
                                                System.currentTimeMillis();
                                    }

                                    if (read == null) {
                                        read = false;
                                    }

                                    // Received: sent by the selected user to the current one. With
                                    // current u1 and selected u2, a node with senderId u2 and
                                    // recipientId u1 matches.
                                    boolean belongs =

                                            recipientId != null &&

                                                    recipientId.equals(
                                                            currentUserId
                                                    ) &&

                                                    senderId.equals(
                                                            selectedUserId
                                                    );

                                    // Sent: from the current user to the selected one; in the team
                                    // channel this matches the user's own messages addressed to
                                    // EVOKE_TEAM.
                                    boolean sent =

                                            recipientId != null &&

                                                    recipientId.equals(
                                                            selectedUserId
                                                    ) &&

                                                    senderId.equals(
                                                            currentUserId
                                                    );

                                    // Team channel only: addressed to the current user or to
                                    // EVOKE_TEAM, and either named as from the team or sent by the
                                    // current user. A node holding only recipientId u1 and message
                                    // text passes, because sender was defaulted above.
                                    boolean admin =

                                            chattingWithAdmin &&

                                                    recipientId != null &&

                                                    (

                                                            recipientId.equals(
                                                                    currentUserId
                                                            )

                                                                    ||

                                                                    recipientId.equals(
                                                                            "EVOKE_TEAM"
                                                                    )
                                                    ) &&

                                                    (

                                                            sender.equals(
                                                                    "EVOKE Team"
                                                            )

                                                                    ||

                                                                    senderId.equals(
                                                                            currentUserId
                                                                    )
                                                    );

                                    if (

                                            belongs

                                                    ||

                                                    sent

                                                    ||

                                                    admin
                                    ) {

                                        MessageModel m =
                                                new MessageModel(

                                                        senderId,

                                                        recipientId,

                                                        sender,

                                                        msg,

                                                        created,

                                                        read
                                                );

                                        messageList.add(m);
                                    }
                                }

                                // A fresh adapter for each snapshot, given the current user's id
                                // along with the list.
                                messageAdapter =
                                        new MessageAdapter(
                                                messageList,
                                                currentUserId
                                        );

                                recyclerMessages.setAdapter(
                                        messageAdapter
                                );

                                // Jumps to the last, newest message; skipped on an empty list,
                                // where size - 1 would be -1.
                                if (
                                        messageList.size() > 0
                                ) {

                                    recyclerMessages.scrollToPosition(
                                            messageList.size() - 1
                                    );
                                }
                            }

                            @Override
                            public void onCancelled(
                                    DatabaseError error
                            ) {

                                Toast.makeText(
                                        MessageActivity.this,
                                        error.getMessage(),
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        }
                );
    }

    /**
     * Checks the input, then creates a message node under a push key and fills it field by field;
     * the live conversation listener displays it without any local list update.
     */
    private void sendMessage() {

        String msg =
                etMessage.getText()
                        .toString()
                        .trim();

        if (selectedUserId == null) {

            Toast.makeText(
                    this,
                    "Select a user",
                    Toast.LENGTH_SHORT
            ).show();

            return;
        }

        if (msg.isEmpty()) {

            Toast.makeText(
                    this,
                    "Enter message",
                    Toast.LENGTH_SHORT
            ).show();

            return;
        }

        // Sets the team recipient again while in the team channel, so outgoing messages there are
        // always addressed to EVOKE_TEAM.
        if (chattingWithAdmin) {

            selectedUserId =
                    "EVOKE_TEAM";

            selectedUserName =
                    "EVOKE Team";
        }

        // push() makes a new unique key on the device without a server round trip; every field
        // below is written under it.
        String messageId =
                FirebaseDatabase
                        .getInstance()
                        .getReference(
                                "evokeMessages"
                        )
                        .push()
                        .getKey();

        // Each field is its own setValue call, so the messages listener can fire once per field
        // and see the node only partly written.
        FirebaseDatabase
                .getInstance()
                .getReference(
                        "evokeMessages"
                )
                .child(messageId)
                .child("senderId")
                .setValue(currentUserId);

        FirebaseDatabase
                .getInstance()
                .getReference(
                        "evokeMessages"
                )
                .child(messageId)
                .child("sender")
                .setValue(currentUserName);

        FirebaseDatabase
                .getInstance()
                .getReference(
                        "evokeMessages"
                )
                .child(messageId)
                .child("recipientId")
                .setValue(selectedUserId);

        FirebaseDatabase
                .getInstance()
                .getReference(
                        "evokeMessages"
                )
                .child(messageId)
                .child("recipientName")
                .setValue(selectedUserName);

        FirebaseDatabase
                .getInstance()
                .getReference(
                        "evokeMessages"
                )
                .child(messageId)
                .child("message")
                .setValue(msg);

        FirebaseDatabase
                .getInstance()
                .getReference(
                        "evokeMessages"
                )
                .child(messageId)
                .child("createdAt")
                .setValue(
                        System.currentTimeMillis()
                );

        FirebaseDatabase
                .getInstance()
                .getReference(
                        "evokeMessages"
                )
                .child(messageId)
                .child("read")
                .setValue(false);

        FirebaseDatabase
                .getInstance()
                .getReference(
                        "evokeMessages"
                )
                .child(messageId)
                .child("type")
                .setValue(
                        "direct"
                );

        // Cleared as soon as the writes are issued, without waiting for them to complete.
        etMessage.setText(
                ""
        );
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Detaches both live listeners so their callbacks stop touching this activity's views and
        // lists after it is destroyed.
        FirebaseDatabase.getInstance()
                .getReference("evokeRegistrations")
                .removeEventListener(usersListener);

        FirebaseDatabase.getInstance()
                .getReference("evokeMessages")
                .removeEventListener(conversationListener);
    }
}
