package com.android.jsbcmasterapp.fragment;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;

/**
 * The page shown where a module or an article type has no page in the app.
 */
public class NotFoundFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return Res.getLayoutID("fragment_not_found");
    }
}
