package com.torrilix.erp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torrilix.erp.pullrefresh.PullToRefreshListView;
import com.torrilix.erp.stubs.ErpStubServer;
import com.torrilix.erp.utils.AsyncHttpClientHelper;
import com.torrilix.erp.utils.Constants;
import com.torrilix.erp.utils.WiseAsyncHttpResponseHandler;

import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Starts the stand-in ERP server once, points the app at it, and waits for its answers. */
public final class ErpTest {

    /** The stand-in's today: the sales report without a saleTime covers it. */
    public static final LocalDate TODAY = LocalDate.of(2026, 11, 6);

    private static final ErpStubServer SERVER;

    static {
        try {
            SERVER = new ErpStubServer(TODAY);
            System.setProperty("erp.base.url", "http://127.0.0.1:" + SERVER.start(0) + "/erp/");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private ErpTest() {
    }

    /** The running stand-in, with the app pointed at it. */
    public static ErpStubServer server() {
        return SERVER;
    }

    /** Lets whatever the app started run for a while. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Idles the main looper, where the app's answers arrive, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertTrue("no answer in time", condition.getAsBoolean());
    }

    /** Posts through the app's own client and answers the body it passed to onSuccess. */
    public static String post(String urlSuffix, RequestParams params) {
        final AtomicReference<String> answer = new AtomicReference<>();
        AsyncHttpClientHelper.post(urlSuffix, params, new WiseAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                answer.set(response == null ? "" : response);
            }
        });
        idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    /** The data rows that a list shows, its footer left out. */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Drags a finger over the list from fromY to toY in four moves. */
    public static void drag(PullToRefreshListView pullList, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        pullList.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int step = 1; step <= 4; step++) {
            pullList.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 500, MotionEvent.ACTION_MOVE, 50,
                    fromY + (toY - fromY) * step / 4, 0));
        }
        pullList.dispatchTouchEvent(MotionEvent.obtain(time, time + 2500, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /** Scrolls the list up until its end starts loading the next page. */
    public static void scrollToTheEnd(PullToRefreshListView pullList) {
        for (int i = 0; i < 20 && !pullList.isLoading(); i++) {
            drag(pullList, 400, 0);
        }
    }

    /** Opens a session for the data requests that follow. */
    public static void signIn() {
        RequestParams params = new RequestParams();
        params.put("adminno", "admin");
        params.put("password", "123456");
        post(Constants.LOGIN_CLICK, params);
    }
}
