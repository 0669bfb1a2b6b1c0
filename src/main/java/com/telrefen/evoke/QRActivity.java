/*
 * Shows the current user's registration details and a QR code built from their id. The id comes
 * from the "evokeUser" preferences in onCreate. loadUser reads the matching evokeRegistrations
 * node once and fills the text views. Only after that does it call generateQrCode, which encodes
 * "EVOKE|" followed by the id into an 800 by 800 bitmap.
 */
package com.telrefen.evoke;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QRActivity extends AppCompatActivity {

    private TextView tvName;
    private TextView tvInstitution;
    private TextView tvInterest;
    private TextView tvUserId;

    private ImageView imgQr;

    /**
     * Registration key read from preferences; used both as the database path and as the QR
     * payload.
     */
    private String userId;

    @Override
    protected void onCreate(
            Bundle savedInstanceState
    ) {

        super.onCreate(
                savedInstanceState
        );

        setContentView(
                R.layout.activity_qractivity
        );

        tvName =
                findViewById(
                        R.id.tvName
                );

        tvInstitution =
                findViewById(
                        R.id.tvInstitution
                );

        tvInterest =
                findViewById(
                        R.id.tvInterest
                );

        tvUserId =
                findViewById(
                        R.id.tvUserId
                );

        imgQr =
                findViewById(
                        R.id.imgQr
                );

        SharedPreferences prefs =
                getSharedPreferences(
                        "evokeUser",
                        MODE_PRIVATE
                );

        userId =
                prefs.getString(
                        "userId",
                        ""
                );

        loadUser();
    }

    /**
     * A single read, so the screen does not update if the registration changes while it is open.
     */
    private void loadUser() {

        FirebaseDatabase
                .getInstance()
                .getReference(
                        "evokeRegistrations"
                )
                .child(
                        userId
                )
                .addListenerForSingleValueEvent(
                        new ValueEventListener() {

                            @Override
                            public void onDataChange(
                                    DataSnapshot snapshot
                            ) {

                                String name =
                                        snapshot
                                                .child(
                                                        "fullName"
                                                )
                                                .getValue(
                                                        String.class
                                                );

                                String institution =
                                        snapshot
                                                .child(
                                                        "institution"
                                                )
                                                .getValue(
                                                        String.class
                                                );

                                String interest =
                                        snapshot
                                                .child(
                                                        "interest"
                                                )
                                                .getValue(
                                                        String.class
                                                );

                                tvName.setText(
                                        name
                                );

                                tvInstitution.setText(
                                        institution
                                );

                                tvInterest.setText(
                                        interest
                                );

                                // Shows the stored key itself rather than a field from the
                                // snapshot.
                                tvUserId.setText(
                                        userId
                                );

                                // Runs only once the snapshot arrives, although the QR content
                                // depends on userId alone and not on the fetched fields.
                                generateQrCode();
                            }

                            @Override
                            public void onCancelled(
                                    DatabaseError error
                            ) {

                                Toast.makeText(
                                        QRActivity.this,
                                        error.getMessage(),
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        }
                );
    }

    private void generateQrCode() {

        // Prefix plus key; for example, key abc gives the payload EVOKE|abc.
        String qrData =
                "EVOKE|" + userId;

        QRCodeWriter writer =
                new QRCodeWriter();

        try {

            // Requests an 800 by 800 matrix; the writer scales the QR modules up to that size, so
            // each module covers a square block of pixels.
            BitMatrix matrix =
                    writer.encode(

                            qrData,

                            BarcodeFormat.QR_CODE,

                            800,

                            800
                    );

            // RGB_565 stores no alpha and uses two bytes per pixel, which is enough for black and
            // white output.
            Bitmap bitmap =
                    Bitmap.createBitmap(

                            800,

                            800,

                            Bitmap.Config.RGB_565
                    );

            // Copies the matrix one pixel at a time, with set cells becoming black and the rest
            // white; 800 times 800 means 640,000 setPixel calls, all run inside the database
            // callback on the main thread.
            for (
                    int x = 0;
                    x < 800;
                    x++
            ) {

                for (
                        int y = 0;
                        y < 800;
                        y++
                ) {

                    bitmap.setPixel(

                            x,

                            y,

                            matrix.get(x, y)

                                    ? Color.BLACK

                                    : Color.WHITE
                    );
                }
            }

            imgQr.setImageBitmap(
                    bitmap
            );

        } catch (
                WriterException e
        ) {

            // On an encoding failure the stack trace is printed and imgQr keeps whatever it showed
            // before.
            e.printStackTrace();
        }
    }
}
