/*
 * Checks the launch route. The menu opens first and leads to login and registration, a stored
 * userId alone does not skip the menu, and a remembered sign-in lands on Home.
 */
package com.telrefen.evoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class StartTest extends EvokeTest {

    @Test
    public void launcherIsTheMenuWhoseButtonsOpenLoginAndRegister() throws Exception {
        Activity menu = start();
        assertTrue(menu instanceof MenuActivity);

        click(menu, R.id.btnLogin);
        assertTrue(next() instanceof LoginActivity);

        click(menu, R.id.btnRegister);
        assertTrue(next() instanceof RegisterActivity);
    }

    @Test
    public void signInWithoutRememberMeIsNotRemembered() throws Exception {
        // userId is present but isLoggedIn is false, so launch must still stop at the menu.
        prefs().edit()
                .putString("userId", "u1").putBoolean("isLoggedIn", false).apply();

        assertTrue(start() instanceof MenuActivity);
    }

    @Test
    public void rememberedSignInOpensHome() throws Exception {
        Activity home = signIn();
        assertTrue(home instanceof HomeActivity);
        assertEquals("Welcome, Ada Banda", text(home, R.id.tvWelcome));
    }
}
