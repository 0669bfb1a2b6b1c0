/*
 * Shared Robolectric harness for the app tests. It clears the database roots before each test,
 * drives activities the way the system would, and gives short helpers for typing, clicking,
 * reading views and reading the database. Intents are opened one at a time: started() takes the
 * next intent the app fired, and next() builds that activity. Each opened activity's controller is
 * kept in a static map, so destroy() can run the rest of its lifecycle. After any action that
 * posts work, idle() runs the main looper so database callbacks finish before assertions.
 */
package com.telrefen.evoke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** Runs the app from its launcher, with the organisers' data written through the database. */
@RunWith(RobolectricTestRunner.class)
public abstract class EvokeTest {

    /**
     * Keyed by activity instance. Only activities opened through open() can be passed to
     * destroy().
     */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers =
            new HashMap<>();

    @Before
    public void clearDatabase() {
        // Every root the app reads or writes is set to null, so each test starts from an empty
        // database.
        for (String root : new String[] {"evokeRegistrations", "evokeSessions", "evokeSponsors",
                "evokeMerch", "evokeAnnouncements", "evokeMessages", "evokeOrders"}) {
            db(root).setValue(null);
        }
        // Runs the posted removals before the test body writes its own data.
        idle();
    }

    static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    static DataSnapshot read(String path) {
        // Takes the task's result directly without waiting, so this relies on get() having
        // completed by the time it returns.
        return db(path).get().getResult();
    }

    /**
     * Arguments alternate key, value. Keys must be Strings, and values may be nested maps. An odd
     * count throws at the last key.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static void idle() {
        // Runs every task queued on the main looper, including listener callbacks, posted by
        // earlier steps.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return context().getSharedPreferences("evokeUser", Context.MODE_PRIVATE);
    }

    /** The activity that the manifest declares as launcher, started as the launcher does. */
    static Activity start() throws Exception {
        // Resolved from the manifest, so the test follows whatever activity is marked as launcher.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return open(launch);
    }

    /** The next intent that the app started an activity with. */
    static Intent started() {
        // Removes the intent from the queue, so each one is seen once. It returns null when
        // nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The activity of the next started intent, created and shown. */
    static Activity next() throws Exception {
        return open(started());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // The component's class name picks the activity class, so the intent must name an explicit
        // component.
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // setup() runs create, start, resume and makes the activity visible. The controller is
        // kept so the later pause, stop and destroy run on the same instance.
        controllers.put(controller.setup().get(), controller);
        idle();
        return controller.get();
    }

    /** The activity closed by the system, as after leaving it or before recreating it. */
    static void destroy(Activity activity) {
        // Removes the controller so the same activity cannot be destroyed twice.
        controllers.remove(activity).pause().stop().destroy();
    }

    /** How many value listeners the database holds. */
    static int listeners() throws Exception {
        // Reads the database's private listeners map by reflection, so tests can compare counts
        // before opening and after destroying a screen.
        Field field = FirebaseDatabase.class.getDeclaredField("listeners");
        field.setAccessible(true);
        return ((Map<?, ?>) field.get(FirebaseDatabase.getInstance())).size();
    }

    /** Ada (u1) has registered, and signed in with Remember me: the start opens Home. */
    static Activity signIn() throws Exception {
        // Writes the registration under id u1 so Home can load the name, institution and interest.
        db("evokeRegistrations/u1").setValue(map("fullName", "Ada Banda", "email", "ada@unza.zm",
                "phone", "0977000001", "institution", "UNZA", "interest", "Robotics"));
        // Sets the same two preference keys that the launcher checks, so start() goes straight to
        // Home.
        prefs().edit()
                .putString("userId", "u1").putBoolean("isLoggedIn", true).apply();
        // The launcher finishes itself and fires the Home intent. next() then opens that intent.
        start();
        return next();
    }

    /** The Register screen, from the start, filled in and sent. */
    static Activity register(String name, String email, String phone) throws Exception {
        // The start screen must show its buttons, so Remember me must not be set in the
        // preferences.
        click(start(), R.id.btnRegister);
        Activity register = next();
        type(register, R.id.etName, name);
        type(register, R.id.etEmail, email);
        type(register, R.id.etPhone, phone);
        type(register, R.id.etInstitution, "CBU");
        type(register, R.id.etInterest, "Energy");
        // Returns the Register activity so callers can check what it shows after sending.
        click(register, R.id.btnCreateAccount);
        return register;
    }

    /** Home's drawer entry, and the screen it opens. */
    static Activity drawer(Activity home, int id) throws Exception {
        NavigationView navigationView = home.findViewById(R.id.navigationView);
        // Fires the entry's own handler, as a tap on it would.
        navigationView.getMenu().performIdentifierAction(id, 0);
        return next();
    }

    static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // A fixed 1000 by 5000 measure and layout make RecyclerView create holders for rows.
        // Without them, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    static int count(RecyclerView list) {
        // A list whose adapter is not yet set counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int position) {
        // Only rows placed within the 5000-pixel layout have holders.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searches the decor view so views outside the content layout can also be read.
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * setText fires any text watchers at once, as a search box needs. There is no idle(), so
     * posted work is still pending.
     */
    static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Returns the text of the most recent toast, or null if none has been shown.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
