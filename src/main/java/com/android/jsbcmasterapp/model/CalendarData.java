package com.android.jsbcmasterapp.model;

/**
 * The calendar block of a channel page; the pages read none of its fields.
 */
public class CalendarData extends BaseBean {
}
