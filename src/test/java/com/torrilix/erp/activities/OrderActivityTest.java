/*
 * Robolectric tests of the order list screen, run against the local server that ErpTest starts.
 * Each test signs in, opens the screen and waits for the first page. The tests then check row
 * contents, loading pages by scrolling to the end, pull-down refresh and the spring-back of a
 * short drag, keyword filtering, and opening an order's detail screen.
 */
package com.torrilix.erp.activities;

import static com.torrilix.erp.ErpTest.row;
import static com.torrilix.erp.ErpTest.rows;
import static com.torrilix.erp.ErpTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrilix.erp.ErpTest;
import com.torrilix.erp.R;
import com.torrilix.erp.pullrefresh.PullToRefreshListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    private OrderActivity activity;
    private PullToRefreshListView pullList;
    private ListView list;

    @Before
    public void openFirstPage() {
        // Signing in first gives the screen's data requests a session; setupActivity then creates,
        // starts and resumes the screen.
        ErpTest.signIn();
        activity = Robolectric.setupActivity(OrderActivity.class);
        pullList = (PullToRefreshListView) activity.findViewById(R.id.order_view_listview);
        list = pullList.getRefreshableView();
        // Runs main-looper work due in the next 500 ms of virtual time, so anything the screen
        // posts with a delay at startup runs before the wait for rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // 15 rows is a full first page; rows leaves the footer out of the count.
        ErpTest.idleUntil(() -> rows(list) == 15);
    }

    @Test
    public void rowsShowIdClientDateAndStockStatus() {
        View newest = row(list, 0);
        assertEquals("DD20261020", text(newest, R.id.order_listview_item_number_tv));
        assertEquals("西部物流", text(newest, R.id.order_listview_item_client_name_tv));
        assertEquals("2026-11-10", text(newest, R.id.order_listview_item_time_tv));
        ImageView newestState = (ImageView) newest.findViewById(R.id.order_listview_item_state_img);
        // getCreatedFromResId tells which drawable was set: not shipped for row 0 and shipped for
        // row 2.
        assertEquals(R.drawable.no_out_stock, shadowOf(newestState.getDrawable()).getCreatedFromResId());
        ImageView shippedState = (ImageView) row(list, 2).findViewById(R.id.order_listview_item_state_img);
        assertEquals(R.drawable.out_stock, shadowOf(shippedState.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void scrollingToTheEndLoadsFullPagesUntilTheLastThenNoMore() {
        // scrollToTheEnd drags up until isLoading turns true; one more full page of 15 gives 30.
        ErpTest.scrollToTheEnd(pullList);
        ErpTest.idleUntil(() -> rows(list) == 30);
        // The list has moved off its top, so the drags really scrolled it.
        assertTrue(list.getFirstVisiblePosition() > 0);
        ErpTest.scrollToTheEnd(pullList);
        // The third page adds only 2 rows, 30 + 2 = 32, and the footer then shows the no-more-data
        // hint.
        ErpTest.idleUntil(() -> rows(list) == 32);
        TextView footerHint = (TextView) pullList.findViewById(R.id.pull_to_load_footer_hint_textview);
        assertEquals("没有更多数据了", footerHint.getText().toString());
        assertEquals("DD20260989", text(row(list, 31), R.id.order_listview_item_number_tv));
        ErpTest.drag(pullList, 400, 0);
        // The footer is in NO_MORE_DATA, so startLoading returns early and another drag up loads
        // nothing.
        assertFalse(pullList.isLoading());
    }

    @Test
    public void dragDownPastTheHeaderRefreshesAndAShortDragSpringsBack() {
        // A 20-pixel drag moves the header at most 20 / 2 = 10 pixels, not past its height, so the
        // release springs back without a refresh.
        ErpTest.drag(pullList, 100, 120);
        ErpTest.settle();
        assertEquals(15, rows(list));
        assertEquals(0, pullList.getScrollY());

        // Most of this 500-pixel drag, halved by OFFSET_RATIO, pulls the header past its height,
        // so the release starts a refresh.
        ErpTest.drag(pullList, 100, 600);
        // startRefreshing sets the header state at once, while the reloaded page arrives later.
        assertTrue(pullList.isRefreshing());
        ErpTest.idleUntil(() -> !pullList.isRefreshing());
        assertEquals(15, rows(list));
        assertEquals("DD20261020", text(row(list, 0), R.id.order_listview_item_number_tv));
        // When the refresh ends, the header resets and scrolls back to 0.
        assertEquals(0, pullList.getScrollY());
    }

    @Test
    public void searchBarFiltersLoadedOrdersByIdPhoneOrClient() {
        View searchImg = activity.findViewById(R.id.order_view_searchImg);
        View keywordBar = activity.findViewById(R.id.order_view_key_word_layout);
        // The search icon toggles the keyword bar between shown and gone.
        searchImg.performClick();
        assertEquals(View.VISIBLE, keywordBar.getVisibility());
        searchImg.performClick();
        assertEquals(View.GONE, keywordBar.getVisibility());

        EditText keyword = (EditText) activity.findViewById(R.id.order_view_key_word_edt);
        // Each check reads rows right after setText, with no idling, so filtering runs at once
        // over the rows already loaded and sends no request.
        keyword.setText("DD20261015");
        assertEquals(1, rows(list));
        keyword.setText("13900002222");
        assertEquals(4, rows(list));
        keyword.setText("南城");
        assertEquals(4, rows(list));
        // A keyword that matches nothing leaves no data rows.
        keyword.setText("没有的订单");
        assertEquals(0, rows(list));
    }

    @Test
    public void tappingAnOrderOpensItsDetail() {
        ((EditText) activity.findViewById(R.id.order_view_key_word_edt)).setText("DD20261015");
        list.performItemClick(row(list, 0), 0, 0);
        // Robolectric records the started intent instead of launching it, so the test builds the
        // detail screen from that intent.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());

        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        View content = screen.findViewById(android.R.id.content);
        assertEquals("DD20261015", text(content, R.id.order_detail_orderId_tv));
        assertEquals("南城超市", text(content, R.id.order_detail_cilent_name_tv));
        assertEquals("陈静", text(content, R.id.order_detail_contact_tv));
        assertEquals("13700003333", text(content, R.id.order_detail_phone_tv));
        assertEquals("103", text(content, R.id.order_detail_open_person_tv));
        assertEquals("2026-11-08", text(content, R.id.order_detail_open_time_tv));
        assertEquals("118.5", text(content, R.id.order_detail_money_tv));
        // The status text comes from the order's stock state; this order is not shipped.
        assertEquals("未出库", text(content, R.id.order_detail_status_tv));
        ListView lines = (ListView) screen.findViewById(R.id.order_detail_listview);
        assertEquals(3, lines.getAdapter().getCount());
        // Each line shows price * quantity = amount in Float's text form, so whole prices keep
        // their .0.
        assertEquals("45.0 * 1 = 45.0", text(lines.getAdapter().getView(0, null, lines),
                R.id.order_detail_listview_item_money));
        assertEquals("12.5 * 3 = 37.5", text(lines.getAdapter().getView(2, null, lines),
                R.id.order_detail_listview_item_money));
    }
}
