/*
 * Tests the Login screen against an account created through the Register screen. It checks a
 * case-insensitive email match by phone, the saved session, the message shown when no account
 * matches, and the prompts for empty fields.
 */
package com.telrefen.evoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;

public class LoginTest extends EvokeTest {

    /** Chola registers on the Register screen, then leaves. */
    @Before
    public void registerChola() throws Exception {
        register("Chola Mwape", "chola@cbu.zm", "0966000002");
        // Takes the intent that registration fired, so it is not mistaken for one started by
        // login.
        started();
        // With the preferences cleared, the launcher shows its menu instead of jumping to Home.
        prefs().edit().clear().apply();
    }

    private static void login(String email, String phone) throws Exception {
        click(start(), R.id.btnLogin);
        Activity login = next();
        type(login, R.id.etEmail, email);
        type(login, R.id.etPhone, phone);
        ((CheckBox) login.findViewById(R.id.chkRemember)).setChecked(true);
        click(login, R.id.btnLogin);
    }

    @Test
    public void foundByPhoneWithTheEmailInAnyCaseOpensHome() throws Exception {
        login("CHOLA@cbu.zm", "0966000002");

        assertEquals("Welcome, Chola Mwape", text(next(), R.id.tvWelcome));
        assertTrue(prefs().getBoolean("isLoggedIn", false));
        // The only registration is the one made in setup, so its push key is the expected user id.
        String userId = read("evokeRegistrations").getChildren().iterator().next().getKey();
        assertEquals(userId, prefs().getString("userId", null));
    }

    @Test
    public void wrongEmailFindsNoAccount() throws Exception {
        login("someone@cbu.zm", "0966000002");

        assertEquals("No attendee account found.", toast());
        // No intent is started and no id is stored, so the attendee stays on Login.
        assertNull(started());
        assertNull(prefs().getString("userId", null));
    }

    @Test
    public void emptyFieldsAreAskedFor() throws Exception {
        // Each call opens a fresh start screen and Login screen, so the two checks do not share
        // field state.
        login("", "0966000002");
        assertEquals("Enter your email", toast());

        login("chola@cbu.zm", "");
        assertEquals("Enter your phone number", toast());
    }
}
