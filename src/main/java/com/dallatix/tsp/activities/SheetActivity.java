/*
 * Shows one point of interest's sheet: a title, an HTML description, a preview image and buttons
 * for maps, booking, review and other links. onCreate binds the views, sets fonts and two-line
 * labels, and hides the link buttons. onResume reads the POI id from the "Scheda" extra, loads the
 * first gallery item for it from the database and fills the screen. The click methods then use the
 * state that onResume leaves behind: mGalleryItem, idPoi, galleryItemLinks and otherLinks.
 */
package com.dallatix.tsp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dallatix.tsp.R;
import com.dallatix.tsp.adapters.ArrayAdapterWithIcon;
import com.dallatix.tsp.customMout.MyDatabase;
import com.dallatix.tsp.customMout.models.GalleryItem;
import com.dallatix.utilities.utility.IntentUtility;
import com.dallatix.utilities.utility.Utility;
import com.dallatix.utilities.views.ETTWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SheetActivity extends SuperActivity {

    private TextView txtTitle;
    private ETTWebView webDescription;
    private ImageView imageView;
    private GalleryItem mGalleryItem;
    private Button btnMap, btnBooking, btnOtherLink, btnTripAdvisor;
    /**
     * Maps link keys to URLs for the current gallery item and is filled in onResume. The keys
     * "TRIP" and "BOOKING" feed their buttons, and keys containing "LINK" feed otherLinks.
     */
    HashMap<String, String> galleryItemLinks;
    private MyDatabase db;
    /**
     * Holds the URLs of each link whose key contains "LINK". It stays null when there are none,
     * and clickOnOtherLink checks for that before building its dialog.
     */
    private ArrayList<String> otherLinks;
    /**
     * POI id taken from the "Scheda" intent extra, or -1 when the extra is absent.
     */
    private int idPoi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sheet);

        // Obtained the same way as the myDatabase field that SuperActivity sets in its onCreate.
        db = MyDatabase.getInstance(this);

        ImageButton btnBack = findViewById(R.id.btnBack);
        // Closing with the fade animation matches onBackPressed, so both ways out of the screen
        // look the same.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
            }
        });

        webDescription = findViewById(R.id.scheda_description);
        txtTitle = findViewById(R.id.scheda_title);
        imageView = findViewById(R.id.imageView);
        btnMap = findViewById(R.id.txtGoHere);
        btnBooking = findViewById(R.id.btnBooking);
        btnOtherLink = findViewById(R.id.btnOtherLink);
        btnTripAdvisor = findViewById(R.id.btnTripAdvisor);
        // The transparent background lets the screen behind show through the description. The
        // software layer type is set together with it, and onResume sets both again after loading
        // content.
        webDescription.setBackgroundColor(Color.TRANSPARENT);
        webDescription.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

        // The link buttons start hidden, and onResume shows only those whose key appears in the
        // item's links.
        btnBooking.setVisibility(View.GONE);
        btnOtherLink.setVisibility(View.GONE);
        btnTripAdvisor.setVisibility(View.GONE);

        btnBooking.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/GothamMedium.otf"));

        btnOtherLink.setTypeface(Typeface.createFromAsset(getAssets(),
            "fonts/GothamMedium.otf"));

        btnTripAdvisor.setTypeface(Typeface.createFromAsset(getAssets(),
            "fonts/GothamMedium.otf"));

        btnMap.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/GothamMedium.otf"));

        // Each label has two lines, a plain prompt and a bold target name, built as HTML and
        // parsed by Html.fromHtml.
        btnMap.setText(Html.fromHtml(getString(R.string.viewOn) + "<br /><b>" + getString(R.string.maps) + "</b>"));
        btnBooking.setText(Html.fromHtml(getString(R.string.book_on) + "<br /><b>" + getString(R.string.booking) + "</b>"));
        btnTripAdvisor.setText(Html.fromHtml(getString(R.string.review_on) + "<br /><b>" + getString(R.string.tripadvisor) + "</b>"));
        btnOtherLink.setText(Html.fromHtml(getString(R.string.click_for) + "<br /><b>" + getString(R.string.moreinfo) + "</b>"));


        // Only the map button gets a listener in code, and it hands off to clickOnGoHere.
        btnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOnGoHere(v);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        idPoi = getIntent().getIntExtra("Scheda", -1);

        // The page is built only while mGalleryItem is still null. This keeps a resume after the
        // gallery or a link from rebuilding the page or appending the same otherLinks entries
        // again.
        if (mGalleryItem == null) {

            if (idPoi == -1) {
                finish();
            }
            // Nothing is filled when the database returns null or an empty list. With several
            // items, only the first is used.
            if (db.getGalleryItems(idPoi) != null &&
                    db.getGalleryItems(idPoi).size() > 0) {
                mGalleryItem = db.getGalleryItems(idPoi).get(0);

                // The CSS head loads a custom font from the app's assets, makes link text white
                // with no underline, and makes the body text white and justified. The font size is
                // medium on tablets and small on phones.
                String htmlHead =
                        "<html><head><style type='text/css'>@font-face {" +
                                "font-family: MyFont;" +
                                "src: url('file:///android_asset/fonts/GothamRounded-Book.otf')" +
                                "} a {color:white; text-decoration:none} " +
                                "body {" +
                                "font-family: MyFont;" +
                                "font-size: ";
                if (Utility.isTablet(this)) {
                    htmlHead = htmlHead + "medium;";
                } else {
                    htmlHead = htmlHead + "small;";
                }
                htmlHead = htmlHead + "text-align: justify; " +
                        "color: white" +
                        "}" +
                        "</style></head>" +
                        "<body style='margin: 0; padding: 0;line-height: 18px'>";

                String htmlTail = "</body></html>";

                String html = mGalleryItem.getDescription();

                // Linkify.ALL marks web addresses, emails and phone numbers found in the
                // description, and Html.toHtml turns those spans into anchor tags. The description
                // is therefore handled as plain text that gains links.
                Spannable sp = new SpannableString(html);
                Linkify.addLinks(sp, Linkify.ALL);

                html = Html.toHtml(sp);

                String myHtmlString = htmlHead + html + htmlTail;
                webDescription.loadDataWithBaseURL(null, myHtmlString, "text/html", "UTF-8", null);
                webDescription.setBackgroundColor(Color.TRANSPARENT);
                webDescription.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
                txtTitle.setText(mGalleryItem.getTitle());
                galleryItemLinks = db.getGalleryItemLinks(mGalleryItem.getId());

                // "TRIP" and "BOOKING" must match exactly. Any key containing "LINK", such as both
                // LINK1 and LINK2, shows the single other-links button.
                for (Map.Entry<String, String> entry : galleryItemLinks.entrySet()) {
                    if (entry.getKey().equals("TRIP")) {
                        btnTripAdvisor.setVisibility(View.VISIBLE);
                    }
                    if (entry.getKey().equals("BOOKING")) {
                        btnBooking.setVisibility(View.VISIBLE);
                    }
                    if (entry.getKey().contains("LINK")) {
                        btnOtherLink.setVisibility(View.VISIBLE);
                    }
                }
                // Collects each "LINK" value in HashMap iteration order, which need not be the
                // order in which the links were stored.
                for (Map.Entry<String, String> entry : galleryItemLinks.entrySet()) {
                    if (entry.getKey().contains("LINK")) {
                        if (otherLinks == null) {
                            otherLinks = new ArrayList<>();
                        }
                        otherLinks.add(entry.getValue());
                    }
                }
                // Preview images sit under CMS_Data/Data in the app's external files directory. If
                // the file is missing, the image view keeps whatever the layout gave it.
                File imgFile = new File(getExternalFilesDir(null).getPath() + "/CMS_Data/Data/" + mGalleryItem.imgPreview);
                if (imgFile.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    imageView.setImageBitmap(myBitmap);
                }
            }
        }
    }

    /**
     * Opens the gallery for the loaded item, passing its id as the "Gallery" extra. It relies on
     * mGalleryItem having been set by onResume.
     */
    public void clickOnImage(View view) {
        Intent intent = new Intent(SheetActivity.this, GalleryActivity.class);
        intent.putExtra("Gallery", mGalleryItem.getId());
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Builds a maps directions URL with the POI as the destination and hands it to whatever
     * handles ACTION_VIEW. For example, latitude 45.4 and longitude 9.19 give daddr=45.4,9.19.
     */
    public void clickOnGoHere(View view) {

        double latitude = db.getPoiById(idPoi).latitude;
        double longitude = db.getPoiById(idPoi).longitude;

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude));

        startActivity(intent);
    }

    /**
     * Lists the other links in a dialog. Tapping row n opens items.get(n), because the adapter is
     * built from that same list.
     */
    public void clickOnOtherLink(View view) {

        if (otherLinks != null) {
            final ArrayList<String> items = otherLinks;
            ListAdapter adapter = new ArrayAdapterWithIcon(SheetActivity.this, items);
            AlertDialog.Builder builder = new AlertDialog.Builder(SheetActivity.this)
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            IntentUtility.openURL(SheetActivity.this, items.get(item));
                        }
                    });
            // The screen height is read before showing so the listener can size the content to
            // half of it. For example, 1920 px becomes 960 px.
            DisplayMetrics metrics = builder.getContext().getResources().getDisplayMetrics();
            final int height = metrics.heightPixels;
            AlertDialog alertDialog = builder.create();

            // The content view's layout params exist only once the dialog's window is shown, so
            // the resize happens on show. The cast expects that view to sit in a FrameLayout.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                    AlertDialog dialog1 = (AlertDialog) dialog;
                    View listView = dialog1.getWindow().getDecorView()
                            .findViewById(android.R.id.content);
                    FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams)
                            listView.getLayoutParams());
                    lp.height = height / 2;
                    lp.gravity =  Gravity.CENTER;
                    listView.setLayoutParams(lp);

                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                }
            });

            alertDialog.show();
        }
    }


    /**
     * The booking button becomes visible only when a "BOOKING" key exists, so the lookup has a URL
     * whenever the button can be tapped.
     */
    public void clickOnBooking(View view) {
        IntentUtility.openURL(this, galleryItemLinks.get("BOOKING"));
    }

    /**
     * Same lookup as clickOnBooking, using the "TRIP" key for its own button.
     */
    public void clickOnTripAdvisor(View view) {
        IntentUtility.openURL(this, galleryItemLinks.get("TRIP"));
    }

    /**
     * Adds the same fade transition that the back button uses.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in,
                R.anim.fade_out);
    }
}
