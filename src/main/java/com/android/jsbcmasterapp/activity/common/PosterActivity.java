/*
 * Fills the poster screen from the intent's extras in initViews and keeps the poster URL in a
 * field, because both the save button and the permission callback need it later. Saving goes
 * through MyApplication.checkPermession with request code 1000. When that returns true, the
 * download starts at once. Otherwise, a later grant delivered to onRequestPermissionsResult with
 * the same code starts it there.
 */
package com.android.jsbcmasterapp.activity.common;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.SavePicUtils;
import com.bumptech.glide.Glide;

/**
 * The share poster: the poster image (extra poster) with the title, the source (docFrom) and the
 * link (shareUrl); the save button keeps the poster image in the pictures folder.
 */
public class PosterActivity extends BaseCompatActivity {
    private String poster;

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("activity_poster");
    }

    @Override
    protected void initViews() {
        poster = getIntent().getStringExtra("poster");
        ((TextView) getView(Res.getWidgetID("tv_title"))).setText(getIntent().getStringExtra("title"));
        ((TextView) getView(Res.getWidgetID("tv_from"))).setText(getIntent().getStringExtra("docFrom"));
        ((TextView) getView(Res.getWidgetID("tv_url"))).setText(getIntent().getStringExtra("shareUrl"));
        // Glide loads the image asynchronously, and img_default replaces it when the load fails.
        Glide.with(this).load(poster).error(Res.getMipMapID("img_default")).into((ImageView) getView(Res.getWidgetID("iv_poster")));
    }

    @Override
    protected void initListener() {
        getView(Res.getWidgetID("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getView(Res.getWidgetID("tv_save")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code 1000 passed here must match the one checked in
                // onRequestPermissionsResult, or a grant would never start the save.
                if (MyApplication.checkPermession(PosterActivity.this, Configs.PERMESSION_WRITE, 1000)) {
                    new SavePicUtils(PosterActivity.this).downloadAndSave(PosterActivity.this, poster);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so its length is checked
        // before the first result is read. Only the first permission's result decides.
        if (1000 == requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new SavePicUtils(this).downloadAndSave(this, poster);
        }
    }
}
