/*
 * Checks the stock list screen and the detail screen it opens. openList signs in, opens the list
 * and waits for a first page of 15 rows, and it resets all three fields before every test, so no
 * test depends on another. The tests then filter the loaded rows by typing, pull down to reload,
 * scroll to load further pages, and tap a row to see its stock per warehouse.
 */
package com.torrilix.erp.activities;

import static com.torrilix.erp.ErpTest.row;
import static com.torrilix.erp.ErpTest.rows;
import static com.torrilix.erp.ErpTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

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
public class StockActivityTest {

    private StockActivity activity;
    private PullToRefreshListView pullList;
    private ListView list;

    @Before
    public void openList() {
        ErpTest.signIn();
        activity = Robolectric.setupActivity(StockActivity.class);
        pullList = (PullToRefreshListView) activity.findViewById(R.id.stock_view_listview);
        list = pullList.getRefreshableView();
        // Half a second of main-looper time lets delayed start-up work run before the wait for
        // rows begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ErpTest.idleUntil(() -> rows(list) == 15);
    }

    @Test
    public void listShowsEachProductAndFiltersByNumberOrName() {
        View first = row(list, 0);
        assertEquals("不锈钢水杯", text(first, R.id.stock_listview_item_proName_tv));
        assertEquals("P1001", text(first, R.id.stock_listview_item_code_tv));
        // A row's stock is the product's count summed over every warehouse, so 27 is a total and
        // not one warehouse's count.
        assertEquals("库存： 27", text(first, R.id.stock_listview_item_number_tv));

        EditText keyword = (EditText) activity.findViewById(R.id.stock_view_key_word_edt);
        // Filtering runs as the text changes and sends no request: each row count is asserted
        // right after setText, with no idling. The code filter matches one product, the name
        // fragment matches one, and P2 matches none.
        keyword.setText("P1003");
        assertEquals(1, rows(list));
        keyword.setText("饭盒");
        assertEquals(1, rows(list));
        assertEquals("P1005", text(row(list, 0), R.id.stock_listview_item_code_tv));
        keyword.setText("P2");
        assertEquals(0, rows(list));
    }

    @Test
    public void pullingDownShowsTheFirstPageAgainAndScrollingLoadsFullPagesToTheEnd() {
        // Dragging from y 100 to y 600 is a pull-down. Afterwards the list must again hold only
        // the first 15 rows, not the first page appended to itself.
        ErpTest.drag(pullList, 100, 600);
        ErpTest.idleUntil(() -> !pullList.isRefreshing());
        assertEquals(15, rows(list));
        assertEquals("P1001", text(row(list, 0), R.id.stock_listview_item_code_tv));

        // Each scroll to the end adds one page: 15 rows become 30, then only 2 more arrive because
        // there are 32 products, and the last one, at index 31, is P1032.
        ErpTest.scrollToTheEnd(pullList);
        ErpTest.idleUntil(() -> rows(list) == 30);
        ErpTest.scrollToTheEnd(pullList);
        ErpTest.idleUntil(() -> rows(list) == 32);
        assertEquals("P1032", text(row(list, 31), R.id.stock_listview_item_code_tv));
    }

    @Test
    public void tappingAProductShowsItsStockPerWarehouse() {
        // Under Robolectric the tap only records the started intent, so the detail screen is built
        // by hand from that intent.
        row(list, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), detail.getComponent().getClassName());

        StockDetailActivity screen = Robolectric.buildActivity(StockDetailActivity.class, detail).setup().get();
        View content = screen.findViewById(android.R.id.content);
        assertEquals("陶瓷餐盘", text(content, R.id.stock_detail_proName_tv));
        assertEquals("P1002", text(content, R.id.stock_detail_code_tv));
        // Name, code and the total of 81 are there right after setup, while the warehouse rows
        // need a wait because they arrive later.
        assertEquals("81", text(content, R.id.stock_detail_number_tv));
        LinearLayout warehouses = (LinearLayout) screen.findViewById(R.id.stock_detail_container_ll);
        ErpTest.idleUntil(() -> warehouses.getChildCount() == 3);
        assertEquals("三号仓库", text(warehouses.getChildAt(2), R.id.stock_detail_item_whname));
        assertEquals("库存：34", text(warehouses.getChildAt(2), R.id.stock_detail_item_num));
    }
}
