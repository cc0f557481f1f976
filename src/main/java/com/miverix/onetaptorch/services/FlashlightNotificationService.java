/*
 * Posts a foreground notification whose text follows the turn_flashlight_on extra of the start
 * intent, and whose tap reopens MainActivity with is_from_service set. Every start rebuilds the
 * notification under the same id 1, so a new start replaces the text instead of adding a second
 * notification.
 */
package com.miverix.onetaptorch.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.miverix.onetaptorch.R;
import com.miverix.onetaptorch.activity.MainActivity;

/**
 * A foreground notification that says whether the torch is on (started from API 23 only).
 */
public class FlashlightNotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra both count as torch off.
        boolean torchOn = intent != null && intent.getBooleanExtra("turn_flashlight_on", false);
        // Channels exist only from API 26. Creating the "torch" channel again on later starts
        // keeps the existing channel rather than adding one.
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("torch", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        Intent open = new Intent(this, MainActivity.class).putExtra("is_from_service", true);
        startForeground(1, new NotificationCompat.Builder(this, "torch")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentText(getString(torchOn ? R.string.torch_on : R.string.torch_off))
                .setContentIntent(PendingIntent.getActivity(this, 0, open,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
        // If the process is killed, the system does not restart the service; only a new start from
        // the app brings it back.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
