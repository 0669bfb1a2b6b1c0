/*
 * Signs in, opens the pass screen from the drawer and checks that it shows the signed-in
 * attendee's details. It then reads the pass image back with the ZXing QR reader to prove that the
 * image encodes that attendee's id.
 */
package com.telrefen.evoke;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

public class QRTest extends EvokeTest {

    @Test
    public void passShowsTheAttendeeAndACodeOfTheirId() throws Exception {
        Activity qr = drawer(signIn(), R.id.nav_qr);

        assertEquals("Ada Banda", text(qr, R.id.tvName));
        assertEquals("UNZA", text(qr, R.id.tvInstitution));
        assertEquals("Robotics", text(qr, R.id.tvInterest));
        assertEquals("u1", text(qr, R.id.tvUserId));

        ImageView image = qr.findViewById(R.id.imgQr);
        // The cast holds only if the screen set the code as a bitmap drawable. Its ARGB pixels
        // become luminance, which the binarizer turns into black and white for the reader.
        Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int width = code.getWidth();
        int height = code.getHeight();
        int[] pixels = new int[width * height];
        code.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap scanned = new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        assertEquals("EVOKE|u1", new QRCodeReader().decode(scanned).getText());
    }
}
