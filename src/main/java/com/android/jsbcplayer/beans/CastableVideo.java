package com.android.jsbcplayer.beans;

import com.android.jsbcplayer.dlna.abs.Castable;

/**
 * The video the player offers to a renderer: its URL, an id and the name of the sender.
 */
public class CastableVideo implements Castable {
    private final String uri;
    private final String id;
    private final String name;

    public CastableVideo(String uri, String id, String name) {
        this.uri = uri;
        this.id = id;
        this.name = name;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
}
