/*
 * Hosts the personal centre as a standalone screen. initData sends a local broadcast and adds a
 * UserFragment to the content container, activity results are forwarded to that fragment, and back
 * finishes the activity with RESULT_OK. AppSettingConfig.personalCenterLocation chooses the slide
 * direction on both entry and exit: with value 2 the screen slides in from the right and later
 * leaves toward the right.
 */
package com.android.jsbcmasterapp.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.utils.AppSettingConfig;

public class UserActivity extends BaseCompatActivity {
    @Override
    protected int getContentViews() {
        return Res.getLayoutID("item_user_activity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the flag is already in place while the base class's
        // onCreate runs.
        isImageTranslucentTheme = true;
        super.onCreate(savedInstanceState);
        if (AppSettingConfig.personalCenterLocation == 2) {
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        } else {
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Sent before the fragment is added, with the action extra 118 on the app's local
        // broadcast action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 118));
        // Stored in the inherited baseFragment field, which onActivityResult forwards results to.
        baseFragment = new UserFragment(true);
        getSupportFragmentManager().beginTransaction().add(Res.getWidgetID("content"), baseFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The centre starts the login and personal pages from this activity, so their results
        // are passed on to it.
        baseFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The result is set before finishing so that the caller receives RESULT_OK. The exit slide
        // then reverses the entry slide.
        setResult(Activity.RESULT_OK);
        finish();
        if (AppSettingConfig.personalCenterLocation == 2) {
            overridePendingTransition(Res.getAnimID("slide_in_from_left"), Res.getAnimID("slide_out_from_right"));
        } else {
            overridePendingTransition(Res.getAnimID("slide_in_from_right"), Res.getAnimID("slide_out_from_left"));
        }
    }
}
