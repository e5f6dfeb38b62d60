package com.android.cast.dlna.dmc;

/**
 * Stand-in for the DLNA cast library's cast item (com.android.cast.dlna.dmc), served by no
 * registry: the media a renderer is asked to play.
 */
public interface ICast {
    String getUri();
}
