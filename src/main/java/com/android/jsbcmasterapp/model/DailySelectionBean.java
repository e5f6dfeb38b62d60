package com.android.jsbcmasterapp.model;

/**
 * The daily-selection block of a channel page; the pages read none of its fields.
 */
public class DailySelectionBean extends BaseBean {
}
