/*
 * Launcher screen. If the saved preferences hold both the login flag and a user id, it opens Home
 * and closes itself without inflating its own layout. Otherwise it shows two buttons, one that
 * starts Login and one that starts Register.
 */
package com.telrefen.evoke;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs =
                getSharedPreferences("evokeUser", MODE_PRIVATE);

        // Remembered sign-in (LoginActivity's Remember me)
        if (prefs.getBoolean("isLoggedIn", false)
                && prefs.getString("userId", null) != null) {

            startActivity(new Intent(this, HomeActivity.class));

            // finish() takes this screen off the back stack, so Back from Home does not come back
            // here. The return skips the menu layout and its listeners, which are not needed once
            // Home is open.
            finish();

            return;
        }

        setContentView(R.layout.activity_menu);

        // Each button only starts its screen and leaves this one open, so Back returns to this
        // menu.
        findViewById(R.id.btnLogin).setOnClickListener(v ->
                startActivity(new Intent(this, LoginActivity.class)));

        findViewById(R.id.btnRegister).setOnClickListener(v ->
                startActivity(new Intent(this, RegisterActivity.class)));
    }
}
