package com.dallatix.tsp.activities.qrcode;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dallatix.tsp.R;
import com.dallatix.tsp.activities.SheetActivity;
import com.dallatix.tsp.activities.SuperActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Scans QR codes with the camera while resumed. A code holding the id of a POI opens that POI's
 * sheet and closes the scanner; any other code shows a short message and scanning goes on.
 */
public class QRCodeActivity extends SuperActivity implements Camera.PreviewCallback,
        SurfaceHolder.Callback {

    /** The camera, held from onResume to onPause. */
    Camera camera;
    /** The preview surface, while it exists: the preview starts once both are there. */
    private SurfaceHolder surfaceHolder;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);

        ((SurfaceView) findViewById(R.id.surfaceView)).getHolder().addCallback(this);

        ImageButton btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        camera.setPreviewCallback(this);
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        camera.stopPreview();
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;
    }

    /** Decodes one NV21 preview frame; a frame without a readable code changes nothing. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
                size.height, 0, 0, size.width, size.height, false);
        String text;
        try {
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return;
        }

        try {
            int id = Integer.parseInt(text);
            // An unknown id gives an empty Poi whose id is -1.
            if (id != -1 && myDatabase.getPoiById(id).getId() == id) {
                // No further frame may open a second sheet before onPause releases the camera.
                camera.setPreviewCallback(null);
                Intent intent = new Intent(QRCodeActivity.this, SheetActivity.class);
                intent.putExtra("Scheda", id);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
                return;
            }
        } catch (NumberFormatException e) {
            // Text that is not a number is no POI id.
        }
        Toast.makeText(this, R.string.qr_not_recognised, Toast.LENGTH_SHORT).show();
    }
}
