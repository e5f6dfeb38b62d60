/*
 * The constructor only keeps the values; onCreate fills in the texts and wires two buttons. Cancel
 * dismisses and tells appUpdateListener whether this was a forced exit. Update calls download
 * directly when the context is not an Activity or permission is already held. download enqueues
 * the package and then either dismisses the dialog or, for a forced update, keeps it with a
 * disabled button.
 */
package com.android.jsbcmasterapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.Configs;

/**
 * The update prompt: the new version and what it brings, "update" and "later" (or, for a forced
 * update, "exit"). Updating needs the storage permission (request 10121, whose grant calls
 * download()); the package is then fetched by the system's download manager. A forced update can
 * only be left by updating or by leaving the app.
 */
public class DownloadDialog extends Dialog {
    /**
     * Optional; when null, cancelling only dismisses.
     */
    public OnAppUpdateListener appUpdateListener;
    private final Context context;
    private final String version;
    private final String info;
    private final String url;
    /**
     * Decides whether the dialog can be cancelled, the cancel button's label and meaning, and
     * whether download closes the dialog.
     */
    private final boolean isForceUpdate;
    /**
     * Kept so download can disable it during a forced update.
     */
    private TextView tv_update;

    public interface OnAppUpdateListener {
        void onAppUpdate(boolean isForceExit);
    }

    public DownloadDialog(Context context, String version, String info, String url, boolean isForceUpdate) {
        super(context, Res.getStyleID("DialogStyle"));
        this.context = context;
        this.version = version;
        this.info = info;
        this.url = url;
        this.isForceUpdate = isForceUpdate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("dialog_download"));
        // Back closes only an optional update; a tap outside never closes it.
        setCancelable(!isForceUpdate);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(Res.getWidgetID("tv_version"))).setText(context.getString(Res.getStringID("new_version"), version));
        ((TextView) findViewById(Res.getWidgetID("tv_info"))).setText(info);
        TextView tv_cancel = findViewById(Res.getWidgetID("tv_cancel"));
        // Example: with isForceUpdate true the button reads exit and the listener receives true;
        // with false it reads later and receives false.
        tv_cancel.setText(Res.getStringID(isForceUpdate ? "exit" : "update_later"));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (appUpdateListener != null) {
                    appUpdateListener.onAppUpdate(isForceUpdate);
                }
            }
        });
        tv_update = findViewById(Res.getWidgetID("tv_update"));
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkPermession needs an Activity; with any other context the download starts
                // without the check.
                if (!(context instanceof Activity)
                        || MyApplication.checkPermession((Activity) context, Configs.PERMESSION_WRITE, 10121)) {
                    download();
                }
            }
        });
    }

    /** Hands the package's URL to the download manager. */
    public void download() {
        // The package goes to the public Downloads folder under the URL's last path segment; for
        // example, .../app-2.1.apk becomes app-2.1.apk. The notification stays after the download
        // completes.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(context.getString(Res.getStringID("app_name")) + " " + version)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // A forced update keeps the dialog up with update disabled, so the user can't go back to
        // the app; an optional update closes it.
        if (isForceUpdate) {
            tv_update.setEnabled(false);
            tv_update.setText(Res.getStringID("downloading"));
        } else {
            dismiss();
        }
    }
}
