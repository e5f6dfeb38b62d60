package com.android.cast.dlna.dmc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.cast.dlna.dmc.control.ICastInterface;
import com.android.cast.dlna.dmc.control.IServiceAction;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.support.model.PositionInfo;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the DLNA cast library's controller (com.android.cast.dlna.dmc), served by no
 * registry; the renderers it drives are devices (TVs), so it stands in for them too. A search reads
 * the renderers' descriptions (a JSON list of {UDN, friendlyName}) from the address in the system
 * property "dlna.devices"; without it no renderer is found. Each renderer found plays what it is
 * cast as a real one would: it reads the media's length from the file (an MP4's movie header),
 * plays, pauses, seeks and stops on command, and its position advances with the clock until the
 * track ends, when it stops and reports no track. Listeners are called on the main thread.
 */
public class DLNACastManager {
    private static final DLNACastManager instance = new DLNACastManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService network = Executors.newSingleThreadExecutor();
    private final List<OnDeviceRegistryListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Device<?, ?, ?>, Renderer> renderers = new ConcurrentHashMap<>();
    private Device<?, ?, ?> castDevice;
    private ICastInterface.CastEventListener castListener;
    private ICastInterface.PlayEventListener playListener;
    private ICastInterface.PauseEventListener pauseListener;
    private ICastInterface.StopEventListener stopListener;
    private ICastInterface.SeekToEventListener seekToListener;

    public static DLNACastManager getInstance() {
        return instance;
    }

    /** The library runs its control point in a service; the stand-in needs none. */
    public void bindCastService(Context context) {
    }

    public void unbindCastService(Context context) {
    }

    /** A listener registered late is told of the renderers already found. */
    public void registerDeviceListener(OnDeviceRegistryListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        for (Device<?, ?, ?> device : renderers.keySet()) {
            main.post(() -> listener.onDeviceAdded(device));
        }
    }

    public void unregisterListener(OnDeviceRegistryListener listener) {
        listeners.remove(listener);
    }

    /** Looks for renderers of any type (deviceType null) for at most maxSeconds. */
    public void search(DeviceType deviceType, int maxSeconds) {
        String address = System.getProperty("dlna.devices");
        if (address == null) {
            return;
        }
        network.execute(() -> {
            try {
                JSONArray descriptions = new JSONArray(new String(read(address, maxSeconds * 1000, 1 << 16), "UTF-8"));
                for (int i = 0; i < descriptions.length(); i++) {
                    JSONObject description = descriptions.getJSONObject(i);
                    Device<DeviceIdentity, ?, ?> device = new Device<>(
                            new DeviceIdentity(new UDN(description.getString("UDN").replaceFirst("^uuid:", ""))),
                            new DeviceDetails(description.getString("friendlyName")));
                    if (renderers.putIfAbsent(device, new Renderer()) == null) {
                        for (OnDeviceRegistryListener listener : listeners) {
                            main.post(() -> listener.onDeviceAdded(device));
                        }
                    }
                }
            } catch (Exception e) {
                // nothing answered: no renderer found
            }
        });
    }

    /** The renderer loads the item and starts playing it; the cast listener hears the outcome. */
    public void cast(Device<?, ?, ?> device, ICast cast) {
        castDevice = device;
        Renderer renderer = renderers.get(device);
        network.execute(() -> {
            try {
                long durationMillis = mp4Duration(read(cast.getUri(), 10_000, 1 << 20));
                main.post(() -> {
                    if (renderer == null) {
                        notifyFailed(castListener, "unknown device " + device);
                        return;
                    }
                    renderer.load(cast.getUri(), durationMillis);
                    if (castListener != null) {
                        castListener.onSuccess(cast.getUri());
                    }
                });
            } catch (IOException e) {
                main.post(() -> notifyFailed(castListener, "cannot play " + cast.getUri() + ": " + e.getMessage()));
            }
        });
    }

    public boolean isCasting(Device<?, ?, ?> device) {
        Renderer renderer = renderers.get(device);
        return device.equals(castDevice) && renderer != null && renderer.uri != null;
    }

    public void play() {
        Renderer renderer = current();
        if (renderer == null || renderer.uri == null) {
            notifyFailed(playListener, "no track");
        } else {
            renderer.play();
            if (playListener != null) {
                playListener.onSuccess(null);
            }
        }
    }

    public void pause() {
        Renderer renderer = current();
        if (renderer == null || renderer.uri == null) {
            notifyFailed(pauseListener, "no track");
        } else {
            renderer.pause();
            if (pauseListener != null) {
                pauseListener.onSuccess(null);
            }
        }
    }

