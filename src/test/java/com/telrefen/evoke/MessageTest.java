/*
 * Tests the chat screen for the signed-in attendee u1. It checks the default team conversation and
 * which side each bubble sits on. It also tests searching the attendee list and switching to
 * another attendee by id, not by name. Replies from a same-named attendee stay out of that
 * conversation, and the chat's listeners must be gone once it is destroyed.
 */
package com.telrefen.evoke;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageTest extends EvokeTest {

    private static RecyclerView messages(Activity chat) {
        return list(chat, R.id.recyclerMessages);
    }

    private static int side(RecyclerView messages, int position) {
        // The mask keeps the horizontal bits and the relative flag, so the result equals
        // Gravity.START or Gravity.END.
        return ((LinearLayout) row(messages, position)).getGravity()
                & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
    }

    @Test
    public void chatsWithTheTeamAndWithAnotherAttendee() throws Exception {
        db("evokeRegistrations/u2").setValue(map("fullName", "Bwalya Tembo",
                "institution", "CBU", "interest", "AI"));
        db("evokeRegistrations/u3").setValue(map("fullName", "Chanda Zulu",
                "institution", "UNZA", "interest", "Energy"));
        // Another attendee of the same name, and one whose name is missing
        db("evokeRegistrations/u4").setValue(map("fullName", "Bwalya Tembo",
                "institution", "UNZA", "interest", "Law"));
        // u5 has no name, and u4 shares u2's name, so the search and the conversation must tell
        // them apart by id.
        db("evokeRegistrations/u5").setValue(map("institution", "ZCAS", "interest", "Data"));
        db("evokeMessages").push().setValue(map("sender", "EVOKE Team", "senderId", "admin",
                "recipientId", "u1", "message", "Welcome to EVOKE", "createdAt", 1000L));
        db("evokeMessages").push().setValue(map("sender", "Bwalya Tembo", "senderId", "u4",
                "recipientId", "u1", "message", "From the other Bwalya", "createdAt", 1500L));
        Activity home = signIn();

        // A search typed before the attendees have loaded
        home.findViewById(R.id.btnMessages).performClick();
        // A second chat screen is only created, not started, and has a search typed into it before
        // any attendee data arrives. idle() then delivers the data to it.
        type(Robolectric.buildActivity(MessageActivity.class, started()).create().get(),
                R.id.etSearch, "bwa");
        idle();

        // Counted after that extra screen, so only the chat opened below is measured.
        int before = listeners();
        Activity chat = drawer(home, R.id.nav_messages);

        assertEquals("EVOKE Team", text(chat, R.id.tvChatUser));
        // u4's message is also addressed to u1, yet only the team's message shows in the default
        // chat.
        assertEquals(1, count(messages(chat)));
        assertEquals("Welcome to EVOKE", text(row(messages(chat), 0), R.id.tvMessage));
        assertEquals(Gravity.START, side(messages(chat), 0));

        click(chat, R.id.btnSend);
        assertEquals("Enter message", toast());

        type(chat, R.id.etMessage, "Where is Hall A?");
        click(chat, R.id.btnSend);
        assertEquals(2, count(messages(chat)));
        assertEquals("Where is Hall A?", text(row(messages(chat), 1), R.id.tvMessage));
        assertEquals(Gravity.END, side(messages(chat), 1));

        RecyclerView users = list(chat, R.id.recyclerUsers);
        // Five registrations minus the signed-in attendee leave 4, including u5 without a name.
        assertEquals(4, count(users));
        type(chat, R.id.etSearch, "bwa");
        users = list(chat, R.id.recyclerUsers);
        // "bwa" matches both registrations named with it. The first row's meta, "CBU • AI", shows
        // it is u2.
        assertEquals(2, count(users));
        assertEquals("CBU • AI", text(row(users, 0), R.id.tvMeta));
        row(users, 0).performClick();
        idle();
        assertEquals("Bwalya Tembo", text(chat, R.id.tvChatUser));

        type(chat, R.id.etMessage, "Hi Bwalya");
        click(chat, R.id.btnSend);
        db("evokeMessages").push().setValue(map("sender", "Bwalya Tembo", "senderId", "u2",
                "recipientId", "u1", "message", "Hi Ada", "createdAt", 2000L));
        idle();

        RecyclerView conversation = messages(chat);
        // Only u1 and u2's exchange is shown. The earlier message from u4, under the same name, is
        // left out.
        assertEquals(2, count(conversation));
        assertEquals("Hi Bwalya", text(row(conversation, 0), R.id.tvMessage));
        assertEquals("Hi Ada", text(row(conversation, 1), R.id.tvMessage));
        assertEquals("Bwalya Tembo", text(row(conversation, 1), R.id.tvSender));

        DataSnapshot sent = null;
        // The last message addressed to u2 is the one sent from this chat.
        for (DataSnapshot message : read("evokeMessages").getChildren()) {
            if ("u2".equals(message.child("recipientId").getValue(String.class))) {
                sent = message;
            }
        }
        assertEquals("Hi Bwalya", sent.child("message").getValue(String.class));
        assertEquals("u1", sent.child("senderId").getValue(String.class));
        assertEquals("Ada Banda", sent.child("sender").getValue(String.class));

        destroy(chat);
        assertEquals(before, listeners());
    }
}
