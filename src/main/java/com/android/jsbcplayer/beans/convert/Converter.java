/*
 * Maps Origin values to Target values, singly or as a whole list.
 */
package com.android.jsbcplayer.beans.convert;

import java.util.List;

public interface Converter<Origin, Target> {
    Target convert(Origin origin);
    List<Target> convert(List<Origin> origins);
}
