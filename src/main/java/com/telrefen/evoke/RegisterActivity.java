/*
 * Registers a new attendee or reuses an existing registration. Pressing Create Account runs
 * checkExistingUser, which reads all of evokeRegistrations once and looks for the entered email or
 * phone. A match opens showExistingUserDialog; otherwise createNewUser pushes a new node. Both
 * paths end in openHome, which stores the registration key in the "evokeUser" preferences that the
 * other screens read and then moves to HomeActivity.
 */
package com.telrefen.evoke;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.telrefen.evoke.models.User;

public class RegisterActivity extends AppCompatActivity {

    private EditText etName;
    private EditText etEmail;
    private EditText etPhone;
    private EditText etInstitution;
    private EditText etInterest;

    /**
     * Points at the evokeRegistrations node; the keys of its children are the user ids that
     * openHome saves.
     */
    private DatabaseReference registrationsRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        // Firebase
        registrationsRef = FirebaseDatabase.getInstance()
                .getReference("evokeRegistrations");

        // Inputs
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etPhone = findViewById(R.id.etPhone);

        etInstitution = findViewById(R.id.etInstitution);
        etInterest = findViewById(R.id.etInterest);

        // Button
        findViewById(R.id.btnCreateAccount)
                .setOnClickListener(v -> checkExistingUser());
    }

    // =========================
    // CHECK EXISTING USER
    // =========================

    private void checkExistingUser() {

        // Trimmed, so input made only of spaces counts as empty.
        String name = etName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();

        String institution =
                etInstitution.getText().toString().trim();

        // Institution and interest are not checked, so they may be saved empty.
        String interest =
                etInterest.getText().toString().trim();

        // Validation
        if (name.isEmpty()
                || email.isEmpty()
                || phone.isEmpty()) {

            Toast.makeText(
                    this,
                    "Fill all required fields",
                    Toast.LENGTH_SHORT
            ).show();

            return;
        }

        // Downloads every registration in one read and scans them on the device; the first match
        // in the loop wins.
        registrationsRef.addListenerForSingleValueEvent(
                new ValueEventListener() {

                    @Override
                    public void onDataChange(
                            DataSnapshot snapshot
                    ) {

                        boolean found = false;

                        for (DataSnapshot data :
                                snapshot.getChildren()) {

                            String existingEmail =
                                    data.child("email")
                                            .getValue(String.class);

                            String existingPhone =
                                    data.child("phone")
                                            .getValue(String.class);

                            String existingName =
                                    data.child("fullName")
                                            .getValue(String.class);

                            // Match existing user
                            if ((existingEmail != null
                                    && existingEmail.equalsIgnoreCase(email))

                                    || (existingPhone != null
                                    && existingPhone.equals(phone))) {

                                found = true;

                                showExistingUserDialog(
                                        data.getKey(),
                                        existingName,
                                        existingEmail != null
                                                && existingEmail.equalsIgnoreCase(email)
                                                && existingPhone != null
                                                && existingPhone.equals(phone)
                                );

                                // Stops at the first match so only one dialog is shown.
                                break;
                            }
                        }

                        // A new registration is created only when no existing one shares the email
                        // or the phone.
                        if (!found) {

                            createNewUser(
                                    name,
                                    email,
                                    phone,
                                    institution,
                                    interest
                            );
                        }
                    }

                    @Override
                    public void onCancelled(
                            DatabaseError error
                    ) {

                        Toast.makeText(
                                RegisterActivity.this,
                                error.getMessage(),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }
        );
    }

    // =========================
    // EXISTING USER
    // =========================

    private void showExistingUserDialog(
            String userId,
            String fullName,
            boolean sameEmailAndPhone
    ) {

        // Shows the stored name so the user can confirm; neither button creates a registration, so
        // the matching email or phone must be changed before Create Account will add a node.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);

        builder.setTitle("Existing Registration Found");

        builder.setMessage(
                "Is this you?\n\n"
                        + fullName
        );

        // Only the registration's own email and phone open it, as at login
        builder.setPositiveButton(
                "Yes",
                (dialog, which) -> {

                    if (sameEmailAndPhone) {
                        openHome(userId);
                    } else {
                        Toast.makeText(
                                this,
                                "Please adjust your details.",
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }
        );

        builder.setNegativeButton(
                "No",
                (dialog, which) ->
                        Toast.makeText(
                                this,
                                "Please adjust your details.",
                                Toast.LENGTH_SHORT
                        ).show()
        );

        builder.show();
    }

    // =========================
    // CREATE USER
    // =========================

    private void createNewUser(
            String name,
            String email,
            String phone,
            String institution,
            String interest
    ) {

        // push() generates the new unique key locally; it becomes the user id used by every other
        // screen.
        String userId =
                registrationsRef.push().getKey();

        User user = new User(
                name,
                email,
                phone,
                institution,
                interest,
                System.currentTimeMillis()
        );

        // openHome runs only after the write succeeds; a failure shows the error and leaves the
        // form on screen.
        registrationsRef
                .child(userId)
                .setValue(user)
                .addOnSuccessListener(unused -> {

                    Toast.makeText(
                            RegisterActivity.this,
                            "Account Created",
                            Toast.LENGTH_SHORT
                    ).show();

                    openHome(userId);
                })
                .addOnFailureListener(e ->
                        Toast.makeText(
                                RegisterActivity.this,
                                e.getMessage(),
                                Toast.LENGTH_SHORT
                        ).show());
    }

    // =========================
    // OPEN HOME
    // =========================

    private void openHome(String userId) {

        // Saves the key under the same preferences name and key that the message and QR screens
        // read back as the current user.
        getSharedPreferences("evokeUser", MODE_PRIVATE)
                .edit()
                .putString("userId", userId)
                .apply();

        Intent intent =
                new Intent(
                        RegisterActivity.this,
                        HomeActivity.class
                );

        // The key is also passed as an extra to the home screen.
        intent.putExtra(
                "userId",
                userId
        );

        startActivity(intent);

        // Finishes this screen so Back from home does not return to the form.
        finish();
    }
}
