/*
 * Gear callback: position 0 front, 1 rear, with gear and total.
 */
package com.pb.device.parser.shimano;

public interface OnGearChangeListener {
    void onGearChanged(int position, int gear, int totalGears);
}
