/*
 * Tests the main screen: the bottom tabs that swap fragments in main_content, the home page's
 * slideshow dots and its four tiles, and the back key. A second back press exits and clears the
 * stored password unless remember_user is set. showTab clicks a tab and idles the main looper, so
 * the fragment transaction has run before the container is queried.
 */
package com.torrilix.erp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrilix.erp.R;
import com.torrilix.erp.activities.OrderActivity;
import com.torrilix.erp.activities.ProduceDetailActivity;
import com.torrilix.erp.activities.SaleDetailActivity;
import com.torrilix.erp.activities.StockActivity;
import com.torrilix.erp.fragments.HomePageFragment;
import com.torrilix.erp.fragments.MessageFragment;
import com.torrilix.erp.fragments.MoreFragment;
import com.torrilix.erp.utils.SharedPreferencesUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Fragment showTab(MainActivity activity, int tabId) {
        activity.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /**
     * dot_focus marks the current slide and dot_blur the others, so the resource id a dot was made
     * from shows which slide is current.
     */
    private static int dotImage(LinearLayout dots, int index) {
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachTabShowsItsFragmentAndHidesTheOthers() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Home is the fragment already in the container before any tab is clicked.
        assertTrue(home instanceof HomePageFragment);
        assertTrue(home.isVisible());

        Fragment message = showTab(activity, R.id.main_bottom_tabs_message_ll);
        assertTrue(message instanceof MessageFragment);
        assertTrue(message.isVisible());
        // A tab switch hides the previous fragment rather than removing it, so the same home
        // instance stays in the manager and reports isHidden.
        assertTrue(home.isHidden());

        Fragment more = showTab(activity, R.id.main_bottom_tabs_more_ll);
        assertTrue(more instanceof MoreFragment);
        assertTrue(more.isVisible());
        assertTrue(message.isHidden());

        showTab(activity, R.id.main_bottom_tabs_home_ll);
        assertTrue(home.isVisible());
        // Going back to home shows that same instance again and leaves both other tabs hidden.
        assertTrue(more.isHidden() && message.isHidden());
    }

    @Test
    public void homePageDotsFollowTheSlideshowAndTilesOpenTheirScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        LinearLayout dots = (LinearLayout) activity.findViewById(R.id.homepage_dotLayout);
        // There are three dots, and the first one is focused at start.
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.dot_focus, dotImage(dots, 0));
        assertEquals(R.drawable.dot_blur, dotImage(dots, 1));

        // After five seconds of main-looper time the focus has moved to dot 1 and dot 0 is blurred
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(R.drawable.dot_blur, dotImage(dots, 0));
        assertEquals(R.drawable.dot_focus, dotImage(dots, 1));

        int[] tiles = {R.id.homepage_fragment_sell_layout, R.id.homepage_fragment_produce_layout,
                R.id.homepage_fragment_stock_layout, R.id.homepage_fragment_order_layout};
        Class<?>[] screens = {SaleDetailActivity.class, ProduceDetailActivity.class, StockActivity.class,
                OrderActivity.class};
        // The arrays pair tile i with screen i. getNextStartedActivity takes one recorded intent
        // per click, so each click must be checked before the next one.
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static void pressBack(MainActivity activity) {
        // Calls onKeyDown directly, so the activity's own back handling runs without the framework
        // dispatching a key event.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsAndForgetsAnUnrememberedPassword() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A stored password with remember_user never set is an unremembered password.
        SharedPreferencesUtils.putString(activity, "user_password", "123456");
        pressBack(activity);
        // The first press only shows a toast and keeps the screen open. Both presses here happen
        // with no looper time between them.
        assertEquals("双击退出！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        pressBack(activity);
        assertTrue(activity.isFinishing());
        // Exiting also kills the process; ShadowProcess records the kill instead of ending the
        // test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("", SharedPreferencesUtils.getString(activity, "user_password"));
    }

    @Test
    public void exitKeepsARememberedPassword() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With remember_user true the same double press still exits but leaves the password in
        // place.
        SharedPreferencesUtils.putBoolean(activity, "remember_user", true);
        SharedPreferencesUtils.putString(activity, "user_password", "123456");
        pressBack(activity);
        pressBack(activity);
        assertTrue(activity.isFinishing());
        assertEquals("123456", SharedPreferencesUtils.getString(activity, "user_password"));
    }
}
