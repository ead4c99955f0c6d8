/*
 * Opens SheetActivity for sample sheets by the Scheda extra, after installing the content afresh
 * for each test. It checks the title, the description HTML, the main image, the link buttons and
 * the URLs they start, the dialog of other links, and the gallery the image opens. Started
 * activities are read back from Robolectric's recorded intents and, for the gallery, replayed into
 * a new GalleryActivity.
 */
package com.dallatix.tsp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallatix.tsp.ContentFixture;
import com.dallatix.tsp.R;
import com.dallatix.tsp.utilities.HackyViewPager;
import com.dallatix.utilities.views.ETTWebView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SheetActivityTest {

    @Before
    public void setUp() throws Exception {
        ContentFixture.install();
    }

    private static SheetActivity openSheet(int poi) {
        // Scheda carries the sheet id. Sheet 20 is the lighthouse with every link, 21 has no
        // links, 22 has only the booking link, and 23 has no gallery images.
        Intent intent = new Intent().putExtra("Scheda", poi);
        return Robolectric.buildActivity(SheetActivity.class, intent).setup().get();
    }

    /**
     * Clicks the button and returns the data URI of the activity it starts.
     */
    private static String clickAndGetUrl(SheetActivity sheet, int button) {
        sheet.findViewById(button).performClick();
        return shadowOf(sheet).getNextStartedActivity().getDataString();
    }

    @Test
    public void sheetShowsTheItemAndOpensItsLinksAndTheWayThere() {
        SheetActivity sheet = openSheet(20);
        assertEquals("The lighthouse", ((TextView) sheet.findViewById(R.id.scheda_title)).getText().toString());
        // The description reaches the web view through loadDataWithBaseURL, whose last data the
        // shadow keeps. Plain URLs in it come out as anchors, and its style sets white text.
        String html = shadowOf((ETTWebView) sheet.findViewById(R.id.scheda_description)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<a href=\"https://example.org\">https://example.org</a>"));
        assertTrue(html.contains("color: white"));
        // A BitmapDrawable shows the main image was loaded from the content files.
        assertTrue(((ImageView) sheet.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);

        // Each link button starts a view of the URL stored for that link type.
        assertEquals("https://www.booking.com/lighthouse", clickAndGetUrl(sheet, R.id.btnBooking));
        assertEquals("https://www.tripadvisor.com/lighthouse", clickAndGetUrl(sheet, R.id.btnTripAdvisor));
        // Go here starts a maps URL with the POI's coordinates, 40.8359,14.2488, as the
        // destination.
        assertEquals("http://maps.google.com/maps?daddr=40.8359,14.2488", clickAndGetUrl(sheet, R.id.txtGoHere));

        // The other links open as a dialog list. The set comparison leaves their order open, so
        // the index of the info link is looked up before clicking it.
        sheet.findViewById(R.id.btnOtherLink).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = dialog.getListView();
        Set<String> links = new HashSet<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            links.add((String) rows.getAdapter().getItem(i));
        }
        assertEquals(Set.of("www.example.com/info", "https://example.org/events"), links);
        int info = "www.example.com/info".equals(rows.getAdapter().getItem(0)) ? 0 : 1;
        shadowOf(dialog).clickOnItem(info);
        assertEquals("http://www.example.com/info", shadowOf(sheet).getNextStartedActivity().getDataString());
    }

    @Test
    public void linkButtonsShowOnlyForTheLinksTheItemHas() {
        SheetActivity all = openSheet(20);
        SheetActivity none = openSheet(21);
        SheetActivity booking = openSheet(22);
        for (int button : new int[]{R.id.btnBooking, R.id.btnTripAdvisor, R.id.btnOtherLink}) {
            assertEquals(View.VISIBLE, all.findViewById(button).getVisibility());
            assertEquals(View.GONE, none.findViewById(button).getVisibility());
            assertEquals(button == R.id.btnBooking ? View.VISIBLE : View.GONE, booking.findViewById(button).getVisibility());
        }
        // Sheet 22's booking link opens with its own http URL.
        assertEquals("http://www.booking.com/castle", clickAndGetUrl(booking, R.id.btnBooking));
        // Without a Scheda extra, the sheet finishes during setup.
        assertTrue(Robolectric.buildActivity(SheetActivity.class).setup().get().isFinishing());
    }

    @Test
    public void theImageOpensTheGalleryOfItsContentImages() {
        SheetActivity sheet = openSheet(20);
        sheet.findViewById(R.id.imageView).performClick();
        Intent intent = shadowOf(sheet).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        HackyViewPager pager = gallery.findViewById(R.id.myviewpager);
        // Sheet 20's gallery holds 3 images. Moving to the middle page keeps its neighbours
        // created too, so the pager's children together carry all three titles.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            titles.add(((TextView) pager.getChildAt(i).findViewById(R.id.galleryTitle)).getText().toString());
        }
        assertTrue(titles.toString(), titles.containsAll(Set.of("Tower", "Lamp", "Pier")));
    }

    @Test
    public void aGalleryWithoutImagesSaysSoAndItsButtonClosesIt() {
        // Sheet 23 has no content images. The gallery still opens, shows its alert, and finishes
        // once the neutral button is pressed and the looper runs.
        SheetActivity sheet = openSheet(23);
        sheet.findViewById(R.id.imageView).performClick();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                shadowOf(sheet).getNextStartedActivity()).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Nessuna immagine disponibile", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(gallery.isFinishing());
    }
}
