/*
 * Builds dialogs with DialogUtility on a plain activity and checks their texts, buttons and
 * behaviour. The shared listener stores each which value it receives in clicks, so one list shows
 * which button or item reached which listener and in what order. Further tests check that Back
 * closes a one-button dialog only when it is cancelable, that a list dialog reports the tapped
 * position, and that the timed dialog closes at exactly its timeout and calls the dismiss
 * listener.
 */
package com.dallatix.utilities.utility;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dallatix.tsp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilityTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own activity and an empty
     * clicks list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> clicks = new ArrayList<>();
    /**
     * For buttons which is the BUTTON_ constant; for list items it is the position tapped.
     */
    private final DialogInterface.OnClickListener record = (dialog, which) -> clicks.add(which);

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The looper is idled so the click's listener has run before the next step.
        ShadowLooper.idleMainLooper();
    }

    /** Texts as strings or resources show; each button calls its own listener. */
    @Test
    public void buttonDialogsShowTheirTextsAndCallTheirListeners() {
        AlertDialog one = DialogUtility.alertWith1Button(activity, null, "Vuota", "Indietro", false, record);
        one.show();
        assertEquals("Vuota", shadowOf(one).getMessage());
        assertEquals("Indietro", one.getButton(BUTTON_NEUTRAL).getText());
        click(one, BUTTON_NEUTRAL);

        AlertDialog two = DialogUtility.alertWith2Buttons(activity, R.string.credits,
                R.string.content_error, R.string.ok, R.string.close, record, record);
        two.show();
        // The title resource resolves to "Crediti" in the test resources.
        assertEquals("Crediti", shadowOf(two).getTitle());
        click(two, BUTTON_NEGATIVE);

        AlertDialog three = DialogUtility.alertWith3Buttons(activity, null, null,
                R.string.ok, R.string.back, R.string.close, record, record, record);
        three.show();
        assertFalse(shadowOf(three).isCancelable());
        // A null message shows as an empty string, and this dialog cannot be cancelled.
        assertEquals("", shadowOf(three).getMessage());
        assertEquals("Indietro", three.getButton(BUTTON_NEUTRAL).getText());
        click(three, BUTTON_POSITIVE);
        // The three recorded constants match the three buttons in click order, so each button
        // called its own listener.
        assertEquals(Arrays.asList(BUTTON_NEUTRAL, BUTTON_NEGATIVE, BUTTON_POSITIVE), clicks);
    }

    /** The cancelable argument decides whether Back closes the one-button dialog. */
    @Test
    public void oneButtonDialogClosesOnBackOnlyWhenCancelable() {
        // A null listener is accepted here.
        AlertDialog cancelable = DialogUtility.alertWith1Button(activity, null, R.string.content_error, R.string.ok, true, null);
        cancelable.show();
        cancelable.onBackPressed();
        assertFalse(cancelable.isShowing());

        AlertDialog fixed = DialogUtility.alertWith1Button(activity, null, "Vuota", "Indietro", false, null);
        fixed.show();
        fixed.onBackPressed();
        assertTrue(fixed.isShowing());
    }

    /** The list shows the items and reports the tapped position. */
    @Test
    public void listDialogReportsTheTappedItem() {
        AlertDialog list = DialogUtility.alertList1Button(activity, null, "Percorsi",
                new ArrayList<>(Arrays.asList("Centro", "Mare")), "Chiudi", null, record);
        list.show();
        // Item 1 is the second name in the list.
        assertEquals("Mare", shadowOf(list).getAdapter().getItem(1));
        shadowOf(list).clickOnItem(1);
        assertEquals(Arrays.asList(1), clicks);
    }

    /** Shows until its timeout, then closes and calls the dismiss listener. */
    @Test
    public void timerDialogClosesItselfAfterItsTimeout() {
        boolean[] dismissed = {false};
        // The timeout is 3000 ms. At 2999 ms the dialog still shows, and at 3000 ms it is closed
        // and has called its dismiss listener.
        DialogUtility.showAlertDialogCloseAfterTimer(activity, null, "Benvenuto", "Caricamento",
                false, dialog -> dismissed[0] = true, 3000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowLooper.idleMainLooper(2999, MILLISECONDS);
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertFalse(dialog.isShowing());
        assertTrue(dismissed[0]);
    }
}
