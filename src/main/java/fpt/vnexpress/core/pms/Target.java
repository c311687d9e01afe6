/*
 * Maps each permission group to its manifest permission strings and a request code. PmsManager
 * sends values to the system and uses requestCode to match the answer in onResponse. The codes run
 * from 44438 to 44449 with 44442 skipped, and no two are equal, so one code identifies one Target.
 */
package fpt.vnexpress.core.pms;

import android.Manifest;

public enum Target {
    MICRO(new String[] { Manifest.permission.RECORD_AUDIO }, 44438),
    PHONE(new String[] { Manifest.permission.CALL_PHONE }, 44439),
    CAMERA(new String[] { Manifest.permission.CAMERA }, 44440),
    STORAGE(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 44441),
    CONTACT(new String[] { Manifest.permission.READ_CONTACTS }, 44443),
    MESSAGE(new String[] {
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.SEND_SMS
    }, 44444),
    BLUETOOTH(new String[] {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN
    }, 44445),
    MEDIA(new String[] {
            Manifest.permission.ACCESS_MEDIA_LOCATION
    }, 44446),
    NOTIFICATION(new String[] {
            Manifest.permission.ACCESS_NOTIFICATION_POLICY
    }, 44447),
    LOCATION(new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    }, 44448),
    BLUETOOTH31(new String[] {
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN
    }, 44449);


    /**
     * PmsManager checks only values[0] when deciding grant state, so the first entry of each array
     * decides the outcome.
     */
    public final String[] values;
    public final int requestCode;

    Target(String[] strings, int requestCode) {
        this.values = strings;
        this.requestCode = requestCode;
    }
}
