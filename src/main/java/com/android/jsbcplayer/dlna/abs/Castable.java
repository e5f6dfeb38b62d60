/*
 * Media handed to cast: URI, id and name; the video subtype adds duration, size and bitrate.
 */
package com.android.jsbcplayer.dlna.abs;

public interface Castable {

    String getUri();
    String getId();
    String getName();

    interface ICastVideo extends Castable{
        long getDurationMillSeconds();
        long getSize();
        long getBitrate();
    }
}
