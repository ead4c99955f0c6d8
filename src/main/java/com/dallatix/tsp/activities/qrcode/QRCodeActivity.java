package com.dallatix.tsp.activities.qrcode;

import android.app.Activity;

public class QRCodeActivity extends Activity {
}
