package com.android.jsbcplayer.beans;

import com.android.cast.dlna.dmc.ICast;

/**
 * The cast item handed to the DLNA library: the castable video's URL, id and name.
 */
public class CastVideo extends CastableVideo implements ICast {

    public CastVideo(String uri, String id, String name) {
        super(uri, id, name);
    }
}
