/*
 * Checks that BluetoothUtility.setBluetooth switches the default adapter on and off, and that it
 * reports true even when the adapter is already in the state asked for.
 */
package com.dallatix.utilities.utility;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothUtilityTest {

    /** Bluetooth turns on and off; asking for the state it already has reports success. */
    @Test
    public void turnsBluetoothOnAndOff() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter starts off, so the first call has to turn it on.
        shadowOf(adapter).setEnabled(false);
        assertTrue(BluetoothUtility.setBluetooth(true));
        assertTrue(adapter.isEnabled());
        // The adapter is already on, and the call still reports true.
        assertTrue(BluetoothUtility.setBluetooth(true));
        assertTrue(BluetoothUtility.setBluetooth(false));
        assertFalse(adapter.isEnabled());
    }
}
