/*
 * Checks the expo screen's two buttons. Launch reports the AR app as missing until the package
 * manager knows it, and install opens the app's store page. Once a launcher activity is
 * registered, the same launch click starts that activity.
 */
package com.telrefen.evoke;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

public class VirtualExpoTest extends EvokeTest {

    @Test
    public void launchesTheArAppOnlyWhenInstalledAndOpensItsStorePage() throws Exception {
        Activity expo = drawer(signIn(), R.id.nav_network);

        click(expo, R.id.btnLaunchExpo);
        assertEquals("AR App not installed", toast());

        click(expo, R.id.btnInstallExpo);
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.telrefen.evokear",
                install.getDataString());

        // Adding this activity with a MAIN and LAUNCHER filter makes the package look installed,
        // with a launchable entry point.
        ComponentName ar = new ComponentName("com.telrefen.evokear", "com.telrefen.evokear.Main");
        ShadowPackageManager packages = shadowOf(expo.getPackageManager());
        packages.addActivityIfNotPresent(ar);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(ar, launcher);
        click(expo, R.id.btnLaunchExpo);
        assertEquals(ar, started().getComponent());
    }
}
