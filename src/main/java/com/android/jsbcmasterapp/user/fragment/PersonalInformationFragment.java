package com.android.jsbcmasterapp.user.fragment;

import com.android.jsbcmasterapp.base.BaseFragment;

/**
 * The personal information screen's fragment. Only the class for now, so that its screen, which
 * the user centre opens, builds; the screen's content (avatar, gender, address, log out) comes
 * with the profile work.
 */
public class PersonalInformationFragment extends BaseFragment {
}
