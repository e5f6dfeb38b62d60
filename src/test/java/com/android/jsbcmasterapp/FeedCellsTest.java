/*
 * Opens a channel page the way a desktop shortcut does, then checks row by row which view-holder
 * class each kind of item gets, what text it binds, and which detail item or section a tap opens.
 * setUp starts the test backend and tearDown stops it, so each page loads from that server's data.
 * Tests that edit server.data do so before calling channel, because the page reads the data when
 * it loads. The helpers build on one another: channel walks from the splash to the main screen to
 * the item screen and returns its list; row scrolls to one position and lays it out; inner lays
 * out a cell's nested list at a fixed width; opened taps a view and returns the id the detail
 * screen was started with.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.activity.common.ItemActivity;
import com.android.jsbcmasterapp.adapter.MainGridAdapter;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.adapter.holder.ViewHolderUtils;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.core.adapter.LeftTwoColumnRightImageAdapter;
import com.android.jsbcmasterapp.core.adapter.SectionGridAdapter;
import com.android.jsbcmasterapp.core.adapter.TwoColumnAdapter;
import com.android.jsbcmasterapp.core.adapter.TwoColumnImageAdapter;
import com.android.jsbcmasterapp.core.adapter.VojsHostRecommendAdapter;
import com.android.jsbcmasterapp.core.holder.ImageMiddleHolder;
import com.android.jsbcmasterapp.core.holder.ImagesHolder;
import com.android.jsbcmasterapp.core.holder.InteractiveLiveHolder;
import com.android.jsbcmasterapp.core.holder.LateralSlidingHolder;
import com.android.jsbcmasterapp.core.holder.MixImagesHolder;
import com.android.jsbcmasterapp.core.holder.NormalImageHolder;
import com.android.jsbcmasterapp.core.holder.NormalNoImageHolder;
import com.android.jsbcmasterapp.core.holder.PublicServiceEvenHolder;
import com.android.jsbcmasterapp.core.holder.PublicServiceThreeHolder;
import com.android.jsbcmasterapp.core.holder.SectionHolder;
import com.android.jsbcmasterapp.core.holder.TVLiveHolder;
import com.android.jsbcmasterapp.core.holder.TopicNewsMoreHolder;
import com.android.jsbcmasterapp.core.holder.TwoSideNewsHolder;
import com.android.jsbcmasterapp.core.holder.VideoHolder;
import com.android.jsbcmasterapp.core.holder.VideoImageHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NavInfoBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.sectionlist.SectionDetailActivity;
import com.android.jsbcmasterapp.utils.Utils;
import com.youth.banner.Banner;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.StubServer;

/** J14, J15: the news cells of every showType and the section blocks of every nodeType on a channel page. */
@RunWith(RobolectricTestRunner.class)
public class FeedCellsTest {
    /**
     * The Robolectric application. Its shadow records activities started from any screen, so
     * opened can read launches that come from nested cells.
     */
    private Application app;
    /**
     * Handle on the test backend. Tests edit its data before a page loads and read its per-route
     * hit counts.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // With checking on, starting an activity that does not resolve fails the test instead of
        // being ignored.
        shadowOf(app).checkActivities(true);
        server = Backend.start();
        // Saved before any activity is built, so every screen in the test reads this flag as true.
        Utils.saveBooleanData(app, "showSecret", true);
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so the next setUp can start the server
        // again.
        Backend.stop();
    }

    /** The channel's page, opened from a desktop shortcut to it, once the list has its rows. */
    static RecyclerView channel(String id, int rows) throws Exception {
        // The extras mark this start as a shortcut to channel id. The main screen then starts
        // ItemActivity for it, which is the next started activity read below.
        Intent shortcut = new Intent().putExtra("isShortCut", true).putExtra("id", id).putExtra("articleType", 131);
        Welcome welcome = Robolectric.buildActivity(Welcome.class, shortcut).setup().get();
        // The skip link is tapped only after the version and pop-ad replies are in, so the main
        // screen starts with both already set.
        Backend.await(() -> MyApplication.appVersionBean != null && HomBiz.popads != null);
        welcome.findViewById(Res.getWidgetID("redirecting_tv")).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        // A short pass of time lets the main screen run its posted work and launch the item screen
        // read on the next line.
        Backend.pass(Duration.ofMillis(100));
        ItemActivity item = Robolectric.buildActivity(ItemActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The channel page is the fragment the item screen placed in its content container.
        Fragment page = item.getSupportFragmentManager().findFragmentById(Res.getWidgetID("content"));
        RecyclerView list = page.getView().findViewById(Res.getWidgetID("recyclerView"));
        // The wait is for an exact count. For example, 11 rows is the header at position 0 plus
        // ten news rows, and 13 is the header plus twelve section blocks.
        Backend.await(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The holder of the list's row at position (the page's header is position 0), laid out. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Scrolling first makes the list bind and attach the row. A position still off screen has
        // no holder, and the lookup would return null.
        list.scrollToPosition(position);
        Backend.pass(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Casts the view found under id to TextView. An id that is missing or not a text view fails
     * the test here.
     */
    private static String text(View view, String id) {
        return ((TextView) view.findViewById(Res.getWidgetID(id))).getText().toString();
    }

    /**
     * Measures the cell's nested list at exactly 600 px wide with unbounded height, then lays it
     * out at the measured height, so its children are created and getChildAt can reach them.
     */
    private static RecyclerView inner(RecyclerView.ViewHolder holder) {
        RecyclerView inner = holder.itemView.findViewById(Res.getWidgetID("recyclerView"));
        inner.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        inner.layout(0, 0, 600, inner.getMeasuredHeight());
        return inner;
    }

    /** The id of the item that a tap on view opened in the detail screen. */
    private String opened(View view) {
        // The tap must launch CommonDetailActivity, or the assertion fails before the id is read.
        // Each call consumes the next recorded start, so successive calls read launches in order.
        view.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.jsbcmasterapp.activity.common.CommonDetailActivity", next.getComponent().getClassName());
        return next.getStringExtra("id");
    }

    @Test
    public void eachShowTypeShowsItsCellAndATapOpensItsItem() throws Exception {
        // Channel 3's first page is ten news rows below the header.
        RecyclerView list = channel("3", 11);
        // the second page follows the tenth row
        list.smoothScrollToPosition(10);
        Backend.pass(Duration.ofSeconds(2));
        // The next page adds six rows, making 17: the header plus the sixteen cells checked below.
        Backend.await(() -> list.getAdapter().getItemCount() == 17);

        // Each pair is the expected holder class and title for rows 1 to 16 in order. The title
        // also serves as the assertion message, so a failure names the cell.
        Object[][] cells = {
                {NormalNoImageHolder.class, "纯文字新闻"}, {NormalImageHolder.class, "左图新闻"}, {NormalImageHolder.class, "右图新闻"},
                {ImageMiddleHolder.class, "通栏图片"}, {ImageMiddleHolder.class, "大图新闻"}, {VideoImageHolder.class, "视频精选"},
                {VideoHolder.class, "广播电视"}, {ImagesHolder.class, "三图新闻"}, {MixImagesHolder.class, "组图新闻"},
                {TVLiveHolder.class, "电视台直播"}, {InteractiveLiveHolder.class, "视频直播"}, {LateralSlidingHolder.class, "横滑新闻"},
                {TopicNewsMoreHolder.class, "查看更多专题"}, {PublicServiceEvenHolder.class, "便民服务"},
                {PublicServiceThreeHolder.class, "政务服务"}, {NormalImageHolder.class, "短视频推荐"}};
        for (int i = 0; i < cells.length; i++) {
            // i + 1 skips the header at position 0.
            RecyclerView.ViewHolder holder = row(list, i + 1);
            assertEquals((String) cells[i][1], cells[i][0], holder.getClass());
            assertEquals(cells[i][1], text(holder.itemView, "tv_title"));
        }
        View plain = row(list, 1).itemView;
        assertEquals("专题", text(plain, "tv_footer"));
        assertEquals("本台", text(plain, "tv_source"));
        assertEquals("316", text(plain, "tv_readNum"));
        // Row 4 still holds its title text, read in the loop above, but its title view is hidden.
        assertEquals(View.GONE, row(list, 4).itemView.findViewById(Res.getWidgetID("tv_title")).getVisibility());
        assertEquals("大图新闻的摘要", text(row(list, 5).itemView, "tv_summary"));
        // Rows 14 and 15, the two service cells, hold nested grids of four and three entries.
        assertEquals(4, inner(row(list, 14)).getAdapter().getItemCount());
        assertEquals(3, inner(row(list, 15)).getAdapter().getItemCount());

        // Row 12 shows its items as cards in a nested list. The second card's source is checked,
        // and tapping it opens item 3122.
        RecyclerView cards = inner(row(list, 12));
        assertEquals("新闻记者", text(cards.getChildAt(0), "tv_item_name"));
        assertEquals("本台", text(cards.getChildAt(1), "tv_item_from"));
        assertEquals("3122", opened(cards.getChildAt(1)));
        // Each opened call clicks once and consumes one recorded start, so these three calls check
        // their launches one after another.
        assertEquals("3001", opened(row(list, 1).itemView));
        assertEquals("3144", opened(inner(row(list, 14)).getChildAt(3)));
    }

    @Test
    public void eachNodeTypeShowsItsBlockAndMoreOpensTheSection() throws Exception {
        // Channel 4 lists twelve section blocks below the header.
        RecyclerView list = channel("4", 13);
        // Expected nested adapter class and item count for blocks 1 to 5. For example, block 3
        // uses SectionGridAdapter with 4 cells, and block 4 uses the same adapter with 5.
        Class<?>[] grids = {TwoColumnAdapter.class, MainGridAdapter.class, SectionGridAdapter.class, SectionGridAdapter.class,
                LeftTwoColumnRightImageAdapter.class};
        int[] counts = {2, 3, 4, 5, 2};
        for (int i = 0; i < grids.length; i++) {
            RecyclerView.ViewHolder block = row(list, i + 1);
            assertEquals(SectionHolder.class, block.getClass());
            RecyclerView cells = inner(block);
            assertEquals(grids[i], cells.getAdapter().getClass());
            assertEquals(counts[i], cells.getAdapter().getItemCount());
        }
        // Block 2's icon label shows its section's name.
        assertEquals("三宫格", text(row(list, 2).itemView, "tv_icon"));
        assertEquals("双列第2条", text(inner(row(list, 1)).getChildAt(1), "tv_title"));
        assertEquals(View.GONE, row(list, 4).itemView.findViewById(Res.getWidgetID("rl_enter")).getVisibility());

        // Block 6 shows both its image grid and a separate bottom-right image. Tapping that image
        // opens item 4063.
        View threeImages = row(list, 6).itemView;
        assertEquals(View.VISIBLE, threeImages.findViewById(Res.getWidgetID("grid_imgs")).getVisibility());
        assertEquals(View.VISIBLE, threeImages.findViewById(Res.getWidgetID("iv_image_right_bottom")).getVisibility());
        assertEquals("4063", opened(threeImages.findViewById(Res.getWidgetID("iv_image_right_bottom"))));
        assertEquals(TwoColumnImageAdapter.class, inner(row(list, 7)).getAdapter().getClass());

        // Block 8 is the carousel. With articles present, its ad area shows and the banner holds
        // two real pages, a count that leaves out any loop padding.
        View carousel = row(list, 8).itemView;
        assertEquals(View.VISIBLE, carousel.findViewById(Res.getWidgetID("rl_ad")).getVisibility());
        assertEquals(2, ((Banner<?, ?>) carousel.findViewById(Res.getWidgetID("banner"))).getRealCount());
        assertEquals(View.VISIBLE, carousel.findViewById(Res.getWidgetID("indicator_line")).getVisibility());

        // Block 9's tabs arrive after the cell binds, so their count is waited for rather than
        // read at once.
        ViewGroup tabs = row(list, 9).itemView.findViewById(Res.getWidgetID("ll_tab"));
        Backend.await(() -> tabs.getChildCount() == 2);
        assertEquals("图集", text(tabs.getChildAt(1), "menu_text"));

        VojsHostRecommendAdapter hosts = (VojsHostRecommendAdapter) inner(row(list, 10)).getAdapter();
        assertEquals(3, hosts.getItemCount());
        // Block 11 uses the host adapter with its zoom field at 0.4. The zero delta requires an
        // exact match.
        assertEquals(0.4, ((VojsHostRecommendAdapter) inner(row(list, 11)).getAdapter()).zoom, 0);
        assertEquals(NewsAdapter.class, inner(row(list, 12)).getAdapter().getClass());

        // Activity checking is set on again before the More link on block 12 starts the section
        // screen.
        shadowOf(app).checkActivities(true);
        row(list, 12).itemView.findViewById(Res.getWidgetID("ll_more")).performClick();
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(42, ((NavInfoBean) more.getSerializableExtra("bean")).id);
        // The section screen is built from the intent the tap recorded, which carries section 42.
        // It then loads three articles from the backend.
        Activity section = Robolectric.buildActivity(SectionDetailActivity.class, more).setup().get();
        assertEquals("双图新闻", text(section.getWindow().getDecorView(), "tv_title"));
        RecyclerView articles = section.findViewById(Res.getWidgetID("recyclerView"));
        Backend.await(() -> articles.getAdapter().getItemCount() == 3);
    }

    @Test
    public void twoShowType210ItemsPairIntoOneTwoSidedCellAndAnOddOneIsLeftAlone() throws Exception {
        RecyclerView cells = inner(row(channel("4", 13), 12));
        // Three items become two adapter rows: items 1 and 2 share one two-sided cell, and item 3
        // stands alone, so the count is 2, not 3.
        assertEquals(2, cells.getAdapter().getItemCount());
        RecyclerView.ViewHolder pair = cells.findViewHolderForAdapterPosition(0);
        assertEquals(TwoSideNewsHolder.class, pair.getClass());
        assertEquals("双图第1条", text(pair.itemView, "tv_title_left"));
        assertEquals("双图第2条", text(pair.itemView, "tv_title_right"));
        // Tapping the right half opens the right-hand item, 422.
        assertEquals("422", opened(pair.itemView.findViewById(Res.getWidgetID("rl_right"))));
        // the third is marked 999 and shown as a plain cell
        assertEquals(999, cells.getAdapter().getItemViewType(1));
        RecyclerView.ViewHolder odd = cells.findViewHolderForAdapterPosition(1);
        assertEquals(NormalImageHolder.class, odd.getClass());
        assertEquals("双图第3条", text(odd.itemView, "tv_title"));
    }

    @Test
    public void aSubChannelTabLoadsThatChannelsList() throws Exception {
        RecyclerView list = channel("4", 13);
        RecyclerView.ViewHolder block = row(list, 9);
        ViewGroup tabs = block.itemView.findViewById(Res.getWidgetID("ll_tab"));
        RecyclerView cells = block.itemView.findViewById(Res.getWidgetID("recyclerView"));
        // The tab strip's first tab is shown first, so the adapter's type and two-row count are
        // awaited before the first title is read.
        Backend.await(() -> cells.getAdapter() instanceof NewsAdapter && cells.getAdapter().getItemCount() == 2);
        assertEquals("推荐第1条", ((NewsAdapter) cells.getAdapter()).list.get(0).title);

        // The navNews hit count taken before the tap shows that switching tabs makes exactly one
        // more request.
        int pages = server.hits.get("GET /api/app/navNews");
        tabs.getChildAt(1).performClick();
        Backend.await(() -> cells.getAdapter() instanceof MainGridAdapter);
        assertEquals(pages + 1, (int) server.hits.get("GET /api/app/navNews"));
        assertEquals(3, cells.getAdapter().getItemCount());
        assertEquals("图集第3条", text(inner(block).getChildAt(2), "tv_title"));
    }

    /** A cell that a module adds for its type with no layout: it makes its own view in the list. */
    public static class NoticeHolder extends BaseViewHolder {
        /**
         * Built with the list as parent and inflated without attaching, so the list adds the view
         * itself. It borrows the no-image news layout instead of a layout of its own.
         */
        public NoticeHolder(Context context, ViewGroup parent) {
            super(context, LayoutInflater.from(context).inflate(Res.getLayoutID("item_normal_no_pic"), parent, false));
        }

        /**
         * Binds only the title. The bean must be a NewsListBean, or the cast fails.
         */
        @Override
        public void refreshUi(int position, BaseBean bean) {
            ((TextView) item.findViewById(Res.getWidgetID("tv_title"))).setText(((NewsListBean) bean).title);
        }
    }

    @Test
    public void aTypeAddedWithoutALayoutShowsItsOwnCell() throws Exception {
        // Type 300 is registered and channel 3's first article is switched to it before the page
        // loads, so row 1 is built by NoticeHolder instead of its usual holder.
        ViewHolderUtils.addViewHolder(300, NoticeHolder.class);
        server.data.getJSONObject("navNews").getJSONObject("3").getJSONArray("articles").getJSONObject(0).put("showType", 300);
        RecyclerView.ViewHolder notice = row(channel("3", 11), 1);
        assertEquals(NoticeHolder.class, notice.getClass());
        assertEquals("纯文字新闻", text(notice.itemView, "tv_title"));
    }

    @Test
    public void aSectionWithoutItsNodeIsAPlainListAndACarouselWithoutArticlesIsHidden() throws Exception {
        // Both edits to channel 4's data come before the page opens: block 1 loses its navInfo and
        // block 8 loses its articles.
        JSONArray sections = server.data.getJSONObject("navNews").getJSONObject("4").getJSONArray("childList");
        sections.getJSONObject(0).remove("navInfo");
        sections.getJSONObject(7).remove("articles");
        RecyclerView list = channel("4", 13);
        RecyclerView.ViewHolder plain = row(list, 1);
        // Without navInfo, block 1 hides its section entry but still lists its items in its nested
        // grid.
        assertEquals(View.GONE, plain.itemView.findViewById(Res.getWidgetID("rl_enter")).getVisibility());
        assertEquals("双列第2条", text(inner(plain).getChildAt(1), "tv_title"));
        // With no articles, block 8 hides its ad area.
        assertEquals(View.GONE, row(list, 8).itemView.findViewById(Res.getWidgetID("rl_ad")).getVisibility());
    }
}
