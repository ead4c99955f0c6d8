package com.dallatix.utilities.utility;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtility {

    /**
     * Returns true when the adapter is already in the requested state; otherwise returns what
     * enable() or disable() reports. Without an adapter it returns false.
     */
    public static boolean setBluetooth(boolean enable){
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null)
            return false;
        boolean isEnabled = bluetoothAdapter.isEnabled();
        if (enable && !isEnabled) {
            return bluetoothAdapter.enable();
        }
        else if(!enable && isEnabled) {
            return bluetoothAdapter.disable();
        }
        // No need to change bluetooth state
        return true;
    }
}
