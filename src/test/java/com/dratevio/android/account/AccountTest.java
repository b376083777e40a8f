/*
 * Drives the account screens under Robolectric against the test server: launch, role choice and
 * sign-in, registration, password recovery, profile edits, logout and password changes. Each test
 * walks from screen to screen through taps and the activity each tap starts. It then checks the
 * toasts shown and the values saved through SPUtils. Several steps depend on server state made
 * earlier in the same test, such as an SMS code read back with server.lastCode, so the steps must
 * run in the order written.
 */
package com.dratevio.android.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevio.android.AppTestBase;
import com.dratevio.android.R;
import com.dratevio.android.model.eventbus.EventLogin;
import com.dratevio.android.model.response.UserinfoRes;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.views.other.activity.*;
import com.dratevio.android.views.ower.activity.*;
import com.dratevio.android.views.saleman.activity.HomeActivity_;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Start, sign-in, register, forgotten password, the profile and the passwords, driven from the app's screens. */
public class AccountTest extends AppTestBase {

    /**
     * Phone number the server does not yet know at the start of a test; the register, recovery and
     * change-phone flows use it as the fresh number.
     */
    static final String NEW = "13700000009";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Reads a value saved through SPUtils for the running application; the tests pass 0 as the
     * fallback for integer keys and "" for text keys.
     */
    static Object sp(String key, Object def) {
        return SPUtils.getParam(app(), key, def);
    }

