package com.android.jsbcmasterapp.model.me;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * The logged-in user, from the user-info reply.
 */
public class UserInfoBean extends BaseBean {
    public String userName;
    public String userPortrait;
    public String phone;
    public int isV;
    /** 1 male, 2 female, 0 not given. */
    public int gender;
    public String address;
    public String token;
    public String refreshToken;
}
