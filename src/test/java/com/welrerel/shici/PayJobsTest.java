/*
 * Drives the VIP code, coupon, clipboard, buy and pay-result screens against a StubServer that
 * setUp starts on a free port; each test's user logs in through Jobs.newUserProfile. Codes and
 * coupons are registered on StubServer before they are typed in. Answers are awaited with
 * Jobs.waitFor on a toast or on the type of the latest dialog. buyVipSendsPayReq swaps
 * BuyActivity's private api field for a proxy to catch the PayReq, and payResult builds the intent
 * that WXPayEntryActivity is started with. Login state is held in AccountManager and App statics,
 * so setUp and tearDown both log out.
 */
package com.welrerel.shici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.welrerel.shici.bean.UserInfoEntity;
import com.welrerel.shici.dialog.AllOnedDialog;
import com.welrerel.shici.dialog.ConvertCouponOkDialog;
import com.welrerel.shici.dialog.ConvertVipOkDialog;
import com.welrerel.shici.dialog.VipCodeAbandonDialog;
import com.welrerel.shici.dialog.VipCodeErrorHasHandDialog;
import com.welrerel.shici.dialog.VipCodeFindLoginDialog;
import com.welrerel.shici.manager.AccountManager;
import com.welrerel.shici.ui.LoginPhoneActivity;
import com.welrerel.shici.ui.LoginWXActivity;
import com.welrerel.shici.ui.main.MainActivity;
import com.welrerel.shici.ui.my.ConvertCouponActivity;
import com.welrerel.shici.ui.my.ConvertVipActivity;
import com.welrerel.shici.ui.pay.BuyActivity;
import com.welrerel.shici.utils.ClipBoardUtils;
import com.welrerel.shici.utils.HttpUtil;
import com.welrerel.shici.utils.PreferencesUtil;
import com.welrerel.shici.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Jobs 14-16 and 18: VIP codes, coupons, clipboard codes, buying VIP and the pay result. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // HttpUtil is a Kotlin object, reached from Java through INSTANCE.
        HttpUtil.INSTANCE.setBaseUrl("http://127.0.0.1:" + server.port() + "/");
        AccountManager.getInstance().quitLogin();
    }

    @After
    public void tearDown() {
        server.stop();
        AccountManager.getInstance().quitLogin();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean toast(String text) {
        // Also false when no toast has been shown, since equals then gets null.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** A new user logs in by phone with the captcha the stand-in sent and skips the profile. */
    private static void login(String phone) {
        Jobs.newUserProfile(phone, "course").findViewById(R.id.skip_txt).performClick();
        // Fails at once if skipping the profile left the account logged out.
        assertTrue(AccountManager.getInstance().getLoginState() != AccountManager.LoginStateEnum.NOLOGIN);
    }

    private static void click(ConvertVipActivity a, String code) {
        // Each attempt clears the last click time first, because the tests press the convert
        // button several times in quick succession.
        a.setLastClickTime(0);
        type(a, R.id.code_edit, code);
        a.findViewById(R.id.convert_btn).performClick();
    }

    @Test
    public void convertVipCode() {
        login("13800000001");
        ConvertVipActivity a = Robolectric.buildActivity(ConvertVipActivity.class).setup().get();
        click(a, "ABC");
        // The toast is checked without waiting, so the refusal of a code like ABC happens
        // synchronously inside the click.
        assertTrue(toast("请输入正确的兑换码！"));
        click(a, "UNKNOWN99");
        // A well-formed but unknown code needs the server's answer, so its toast is awaited.
        Jobs.waitFor(() -> toast("兑换码不存在"));

        StubServer.registerVipCode("GOODCODE1", 30);
        long before = App.sUserInfoEntity.getData().getUserValidityTime();
        click(a, "GOODCODE1");
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConvertVipOkDialog);
        // A 30-day code must add more than 29 days. 29L * 86400000 is 2,505,600,000 ms against
        // 2,592,000,000 for 30 days, which leaves a day of slack. The L keeps the product in long,
        // because it is larger than Integer.MAX_VALUE.
        assertTrue(App.sUserInfoEntity.getData().getUserValidityTime() > before + 29L * 86400000);
        assertTrue(App.sUserInfoEntity.isVip());
        click(a, "GOODCODE1");
        // The same code entered a second time ends in VipCodeErrorHasHandDialog.
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipCodeErrorHasHandDialog);

        server.stop();
        click(a, "UNKNOWN99");
        // With the server stopped, the request fails and the network_error string is shown.
        Jobs.waitFor(() -> toast(a.getString(R.string.network_error)));
    }

    @Test
    public void convertCouponLeadsToCheapPermanentPlan() {
        login("13800000002");
        ConvertCouponActivity a = Robolectric.buildActivity(ConvertCouponActivity.class).setup().get();
        type(a, R.id.code_edit, "AB12");
        a.findViewById(R.id.convert_btn).performClick();
        // AB12 is refused in the click itself, with no wait.
        assertTrue(toast("请输入正确的优惠券！"));

        StubServer.registerCoupon("CPN123");
        a.setLastClickTime(0);
        type(a, R.id.code_edit, "CPN123");
        a.findViewById(R.id.convert_btn).performClick();
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConvertCouponOkDialog);
        // OK in the coupon dialog starts BuyActivity from the convert activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), next.getComponent().getClassName());

        // BuyActivity is built with that same intent, so any extras the coupon dialog put on it
        // reach BuyActivity.
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, next).setup().get();
        Jobs.waitFor(() -> text(buy, R.id.price_2_txt).equals("￥9.9"));
        // After the coupon, the third plan shows 9.9 and the price line shows the same 9.9.
        assertEquals("9.9", text(buy, R.id.price_txt));

        // As after a restart: the user answer brings the converted coupon back.
        App.sIsUserConvertCoupon = false;
        AccountManager.getInstance().queryUserInfo(buy, null);
        // Only the user query runs here, so the flag turning true again shows that the user answer
        // carries the converted coupon.
        Jobs.waitFor(() -> App.sIsUserConvertCoupon);
    }

    @Test
    public void clipboardCodeOnMainResume() {
        PreferencesUtil.INSTANCE.saveValue("isFirstAgreement", false);
        // The code is on the clipboard before MainActivity resumes, while no one is logged in.
        ClipBoardUtils.INSTANCE.copyToClipBoard(RuntimeEnvironment.getApplication(), "ABCDEFGH1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipCodeFindLoginDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_txt).performClick();
        // Closing the find dialog leads to an abandon dialog, and the code is still on the
        // clipboard at that point.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipCodeAbandonDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.abandon_txt).performClick();
        // Abandoning empties the clipboard.
        assertEquals("", ClipBoardUtils.INSTANCE.paste(RuntimeEnvironment.getApplication()));
        // Login chosen in the abandon dialog opens one login screen.
        new VipCodeFindLoginDialog(main.get(), null).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.close_txt).performClick();
        shadowOf(main.get()).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.login_convert_btn).performClick();
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // A second read gives null, so the click started exactly one activity.
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        login("13800000003");
        StubServer.registerVipCode("CLIPCODE9", 30);
        // This time the code sits between two $ signs inside other text and is still found.
        ClipBoardUtils.INSTANCE.copyToClipBoard(RuntimeEnvironment.getApplication(), "您的激活码是$CLIPCODE9$，请兑换");
        // A pause and resume makes MainActivity look at the clipboard again, now with a logged-in
        // user, and the code is redeemed.
        main.pause().resume();
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConvertVipOkDialog);
        assertTrue(App.sUserInfoEntity.isVip());
        // The clipboard is emptied after the redeem as well.
        assertEquals("", ClipBoardUtils.INSTANCE.paste(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void buyVipSendsPayReq() throws Exception {
        BuyActivity out = Robolectric.buildActivity(BuyActivity.class).setup().get();
        Intent toLogin = shadowOf(out).getNextStartedActivity();
        assertEquals(LoginWXActivity.class.getName(), toLogin.getComponent().getClassName());
        // Opened while logged out, BuyActivity sends the user to the login screen with from set to
        // pay.
        assertEquals("pay", toLogin.getStringExtra("from"));

        login("13800000004");
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        Jobs.waitFor(() -> text(buy, R.id.price_0_txt).equals("￥19.9"));
        // Before any plan is tapped the price line shows 68.0; tapping the first plan changes it
        // to that plan's 19.9 and 31 days.
        assertEquals("68.0", text(buy, R.id.price_txt));
        buy.findViewById(R.id.price_0_layout).performClick();
        assertEquals("19.9", text(buy, R.id.price_txt));
        assertEquals("有效期31天", text(buy, R.id.long_txt));

        buy.findViewById(R.id.pay_btn).performClick();
        // The WeChat package is not installed yet, so paying only shows a toast.
        assertTrue(toast("手机中未安装微信，请先安装微信客户端"));

        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Only the package is installed here, and that is enough for the pay button to go on to
        // send a request.
        shadowOf(buy.getPackageManager()).installPackage(wx);
        List<Object> sent = new ArrayList<>();
        Field api = BuyActivity.class.getDeclaredField("api");
        api.setAccessible(true);
        // Reflection replaces the private api field with a dynamic proxy. Calls to sendReq record
        // their first argument; methods returning boolean answer true, and all other methods
        // return null.
        api.set(buy, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) sent.add(args[0]);
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
        buy.findViewById(R.id.pay_btn).performClick();
        // The recorded request is awaited because the pay button only gets to sendReq after the
        // server has answered.
        Jobs.waitFor(() -> sent.size() == 1);
        PayReq req = (PayReq) sent.get(0);
        assertTrue(req.prepayId.startsWith("wx"));
        assertEquals("Sign=WXPay", req.packageValue);
        // The user is not VIP yet after the request is sent.
        assertFalse(App.sUserInfoEntity.isVip());
    }

    /** The result intent as WeChat sends it to WXPayEntryActivity. */
    private static Intent payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        // toBundle writes errCode into the bundle, which becomes the extras of the intent.
        resp.toBundle(b);
        String content = "pay";
        int version = 0x28000000;
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 5);
    }

    @Test
    public void payResultRefreshesUserAndAllOnedDialog() {
        WXPayEntryActivity cancel = Robolectric.buildActivity(WXPayEntryActivity.class, payResult(-2)).setup().get();
        assertTrue(toast("支付已取消"));
        // errCode -2 gives the cancel toast and closes the entry activity.
        assertTrue(cancel.isFinishing());

        login("13800000005");
        // Kept as a controller so that the pay result's intent can be delivered to it later
        // through newIntent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The permanent plan is never paid here: a long VIP code, redeemed by hand, stands in for it.
        StubServer.registerVipCode("FOREVER01", 20000);
        click(Robolectric.buildActivity(ConvertVipActivity.class).setup().get(), "FOREVER01");
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConvertVipOkDialog);

        // The buy page opened right after the redeem knows the user owns everything.
        Robolectric.buildActivity(BuyActivity.class).setup();
        // A BuyActivity opened after the 20000-day redeem shows AllOnedDialog.
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AllOnedDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.noalert_check).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        Robolectric.buildActivity(BuyActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // After the box is ticked and OK pressed, the next BuyActivity shows no new dialog within
        // 600 ms of looper time.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        WXPayEntryActivity ok = Robolectric.buildActivity(WXPayEntryActivity.class, payResult(0)).setup().get();
        Intent back = shadowOf(ok).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // errCode 0 starts MainActivity with isBuyOk set to true and finishes the entry activity.
        assertTrue(back.getBooleanExtra("isBuyOk", false));
        assertTrue(ok.isFinishing());
        UserInfoEntity known = App.sUserInfoEntity;
        main.newIntent(back);
        // Once newIntent hands isBuyOk to MainActivity, the test waits until App.sUserInfoEntity
        // is replaced by a new object, compared by reference.
        Jobs.waitFor(() -> App.sUserInfoEntity != known);
        // The refreshed user is the all-one VIP that the 20000-day code made.
        assertTrue(App.getSIsAllOneVip());
    }
}
