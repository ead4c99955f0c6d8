/*
 * Checks that both heading methods add the display's rotation to the heading they are given and
 * subtract 360 when the sum goes above 360. A sum of exactly 360 stays 360. Rotations 0, 90, 180
 * and 270 are set in turn on the default display.
 */
package com.dallatix.utilities.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.Display;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class BearingUtilityTest {

    /** The screen's rotation is added to the heading, and a result above 360 wraps. */
    @Test
    public void rotationIsAddedAndWrapsAbove360() {
        Display display = ShadowDisplay.getDefaultDisplay();
        // The default display starts at rotation 0, so the heading comes back unchanged.
        assertEquals(359f, BearingUtility.getTrueHeadingFromPhoneOrientation(359, display), 0f);
        shadowOf(display).setRotation(Surface.ROTATION_90);
        // 300 + 90 = 390, which wraps to 30. The phone method gives 10 + 90 = 100.
        assertEquals(30f, BearingUtility.getTrueHeadingFromTabletOrientation(300, display), 0f);
        assertEquals(100f, BearingUtility.getTrueHeadingFromPhoneOrientation(10, display), 0f);
        shadowOf(display).setRotation(Surface.ROTATION_180);
        // 200 + 180 = 380 wraps to 20, while 180 + 180 = 360 is not above 360 and stays.
        assertEquals(20f, BearingUtility.getTrueHeadingFromPhoneOrientation(200, display), 0f);
        assertEquals(360f, BearingUtility.getTrueHeadingFromTabletOrientation(180, display), 0f);
        shadowOf(display).setRotation(Surface.ROTATION_270);
        // 350 + 270 = 620, and 620 - 360 = 260.
        assertEquals(260f, BearingUtility.getTrueHeadingFromTabletOrientation(350, display), 0f);
    }
}
