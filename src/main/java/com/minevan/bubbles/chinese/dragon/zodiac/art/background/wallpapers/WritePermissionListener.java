/*
 * Handles the buttons of the write-permission rationale dialog: the positive button asks for
 * WRITE_EXTERNAL_STORAGE using the activity's pendingRequestCode, so the answer reaches its
 * onRequestPermissionsResult; any other button does nothing.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.Manifest;
import android.content.DialogInterface;

final class WritePermissionListener implements DialogInterface.OnClickListener {
    final Photogallery_1600449586_cd68e95240 activity;

    WritePermissionListener(Photogallery_1600449586_cd68e95240 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            android.support.v4.app.ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.pendingRequestCode);
        }
    }
}