    /**
     * The id must belong to an EditText on that screen or the cast fails.
     */
    static void put(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clears the toasts, taps the view and, unless null, waits for the toast. */
    static void tap(Activity a, int id, String toast) {
        // Resetting first keeps a toast with the same text from an earlier tap from ending the
        // wait early.
        ShadowToast.reset();
        click(a, id);
        // With a null toast the method returns right after the click, for callers that wait on
        // something else.
        if (toast != null) waitUntil(() -> toast.equals(toast()));
    }

    /** Fills and taps 登录 on the LoginActivity; waits for it to close or to show a toast. */
    static LoginActivity signIn(LoginActivity login, String phone, String pwd) {
        put(login, R.id.editText_phone, phone);
        put(login, R.id.editText_pwd, pwd);
        // No toast is named because sign-in either closes the screen or shows one of several
        // refusals.
        tap(login, R.id.layout_login, null);
        // Either outcome ends the wait; callers then check isFinishing or toast() to tell success
        // from refusal.
        waitUntil(() -> login.isFinishing() || toast() != null);
        return login;
    }

    static LoginActivity loginScreen(String type) {
        // The type extra picks the role that signs in: the tests use "1" for the user, and after a
        // user sign-in LOGIN_TYPE holds 1.
        return Robolectric.buildActivity(LoginActivity_.class, LoginActivity_.intent(app()).type(type).get()).setup().get();
    }

    @Test
    public void startStoresTheFixAndOpensTheScreenOfTheRole() {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // With no last known GPS fix, startup still reaches MainActivity but leaves CITY empty.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        assertTrue(startApp() instanceof MainActivity_);
        assertEquals("", sp("CITY", ""));

        setDeviceLocation(30.2741, 120.1551);
        Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        settle();
        // Advances the main looper by two seconds so work posted with a delay up to that length
        // runs before the splash is checked for finishing.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        assertTrue(next(splash) instanceof MainActivity_);
        // The saved values are the place names for the coordinates set above, plus those
        // coordinates as text.
        String[] keys = {"Province", "CITY", "District", "Address", "Latitude", "Longitude"};
        String[] want = {"浙江省", "杭州市", "西湖区", "浙江省杭州市西湖区", "30.2741", "120.1551"};
        for (int i = 0; i < keys.length; i++) assertEquals(want[i], sp(keys[i], ""));

        // Once a clerk is signed in as type 2, a fresh start opens the clerk's HomeActivity
        // instead of MainActivity.
        login(CLERK, "2");
        assertTrue(startApp() instanceof HomeActivity_);
    }

    @Test
    public void homePageSendsToTheRoleChoiceAndEachRoleLogsIn() {
        Activity main = startApp();
        click(main, R.id.layout_home1);
        Activity choice = next(main, SelectLoginUserActivity_.class);
        // layout_user picks the user role and layout_yewu below picks the clerk; they lead to
        // LOGIN_TYPE 1 and 2.
        click(choice, R.id.layout_user);
        assertTrue(choice.isFinishing());
        LoginActivity login = signIn(next(choice, LoginActivity_.class), USER, PWD);
        assertTrue(login.isFinishing());
        assertTrue(next(login) instanceof MainActivity_);
        assertEquals(1, sp("LOGIN_TYPE", 0));
        assertEquals(USER, sp("phone", ""));
        assertNotEquals("", sp("key", ""));
        // The push alias becomes the phone that signed in.
        assertEquals(USER, JPushInterface.alias);

        // A new role-choice screen is built because the first one finished after its choice.
        choice = Robolectric.buildActivity(SelectLoginUserActivity_.class).setup().get();
        click(choice, R.id.layout_yewu);
        login = signIn(next(choice, LoginActivity_.class), CLERK, PWD);
        assertTrue(next(login) instanceof HomeActivity_);
        assertEquals(2, sp("LOGIN_TYPE", 0));
        assertEquals(CLERK, JPushInterface.alias);
    }

    @Test
    public void loginRefusesEachBadInputWithItsToast() {
        startApp();
        LoginActivity login = loginScreen("1");
        // Each row holds a phone, a password and the expected toast; the second phone is one digit
        // short, and the last row has a wrong password.
        String[][] cases = {{"", PWD, "请输入手机号码"}, {"1380000000", PWD, "请输入正确的手机号"},
                {USER, "", "请输入密码"}, {USER, "654321", "账号或密码错误"}};
        for (String[] c : cases) {
            // One login screen serves every case, which works only because no case closes it.
            signIn(login, c[0], c[1]);
            assertEquals(c[2], toast());
            assertFalse(login.isFinishing());
        }
        // No refused attempt stored a role.
        assertEquals(0, sp("LOGIN_TYPE", 0));
    }

    @Test
    public void registerWithTheSmsCodeMakesAnAccountThatLogsIn() {
        startApp();
        LoginActivity login = loginScreen("1");
        click(login, R.id.layout_register);
        Activity reg = next(login, RegisterActivity_.class);
        put(reg, R.id.editText_phone, NEW);
        // Sending a code starts a countdown: the button's text ends in 秒 and it stops taking
        // clicks.
        tap(reg, R.id.textView_code, "发送成功");
        assertTrue(text(reg, R.id.textView_code).endsWith("秒"));
        assertFalse(reg.findViewById(R.id.textView_code).isClickable());
        put(reg, R.id.editText_pwd1, PWD);
        put(reg, R.id.editText_pwd2, PWD);
        // A code of "0" is refused before the real code from server.lastCode is entered.
        put(reg, R.id.editText_code, "0");
        tap(reg, R.id.layout_register, "验证码错误");
        put(reg, R.id.editText_code, server.lastCode(NEW));
        tap(reg, R.id.layout_register, "注册成功");
        assertTrue(reg.isFinishing());
        assertTrue(signIn(loginScreen("1"), NEW, PWD).isFinishing());
    }

    @Test
    public void registerFormRefusesBadInput() {
        Activity reg = Robolectric.buildActivity(RegisterActivity_.class).setup().get();
        // With the phone empty the code button refuses; for an already registered number the
        // server refuses to send.
        tap(reg, R.id.textView_code, "请输入手机号");
        put(reg, R.id.editText_phone, USER);
        tap(reg, R.id.textView_code, "该手机号已注册");
        // Rows are first password, repeat and expected toast: both empty, five characters (below
        // the 6 to 16 rule), and two passwords that differ.
        String[][] cases = {{"", "", "请输入密码"}, {"12345", "12345", "请输入由数字或字母组成的6~16位密码"},
                {PWD, "1234567", "两次密码不一致"}};
        for (String[] c : cases) {
            put(reg, R.id.editText_pwd1, c[0]);
            put(reg, R.id.editText_pwd2, c[1]);
            tap(reg, R.id.layout_register, c[2]);
        }
        assertFalse(reg.isFinishing());
    }

    @Test
    public void forgottenPasswordReplacesTheOldOne() {
        startApp();
        LoginActivity login = loginScreen("1");
        click(login, R.id.textView_forgetpwd);
        Activity f = next(login, ForgetPwdActivity_.class);
        put(f, R.id.editText_phone, NEW);
        // Recovery mirrors registration: an unregistered number is refused a code and a registered
        // one gets it.
        tap(f, R.id.textView_code, "该手机号未注册");
        put(f, R.id.editText_phone, USER2);
        tap(f, R.id.textView_code, "发送成功");
        put(f, R.id.editText_code, server.lastCode(USER2));
        put(f, R.id.editText_pwd1, "abc1234");
        put(f, R.id.editText_pwd2, "abc1234");
        tap(f, R.id.layout_register, "找回密码成功");
        assertTrue(f.isFinishing());
        signIn(loginScreen("1"), USER2, PWD);
        // The old password now fails, and the next line shows the new one signs in.
        assertEquals("账号或密码错误", toast());
        assertTrue(signIn(loginScreen("1"), USER2, "abc1234").isFinishing());
    }

    private String[] shown(Activity info) {
        // The order is name, area, age, phone, sex, matching the arrays compared against it.
        return new String[]{text(info, R.id.textView_username), text(info, R.id.textView_area),
                text(info, R.id.textView_age), text(info, R.id.textView_phone), text(info, R.id.textView_sex)};
    }

    @Test
    public void profileChangesShowOnReturnAndSurviveAFreshLoad() {
        startApp();
        Activity main = login(USER2, "1");
        click(main, R.id.textView_tab4);
        settle();
        click(main, R.id.layout_user);
        ActivityController<UserInfoActivity_> c = Robolectric.buildActivity(UserInfoActivity_.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Activity info = c.get();
        assertArrayEquals(new String[]{"李四", "杭州市滨江区", "26", USER2, "女"}, shown(info));

        String[] want = {"小李", "杭州市上城区", "27", NEW, "男"};
        // ChangeNameActivity serves all three rows; want[i] lines up with rows[i], and the last
        // two entries of want are set by the phone and sex steps after the loop.
        int[] rows = {R.id.rlayout_username, R.id.rlayout_area, R.id.rlayout_age};
        for (int i = 0; i < 3; i++) {
            click(info, rows[i]);
            Activity edit = next(info, ChangeNameActivity_.class);
            put(edit, R.id.editText_name, want[i]);
            tap(edit, R.id.textView_sure, "修改成功");
        }
        click(info, R.id.rlayout_phone);
        Activity phone = next(info, ChangePhoneActivity_.class);
        put(phone, R.id.editText_phone, NEW);
        tap(phone, R.id.textView_code, "发送成功");
        put(phone, R.id.editText_code, server.lastCode(NEW));
        tap(phone, R.id.textView_sure, "修改成功");
        // The sex row opens a dialog; its positive button picks 男, and the wait reads the saved
        // sex key.
        click(info, R.id.rlayout_sex);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "男".equals(sp("sex", "")));
        click(info, R.id.rlayout_headimg);
        ShadowToast.reset();
        // The head-image row opens a popup whose textView_take control uploads a picture; the
        // saved head_img must be a .png URL under /upload/.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.textView_take).performClick();
        waitUntil(() -> "上传成功".equals(toast()));
        String head = sp("head_img", "").toString();
        assertTrue(head, head.matches("http://.*/upload/.*\\.png"));
        // Pausing and resuming redraws the info screen, so the edits must show on return.
        c.pause().resume();
        assertArrayEquals(want, shown(info));

        // Dropping the cached profile and posting a login event makes it load again; the phone key
        // turning back to NEW marks the reload as done, after which the fields must still show the
        // edits.
        SPUtils.removeObject(app(), UserinfoRes.class);
        EventBus.getDefault().post(new EventLogin(true));
        waitUntil(() -> NEW.equals(sp("phone", "")));
        c.pause().resume();
        assertArrayEquals(want, shown(info));
        assertEquals(head, sp("head_img", ""));
    }

    @Test
    public void profileFormsRefuseBadInputAndShowTheServersErrMsg() {
        startApp();
        login(USER, "1");
        Activity edit = Robolectric.buildActivity(ChangeNameActivity_.class,
                ChangeNameActivity_.intent(app()).type(3).get()).setup().get();
        put(edit, R.id.editText_name, "");
        // Type 3 opens ChangeNameActivity as the age form, so an empty entry asks for an age.
        tap(edit, R.id.textView_sure, "请输入年龄");
        Activity phone = Robolectric.buildActivity(ChangePhoneActivity_.class).setup().get();
        // Rows are phone, code and expected toast, in the order the form checks them.
        String[][] cases = {{"", "1", "请输入手机号"}, {"123", "1", "请输入正确的手机号"}, {NEW, "", "请输入验证码"},
                {NEW, "1", "验证码错误"}};
        for (String[] c : cases) {
            put(phone, R.id.editText_phone, c[0]);
            put(phone, R.id.editText_code, c[1]);
            tap(phone, R.id.textView_sure, c[2]);
        }
        // None of the refused changes touched the stored phone.
        assertEquals(USER, sp("phone", ""));

        Activity info = Robolectric.buildActivity(UserInfoActivity_.class).setup().get();
        // With a session key the server does not know, the sex change comes back asking the user
        // to sign in.
        SPUtils.setParam(app(), "key", "gone");
        click(info, R.id.rlayout_sex);
        ShadowToast.reset();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "请先登录".equals(toast()));
    }

