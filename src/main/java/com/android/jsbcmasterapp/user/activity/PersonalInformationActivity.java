/*
 * Hosts a PersonalInformationFragment in the shared single-container layout and passes activity
 * results, permission results and Back presses on to it.
 */
package com.android.jsbcmasterapp.user.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.user.fragment.PersonalInformationFragment;

public class PersonalInformationActivity extends BaseCompatActivity {
    private PersonalInformationFragment personalInformationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is in place during base creation.
        isImageTranslucentTheme = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViews() {
        return com.android.jsbcmasterapp.Res.getLayoutID("fragment_layout");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        personalInformationFragment = new PersonalInformationFragment();
        // Storing the fragment as baseFragment lets the three forwarding methods below reach it.
        baseFragment = personalInformationFragment;
        getSupportFragmentManager().beginTransaction().add(com.android.jsbcmasterapp.Res.getWidgetID("content"), personalInformationFragment).commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment sees the result before the activity's default handling.
        if (baseFragment != null) {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (baseFragment != null) {
            baseFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        if (baseFragment != null) {
            baseFragment.onBackPress();
        }
    }
}
