package org.fourthline.cling.support.model;

/**
 * Stand-in for the Cling UPnP library's AVTransport position (org.fourthline.cling), served by no
 * registry: the length of the renderer's current track and how far it has played, in seconds. A
 * renderer with no track reports 0 for both.
 */
public class PositionInfo {
    private final long trackDurationSeconds;
    private final long trackElapsedSeconds;

    public PositionInfo(long trackDurationSeconds, long trackElapsedSeconds) {
        this.trackDurationSeconds = trackDurationSeconds;
        this.trackElapsedSeconds = trackElapsedSeconds;
    }

    public long getTrackDurationSeconds() {
        return trackDurationSeconds;
    }

    public long getTrackElapsedSeconds() {
        return trackElapsedSeconds;
    }

    @Override
    public String toString() {
        return trackElapsedSeconds + "/" + trackDurationSeconds + " s";
    }
}
