/*
 * Exercises the login screen against the test server that ErpTest.server() returns. The tests
 * cover the launcher intent, the blank-field check, a refused and an accepted account, and the
 * remember-password switch, checking what it leaves in shared preferences for the next login
 * screen. The last test covers what a later request does when it meets an expired session.
 * tryLogin fills both fields and presses the button, so every toast or started activity checked
 * afterwards follows from that one click.
 */
package com.torrilix.erp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.torrilix.erp.ErpTest;
import com.torrilix.erp.R;
import com.torrilix.erp.utils.AsyncHttpClientHelper;
import com.torrilix.erp.utils.Constants;
import com.torrilix.erp.utils.SharedPreferencesUtils;
import com.torrilix.erp.utils.WiseAsyncHttpResponseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Returns the activity it was given, so a test can set up, log in and keep the reference in
     * one expression.
     */
    private LoginActivity tryLogin(LoginActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.login_phone_number_edt)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password_edt)).setText(password);
        activity.findViewById(R.id.login_click_btn).performClick();
        return activity;
    }

    /**
     * Gives the drawable resource the remember image was made from, so the switch's state can be
     * compared with R.drawable ids.
     */
    private static int rememberImage(LoginActivity activity) {
        ImageView image = (ImageView) activity.findViewById(R.id.login_remember_pw_img);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherIntentStartsLoginScreenInItsApplication() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving through the package manager checks the manifest's launcher entry, not just
        // that LoginActivity can be created.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        assertTrue(activity.getApplication() instanceof ERPApplication);
        for (int id : new int[] {R.id.login_click_btn, R.id.login_phone_number_edt, R.id.login_password_edt,
                R.id.login_remember_pw_layout, R.id.login_remember_pw_img}) {
            assertNotNull(activity.findViewById(id));
        }
    }

    @Test
    public void emptyAccountOrPasswordIsRefusedWithoutRequest() {
        ErpTest.server();
        // A password of a single space must be refused the same way as an empty one.
        LoginActivity activity = tryLogin(Robolectric.setupActivity(LoginActivity.class), "admin", " ");
        // Nothing is awaited here. A toast count of exactly 1 shows that no second message, such
        // as a server reply, followed the refusal.
        ErpTest.settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("账号或者密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        ErpTest.server();
        LoginActivity activity = tryLogin(Robolectric.setupActivity(LoginActivity.class), "admin", "654321");
        ErpTest.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A refused login must not store a user id.
        assertEquals("", SharedPreferencesUtils.getString(activity, "user_id"));
    }

    @Test
    public void rightPairSavesAccountAndOpensMainScreen() {
        ErpTest.server();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Remember starts switched on: the first click shows the unchecked image and the second
        // restores the checked one, so the login below runs with remember on.
        activity.findViewById(R.id.login_remember_pw_layout).performClick();
        assertEquals(R.drawable.unremember_password, rememberImage(activity));
        activity.findViewById(R.id.login_remember_pw_layout).performClick();
        assertEquals(R.drawable.remember_password, rememberImage(activity));

        tryLogin(activity, "admin", "123456");
        ErpTest.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Robolectric records the started intent instead of showing the main screen, so its class
        // name is checked.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedPreferencesUtils.getBoolean(activity, "remember_user"));

        // A new login screen reads the stored account and password back, which proves both were
        // saved while remember was on.
        LoginActivity next = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("admin", ((EditText) next.findViewById(R.id.login_phone_number_edt)).getText().toString());
        assertEquals("123456", ((EditText) next.findViewById(R.id.login_password_edt)).getText().toString());
    }

    @Test
    public void uncheckedRememberSavesNoPassword() {
        ErpTest.server();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // A single click turns remember off, since it starts on.
        activity.findViewById(R.id.login_remember_pw_layout).performClick();
        tryLogin(activity, "admin", "123456");
        ErpTest.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(SharedPreferencesUtils.getBoolean(activity, "remember_user"));
        assertEquals("", SharedPreferencesUtils.getString(activity, "user_password"));

        // The account is still saved but the password is not, so a new screen fills only the
        // account field.
        LoginActivity next = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("admin", ((EditText) next.findViewById(R.id.login_phone_number_edt)).getText().toString());
        assertEquals("", ((EditText) next.findViewById(R.id.login_password_edt)).getText().toString());
    }

    @Test
    public void expiredSessionTostsAndSchedulesTheLoginScreen() {
        // With every session cleared, the order-list request below gets the session-expiry reply
        // instead of data.
        ErpTest.server().expireSessions();
        final boolean[] reached = {false};
        RequestParams params = new RequestParams();
        params.put("index", 0);
        params.put("pagesize", 15);
        // The request goes through the shared client without any screen, so only the handler's
        // expiry path runs. onSuccess only flags that it was reached.
        AsyncHttpClientHelper.post(Constants.ORDER_LIST, params, new WiseAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                reached[0] = true;
            }
        });
        ErpTest.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.session_timeout_relogin), ShadowToast.getTextOfLatestToast());
        assertFalse(reached[0]);
        // The expiry must schedule an alarm whose intent opens LoginActivity again; the alarm's
        // saved intent is read back to check that.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        Intent restart = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
    }
}