    public void stop() {
        Renderer renderer = current();
        if (renderer == null) {
            notifyFailed(stopListener, "no device");
        } else {
            renderer.load(null, 0);
            if (stopListener != null) {
                stopListener.onSuccess(null);
            }
        }
    }

    public void seekTo(long millis) {
        Renderer renderer = current();
        if (renderer == null || renderer.uri == null) {
            notifyFailed(seekToListener, "no track");
        } else {
            renderer.seekTo(millis);
            if (seekToListener != null) {
                seekToListener.onSuccess(millis);
            }
        }
    }

    public void setMute(boolean mute) {
        Renderer renderer = current();
        if (renderer != null) {
            renderer.muted = mute;
        }
    }

    /** Each callback replaces the one of its kind registered before. */
    public void registerActionCallbacks(IServiceAction.IServiceActionCallback<?>... callbacks) {
        for (IServiceAction.IServiceActionCallback<?> callback : callbacks) {
            if (callback instanceof ICastInterface.CastEventListener) {
                castListener = (ICastInterface.CastEventListener) callback;
            } else if (callback instanceof ICastInterface.PlayEventListener) {
                playListener = (ICastInterface.PlayEventListener) callback;
            } else if (callback instanceof ICastInterface.PauseEventListener) {
                pauseListener = (ICastInterface.PauseEventListener) callback;
            } else if (callback instanceof ICastInterface.StopEventListener) {
                stopListener = (ICastInterface.StopEventListener) callback;
            } else if (callback instanceof ICastInterface.SeekToEventListener) {
                seekToListener = (ICastInterface.SeekToEventListener) callback;
            }
        }
    }

    /** The renderer's track length and position; both 0 when it has no track. */
    public void getPositionInfo(Device<?, ?, ?> device, ICastInterface.GetInfoListener<PositionInfo> listener) {
        Renderer renderer = renderers.get(device);
        main.post(() -> {
            if (renderer == null) {
                listener.onGetInfoResult(null, "unknown device " + device);
            } else {
                long position = renderer.position();
                listener.onGetInfoResult(new PositionInfo(renderer.durationMillis / 1000, position / 1000), null);
            }
        });
    }

    private Renderer current() {
        return castDevice == null ? null : renderers.get(castDevice);
    }

    private static void notifyFailed(IServiceAction.IServiceActionCallback<?> callback, String message) {
        if (callback != null) {
            callback.onFailed(message);
        }
    }

    /** The first maxBytes of what the address serves. */
    private static byte[] read(String address, int timeoutMillis, int maxBytes) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; out.size() < maxBytes && (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The length in ms from an MP4's movie header (mvhd), which a streamable file has at its start;
     * 0 when there is none, as for a live stream.
     */
    static long mp4Duration(byte[] data) {
        for (int i = 4; i + 32 <= data.length; i++) {
            if (data[i - 4] == 'm' && data[i - 3] == 'v' && data[i - 2] == 'h' && data[i - 1] == 'd') {
                boolean version1 = data[i] == 1;
                int at = i + (version1 ? 20 : 12);
                long timescale = number(data, at, 4);
                long duration = number(data, at + 4, version1 ? 8 : 4);
                return timescale == 0 ? 0 : duration * 1000 / timescale;
            }
        }
        return 0;
    }

    private static long number(byte[] data, int at, int length) {
        long value = 0;
        for (int i = 0; i < length; i++) {
            value = value << 8 | (data[at + i] & 0xff);
        }
        return value;
    }

    /** One renderer's transport: its track, whether it plays, and where it is. */
    private static final class Renderer {
        String uri;
        long durationMillis;
        boolean playing;
        boolean muted;
        private long positionMillis;
        private long since;

        void load(String uri, long durationMillis) {
            this.uri = uri;
            this.durationMillis = uri == null ? 0 : durationMillis;
            positionMillis = 0;
            playing = uri != null;
            since = SystemClock.elapsedRealtime();
        }

        void play() {
            positionMillis = position();
            playing = uri != null;
            since = SystemClock.elapsedRealtime();
        }

        void pause() {
            positionMillis = position();
            playing = false;
        }

        void seekTo(long millis) {
            positionMillis = Math.max(0, millis);
            since = SystemClock.elapsedRealtime();
        }

        /** At the end of a track of known length the renderer stops and drops the track. */
        long position() {
            long position = playing ? positionMillis + SystemClock.elapsedRealtime() - since : positionMillis;
            if (durationMillis > 0 && position >= durationMillis) {
                load(null, 0);
                return 0;
            }
            return position;
        }
    }
}
