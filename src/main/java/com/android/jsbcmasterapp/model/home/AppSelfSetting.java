package com.android.jsbcmasterapp.model.home;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * One of the app's own settings in the app-version reply; nothing reads its fields.
 */
public class AppSelfSetting extends BaseBean {
}
