/*
 * Offers two actions for a separate AR app: one button launches it by package name, and the other
 * opens its store listing with a view intent. If the app is missing, the launch button shows a
 * toast and does not send the user to the store.
 */
package com.telrefen.evoke;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class VirtualExpoActivity extends AppCompatActivity {

    private Button btnLaunchExpo;
    private Button btnInstallExpo;

    /**
     * The package id passed to PackageManager. It must equal the installed app's id, or no launch
     * intent is found.
     */
    private final String AR_PACKAGE_NAME =
            "com.telrefen.evokear";

    // Play Store link
    private final String PLAYSTORE_LINK =
            "https://play.google.com/store/apps/details?id=com.telrefen.evokear";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_expo);

        btnLaunchExpo =
                findViewById(R.id.btnLaunchExpo);

        btnInstallExpo =
                findViewById(R.id.btnInstallExpo);

        btnLaunchExpo.setOnClickListener(v ->
                launchARApp());

        btnInstallExpo.setOnClickListener(v -> {

            Intent intent =
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(PLAYSTORE_LINK)
                    );

            startActivity(intent);
        });
    }

    private void launchARApp() {

        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launchable activity. The null check below handles both cases.
        Intent intent =
                getPackageManager()
                        .getLaunchIntentForPackage(
                                AR_PACKAGE_NAME
                        );

        if (intent != null) {

            startActivity(intent);

        } else {

            Toast.makeText(
                    this,
                    "AR App not installed",
                    Toast.LENGTH_LONG
            ).show();
        }
    }
}
