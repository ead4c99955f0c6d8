/*
 * Drives the app from Home's QR button into the scanner screen, brings up its preview surface so
 * the scanner's camera is in use, and then feeds it synthetic preview frames through the shadow
 * camera's preview callback. A blank frame must raise no toast. A code that matches no POI must
 * show the not-recognised toast and leave the scanner open. The decimal id of a POI read from the
 * database must open SheetActivity with that id and finish the scanner. The frame helper turns a
 * ZXing QR matrix into an NV21 buffer sized to the camera's preview.
 */
package com.dallatix.tsp.activities.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dallatix.tsp.ContentFixture;
import com.dallatix.tsp.R;
import com.dallatix.tsp.activities.HomeActivity;
import com.dallatix.tsp.activities.SheetActivity;
import com.dallatix.tsp.customMout.MyDatabase;
import com.dallatix.tsp.customMout.models.Path;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {

    @Test
    public void scannedPoiIdOpensItsSheetOtherCodesDoNot() throws Exception {
        // The sample content goes in before Home is built and before the database is read for a
        // POI id further down.
        ContentFixture.install();
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before any activity is built, so the screens start as if the
        // user had already accepted them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // The launcher's start of Home is no scan's doing.
        shadowOf(app).clearNextStartedActivities();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_img_qr).performClick();
        // This pops the intent that the click recorded. Clearing the list earlier makes sure it is
        // the scanner's intent and not the launch of Home.
        Intent scanner = shadowOf(home).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanner is built with the very intent Home sent, so any extras it carries reach the
        // activity.
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, scanner).setup().get();
        // The preview surface comes up, as on a device.
        SurfaceView surface = qr.findViewById(R.id.surfaceView);
        // The fake holder does not call its callbacks on its own. Calling surfaceCreated on each
        // registered callback plays the device's part, and the camera field is read right after
        // this.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        ShadowCamera camera = shadowOf(qr.camera);
        // Frames are sized from the camera's own preview size, so the buffer length matches what
        // the callback expects.
        Camera.Size size = qr.camera.getParameters().getPreviewSize();

        MyDatabase db = MyDatabase.getInstance(app);
        // The POI list is asked for across the ids of every path, and the first POI's id is used.
        // get(0) fails if no path has a POI.
        ArrayList<Integer> pathIds = new ArrayList<>();
        for (Path path : db.getPathList()) {
            pathIds.add(path.getId());
        }
        int id = db.getPoiList(pathIds).get(0).getId();

        // An all-white frame holds no code, so nothing should be decoded or reported.
        camera.invokePreviewCallback(frame(null, size));
        assertNull(ShadowToast.getLatestToast());

        // A word and a number that is no POI's id.
        for (String text : new String[]{"Duomo", "987654"}) {
            // The toast record is reset on each pass, so the assertion sees only the toast raised
            // by this frame.
            ShadowToast.reset();
            camera.invokePreviewCallback(frame(text, size));
            assertEquals(qr.getString(R.string.qr_not_recognised),
                    ShadowToast.getTextOfLatestToast());
        }
        // Neither unrecognised code started an activity or closed the scanner.
        assertNull(shadowOf(qr).getNextStartedActivity());
        assertFalse(qr.isFinishing());

        camera.invokePreviewCallback(frame(String.valueOf(id), size));
        Intent sheet = shadowOf(qr).getNextStartedActivity();
        assertEquals(SheetActivity.class.getName(), sheet.getComponent().getClassName());
        // The default of -1 makes a missing "Scheda" extra fail the comparison instead of passing
        // unnoticed.
        assertEquals(id, sheet.getIntExtra("Scheda", -1));
        assertTrue(qr.isFinishing());
    }

    /** An NV21 frame showing a QR code of the text in black on white; all white for null. */
    private static byte[] frame(String text, Camera.Size size) throws Exception {
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter of the
        // resolution, so the buffer is 1.5 times the pixel count. For 640x480 that is 307200 +
        // 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // Luma 255 makes every pixel white.
        Arrays.fill(nv21, (byte) 255);
        // Chroma 128 is the neutral midpoint, so the image has no colour.
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        if (text != null) {
            // The code is encoded at the full frame size, so each matrix cell maps to one pixel by
            // the same x and y.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE,
                    size.width, size.height);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    if (code.get(x, y)) {
                        // Only the luma byte is written, which makes the module black while its
                        // chroma stays neutral.
                        nv21[y * size.width + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }
}
