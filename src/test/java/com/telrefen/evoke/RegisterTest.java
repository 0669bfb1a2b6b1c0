/*
 * Drives the registration screen through three cases. A new attendee is saved and signed in even
 * when someone of the same name already exists, and a blank required field writes nothing. A phone
 * already on file opens a dialog instead of making a second record, and that record opens only
 * when the typed email matches it, ignoring letter case.
 */
package com.telrefen.evoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends EvokeTest {

    @Test
    public void newAttendeeIsCreatedAndOpensHomeAsThemselves() throws Exception {
        // Another attendee of the same name
        db("evokeRegistrations/u9").setValue(map("fullName", "Chola Mwape", "email", "cm@unza.zm",
                "phone", "0955000009"));
        register("Chola Mwape", "chola@cbu.zm", "0966000002");

        assertEquals("Account Created", toast());
        Activity home = next();
        assertEquals("Welcome, Chola Mwape", text(home, R.id.tvWelcome));
        assertEquals("CBU • Energy", text(home, R.id.tvInstitution));

        // The record is stored under the id that the app keeps in preferences as userId, so its
        // email proves which record the home screen belongs to.
        DataSnapshot saved = read("evokeRegistrations/" + prefs().getString("userId", null));
        assertEquals("chola@cbu.zm", saved.child("email").getValue(String.class));
        // There are two children, the seeded namesake and the new attendee, so a shared name does
        // not reuse the old record.
        assertEquals(2, read("evokeRegistrations").getChildrenCount());
    }

    @Test
    public void emptyRequiredFieldIsRefused() throws Exception {
        register("Chola Mwape", "", "0966000002");

        assertEquals("Fill all required fields", toast());
        assertFalse(read("evokeRegistrations").exists());
    }

    @Test
    public void samePhoneFindsTheExistingRegistrationWhichOpensOnlyWithItsEmailToo() throws Exception {
        db("evokeRegistrations/u1").setValue(map("fullName", "Ada Banda", "email", "ada@unza.zm",
                "phone", "0977000001", "institution", "UNZA", "interest", "Robotics"));
        Activity register = register("A. Banda", "other@mail.zm", "0977000001");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Existing Registration Found",
                text(dialog.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        // The negative button only asks for changes and leaves the registration screen open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Please adjust your details.", toast());

        // Accepting the found record with an email that differs from the stored one starts nothing
        // and gives the same toast.
        click(register, R.id.btnCreateAccount);
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(started());
        assertEquals("Please adjust your details.", toast());

        type(register, R.id.etEmail, "ADA@unza.zm");
        click(register, R.id.btnCreateAccount);
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Welcome, Ada Banda", text(next(), R.id.tvWelcome));
        assertEquals(1, read("evokeRegistrations").getChildrenCount());
    }
}
