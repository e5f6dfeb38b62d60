/*
 * Service that shows the player in a draggable system overlay window. onCreate prepares fixed
 * window parameters of 800×450 at (300,300), drawn over other apps and not taking focus. A start
 * command without the CANCEL extra registers on MediaEventBus and shows the window, or opens the
 * overlay permission screen if permission is missing. The player attaches its surface to the
 * window's "content" view. MotionEventMessages marked as small-player move the window with the
 * finger, and a start with CANCEL removes the window and stops the service.
 */
package com.android.jsbcplayer.widget;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.subscribe.eventmsg.MotionEventMessage;

public class FloatingWindowService extends Service {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View display;
    public static String CANCEL = "cancel";
    /**
     * Last raw touch position, used to turn each move into a delta.
     */
    private int x;
    private int y;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        Log.d("悬浮窗", "Build.VERSION.SDK_INT" + Build.VERSION.SDK_INT);
        // TYPE_PHONE is not allowed for apps from Android O on, so newer systems use
        // TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // FLAG_NOT_FOCUSABLE together with FLAG_NOT_TOUCH_MODAL lets touches outside the window,
        // and key input, go to whatever lies beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = 800;
        layoutParams.height = 450;
        layoutParams.x = 300;
        layoutParams.y = 300;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the presence of the CANCEL extra is checked, not its value. A null intent is
        // handled as a show request.
        if (intent != null && intent.hasExtra(CANCEL)) {
            cancelSmall();
        } else {
            MediaEventBus.register(this);
            showFloatingWindow();
        }
        // If the system kills the service, it does not recreate it with a null intent.
        return START_NOT_STICKY;
    }


    /**
     * stopSelf only schedules the stop, so the window removal and unregistering that follow still
     * run.
     */
    private void cancelSmall() {
        stopSelf();
        if (display != null && windowManager != null) {
            windowManager.removeView(display);
        }
        MediaEventBus.unRegister(this);
    }

    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object msg) {
        if (msg instanceof MotionEventMessage) {
            MotionEventMessage message = (MotionEventMessage) msg;
            // Only touches from the small player move the window. ACTION_DOWN sets the reference
            // point, and each ACTION_MOVE shifts the window by the delta since the last event.
            if (message.isSmallPlayer()) {
                MotionEvent event = message.getMotionEvent();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int nowX = (int) event.getRawX();
                        int nowY = (int) event.getRawY();
                        // Example: a down at (100,200) then a move to (130,190) gives a delta of
                        // (30,-10), which moves the window from (300,300) to (330,290).
                        int movedX = nowX - x;
                        int movedY = nowY - y;
                        Log.d("悬浮窗", "movedX = " + movedX + ", movedY =" + movedY);
                        x = nowX;
                        y = nowY;
                        layoutParams.x += movedX;
                        layoutParams.y += movedY;
                        // Keeps the window inside 0..MyApplication.width and
                        // 0..MyApplication.height. For example, a width of 1080 and a display
                        // width of 800 cap x at 280. The display must already be shown, since its
                        // size is read here.
                        if (layoutParams.x < 0) {
                            layoutParams.x = 0;
                        }
                        if ((layoutParams.x + display.getWidth()) > MyApplication.width) {
                            layoutParams.x = MyApplication.width - display.getWidth();
                        }
                        if (layoutParams.y < 0) {
                            layoutParams.y = 0;
                        }
                        if ((layoutParams.y + display.getHeight()) > MyApplication.height) {
                            layoutParams.y = MyApplication.height - display.getHeight();
                        }
                        windowManager.updateViewLayout(display, layoutParams);
                        break;
                }
            }
        }
    }

    private void showFloatingWindow() {
        if (Utils.checkFloatPermission(FloatingWindowService.this)) {
            // A window this service already shows is taken down first, so a second start does not
            // leave it on screen with no way to remove it.
            if (display != null && display.isAttachedToWindow()) {
                windowManager.removeView(display);
            }
            display = LayoutInflater.from(this).inflate(Res.getLayoutID("video_display"), null);
            // Gives the player the container inside the overlay before the window is added.
            JSBCMediaPlayerManager.getInstance().setFloatSmallParent((ViewGroup) display.findViewById(Res.getWidgetID("content")));
            windowManager.addView(display, layoutParams);
            // Local broadcast that tells listeners in the app to update for the small player.
            LocalBroadcastManager.getInstance(FloatingWindowService.this).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_small_player"));
        } else {
            // Without permission no window is shown, yet the service was still registered on the
            // event bus.
            requestSettingCanDrawOverlays();
        }
    }

    /**
     * 6.0 请求用户给予悬浮窗的权限
     */
    private void requestSettingCanDrawOverlays() {
        // Below Android M nothing is opened, since that settings screen exists only from M on.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   // 在Service中启动Activity需要设置此FLAG
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
