/*
 * Declares an empty public class with no fields or methods.
 */
package com.android.jsbcapp;

public class DataBindingInfo {
}
