/*
 * Drives HomeActivity on the sample content, which the launcher installs afresh before each test.
 * It checks the POI list and its distances, the path filter, the map markers and info windows, the
 * AR button, the credits, the permission request and the Italian texts. Permissions are granted
 * and a GPS fix is simulated through Robolectric shadows before the activity is built. Rows are
 * read by asking the grid's adapter for each view, not from the laid-out children.
 */
package com.dallatix.tsp.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallatix.tsp.ContentFixture;
import com.dallatix.tsp.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The three permissions in the order the permission test expects HomeActivity to request them
     * together.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA};

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // install runs the launcher against the content server, so each test starts from version 2
        // of the sample content with fresh database singletons.
        ContentFixture.install();
    }

    /** A GPS fix a little south of the sample POIs. */
    private void givePosition() {
        LocationManager manager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        // The GPS provider must be enabled on the shadow before a simulated fix is delivered.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.8300);
        location.setLongitude(14.2480);
        shadowOf(manager).simulateLocation(location);
    }

    private HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs what setup posted to the main looper before the test reads the views.
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static List<String> rows(HomeActivity home, int textId) {
        GridView grid = home.findViewById(R.id.listView);
        List<String> texts = new ArrayList<>();
        // Each row view is built fresh with a null convertView. A text view that is not VISIBLE
        // counts as null, so a hidden distance shows as null and not as its text.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView text = grid.getAdapter().getView(i, null, grid).findViewById(textId);
            texts.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : null);
        }
        return texts;
    }

    private static GoogleMap map(HomeActivity home) {
        // Markers and the my-location flag are read straight from the fragment's map.
        return ((MapFragment) home.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    @Test
    public void listShowsAllPoisNearestFirstAndATapOpensTheSheet() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        givePosition();
        HomeActivity home = openHome();

        // Nearest first, with titles in upper case. Two rows share the 0.6 km label.
        assertEquals(List.of("EGG CASTLE", "LIGHTHOUSE", "ROYAL PALACE", "NEW CASTLE"), rows(home, R.id.txtRowTitle));
        assertEquals(List.of("0.2 km", "0.6 km", "0.6 km", "1 km"), rows(home, R.id.txtKilometers));

        GridView grid = home.findViewById(R.id.listView);
        CircleImageView thumb = grid.getAdapter().getView(1, null, grid).findViewById(R.id.imgRow);
        // Row 1, the lighthouse, has a thumbnail border in its path's blue, the same colour its
        // map marker's hue is checked against.
        assertEquals(Color.parseColor("#1E88E5"), thumb.getBorderColor());
        // The tap starts SheetActivity with extra Scheda 20, the lighthouse sheet that
        // SheetActivityTest also opens.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent sheet = shadowOf(home).getNextStartedActivity();
        assertEquals(SheetActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals(20, sheet.getIntExtra("Scheda", -1));
    }

    @Test
    public void filterLeavesOnlyTheCheckedPathsPoisAndBackClosesItFirst() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        HomeActivity home = openHome();
        // Even with no position there is one marker per POI.
        assertEquals(4, map(home).getMarkers().size());

        home.findViewById(R.id.menu).performClick();
        ShadowLooper.idleMainLooper();
        ListView paths = home.findViewById(R.id.listPaths);
        // Two paths; each row is a RelativeLayout whose first child is its CheckBox, and both
        // start checked.
        assertEquals(2, paths.getChildCount());
        CheckBox sea = (CheckBox) ((RelativeLayout) paths.getChildAt(0)).getChildAt(0);
        CheckBox castles = (CheckBox) ((RelativeLayout) paths.getChildAt(1)).getChildAt(0);
        assertEquals("Sea path", sea.getText().toString());
        assertEquals(Color.parseColor("#E53935"), castles.getCurrentTextColor());
        assertTrue(sea.isChecked() && castles.isChecked());

        // With no position, the three castle rows left after unchecking the sea path come in
        // alphabetical order. OK also closes the filter and drops the sea POI's marker.
        sea.performClick();
        home.findViewById(R.id.btnOk).performClick();
        assertEquals(List.of("EGG CASTLE", "NEW CASTLE", "ROYAL PALACE"), rows(home, R.id.txtRowTitle));
        assertEquals(3, map(home).getMarkers().size());
        assertEquals(View.GONE, home.findViewById(R.id.containerList).getVisibility());

        // With the checked castles row scrolled out of view, its path still counts.
        home.findViewById(R.id.menu).performClick();
        ShadowLooper.idleMainLooper();
        // Making the list 1 pixel high leaves the castles row without a laid-out view. The
        // unchanged result shows the filter still counts its checked path.
        paths.layout(0, 0, paths.getWidth(), 1);
        home.findViewById(R.id.btnOk).performClick();
        assertEquals(List.of("EGG CASTLE", "NEW CASTLE", "ROYAL PALACE"), rows(home, R.id.txtRowTitle));

        home.findViewById(R.id.menu).performClick();
        // The first back press only closes the open filter; the second finishes the activity.
        home.onBackPressed();
        assertEquals(View.GONE, home.findViewById(R.id.containerList).getVisibility());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void mapShowsAMarkerPerPoiInItsPathColourAndTheInfoWindowOpensTheSheet() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        HomeActivity home = openHome();
        // The map button shows the map container, hides the list, and swaps both buttons'
        // drawables to their map-mode images.
        home.findViewById(R.id.btnMap).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.mMapContainer).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.listView).getVisibility());
        assertEquals(R.drawable.puls_mappa2, shadowOf(((android.widget.ImageButton) home.findViewById(R.id.btnMap)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.puls_elenco, shadowOf(((android.widget.ImageButton) home.findViewById(R.id.btnElenco)).getDrawable()).getCreatedFromResId());

        Marker lighthouse = null;
        for (Marker marker : map(home).getMarkers()) {
            // The marker title keeps the sheet's case, Lighthouse, unlike the upper-case list row;
            // its snippet and latitude come from the same POI.
            if ("Lighthouse".equals(marker.getTitle())) {
                lighthouse = marker;
            }
        }
        assertEquals("Harbour", lighthouse.getSnippet());
        assertEquals(40.8359, lighthouse.getPosition().latitude, 1e-9);
        // The marker icon is a hue-tinted default marker, so the path colour is compared through
        // its HSV hue, within 0.01.
        float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor("#1E88E5"), hsv);
        assertEquals(hsv[0], lighthouse.getIcon().hue, 0.01);

        // Clicking the info window opens the same sheet 20 as the list row.
        map(home).clickInfoWindow(lighthouse);
        assertEquals(20, shadowOf(home).getNextStartedActivity().getIntExtra("Scheda", -1));
    }

    @Test
    public void arOpensTheCompanionAppOrItsStorePage() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        HomeActivity home = openHome();
        home.findViewById(R.id.home_img_ar).performClick();
        // With no companion app installed, the AR button opens its store page by URL.
        assertEquals("https://play.google.com/store/apps/details?id=com.regionecampania.tspar",
                shadowOf(home).getNextStartedActivity().getDataString());

        // Registers a launcher activity for the companion package and an empty answer for its INFO
        // category. The package then resolves through its launcher category, and the second click
        // starts that activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.regionecampania.tspar");
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.regionecampania.tspar";
        info.activityInfo.name = "com.regionecampania.tspar.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, info);
        Intent infoIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_INFO)
                .setPackage("com.regionecampania.tspar");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(infoIntent, new java.util.ArrayList<>());
        home.findViewById(R.id.home_img_ar).performClick();
        assertEquals("com.regionecampania.tspar.Main", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void creditsOpenWithTheirTextAndBackClosesThem() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        HomeActivity home = openHome();
        // The click handler is called directly; a null view is enough for it.
        home.clickOnCredits(null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Robolectric only records started activities, so the credits intent is replayed into a
        // new CreditsActivity.
        CreditsActivity credits = Robolectric.buildActivity(CreditsActivity.class, intent).setup().get();
        assertEquals(credits.getString(R.string.credits_text), ((TextView) credits.findViewById(R.id.txtCredits)).getText().toString());
        credits.findViewById(R.id.btnBack).performClick();
        assertTrue(credits.isFinishing());
    }

    @Test
    public void missingPermissionsAreAskedTogetherAndEitherAnswerFillsTheList() {
        givePosition();
        HomeActivity home = openHome();
        // Without grants, Home asks for all three permissions at once and leaves the grid without
        // an adapter until an answer arrives.
        assertArrayEquals(PERMISSIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertNull(((GridView) home.findViewById(R.id.listView)).getAdapter());

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Even all denied fills the list with four rows. With no location, the distance text is
        // hidden, so row 0 reads null.
        home.onRequestPermissionsResult(home.REQUEST_CODE_PERMISSIONS, PERMISSIONS, denied);
        assertEquals(4, rows(home, R.id.txtRowTitle).size());
        assertEquals(null, rows(home, R.id.txtKilometers).get(0));

        // The camera alone sets up no map (its my-location layer needs location), and OK in the
        // path filter still fills the list.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The camera alone does not enable the my-location layer, and OK in the path filter still
        // refills all four rows.
        int[] cameraOnly = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        home.onRequestPermissionsResult(home.REQUEST_CODE_PERMISSIONS, PERMISSIONS, cameraOnly);
        assertFalse(map(home).isMyLocationEnabled());
        home.findViewById(R.id.menu).performClick();
        home.findViewById(R.id.btnOk).performClick();
        assertEquals(4, rows(home, R.id.txtRowTitle).size());

        // Once all are granted, the answer brings back the distances and the my-location layer.
        shadowOf(app).grantPermissions(PERMISSIONS);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        home.onRequestPermissionsResult(home.REQUEST_CODE_PERMISSIONS, PERMISSIONS, granted);
        assertEquals("0.2 km", rows(home, R.id.txtKilometers).get(0));
        assertTrue(map(home).isMyLocationEnabled());
    }

    @Test
    @Config(qualifiers = "it")
    public void anItalianDeviceGetsTheItalianTexts() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The it qualifier selects the Italian texts, in which the lighthouse row reads FARO.
        assertTrue(rows(openHome(), R.id.txtRowTitle).contains("FARO"));
    }
}
