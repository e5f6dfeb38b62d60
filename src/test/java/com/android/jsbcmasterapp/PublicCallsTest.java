/*
 * Calls two public network entry points against the backend and checks the parsed results:
 * LiveHddetailBiz.getRoomInfo for a live room and
 * LocationAddressUtil.getAdressesForCoordinateKeyWords for places near a point. setUp starts
 * Backend and then initializes ApiRequest with Urls.SERVER, so both calls go through that client.
 * Each callback stores its result in an array that the test polls with Backend.await before
 * asserting.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.jsbcmasterapp.livehddetail.LiveHddetailBiz;
import com.android.jsbcmasterapp.livehddetail.model.VideoLiveBean;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.android.jsbcmasterapp.utils.search.LocationAddressUtil;
import com.android.jsbcmasterapp.utils.search.ResultAdress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J35 the live room's information, J36 the places near a point, each through its public call. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        ApiRequest.getInstace().init(app, Urls.SERVER);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void theRoomInfoIsTheRoomsLiveBean() throws Exception {
        // A lambda cannot assign a local variable, so an array holds the reply; a non-null code in
        // slot 0 marks it as arrived.
        final Object[] reply = new Object[2];
        LiveHddetailBiz.getInstance().getRoomInfo(app, "301", "7001", (code, msg, room) -> {
            reply[0] = code;
            reply[1] = room;
        });
        Backend.await(() -> reply[0] != null);
        assertEquals(0, reply[0]);
        VideoLiveBean room = (VideoLiveBean) reply[1];
        assertEquals("城市更新项目启动仪式直播", room.title);
        // The room comes back as a live bean with type 70 and a video URL ending in
        // /video/news.mp4.
        assertEquals(70, room.articleType);
        assertTrue(room.href.endsWith("/video/news.mp4"));
    }

    @Test
    public void theOfficesNearAPointComeNearestFirstAndTheFarOnesAreLeftOut() throws Exception {
        final ResultAdress[] found = new ResultAdress[1];
        // Latitude 32.05 and longitude 118.79, page 1 with 10 results per page, keyword "写字楼".
        LocationAddressUtil.getAdressesForCoordinateKeyWords(app, 32.0500, 118.7900, 1, 10,
                new LocationAddressUtil.OnResultAddressListener() {
                    @Override
                    public void onGetSuccess(ResultAdress res) {
                        found[0] = res;
                    }

                    @Override
                    public void onGetError(String errorInfo) {
                        // An error reply throws an AssertionError inside the callback, so it
                        // surfaces as a failure instead of a silent wait.
                        throw new AssertionError(errorInfo);
                    }
                }, "写字楼");
        Backend.await(() -> found[0] != null);
        assertEquals("2", found[0].count);
        assertEquals("珠江路科技写字楼", found[0].pois.get(0).name);
        assertEquals("新街口金融中心写字楼", found[0].pois.get(1).name);
        // A count of "2" means only two offices fall in range; their distances, compared as
        // integers, put the nearer first.
        assertTrue(Integer.parseInt(found[0].pois.get(0).distance) < Integer.parseInt(found[0].pois.get(1).distance));
    }
}
