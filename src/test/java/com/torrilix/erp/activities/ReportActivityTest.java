/*
 * Drives the sales and production report screens under Robolectric: each test opens a screen,
 * waits until the report reply has reached its text views, then picks other days through the date
 * dialog and checks the figures that come back, including a day with nothing to report. pickDate
 * casts the latest dialog to DatePickerDialog, so it only works for a choose-time view that opens
 * one. The month it is given counts from 0, so month 10 shows as 11 in the screen's date label.
 */
package com.torrilix.erp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.torrilix.erp.ErpTest;
import com.torrilix.erp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    /**
     * Signs in before each test so that every request the screens send carries a session.
     */
    @Before
    public void signIn() {
        ErpTest.signIn();
    }

    /**
     * Searches from the window's decor view, so any id in the activity's layout can be read.
     */
    private static String text(Activity activity, int id) {
        return ErpTest.text(activity.getWindow().getDecorView(), id);
    }

    /** Picks the day (month from 0) in the dialog that the choose-time view opens. */
    private static void pickDate(Activity activity, int chooseTimeId, int year, int month, int day) {
        activity.findViewById(chooseTimeId).performClick();
        // Idling the main looper runs whatever the click posted, so the dialog is showing before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        // updateDate only moves the picker; pressing the positive button is what fires the
        // dialog's date-set listener and makes the screen fetch that day.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void salesReportStartsWithTheServersDayThenFetchesThePickedOne() {
        SaleDetailActivity activity = Robolectric.setupActivity(SaleDetailActivity.class);
        // Sent with the device's date, the first request would find no sales; without saleTime
        // the server answers for its own today.
        ErpTest.idleUntil(() -> text(activity, R.id.sale_detail_sale_time_tv).equals(ErpTest.TODAY.toString()));
        // The server sums these figures for its own today: 342.0 unpaid is the 385.0 sale money
        // minus the 43.0 already received.
        assertEquals("385.0", text(activity, R.id.sale_detail_sale_money_tv));
        assertEquals("134.5", text(activity, R.id.sale_detail_gross_profit_tv));
        assertEquals("18", text(activity, R.id.sale_detail_sale_num_tv));
        // An out count of 0 means none of that day's sold items went out, while the day picked
        // below counts 18.
        assertEquals("0", text(activity, R.id.sale_detail_out_num_tv));
        assertEquals("43.0", text(activity, R.id.sale_detail_have_receive_money_tv));
        assertEquals("342.0", text(activity, R.id.sale_detail_no_receive_money_tv));

        pickDate(activity, R.id.sale_detail_choose_time, 2026, 10, 3);
        // The wait keys on the sale money because only the reply for the picked day can set 407.5.
        ErpTest.idleUntil(() -> text(activity, R.id.sale_detail_sale_money_tv).equals("407.5"));
        assertEquals("2026-11-03", text(activity, R.id.sale_detail_sale_time_tv));
        assertEquals("18", text(activity, R.id.sale_detail_out_num_tv));

        pickDate(activity, R.id.sale_detail_choose_time, 2026, 10, 20);
        // The reply for a day without sales carries no report, and the screen must then blank its
        // figures rather than keep the previous day's.
        ErpTest.idleUntil(() -> text(activity, R.id.sale_detail_sale_money_tv).isEmpty());
        assertEquals("", text(activity, R.id.sale_detail_no_receive_money_tv));
        assertEquals("2026-11-20", text(activity, R.id.sale_detail_sale_time_tv));
    }

    @Test
    public void productionReportShowsThePickedDaysCounts() {
        ProduceDetailActivity activity = Robolectric.setupActivity(ProduceDetailActivity.class);
        // Settling first lets the screen's opening work finish before a day is picked.
        ErpTest.settle();
        pickDate(activity, R.id.produce_detail_choose_time, 2026, 10, 2);
        // The total of 150, finished 95 and stored 65 are that day's production records added
        // field by field.
        ErpTest.idleUntil(() -> text(activity, R.id.produce_detail_produce_sum_tv).equals("150"));
        assertEquals("95", text(activity, R.id.produce_detail_have_finish_tv));
        assertEquals("65", text(activity, R.id.produce_detail_enter_warehouse_tv));
        assertEquals("2026-11-02", text(activity, R.id.produce_detail_produce_time_tv));

        pickDate(activity, R.id.produce_detail_choose_time, 2026, 10, 25);
        // A day with no production records must blank the counts in the same way.
        ErpTest.idleUntil(() -> text(activity, R.id.produce_detail_produce_sum_tv).isEmpty());
        assertEquals("", text(activity, R.id.produce_detail_have_finish_tv));
        assertEquals("2026-11-25", text(activity, R.id.produce_detail_produce_time_tv));
    }
}
