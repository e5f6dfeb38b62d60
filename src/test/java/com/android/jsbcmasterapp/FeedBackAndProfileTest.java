package com.android.jsbcmasterapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.model.me.model.CityBean;
import com.android.jsbcmasterapp.model.me.model.ProvinceBean;
import com.android.jsbcmasterapp.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** J32 feedback with its picture, J33 the personal information screen, J39 the account calls. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackAndProfileTest {
    private Application app;
    private StubServer server;
    /** What the listeners of the calls under test were given. */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        server = Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** A picture file the way the camera or the crop screen leaves one: the server's avatar image. */
    private File picture(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (InputStream in = getClass().getResourceAsStream("/server/files/images/avatar.png")) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        return file;
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private JSONObject user(String userId) throws Exception {
        for (int i = 0; i < server.data.getJSONArray("users").length(); i++) {
            if (server.data.getJSONArray("users").getJSONObject(i).getString("userId").equals(userId)) {
                return server.data.getJSONArray("users").getJSONObject(i);
            }
        }
        throw new AssertionError(userId);
    }

    /** Runs the main looper until the listeners have been called n times in all. */
    private void awaitResults(int n) throws Exception {
        Backend.await(() -> results.size() >= n);
    }

    @Test
    public void theAccountCallsUploadAPictureDeleteRecordsAndListTheAddresses() throws Exception {
        Utils.saveData(app, "token", server.issueToken("1001", 3600)[0]);
        MainActivity main = ShareTest.startMain(app);
        File picture = picture("photo.png");
        MeBiz.getInstance().upLoadImage(main, picture.getPath(), (code, msg, url) -> results.add(url));
        awaitResults(1);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), fetch((String) results.get(0)));

        MeBiz.getInstance().deleteRecord(main, 2, new ArrayList<>(List.of("1001", "1003")), (code, msg, bean) -> results.add(code));
        awaitResults(2);
        MeBiz.getInstance().deleteRecord(main, 3, new ArrayList<>(List.of("1002")), (code, msg, bean) -> results.add(code));
        awaitResults(3);
        assertEquals(List.of(200, 200), results.subList(1, 3));
        assertEquals("[\"1002\"]", user("1001").getJSONArray("history").toString());
        assertEquals("[\"1001\"]", user("1001").getJSONArray("favourites").toString());

        MeBiz.getInstance().getAddress(main, (code, msg, provinces) -> results.add(provinces));
        awaitResults(4);
        List<String> names = new ArrayList<>();
        for (ProvinceBean province : (List<ProvinceBean>) results.get(3)) {
            for (CityBean city : province.cityList) {
                names.add(province.name + city.name + city.areaList.get(city.areaList.size() - 1).name);
            }
        }
        assertEquals(List.of("江苏省南京市玄武区", "江苏省镇江市润州区", "浙江省杭州市西湖区"), names);
    }
}
