/*
 * Drives the home screen against the local search server and the test database. It covers the list
 * layout, settings synced from the database, the search bar, paging, opening a photo's details and
 * messaging topics. The row helper reads only rows that have been laid out, so tests address the
 * first visible positions.
 */
package com.weldera.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 to 8, 12 and 16: the home list, synced settings, search, next page, image details, messages. */
public class HomeTest extends AppTest {

    /**
     * Image rows have a description view and ad rows do not, so a missing one is reported as "ad".
     * The position must be laid out, or the holder lookup yields null.
     */
    private static String row(MainActivity home, int position) {
        View row = home.homeRv.findViewHolderForAdapterPosition(position).itemView;
        TextView description = row.findViewById(R.id.description);
        return description == null ? "ad" : description.getText().toString();
    }

    @Test
    public void homeListShowsAdAndPhotoRowsInTurnForTheStoredQuery() throws Exception {
        MainActivity home = launch(MainActivity.class, null);
        RecyclerView.Adapter<?> rows = home.homeRv.getAdapter();
        assertEquals(6, rows.getItemCount());
        // Ads sit at even positions and photos at odd ones, so six rows are three ads and three
        // photos. The other counts in these tests follow the same rule.
        for (int i = 0; i < 6; i++) {
            assertEquals(i % 2 == 0 ? HomeListAdapter.VIEW_TYPE_AD : HomeListAdapter.VIEW_TYPE_IMAGE, rows.getItemViewType(i));
        }
        assertEquals("ad", row(home, 0));
        assertEquals("A girl looking over the valley", row(home, 1));
        // A drawable on the image shows that the Glide load finished during settle.
        assertNotNull(((ImageView) home.homeRv.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void syncedSettingsPickTheTitleAndFeedTheRates() throws Exception {
        set("titles/query", "beach#beach#beach");
        set("rates/min", "0.2");
        set("rates/max", "0.4");
        set("ads_clicks/users/" + HEX, 4);
        // Every entry of the '#'-separated title list is the same word, so the picked query is
        // fixed. The rates and the click count are copied into the preferences on start.
        MainActivity home = launch(MainActivity.class, null);
        assertEquals("beach", prefs.getQuery());
        assertEquals("Waves on a sandy beach", row(home, 1));
        assertEquals("0.2", prefs.getMinRate());
        assertEquals("0.4", prefs.getMaxRate());
        assertEquals(4, prefs.getMyAdClicks());

        set("users/" + HEX + "/account/myMin", "0.25");
        // A user-specific myMin overrides the shared minimum while the home screen listens. The
        // maximum keeps the shared value.
        StartApp.settle();
        assertEquals("0.25", prefs.getMinRate());
        assertEquals("0.4", prefs.getMaxRate());

        // Once the activity is destroyed, changes no longer reach the preferences, so every stored
        // value below keeps what it held before.
        controller.pause().stop().destroy();
        set("titles/query", "city");
        set("rates/max", "0.9");
        set("users/" + HEX + "/account/myMin", "0.3");
        set("ads_clicks/users/" + HEX, 5);
        StartApp.settle();
        assertEquals("beach", prefs.getQuery());
        assertEquals("0.25", prefs.getMinRate());
        assertEquals("0.4", prefs.getMaxRate());
        assertEquals(4, prefs.getMyAdClicks());
    }

    @Test
    public void searchOpensSearchesAndCloses() throws Exception {
        MainActivity home = launch(MainActivity.class, null);
        // Opening the bar shows its container. The editor's search action then runs the query.
        home.toolbar_search.performClick();
        assertEquals(View.VISIBLE, home.seachContainer.getVisibility());
        home.seachEt.setText("city");
        home.seachEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartApp.settle();
        // Four rows are two ads and two photos, the city results.
        assertEquals(4, home.homeRv.getAdapter().getItemCount());
        assertEquals("City lights at night", row(home, 1));

        // A blank query still hides the bar when the search button is pressed. The close button
        // hides it the same way.
        home.seachEt.setText(" ");
        home.searchBtn.performClick();
        assertEquals(View.GONE, home.seachContainer.getVisibility());
        home.toolbar_search.performClick();
        home.closeBtn.performClick();
        assertEquals(View.GONE, home.seachContainer.getVisibility());
    }

    @Test
    public void nextPageLoadsTheNextPageOfTheShownQueryAndHidesAtTheLast() throws Exception {
        // The saved query and the synced title differ. The test expects paging to continue the
        // synced mountain query and not the one saved earlier.
        prefs.saveQuery("city");
        set("titles/query", "mountain");
        MainActivity home = launch(MainActivity.class, null);
        assertEquals(20, home.homeRv.getAdapter().getItemCount());
        home.nextPage.performClick();
        StartApp.settle();
        // The next page holds one photo, so it shows two rows. Since it is the last page, the
        // next-page button is hidden.
        assertEquals(2, home.homeRv.getAdapter().getItemCount());
        assertEquals("Cabin under the mountain", row(home, 1));
        assertEquals(View.GONE, home.nextPage.getVisibility());
    }

    @Test
    public void imageDetailsDownloadsTheFullImageOnceAllowed() throws Exception {
        MainActivity home = launch(MainActivity.class, null);
        // Tapping a photo starts the details page for a result. The captured intent is relaunched
        // here so the page gets the same extras.
        home.homeRv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        ImageDetailsPage details = launch(ImageDetailsPage.class, intent);
        assertEquals("Nora Quinn", details.authorNameTv.getText().toString());

        String[] asked = shadowOf(details).getLastRequestedPermission().requestedPermissions;
        // The two answers mix a grant and a denial in opposite orders. The page refuses the first
        // and starts a download for the second, which is one of the two downloads counted below.
        details.onRequestPermissionsResult(101, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission not granted to download images.", ShadowToast.getTextOfLatestToast());
        details.onRequestPermissionsResult(101, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Downloading image...", ShadowToast.getTextOfLatestToast());

        // With the storage permission already granted, the button downloads at once, adding the
        // second request at index 1.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        details.downloadBtn.performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(2, shadowOf(downloads).getRequestCount());
        assertEquals(intent.getStringExtra(ImageDetailsPage.KEY_DOWNLOAD_URL),
                shadowOf(shadowOf(downloads).getRequest(1)).getUri().toString());
        // The download uses the full-size URL, not the regular one shown in the list.
        assertTrue(intent.getStringExtra(ImageDetailsPage.KEY_DOWNLOAD_URL).endsWith("/m06/full.png"));
    }

    @Test
    public void messagesSubscribeToCommonAndTheUsersTopic() throws Exception {
        launch(MainActivity.class, null);
        // Topic subscriptions are checked through the messaging log: one shared topic and one
        // named by the user's hex value.
        String log = ShadowLog.getLogsForTag("FirebaseMessaging").toString();
        assertTrue(log.contains("topic common"));
        assertTrue(log.contains("topic " + HEX));
        // The manifest must declare a service for each messaging action, or resolveService returns
        // null.
        for (String action : new String[] {"com.google.firebase.MESSAGING_EVENT", "com.google.firebase.INSTANCE_ID_EVENT"}) {
            assertNotNull(app.getPackageManager().resolveService(new Intent(action).setPackage(app.getPackageName()), 0));
        }
    }
}
