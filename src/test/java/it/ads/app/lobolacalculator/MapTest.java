/*
 * Tests the map screen against ratings and places posted through ConnectToApi to the local server,
 * then the ad banner on the map and leaderboard screens, analytics hits and the pop-up dialog. The
 * map tests open MapMainActivity, wait for its progress dialog to close, and read the marker
 * titles and snippets.
 */
package it.ads.app.lobolacalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.adsdk.sdk.banner.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import getxml.GoogleAnalytic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The map, the ad banner, analytics and the pop-up dialog. */
@RunWith(RobolectricTestRunner.class)
public class MapTest extends AppTest {

    /**
     * Counts the ratings posted in the current test; its value becomes the rating_id of the next
     * location, so the first place goes with rating 1.
     */
    private int ratings;

    /** Posts a rating and, where there is one, its place, as the app does. */
    private void rate(String value, String place) {
        ConnectToApi api = new ConnectToApi();
        // Same form as the app's rating request, with an empty user_id and the device id d.
        api.postCall("http://api.maker-site.example:90/lobola_calc/ratings.php?type=add_rating&user_id=&device_id=d&value=" + value);
        ratings++;
        if (place != null) {
            // place must begin with &lat=, since it is appended straight after the rating id.
            api.postCall("http://lobola-api.example:90/lobola_calc/locations.php?type=add_location&rating_id=" + ratings + place);
        }
    }

    private GoogleMap openMap() throws Exception {
        MapMainActivity screen = Robolectric.setupActivity(MapMainActivity.class);
        // The loading dialog closing marks the end of the map's data load.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static List<String> markers(GoogleMap map) {
        List<String> shown = new ArrayList<String>();
        for (MarkerOptions marker : map.getMarkers()) {
            shown.add(marker.getTitle() + ": " + marker.getSnippet());
        }
        return shown;
    }

    private static String dialogMessage() {
        return shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void mapShowsCountriesBelowZoomFourAndStatesFromFour() throws Exception {
        // South Africa averages (30000 + 30001 + 40001) / 3 = 33334.0 and Gauteng (30000 + 30001)
        // / 2 = 30000.5, while Botswana and its one state both stay at 35000.0.
        rate("30000.0", "&lat=-26.0&long=28.0&country=South+Africa&state=Gauteng");
        rate("30001.0", "&lat=-26.0&long=28.0&country=South+Africa&state=Gauteng");
        rate("40001.0", "&lat=-29.8&long=31.0&country=South+Africa&state=KwaZulu-Natal");
        rate("35000.0", "&lat=-24.6&long=25.9&country=Botswana&state=South-East");
        GoogleMap map = openMap();
        List<String> countries = Arrays.asList("South Africa: average is: R33334.0\n\ror 4 cows",
                "Botswana: average is: R35000.0\n\ror 4 cows");
        assertEquals(countries, markers(map));

        // At zoom five the markers switch from countries to states, one per state.
        map.moveCamera(CameraUpdateFactory.zoomTo(5f));
        assertEquals(Arrays.asList("Gauteng: average is: R30000.5\n\ror 4 cows",
                "KwaZulu-Natal: average is: R40001.0\n\ror 5 cows", "South-East: average is: R35000.0\n\ror 4 cows"),
                markers(map));
        // After clearing, a move to the same zoom draws nothing; only crossing back below four
        // redraws the countries.
        map.clear();
        map.moveCamera(CameraUpdateFactory.zoomTo(5f));
        assertTrue(map.getMarkers().isEmpty());
        map.moveCamera(CameraUpdateFactory.zoomTo(3.5f));
        assertEquals(countries, markers(map));
    }

    @Test
    public void mapWithoutPlacesOrServerDrawsNoMarkers() throws Exception {
        // A rating without a place gives the map nothing to draw, and the dialog shows one of the
        // random facts after its heading.
        rate("30000.0", null);
        GoogleMap map = openMap();
        assertTrue(map.getMarkers().isEmpty());
        assertTrue(Arrays.asList(RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.list_random_facts)).contains(dialogMessage().replace("Some random lobola facts \n\n", "")));

        // With the server down the request fails, so the map stays empty and the dialog shows the
        // error text.
        server.stop(0);
        map = openMap();
        assertTrue(map.getMarkers().isEmpty());
        assertTrue(dialogMessage().startsWith("Whooops something went wrong..."));
    }

    @Test
    public void adBannerFindsNoAdAndGoesWithItsScreen() {
        // Both screens carry the banner in adsdkContent.
        for (Class<? extends Activity> screen : Arrays.asList(MapMainActivity.class, LeaderboardActivity.class)) {
            ShadowToast.reset();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            ViewGroup ads = (ViewGroup) controller.get().findViewById(R.id.adsdkContent);
            assertTrue(ads.getChildAt(0) instanceof AdView);
            shadowOf(Looper.getMainLooper()).idle();
            // The banner reports a missing ad with this toast.
            assertEquals("No ad found!", ShadowToast.getTextOfLatestToast());
            // Destroying the screen must complete with the banner still attached.
            controller.destroy();
        }
    }

    @Test
    public void analyticsKeepsOneDeviceUuidAndSendsTheEvent() {
        Context context = RuntimeEnvironment.getApplication();
        GoogleAnalytic.sendToAnalytics("Competition Screen", context);
        String uuid = context.getSharedPreferences("Lobola_Pref", Context.MODE_PRIVATE).getString("UUID_lobola", "");
        // 36 is the length of a UUID in its usual hyphenated text form.
        assertEquals(36, uuid.length());
        // A second send must reuse the stored UUID, not make a new one.
        GoogleAnalytic.sendToAnalytics("Competition Screen", context);
        assertEquals(uuid, context.getSharedPreferences("Lobola_Pref", Context.MODE_PRIVATE).getString("UUID_lobola", ""));

        // Each send logs one Tracker line, and the second line must carry the client id and the
        // event fields.
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
        assertEquals(2, hits.size());
        for (String field : Arrays.asList("&cid=" + uuid, "&ec=Competition Screen", "&ea=click", "&el=Competition Screen")) {
            assertTrue(hits.get(1).msg.contains(field));
        }
    }

    @Test
    public void popUpCancelClosesItAndItsScreen() {
        Activity host = launch();
        PopUpDialog popup = new PopUpDialog();
        host.getFragmentManager().beginTransaction().add(popup, "popup").commitNow();
        // onCreateDialog is called directly, with no saved state and a title, to get the dialog
        // under test.
        Dialog dialog = popup.onCreateDialog(null, "Title");
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.getFragmentManager().findFragmentByTag("popup"));
        // Cancel removes the dialog fragment and also finishes the hosting activity.
        assertTrue(host.isFinishing());
    }
}
