package com.android.jsbcmasterapp.listener;

/**
 * Told whether every item of an editable list is checked.
 */
public interface CheckAllChooseListener {
    void checkAllChoose(boolean isAllChoose);
}
