/*
 * Tests the points screens under Robolectric against replies queued on a MockWebServer. The detail
 * screen loads the score list page by page as the list is scrolled to its end, and asks for
 * nothing more after a short page. It restarts at page 1 on a downward swipe and shares the stored
 * invite link through Facebook. The exchange screen loads the shop and refuses to exchange without
 * a role or for a gift out of stock. Otherwise it sends the gift and role, and lowers the gift's
 * count only on success. Request counts include the init request consumed in setUp.
 */
package com.zaldenia.sdk.model.pointsmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookActivity;
import com.facebook.internal.NativeProtocol;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldenia.sdk.CodeType;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.TestSdk;
import com.zaldenia.sdk.bean.RoleBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PointsScreensTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSdk.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Success reply whose score_list holds the given number of entries, entry i titled "quest i"
     * with score i; a comma precedes every entry but the first.
     */
    private static MockResponse scorePage(int entries) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < entries; i++) {
            list.append(i == 0 ? "" : ",").append("{\"title\":\"quest ").append(i).append("\",\"score\":").append(i).append('}');
        }
        return new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"score_list\":[" + list + "]}}");
    }

    /**
     * Takes the next request, waiting up to five seconds, checks its path and returns its JSON
     * body; on a timeout takeRequest gives null and the path check fails.
     */
    private JsonObject nextBody(String path) throws Exception {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(path, request.getPath());
        return JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
    }

    private static void layout(RecyclerView list) {
        // Zero measure specs, then a 480 by 4000 layout, tall enough for rows to be bound so
        // findViewHolderForAdapterPosition can find them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
    }

    /** Lays the list out with its last row shown and ends the scroll, which asks for the next page. */
    private static void scrollToEnd(RecyclerView list) {
        // Laying out first puts the last row on screen before the idle scroll state is reported.
        layout(list);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void detailPagesLoadMoreRefreshAndInvite() throws Exception {
        // Four pages in order: the first load and its load-more, then the refresh and its
        // load-more.
        server.enqueue(scorePage(19));
        server.enqueue(scorePage(5));
        server.enqueue(scorePage(19));
        server.enqueue(scorePage(5));
        // The saved share link is what the invite button later puts into the Facebook share
        // parameters.
        SPGameSdk.GAME_SDK.getTokenLogic().saveShareLink(SPGameSdk.GAME_SDK.getApplication(), "https://game.example/invite/ann");
        PointsDetailActivity activity = Robolectric.buildActivity(PointsDetailActivity.class).setup().get();
        assertEquals("Points details", ((TextView) activity.findViewById(R.id.point_detail_title)).getText().toString());
        assertEquals(1, nextBody("/score/score-list").get("page").getAsInt());
        // Rows arrive asynchronously, so the main looper is idled until the first page's 19 rows
        // are in.
        TestSdk.idleUntil(() -> activity.adapter.getItemCount() == 19);

        scrollToEnd(activity.recyclerView);
        assertEquals(2, nextBody("/score/score-list").get("page").getAsInt());
        // Page 2 appends its 5 rows to the 19.
        TestSdk.idleUntil(() -> activity.adapter.getItemCount() == 24);
        scrollToEnd(activity.recyclerView);
        // Still three requests, the init and two pages: after the short page of 5, the scroll asks
        // for nothing.
        assertEquals(3, server.getRequestCount());

        long now = SystemClock.uptimeMillis();
        // A touch down near the top and a touch up 390 pixels lower form a downward drag, which
        // makes the screen ask for page 1 again.
        activity.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 400, 0));
        assertEquals(1, nextBody("/score/score-list").get("page").getAsInt());
        // The refreshed first page replaces the list, giving 19 rows again rather than 43.
        TestSdk.idleUntil(() -> activity.adapter.getItemCount() == 19);
        scrollToEnd(activity.recyclerView);
        assertEquals(2, nextBody("/score/score-list").get("page").getAsInt());
        TestSdk.idleUntil(() -> activity.adapter.getItemCount() == 24);

        layout(activity.recyclerView);
        // The inviter button on the first row starts FacebookActivity for a result carrying the
        // saved link.
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.detail_inviter).performClick();
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals("https://game.example/invite/ann", share.intent.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS).getBundle("params").getString("link"));
    }

    @Test
    public void exchangeSendsTheGiftForTheRoleAndLowersItsCount() throws Exception {
        // Two gifts, g1 with two in stock and g2 with none; then a success reply for the exchange
        // and an error reply with code 70013.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"goods_list\":["
                + "{\"gift_id\":\"g1\",\"gift_name\":\"Gold\",\"score\":10,\"gift_num\":2,\"show_num\":1},"
                + "{\"gift_id\":\"g2\",\"gift_name\":\"Gem\",\"score\":50,\"gift_num\":0,\"show_num\":1}]}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":70013,\"msg\":\"limit\"}"));
        PointsExchageActivity activity = Robolectric.buildActivity(PointsExchageActivity.class).setup().get();
        nextBody("/score/shop-info");
        TestSdk.idleUntil(() -> activity.adapter.getItemCount() == 2);
        layout(activity.recyclerView);

        // No role is set yet, so the first try only shows a tip and sends no request: two
        // requests, the init and shop-info.
        buy(activity, 0);
        assertEquals(activity.getString(R.string.showtip_exchangegoods_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.getRequestCount());

        RoleBean role = new RoleBean();
        role.setRole_id("r-7");
        role.setServer_id("s-1");
        // The role set on the singleton supplies role_id and server_id for the exchange body.
        SPGameSdk.GAME_SDK.setRoleBean(role);
        buy(activity, 0);
        JsonObject body = nextBody("/score/exchange-goods");
        assertEquals("g1", body.get("gift_id").getAsString());
        // The quantity is sent as the string "1".
        assertEquals("1", body.get("num").getAsString());
        assertEquals("r-7", body.get("role_id").getAsString());
        assertEquals("s-1", body.get("server_id").getAsString());
        TestSdk.idleUntil(() -> activity.getString(R.string.exchange_success).equals(ShadowToast.getTextOfLatestToast()));
        // Success lowers the first gift's count from 2 to 1.
        assertEquals(1, activity.adapter.list.get(0).getGift_num());

        // A gift out of stock is refused locally with CodeType's text for 70012, and no request is
        // added.
        buy(activity, 1);
        assertEquals(CodeType.ACCESS_TOKEN_ERROR.getCodeType(70012), ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.getRequestCount());

        // An error reply is shown with CodeType's text for its code; the count stays 1, and the
        // screen stays open and starts nothing.
        buy(activity, 0);
        nextBody("/score/exchange-goods");
        TestSdk.idleUntil(() -> CodeType.ACCESS_TOKEN_ERROR.getCodeType(70013).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, activity.adapter.list.get(0).getGift_num());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void buy(PointsExchageActivity activity, int position) {
        // Lays out first, so the row's view holder exists before its buy button is clicked.
        layout(activity.recyclerView);
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.shop_buy).performClick();
    }
}
