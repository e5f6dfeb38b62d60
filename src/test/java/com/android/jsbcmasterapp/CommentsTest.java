/*
 * Drives the article comment screen and CommentBiz's calls against a stub server that setUp starts
 * and tearDown stops for each test. A screen test first brings the app to its main screen through
 * start, which can save a token the server issued for user 1001. It then starts
 * CommentListActivity from the main activity with a globalId extra and builds that activity from
 * the captured intent. Helpers find rows by adapter position, tap views by resource id name, fill
 * in the latest reply dialog and read the comment view's ListView. Assertions check both the views
 * and the server's recorded data and hit counts. The CommentBiz test skips the screen and collects
 * each listener's arguments in a four-slot array.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jsbcmasterapp.activity.common.CommentListActivity;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.modules.comment.CommentBiz;
import com.android.jsbcmasterapp.user.activity.LoginActivity;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.ReplyDialog;
import com.android.jsbcmasterapp.view.ReportDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import server.StubServer;

/** J20 the comment screen of an article, J38 CommentBiz's calls, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    private Application app;
    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // With this set, Robolectric throws when the app starts an activity that no manifest entry
        // resolves, so a wrong target class fails at the start call.
        shadowOf(app).checkActivities(true);
        // The returned server is kept so that tests can issue tokens and read its stored data and
        // request counts.
        server = Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The app's start up to the main screen, logged in as user 1001 or not. */
    private void start(boolean loggedIn) throws Exception {
        if (loggedIn) {
            // These values are written before ShareTest.startMain runs, so the main screen and
            // every screen opened from it find them already saved; only the first element of
            // issueToken's array is stored as the token.
            Utils.saveData(app, "token", server.issueToken("1001", 3600)[0]);
            Utils.saveData(app, "uid", "1001");
            Utils.saveData(app, "username", "新闻读者");
        }
        main = ShareTest.startMain(app);
    }

    /** The comment screen of an article, started as the video page starts it. */
    private XRecyclerView comments(String globalId, int rows) throws Exception {
        // Starting through main keeps the intent the same as the one the app itself sends;
        // getNextStartedActivity then takes it from main's queue, and buildActivity with setup
        // creates the screen, because Robolectric does not launch started activities itself.
        main.startActivity(new Intent(main, CommentListActivity.class).putExtra("globalId", globalId));
        Intent next = shadowOf(main).getNextStartedActivity();
        CommentListActivity screen = Robolectric.buildActivity(CommentListActivity.class, next).setup().get();
        XRecyclerView list = screen.findViewById(Res.getWidgetID("recyclerView"));
        // The wait compares the adapter's item count with rows, so a caller passes the count the
        // stub data gives for that globalId, 3 for "1600" in these tests.
        Backend.await(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static View row(XRecyclerView list, int position) {
        // Scrolling first and then letting 100 ms pass gives the list time to lay the row out, so
        // findViewHolderForAdapterPosition has a holder even for a position that was off screen.
        list.scrollToPosition(position);
        Backend.pass(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags the list up to its end, too slowly to fling, so that it comes to rest there. */
    private static void dragUp(View list) {
        // Each of the three events carries the same down time, now, with event times one second
        // apart, so the gesture reads as a single drag from just above the bottom edge to far
        // above the top.
        long now = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, list.getHeight() - 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_MOVE, x, -10000, 0));
        // The UP arrives a full second after the last MOVE, at the same point, so the velocity
        // measured at release is nil and the list settles where the drag left it instead of
        // flinging.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, x, -10000, 0));
    }

    private static String text(View view, String id) {
        return ((TextView) view.findViewById(Res.getWidgetID(id))).getText().toString();
    }

    private static void click(View view, String id) {
        view.findViewById(Res.getWidgetID(id)).performClick();
    }

    /** Types into the reply dialog that is showing and sends it. */
    private static void send(String text) {
        // The cast throws ClassCastException when the latest dialog is not a ReplyDialog, so a tap
        // that opened nothing or opened a different dialog fails here.
        ReplyDialog reply = (ReplyDialog) ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(Res.getWidgetID("et_content"))).setText(text);
        // The send button is looked up from the dialog window's decor view, because click searches
        // a View by id.
        click(reply.getWindow().getDecorView(), "tv_send");
    }

    /** The rows of the comment view that is showing, once it holds count of them. */
    private static ListView thread(int count) throws Exception {
        // The rows come from the latest dialog, so this must be called right after the tap that
        // opens the comment view.
        ListView rows = ShadowDialog.getLatestDialog().findViewById(Res.getWidgetID("lv_reply"));
        Backend.await(() -> rows.getAdapter().getCount() == count);
        return rows;
    }

    private static View threadRow(ListView rows, int position) {
        // getView with a null convertView inflates and binds a fresh row from the adapter, so the
        // result does not depend on the dialog's ListView having laid out any children.
        return rows.getAdapter().getView(position, null, rows);
    }

    @Test
    public void anArticlesCommentsShowAndAreWrittenRepliedOpenedDeletedAndReported() throws Exception {
        start(true);
        XRecyclerView list = comments("1600", 3);
        // newest first: one under review, one with a reply, one by a mobile number
        assertEquals(View.VISIBLE, row(list, 0).findViewById(Res.getWidgetID("tv_to_examine")).getVisibility());
        // Row 1 is the comment that already has one reply, so its reply label reads "1回复".
        assertEquals("1回复", text(row(list, 1), "to_comment"));
        assertEquals("138****5678", text(row(list, 2), "nickname"));
        assertEquals(View.GONE, row(list, 2).findViewById(Res.getWidgetID("tv_to_examine")).getVisibility());

        click(list.getRootView(), "tv_write");
        send("我的评论");
        // Sending reloads the list from 3 to 4 rows, and since the order is newest first, the new
        // comment lands at position 0 under the saved username.
        Backend.await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("我的评论", text(row(list, 0), "comment"));
        assertEquals("新闻读者", text(row(list, 0), "nickname"));

        // After the insert, the former row 2 (the mobile-number commenter's comment) sits at 3, so
        // the reply goes to it and the wait holds until its label shows one reply.
        click(row(list, 3), "to_comment");
        send("同意");
        Backend.await(() -> "1回复".equals(text(row(list, 3), "to_comment")));
        row(list, 3).performClick();
        // The comment view lists the comment itself at row 0 and its one reply at row 1, two rows
        // in all.
        ListView rows = thread(2);
        assertEquals("这条新闻很及时，点赞！", text(threadRow(rows, 0), "comment"));
        assertEquals("同意", text(threadRow(rows, 1), "comment"));

        // another's comment is reported with the reasons ticked
        assertEquals("举报", text(threadRow(rows, 0), "tv_action"));
        click(threadRow(rows, 0), "tv_action");
        ReportDialog report = (ReportDialog) ShadowDialog.getLatestDialog();
        ListView reasons = report.findViewById(Res.getWidgetID("lv_report"));
        // performItemClick at position 1 ticks the second reason of the report list; the view
        // argument may be null here.
        reasons.performItemClick(null, 1, 1);
        click(report.getWindow().getDecorView(), "tv_submit");
        // The server's data gains a reports key only once a report arrives, so has() serves as the
        // wait and index 0 is this test's report.
        Backend.await(() -> server.data.has("reports"));
        JSONObject sent = server.data.getJSONArray("reports").getJSONObject(0);
        assertEquals(1, sent.getInt("postId"));
        // Only the ticked reason is sent, as a one-element JSON array, alongside the reported
        // comment's postId of 1.
        assertEquals("[\"政治敏感\"]", sent.getJSONArray("reasons").toString());

        // one's own comment is deleted from its comment view, and the list reloads
        row(list, 0).performClick();
        // The user's own comment has no replies, so its comment view holds just the one row.
        rows = thread(1);
        assertEquals("删除", text(threadRow(rows, 0), "tv_action"));
        click(threadRow(rows, 0), "tv_action");
        // Deleting reloads the list back to 3 rows, and the server's comments array no longer
        // holds the text.
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        assertFalse(server.data.getJSONArray("comments").toString().contains("我的评论"));
    }

    @Test
    public void aReplyOrACommentWhileLoggedOutOpensTheLoginScreen() throws Exception {
        start(false);
        XRecyclerView list = comments("1600", 3);
        // The list's context is the comment screen, which comments() does not return directly.
        Activity screen = (Activity) list.getContext();
        click(row(list, 2), "to_comment");
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Building the login activity from the intent checks that it can be created from what the
        // reply tap sent.
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        click(screen.getWindow().getDecorView(), "tv_write");
        // The write button's login request is read from the for-result queue, and no reply dialog
        // appears while logged out.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ReplyDialog);
    }

    @Test
    public void aLikeCountsOnce() throws Exception {
        start(true);
        XRecyclerView list = comments("1600", 3);
        click(row(list, 2), "ll_dianzan");
        // The first tap raises row 2's count from 3 to 4 and sends one Like request.
        Backend.await(() -> "4".equals(text(row(list, 2), "dianzan")));
        click(row(list, 2), "ll_dianzan");
        // A second tap only shows the 已点赞 toast; the Like hit count stays at 1, so no second
        // request goes out.
        assertEquals("已点赞", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(1), server.hits.get("POST /api/ArticleStatistic/Like"));

        // the server keeps it: a new screen shows the like as the user's
        XRecyclerView again = comments("1600", 3);
        assertEquals("4", text(row(again, 2), "dianzan"));
        click(row(again, 2), "ll_dianzan");
        assertEquals(Integer.valueOf(1), server.hits.get("POST /api/ArticleStatistic/Like"));
    }

    @Test
    public void theCommentsComeTenAPageAndTheLastPageEndsTheLoading() throws Exception {
        JSONArray held = server.data.getJSONArray("comments");
        // Twelve comments are added for "1601" with timestamps rising with i, so newest first puts
        // 评论12 at row 0 and 评论1, whose userName is empty, at row 11.
        for (int i = 1; i <= 12; i++) {
            held.put(new JSONObject().put("id", 100 + i).put("commentId", 0).put("extraId", "1601").put("extraType", 0)
                    .put("uid", "1002").put("userName", i == 1 ? "" : "读者").put("commentContent", "评论" + i)
                    .put("createTimeStamp", 1700000000 + i).put("status", 1).put("likeCount", 0));
        }
        start(false);
        // Only 10 of the 12 arrive on the first page.
        XRecyclerView list = comments("1601", 10);
        assertEquals("评论12", text(row(list, 0), "comment"));
        dragUp(list);
        // The drag loads the second page, which holds the remaining 2 and brings the count to 12.
        Backend.await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("评论1", text(row(list, 11), "comment"));
        // its commenter has no name: the recycled row shows none
        assertEquals("", text(row(list, 11), "nickname"));
        // The last page returned fewer than ten rows, so a further drag after half a second must
        // not send a third QueryComments request.
        dragUp(list);
        Thread.sleep(500);
        assertEquals(Integer.valueOf(2), server.hits.get("GET /api/ArticleStatistic/QueryComments"));
    }

    /** Calls a CommentBiz call and waits for its result: {code, msg, data}. */
    private interface Call {
        /**
         * Slot 0 receives the code, slot 1 the msg, slot 2 the data, and slot 3 any non-null value
         * once the listener has run.
         */
        void run(Object[] result);
    }

    private static Object[] call(Call call) throws Exception {
        Object[] result = new Object[4];
        call.run(result);
        // call returns only after slot 3 is set, so the code and msg read by callers are final.
        Backend.await(() -> result[3] != null);
        return result;
    }

    private static OnHttpRequestListener<Object> into(Object[] result) {
        // This listener leaves slot 2 null; it is used for calls whose result data the tests do
        // not read.
        return (code, msg, data) -> {
            result[0] = code;
            result[1] = msg;
            result[3] = true;
        };
    }

    private Object[] page(String globalId) throws Exception {
        // The list listener fills slot 2 with the page's comments, which page's callers cast to
        // ArrayList of CommentBean.
        return call(result -> CommentBiz.getMomentComments(main, 0, globalId, 0, 1, (OnHttpRequestListListener<CommentBean>) (code, msg, list) -> {
            result[0] = code;
            result[1] = msg;
            result[2] = list;
            result[3] = true;
        }));
    }

    @Test
    public void commentBizPostsListsLikesAndDeletesAComment() throws Exception {
        start(true);
        assertEquals(200, call(result -> CommentBiz.postComment(main, "新评论", 0, null, "新闻读者", "", 1602, 0, (OnHttpRequestListener) into(result)))[0]);
        Object[] page = page("1602");
        ArrayList<CommentBean> list = (ArrayList<CommentBean>) page[2];
        // With one comment on "1602", the msg of the list call reads "1"; after the deletion below
        // it is null.
        assertEquals("1", page[1]);
        assertEquals("新评论", list.get(0).commentContent);
        int id = list.get(0).id;

        assertEquals(200, call(result -> CommentBiz.postLike(main, id, 0, 1602, 0, (OnHttpRequestListener) into(result)))[0]);
        // Liking the same comment a second time is answered with 400, not 200.
        assertEquals(400, call(result -> CommentBiz.postLike(main, id, 0, 1602, 0, (OnHttpRequestListener) into(result)))[0]);
        list = (ArrayList<CommentBean>) page("1602")[2];
        // The list reports the single like and marks it as the caller's own through isLiked.
        assertEquals(1, list.get(0).likeCount);
        assertTrue(list.get(0).isLiked);

        assertEquals(200, call(result -> CommentBiz.deleteComment(main, id, into(result)))[0]);
        page = page("1602");
        // Once the only comment is deleted, the page comes back with a null msg and an empty list.
        assertEquals(null, page[1]);
        assertTrue(((ArrayList<?>) page[2]).isEmpty());
    }
}
