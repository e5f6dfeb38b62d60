/*
 * Uploads a small temp file through OssUploadBiz to a chosen endpoint and the "news-media" bucket,
 * with results posted as Messages to a Handler on the main looper. The handler copies each message
 * into a list, and last() picks the latest one of a given kind, so tests wait with Backend.await
 * and then inspect it. The "token" preference decides signing: a token issued by server.issueToken
 * lets requests be signed, while an empty one makes signing fail. Setup writes the file and starts
 * the backend, teardown stops it and deletes the file.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.jsbcmasterapp.jsbcoss.OssBean;
import com.android.jsbcmasterapp.jsbcoss.OssUploadBiz;
import com.android.jsbcmasterapp.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** J34: a file uploaded to OSS through the real SDK, each request signed by the backend. */
@RunWith(RobolectricTestRunner.class)
public class OssUploadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A Message is recycled by the looper once handleMessage returns, so a copy is what
            // gets kept.
            Message copy = Message.obtain(msg);
            copy.setData(msg.getData());
            messages.add(copy);
        }
    };
    private StubServer server;
    private File file;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        file = File.createTempFile("upload", ".jpg");
        // "picture bytes" is 13 bytes in UTF-8, the size the progress message must report.
        Files.write(file.toPath(), "picture bytes".getBytes("UTF-8"));
    }

    @After
    public void tearDown() {
        Backend.stop();
        file.delete();
    }

    /** The OSS module's settings, as its bean takes them, then the default upload of the file. */
    private void upload(String endpoint) {
        Map<String, String> config = new HashMap<>();
        config.put("oss_endpoint", endpoint);
        config.put("oss_bucket_name", "news-media");
        // OssBean takes its settings from the map; only the endpoint changes from test to test.
        new OssBean().initConfig(app, config);
        new OssUploadBiz().ossUpload(app, "photo.jpg", file.getPath(), handler);
    }

    /**
     * Scans the whole list, so it returns the latest message with this what code, or null if none
     * arrived.
     */
    private Message last(int what) {
        Message found = null;
        for (Message message : messages) {
            found = message.what == what ? message : found;
        }
        return found;
    }

    @Test
    public void theFileGoesUpWithProgressAndItsUrlComesBack() throws Exception {
        Utils.saveData(app, "token", server.issueToken("1001", 3600)[0]);
        upload(server.host());
        // Waits for either outcome so a failed upload ends the wait too; the asserts then require
        // success as the very last message.
        Backend.await(() -> last(OssUploadBiz.OSS_UPLOAD_SUCCESS) != null || last(OssUploadBiz.OSS_ERROR) != null);
        Message progress = last(OssUploadBiz.OSS_UPLOAD_PROGRESS);
        assertEquals(13, progress.getData().getLong("totalSize"));
        assertEquals(13, progress.getData().getLong("currentSize"));
        assertEquals(OssUploadBiz.OSS_UPLOAD_SUCCESS, messages.get(messages.size() - 1).what);
        String url = last(OssUploadBiz.OSS_UPLOAD_SUCCESS).getData().getString("fileUrl");
        // The returned URL is a fixed media host, five letters or digits, an underscore and the
        // file name, and the stored object key is the bucket plus "/" plus that last path segment.
        assertTrue(url, url.matches("https://media-host\\.example/[A-Za-z0-9]{5}_photo\\.jpg"));
        byte[] stored = server.ossObjects.get("news-media/" + url.substring(url.lastIndexOf('/') + 1));
        assertArrayEquals("picture bytes".getBytes("UTF-8"), stored);
    }

    @Test
    public void anUnreachableEndpointGivesTheBucketError() throws Exception {
        Utils.saveData(app, "token", server.issueToken("1001", 3600)[0]);
        int closed;
        // Binding port 0 takes a free port, and closing it leaves nothing listening there, so the
        // upload's connection is refused and errorType 2 is reported.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        upload("http://127.0.0.1:" + closed);
        Backend.await(() -> last(OssUploadBiz.OSS_ERROR) != null);
        assertEquals(2, last(OssUploadBiz.OSS_ERROR).getData().getInt("errorType"));
        assertTrue(server.ossObjects.isEmpty());
    }

    @Test
    public void aSigningFailureIsErrorType1() throws Exception {
        // An empty token makes the signing request fail before any upload, so the first message
        // carries errorType 1 and no bucket is created.
        Utils.saveData(app, "token", "");
        upload(server.host());
        Backend.await(() -> last(OssUploadBiz.OSS_ERROR) != null);
        assertEquals(1, messages.get(0).getData().getInt("errorType"));
        assertTrue(server.ossBuckets.isEmpty());
    }
}