    @Test
    public void logoutClearsTheSessionAndBackCloses() {
        startApp();
        login(USER, "1");
        ActivityController<MainActivity_> m = Robolectric.buildActivity(MainActivity_.class).setup();
        Activity main = m.get();
        click(main, R.id.textView_tab4);
        settle();
        click(main, R.id.layout_user);
        Activity info = next(main, UserInfoActivity_.class);
        click(info, R.id.layout_back);
        assertTrue(info.isFinishing());
        Activity policy = Robolectric.buildActivity(ZhengceActivity_.class).setup().get();
        click(policy, R.id.layout_back);
        assertTrue(policy.isFinishing());

        click(main, R.id.layout_user);
        info = next(main, UserInfoActivity_.class);
        // Logout clears the key and LOGIN_TYPE; once the main screen resumes it shows its login
        // prompt, and the home entry leads back to role choice.
        tap(info, R.id.textView_loginout, "退出成功");
        assertTrue(info.isFinishing());
        assertEquals("", sp("key", ""));
        assertEquals(0, sp("LOGIN_TYPE", 0));
        m.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_login).getVisibility());
        click(main, R.id.textView_tab1);
        settle();
        click(main, R.id.layout_home1);
        next(main, SelectLoginUserActivity_.class);
    }

    @Test
    public void passwordsChangeAndThePayPasswordIsResetWithACode() {
        startApp();
        Activity main = login(USER, "1");
        click(main, R.id.textView_tab4);
        settle();
        click(main, R.id.textView_pwd);
        Activity p1 = next(main, PwdChange1Activity_.class);
        // Rows are old password, new password and expected toast; the last row has a wrong old
        // password.
        String[][] cases = {{"", "", "请输入旧密码"}, {PWD, "", "请输入新密码"}, {"000000", "abc123", "原密码错误"}};
        for (String[] c : cases) {
            put(p1, R.id.editText_oldpwd, c[0]);
            put(p1, R.id.editText_newpwd, c[1]);
            tap(p1, R.id.layout_complete, c[2]);
        }
        // Only the old field changes, so the new password is still abc123 from the last row; the
        // account then signs in with abc123.
        put(p1, R.id.editText_oldpwd, PWD);
        click(p1, R.id.layout_complete);
        waitUntil(p1::isFinishing);
        next(p1, PwdChangeSureActivity_.class);
        assertTrue(signIn(loginScreen("1"), USER, "abc123").isFinishing());

        // With type "2" the screen resets by SMS code; the value set here, 112233, then serves as
        // the old pay password on the change screen below.
        Activity p2 = Robolectric.buildActivity(PwdChange2Activity_.class,
                PwdChange2Activity_.intent(app()).type("2").get()).setup().get();
        assertEquals("该账号绑定手机号为：" + USER, text(p2, R.id.textView_name));
        tap(p2, R.id.textView_code, "发送成功");
        put(p2, R.id.editText_code, "0");
        put(p2, R.id.editText_newpwd, "112233");
        tap(p2, R.id.layout_complete, "验证码错误");
        put(p2, R.id.editText_code, server.lastCode(USER));
        click(p2, R.id.layout_complete);
        waitUntil(p2::isFinishing);
        next(p2, PwdChangeSureActivity_.class);
        // textView_paypwd reuses PwdChange1Activity, titled for the pay password.
        click(main, R.id.textView_paypwd);
        Activity pay = next(main, PwdChange1Activity_.class);
        assertEquals("修改支付密码", text(pay, R.id.textView_title));
        put(pay, R.id.editText_oldpwd, "112233");
        put(pay, R.id.editText_newpwd, PWD);
        click(pay, R.id.layout_complete);
        waitUntil(pay::isFinishing);
    }
}
