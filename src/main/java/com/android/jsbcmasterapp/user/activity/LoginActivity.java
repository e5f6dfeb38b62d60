package com.android.jsbcmasterapp.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.user.UserBiz;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;

/**
 * The login screen, opened by name wherever a login is needed. The phone number logs in with the
 * code the server texts to it, or with the account's password when the app settings'
 * validateCodeType is 1. A login stores the token (MeBiz) and returns RESULT_OK; a refused one
 * shows the server's message. Back returns RESULT_OK with no_login false, what the web page
 * (X5WebFragment) tells the page as loginFailure; the other openers go by the stored token.
 */
public class LoginActivity extends BaseCompatActivity {
    /** The platform of a phone number's login (the user centre masks such a user's number). */
    private static final int PLATFORM_PHONE = 1;
    private EditText et_phone, et_code;
    private boolean isPassword;

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("activity_login");
    }

    @Override
    protected void initViews() {
        et_phone = findViewById(Res.getWidgetID("et_phone"));
        et_code = findViewById(Res.getWidgetID("et_code"));
        isPassword = Utils.obtainIntData(this, "validateCodeType", 0) == 1;
        if (isPassword) {
            et_code.setHint(Res.getStringID("password_hint"));
            et_code.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            findViewById(Res.getWidgetID("tv_get_code")).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        findViewById(Res.getWidgetID("iv_back")).setOnClickListener(v -> onBackPressed());
        findViewById(Res.getWidgetID("tv_get_code")).setOnClickListener(v -> UserBiz.getInstance()
                .sendValidateCode(this, phone(), (code, msg, data) -> ToastUtils.showShort(this, msg)));
        findViewById(Res.getWidgetID("tv_login")).setOnClickListener(v -> {
            String secret = et_code.getText().toString().trim();
            MeBiz.getInstance().login(this, PLATFORM_PHONE, phone(), isPassword ? secret : null, isPassword ? null : secret,
                    null, null, null, (code, msg, userId) -> {
                        if (code == 0) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showShort(this, msg);
                        }
                    });
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, new Intent().putExtra("no_login", false));
        super.onBackPressed();
    }

    private String phone() {
        return et_phone.getText().toString().trim();
    }
}
