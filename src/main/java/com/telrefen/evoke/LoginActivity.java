/*
 * Signs an attendee in by matching the entered email and phone against the registration records.
 * The query narrows the records by phone on the server, then each result is checked for an email
 * match, ignoring case. A match stores the record key as the session's userId and opens the
 * dashboard. A blocking progress dialog stays up from the query until one of the result paths
 * dismisses it.
 */
package com.telrefen.evoke;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class LoginActivity extends AppCompatActivity {

    private EditText etEmail;
    private EditText etPhone;
    private CheckBox chkRemember;

    private DatabaseReference registrationsRef;

    private ProgressDialog loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // Points at the same registrations node that the dashboard reads by userId, so a record
        // key found here works as a user id there.
        registrationsRef =
                FirebaseDatabase.getInstance().getReference("evokeRegistrations");

        etEmail = findViewById(R.id.etEmail);
        etPhone = findViewById(R.id.etPhone);
        chkRemember = findViewById(R.id.chkRemember);

        loadingBar = new ProgressDialog(this);

        findViewById(R.id.btnLogin).setOnClickListener(v -> loginUser());
    }

    private void loginUser() {

        // Trimming means input with leading or trailing spaces still matches the stored values.
        String email = etEmail.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();

        // Empty fields are rejected before any database call is made, and the dialog is never
        // shown for them.
        if (email.isEmpty()) {
            Toast.makeText(this, "Enter your email", Toast.LENGTH_SHORT).show();
            return;
        }

        if (phone.isEmpty()) {
            Toast.makeText(this, "Enter your phone number", Toast.LENGTH_SHORT).show();
            return;
        }

        loadingBar.setTitle("EVOKE Login");
        loadingBar.setMessage("Checking attendee account...");
        loadingBar.setCanceledOnTouchOutside(false);
        // Touches outside the dialog do not close it. It is only dismissed in the match, no-match
        // and cancelled paths below.
        loadingBar.show();

        // Only records whose phone equals the input come back, and the read happens once rather
        // than as a live listener.
        registrationsRef
                .orderByChild("phone")
                .equalTo(phone)
                .addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot snapshot) {

                boolean found = false;

                for (DataSnapshot ds : snapshot.getChildren()) {

                    String dbEmail = ds.child("email").getValue(String.class);
                    String dbPhone = ds.child("phone").getValue(String.class);

                    // Records that lack either field are skipped instead of causing a null
                    // comparison.
                    if (dbEmail != null && dbPhone != null) {

                        if (dbEmail.equalsIgnoreCase(email) && dbPhone.equals(phone)) {

                            found = true;

                            String userId = ds.getKey();

                            saveSession(userId);

                            loadingBar.dismiss();

                            Toast.makeText(
                                    LoginActivity.this,
                                    "Login Successful",
                                    Toast.LENGTH_SHORT
                            ).show();

                            openHome(userId);

                            // Stops at the first matching record, so duplicate registrations with
                            // the same email and phone log in as the earliest one returned.
                            break;
                        }
                    }
                }

                if (!found) {

                    loadingBar.dismiss();

                    Toast.makeText(
                            LoginActivity.this,
                            "No attendee account found.",
                            Toast.LENGTH_LONG
                    ).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

                loadingBar.dismiss();

                Toast.makeText(
                        LoginActivity.this,
                        error.getMessage(),
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
    }

    private void saveSession(String userId) {

        SharedPreferences prefs =
                getSharedPreferences("evokeUser", MODE_PRIVATE);

        // userId is saved whether or not the checkbox is ticked, and only the isLoggedIn flag
        // follows the checkbox.
        prefs.edit()
                .putString("userId", userId)
                .putBoolean("isLoggedIn", chkRemember.isChecked())
                .apply();
    }

    private void openHome(String userId) {

        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);

        intent.putExtra("userId", userId);

        startActivity(intent);

        // Finishing removes the login screen from the back stack, so Back from the dashboard does
        // not return to it.
        finish();
    }
}
