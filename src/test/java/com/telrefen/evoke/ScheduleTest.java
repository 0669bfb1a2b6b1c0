/*
 * Seeds four sessions and checks the schedule screen's day buttons. Each day shows only the
 * sessions whose day matches, in key order, and a session with no day shows under none of the
 * buttons used. Closing the screen must leave as many database listeners as there were before it
 * opened.
 */
package com.telrefen.evoke;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class ScheduleTest extends EvokeTest {

    @Test
    public void eachDayListsItsOwnSessions() throws Exception {
        db("evokeSessions").setValue(map(
                "s1", map("title", "Opening Keynote", "day", "Day 1", "startTime", "09:00",
                        "endTime", "10:00", "venue", "Hall A", "speaker", "Dr. Phiri",
                        "sponsor", "Zamtel", "status", "Open", "description", "Welcome",
                        "attendees", 12, "capacity", "100"),
                "s2", map("title", "Startup Pitch", "day", "Day 2"),
                "s3", map("title", "Robotics Lab", "day", "Day 1"),
                "s4", map("title", "Closing Party")));
        Activity home = signIn();
        int before = listeners();
        Activity schedule = drawer(home, R.id.nav_schedule);

        RecyclerView sessions = list(schedule, R.id.recyclerSessions);
        // Day 1 is shown on opening: s1 and s3 match, s2 is Day 2, and s4 has no day.
        assertEquals(2, count(sessions));
        View keynote = row(sessions, 0);
        assertEquals("Opening Keynote", text(keynote, R.id.tvTitle));
        assertEquals("09:00 - 10:00", text(keynote, R.id.tvTime));
        assertEquals("Hall A", text(keynote, R.id.tvVenue));
        assertEquals("Dr. Phiri", text(keynote, R.id.tvSpeaker));
        assertEquals("Zamtel", text(keynote, R.id.tvSponsor));
        assertEquals("Open", text(keynote, R.id.tvStatus));
        assertEquals("Welcome", text(keynote, R.id.tvDescription));
        // attendees is seeded as a number and capacity as text, and the row joins the two with a
        // slash.
        assertEquals("12 / 100", text(keynote, R.id.tvAttendance));
        assertEquals("Robotics Lab", text(row(sessions, 1), R.id.tvTitle));

        click(schedule, R.id.btnDay2);
        sessions = list(schedule, R.id.recyclerSessions);
        assertEquals(1, count(sessions));
        assertEquals("Startup Pitch", text(row(sessions, 0), R.id.tvTitle));

        click(schedule, R.id.btnDay5);
        assertEquals(0, count(list(schedule, R.id.recyclerSessions)));

        // The listener count returning to its earlier value shows that the screen removes the
        // listener it registered.
        destroy(schedule);
        assertEquals(before, listeners());
    }
}
