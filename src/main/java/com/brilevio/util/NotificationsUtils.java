package com.brilevio.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationsUtils {

    /**
     * Whether the user lets this app post notifications.
     */
    public static boolean isNotificationEnabled(Context context) {
        // False when the user has turned off this app's notifications in the system settings.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
