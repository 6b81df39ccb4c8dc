/*
 * Base for the app tests. Before each test it starts the local photo search server, points the API
 * and the database at per-test locations, seeds the referrer's balance and stores the signed-in
 * profile. Tests then drive activities through launch, which settles the app before returning, and
 * check the database through the static set and get helpers. The server is stopped after each
 * test.
 */
package com.weldera.scroll;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.weldera.scroll.utils.HexGen;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import photosearch.PhotoSearchServer;

/** The device as StartApp sets it up, with a new database for each test and ana signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String EMAIL = "ana@example.com";
    /**
     * Database user nodes are keyed by these hex values, so paths are built from them and not from
     * the emails.
     */
    static final String HEX = HexGen.getHex(EMAIL);
    static final String REFERRER = HexGen.getHex("ravi@example.com");

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    final Application app = RuntimeEnvironment.getApplication();
    final PreferenceHelper prefs = new PreferenceHelper(app);
    private PhotoSearchServer server;
    /** The last launched activity's controller. */
    ActivityController<? extends Activity> controller;

    @Before
    public void device() throws Exception {
        // The server's URL is read back after it starts, so the port need not be known in advance.
        // The property then points the API client there.
        server = PhotoSearchServer.start(0);
        System.setProperty("scroll.api_url", server.getUrl());
        // A file in the temporary folder gives each test an empty database. The property is set
        // before the seeding set() below first uses the database.
        System.setProperty("firebase.database.file", new File(folder.getRoot(), "database.json").getPath());
        set("users/" + REFERRER + "/account/balance", "10");
        prefs.setUserProfile(new UserProfile("ana", EMAIL, null));
    }

    @After
    public void stop() {
        server.stop();
    }

    static void set(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    static Object get(String path) throws InterruptedException {
        // Reads a value once. The listener stores it, and idling the main looper delivers the
        // callback. The result stays null if nothing is stored at the path or the read was
        // cancelled.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    <T extends Activity> T launch(Class<T> page, Intent intent) throws InterruptedException {
        // A null intent launches the page plainly, and a given intent carries its extras. setup()
        // takes the activity through create, start and resume.
        ActivityController<T> launched = Robolectric.buildActivity(page, intent == null ? new Intent(app, page) : intent).setup();
        controller = launched;
        // Settling lets the activity's network, database and image work finish, so tests can
        // assert right after launch.
        StartApp.settle();
        return launched.get();
    }

    Intent started(Activity activity) {
        // Returns and consumes the next intent the activity started, or null when there is none.
        return shadowOf(activity).getNextStartedActivity();
    }
}
