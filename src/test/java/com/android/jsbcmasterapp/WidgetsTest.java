/*
 * Exercises reusable views one at a time inside a plain Robolectric Activity whose content is a
 * bare FrameLayout. The views are the gender picker sheet, the image grid of LzxwMultiImageView,
 * the wrapping tags of MultipleTextView, SpaceItemDecoration in a two-column staggered grid,
 * LocationAdapter's place list, and the live-video and host-card adapters. setUp builds a new
 * activity and page for every test and fills MyApplication.width through getScreenSize, which the
 * size checks read later. shown attaches a view at full size and idles the main looper so layout
 * has run before the assertions, and item builds NewsListBean rows that each carry one cover url.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.jsbcmasterapp.adapter.LocationAdapter;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.core.adapter.VOJSLiveVideoAdapter;
import com.android.jsbcmasterapp.core.adapter.VojsHostRecommendAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.search.Pois;
import com.android.jsbcmasterapp.view.LzxwMultiImageView;
import com.android.jsbcmasterapp.view.MultipleTextView;
import com.android.jsbcmasterapp.view.SelectGenderPopupWindow;
import com.android.jsbcmasterapp.view.SpaceItemDecoration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J40: the reusable widgets, each through its public call, in a page of their own. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Rebuilt by setUp before each test; it is also the Context every widget is created with.
     */
    private Activity activity;
    /**
     * The root that shown attaches views to; the live-cards test clears it before adding its
     * second list.
     */
    private FrameLayout page;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fills MyApplication.width from this activity's display; the cover and photo sizes
        // asserted later are computed from it.
        MyApplication.getScreenSize(activity);
        page = new FrameLayout(activity);
        activity.setContentView(page);
    }

    private <T extends View> T shown(T view) {
        page.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Idling runs the layout and adapter work queued on the main thread, so children exist
        // when the caller inspects them.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static NewsListBean item(String title, int articleType) {
        NewsListBean bean = new NewsListBean();
        bean.title = title;
        bean.articleType = articleType;
        // Each item gets a thumbnail url on the local loopback address, so adapters that load a
        // cover have something to load.
        bean.thumbnailsJson = Arrays.asList("http://127.0.0.1/cover.png");
        return bean;
    }

    @Test
    public void theGenderSheetReportsAPickAndCancelClosesItWithout() {
        List<String> picks = new ArrayList<>();
        SelectGenderPopupWindow sheet = new SelectGenderPopupWindow(activity);
        sheet.setGenderChooseListener(new SelectGenderPopupWindow.GenderChooseListener() {
            @Override
            public void malePick() {
                picks.add("男");
            }

            @Override
            public void femalePick() {
                picks.add("女");
            }
        });
        // The male button both reports the pick and closes the sheet; cancel below closes it too,
        // and the final list proves cancel called neither listener method.
        sheet.show();
        sheet.findViewById(Res.getWidgetID("btn_male")).performClick();
        assertFalse(sheet.isShowing());
        sheet.show();
        sheet.findViewById(Res.getWidgetID("btn_cancel")).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(Arrays.asList("男"), picks);
    }

    @Test
    public void fourImagesMakeTwoRowsOfTwoAndATapReportsItsIndex() {
        int[] tapped = {-1};
        LzxwMultiImageView images = shown(new LzxwMultiImageView(activity));
        // A one-element array lets the lambda write the tapped index; -1 means no tap has arrived.
        images.onImageItemClickListener = (list, position) -> tapped[0] = position;
        images.setList(Arrays.asList("http://127.0.0.1/1.png", "http://127.0.0.1/2.png", "http://127.0.0.1/3.png", "http://127.0.0.1/4.png"));
        shadowOf(Looper.getMainLooper()).idle();
        // Four images are split into two rows, each a LinearLayout of two.
        assertEquals(2, images.getChildCount());
        LinearLayout second = (LinearLayout) images.getChildAt(1);
        assertEquals(2, second.getChildCount());
        // The second image of the second row is index 3 across the whole list (row 1 × 2 + 1),
        // which is what the listener must report.
        second.getChildAt(1).performClick();
        assertEquals(3, tapped[0]);
        // Five images instead give rows of three and two, so the row split depends on the count
        // and is redone on each setList.
        images.setList(Arrays.asList("http://127.0.0.1/1.png", "http://127.0.0.1/2.png", "http://127.0.0.1/3.png", "http://127.0.0.1/4.png", "http://127.0.0.1/5.png"));
        assertEquals(3, ((LinearLayout) images.getChildAt(0)).getChildCount());
        assertEquals(2, ((LinearLayout) images.getChildAt(1)).getChildCount());
    }

    @Test
    public void inANewProcessAListSetBeforeTheFirstLayoutIsShown() {
        // MAX_WIDTH is static, so it is zeroed to act like a new process with no earlier layout; a
        // list set before attachment must still appear once shown.
        LzxwMultiImageView.MAX_WIDTH = 0;
        LzxwMultiImageView images = new LzxwMultiImageView(activity);
        images.setList(Arrays.asList("http://127.0.0.1/1.png", "http://127.0.0.1/2.png"));
        shown(images);
        assertEquals(2, ((LinearLayout) images.getChildAt(0)).getChildCount());
    }

    @Test
    public void theTagsWrapWithinTheWidthAndATapReportsItsPosition() {
        int[] tapped = {-1};
        // The attribute set fixes a 200px width and a 10px word margin, so every tag can be
        // checked against the 200px edge.
        MultipleTextView tags = new MultipleTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "200px").addAttribute(R.attr.textWordMargin, "10px").build());
        tags.setOnMultipleTVItemClickListener((view, position) -> tapped[0] = position);
        String[] words = {"城市更新", "地铁新线", "图书馆", "新学期开学", "天气", "便民服务", "办事指南"};
        // The callback receives each created TextView with its position and fills in the matching
        // word.
        tags.setTextViews(words.length, (position, textView) -> textView.setText(words[position]));
        int lines = 0;
        // Each tag must end within 200px; a tag with leftMargin 0 starts a new line, so counting
        // those counts lines.
        for (int i = 0; i < tags.getChildCount(); i++) {
            RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) tags.getChildAt(i).getLayoutParams();
            assertTrue(at.leftMargin + tags.getChildAt(i).getMeasuredWidth() <= 200);
            lines += at.leftMargin == 0 ? 1 : 0;
        }
        assertEquals(words.length, tags.getChildCount());
        // More than one line proves the seven words did not fit on one and were wrapped.
        assertTrue(lines > 1);
        // Position 5 is 便民服务 in the words array, so the tap and the text both confirm order
        // survives wrapping.
        tags.getChildAt(5).performClick();
        assertEquals(5, tapped[0]);
        assertEquals("便民服务", ((TextView) tags.getChildAt(5)).getText().toString());
    }

    @Test
    public void aTwoColumnGridGetsFullOuterAndHalfInnerSpaces() {
        RecyclerView grid = new RecyclerView(activity);
        StaggeredGridLayoutManager columns = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        grid.setLayoutManager(columns);
        // Space 20 for 2 columns with bottom space on: outer edges expect 20 and each side of the
        // middle 10, so the gap between columns totals 20 like the edges.
        grid.addItemDecoration(new SpaceItemDecoration(20, 2).setShowBottomSpace(true));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(activity);
                // Each cell is 50px high and as wide as its column.
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Four items fill two rows of the two columns.
                return 4;
            }
        });
        shown(grid);
        View left = columns.findViewByPosition(0);
        View right = columns.findViewByPosition(1);
        // Left cell: 20 at the outer edge, 10 toward the middle, and 20 below because
        // setShowBottomSpace(true) was set.
        assertEquals(Arrays.asList(20, 10, 20), Arrays.asList(columns.getLeftDecorationWidth(left),
                columns.getRightDecorationWidth(left), columns.getBottomDecorationHeight(left)));
        // The right cell mirrors it: 10 toward the middle and 20 at the outer edge.
        assertEquals(Arrays.asList(10, 20), Arrays.asList(columns.getLeftDecorationWidth(right), columns.getRightDecorationWidth(right)));
    }

    @Test
    public void thePlacesAreListedByNameAndATapGivesTheChosenOne() {
        String[] chosen = new String[1];
        // setLocation is overridden to capture the name the adapter hands out when a row is
        // tapped.
        LocationAdapter adapter = new LocationAdapter(activity) {
            @Override
            public void setLocation(String name) {
                chosen[0] = name;
            }
        };
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        ArrayList<Pois> places = new ArrayList<>();
        for (String name : new String[]{"珠江路科技写字楼", "新街口金融中心写字楼"}) {
            Pois place = new Pois();
            place.name = name;
            places.add(place);
        }
        // Data is set before the list is shown, so the first layout binds both rows.
        adapter.setData(places);
        shown(list);
        // Row 1 holds the second place, and its tv_address shows that place's name.
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("新街口金融中心写字楼", ((TextView) second.findViewById(Res.getWidgetID("tv_address"))).getText().toString());
        second.performClick();
        assertEquals("新街口金融中心写字楼", chosen[0]);
    }

    @Test
    public void theLiveCardsFillTwoColumnsAndTheHostCardsTakeTheirRatio() {
        RelativeLayout block = new RelativeLayout(activity);
        RecyclerView live = new RecyclerView(activity);
        block.addView(live, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        VOJSLiveVideoAdapter videos = new VOJSLiveVideoAdapter(activity);
        // setShowType receives the RecyclerView itself; the test expects it to give the list a
        // two-span GridLayoutManager and this adapter.
        videos.setShowType(activity, live, VOJSLiveVideoAdapter.LIVE_VIDEO_TYPE_G);
        // The three article types lead to different tags: the first expects 直播专辑 and the third no
        // tag at all.
        videos.setVideoData(Arrays.asList(item("直播专辑一", 2110), item("视频专辑一", 63), item("直播", 70)));
        shown(block);
        assertEquals(2, ((GridLayoutManager) live.getLayoutManager()).getSpanCount());
        View first = live.getLayoutManager().findViewByPosition(0);
        View cover = first.findViewById(Res.getWidgetID("video_cover"));
        // Cover width is the screen width less 52dp, halved for two columns; height keeps a 161:93
        // ratio, so a 322px cover is 186px high.
        int coverWidth = (MyApplication.width - Utils.dip2px(activity, 52)) / 2;
        assertEquals(coverWidth, cover.getLayoutParams().width);
        assertEquals(Math.round(coverWidth * 93.0 / 161.0), cover.getLayoutParams().height);
        assertEquals("直播专辑", ((TextView) first.findViewById(Res.getWidgetID("video_tag"))).getText().toString());
        assertEquals("直播专辑一", ((TextView) first.findViewById(Res.getWidgetID("video_title"))).getText().toString());
        // The third item has no tag, so its tag view is expected to be GONE rather than empty.
        assertEquals(View.GONE, live.getLayoutManager().findViewByPosition(2).findViewById(Res.getWidgetID("video_tag")).getVisibility());

        // Clears the first list so the host list is the page's only child.
        page.removeAllViews();
        RecyclerView hosts = new RecyclerView(activity);
        hosts.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        VojsHostRecommendAdapter cards = new VojsHostRecommendAdapter(activity);
        hosts.setAdapter(cards);
        // 1.5 is passed with the data as the photo's height-to-width ratio.
        cards.setData(Arrays.asList(item("主持人甲", 10), item("主持人乙", 10)), 1.5);
        shown(hosts);
        View photo = hosts.getLayoutManager().findViewByPosition(1).findViewById(Res.getWidgetID("vojs_host_pc"));
        // Photo width is 24% of screen width truncated to int, e.g. 1080 gives 259, and its height
        // 259 × 1.5 = 388.5 truncates to 388.
        assertEquals((int) (MyApplication.width * 0.24), photo.getLayoutParams().width);
        assertEquals((int) (photo.getLayoutParams().width * 1.5), photo.getLayoutParams().height);
    }

    @Test
    public void aWrappingImageGridShowsItsImages() {
        // Same zeroed MAX_WIDTH, but the view is added with WRAP_CONTENT, so there is no parent
        // width for it to take, and both images must still show in one row.
        LzxwMultiImageView.MAX_WIDTH = 0;
        LzxwMultiImageView images = new LzxwMultiImageView(activity);
        images.setList(Arrays.asList("http://127.0.0.1/1.png", "http://127.0.0.1/2.png"));
        page.addView(images, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((LinearLayout) images.getChildAt(0)).getChildCount());
    }

    @Test
    public void newTagsTakeThePlaceOfTheOldOnes() {
        MultipleTextView tags = new MultipleTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "200px").build());
        String[] before = {"城市更新", "地铁新线", "图书馆"};
        tags.setTextViews(before.length, (position, textView) -> textView.setText(before[position]));
        String[] words = {"天气", "便民服务"};
        // A second setTextViews call replaces the three earlier tags rather than appending to
        // them, leaving only the two new ones.
        tags.setTextViews(words.length, (position, textView) -> textView.setText(words[position]));
        assertEquals(words.length, tags.getChildCount());
        assertEquals("便民服务", ((TextView) tags.getChildAt(1)).getText().toString());
    }
}
