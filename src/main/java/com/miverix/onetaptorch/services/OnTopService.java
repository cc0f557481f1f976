/*
 * Keeps a floating image button over other apps for exactly as long as the service lives. onCreate
 * adds the view to the window manager and onDestroy removes that same view, so the field must be
 * set before any destroy. A tap opens MainActivity with is_from_service set.
 */
package com.miverix.onetaptorch.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.miverix.onetaptorch.R;
import com.miverix.onetaptorch.activity.MainActivity;

/**
 * While it runs, a button over other apps opens MainActivity, which lights the torch.
 */
public class OnTopService extends Service {

    private ImageView shortcut;

    @Override
    public void onCreate() {
        super.onCreate();
        shortcut = new ImageView(this);
        shortcut.setImageResource(R.drawable.on);
        // A service has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        shortcut.setOnClickListener(view -> startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("is_from_service", true)));
        // From API 26 on, overlays must use TYPE_APPLICATION_OVERLAY instead of TYPE_PHONE.
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath.
        int type = Build.VERSION.SDK_INT >= 26 ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_PHONE;
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(shortcut, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, type, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
    }

    @Override
    public void onDestroy() {
        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(shortcut);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
