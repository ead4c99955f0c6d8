/*
 * Exercises the ETT views (text view, button, web view and image view) under Robolectric, through
 * attributes as if inflated and through their setters. Fonts are checked by the asset path
 * recorded in the shadow typeface, and web content by the shadow WebView's last load. Images are
 * checked by comparing the bitmaps held in the view's BitmapDrawable. All views in a test use the
 * one activity built by setup as their context.
 */
package com.dallatix.utilities.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dallatix.tsp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ETTViewsTest {
    /** One of the platform's assets. */
    private static final String IMAGE = "webkit/android-weberror.png";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Robolectric's shadow typeface records the family name it was created from. For an asset
     * font, the tests below expect that name to be the path under assets, so it tells which font
     * file the view uses.
     */
    private static String fontOf(TextView view) {
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    /** The credits layout's font, and the three attributes set on the views. */
    @Test
    public void attributesReachTheViews() {
        // Inflating the real credits layout checks that a typeface set in the layout's XML is
        // applied when the view is built.
        TextView credits = LayoutInflater.from(activity).inflate(R.layout.activity_credits, null)
                .findViewById(R.id.txtCredits);
        assertEquals("fonts/GothamRounded-Book.otf", fontOf(credits));
        // Robolectric.buildAttributeSet makes the attributes in code, as the view would receive
        // them from a layout.
        ETTButton button = new ETTButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.typefaceAssets, "fonts/GothamMedium.otf").build());
        assertEquals("fonts/GothamMedium.otf", fontOf(button));
        ETTTextView underlined = new ETTTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "Duomo").addAttribute(R.attr.underline, "true").build());
        Spanned text = (Spanned) underlined.getText();
        assertEquals("Duomo", text.toString());
        assertEquals(1, text.getSpans(0, 5, UnderlineSpan.class).length);
        ETTWebView web = new ETTWebView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.htmlFileAssets, "info.html").build());
        assertEquals("file:///android_asset/info.html", shadowOf(web).getLastLoadedUrl());
    }

    /** Font and HTML from code; a missing font leaves the font as it was. */
    @Test
    public void fontsAndHtmlFromCode() {
        ETTTextView text = new ETTTextView(activity);
        text.setTypefaceFromAssets("fonts/GothamMedium.otf");
        // This font file is not in the assets, and the check below shows the first font stays in
        // place.
        text.setTypefaceFromAssets("fonts/assente.otf");
        // The markup is parsed, so the text shown is only the word, without tags.
        text.setHtmlText("<b>Duomo</b>");
        assertEquals("fonts/GothamMedium.otf", fontOf(text));
        assertEquals("Duomo", text.getText().toString());
        // A Spanned argument keeps its StyleSpan, so styled text can be passed in as well as an
        // HTML string.
        SpannableString bold = new SpannableString("Faro");
        bold.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        text.setHtmlText(bold);
        assertEquals("Faro", text.getText().toString());
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, 4, StyleSpan.class).length);
        ETTWebView web = new ETTWebView(activity);
        // The shadow's recorded data shows the string reaching loadDataWithBaseURL unchanged.
        web.setHtmlText("<p>Ciao</p>");
        assertEquals("<p>Ciao</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    /** A missing asset keeps the image; blurred at radius 100 (> 50x26) it is one colour. */
    @Test
    public void assetAndBlurredImages() {
        ETTImageView view = new ETTImageView(activity);
        // IMAGE is read from the platform's assets, and the view ends up with a drawable backed by
        // a BitmapDrawable.
        view.setImageAssets(IMAGE);
        Bitmap image = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The missing file leaves the drawable alone, so the same bitmap object is still there.
        view.setImageAssets("assente.png");
        assertSame(image, ((BitmapDrawable) view.getDrawable()).getBitmap());
        // The two sample pixels differ in the sharp image, which makes the equality check after
        // blurring meaningful.
        assertNotEquals(image.getPixel(0, 0), image.getPixel(25, 13));

        // The blurred result keeps the original width and height, and the two samples that
        // differed before now match.
        view.setBlurredImageAssets(IMAGE);
        Bitmap blurred = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(image.getWidth(), blurred.getWidth());
        assertEquals(image.getHeight(), blurred.getHeight());
        assertEquals(blurred.getPixel(0, 0), blurred.getPixel(25, 13));
    }
}
