/*
 * Runs the launch screen. On first launch it shows an agreement dialog, and accepting it
 * initializes third-party SDKs, checks permissions, then shows the splash view. Later launches
 * show the splash at once. Splash callbacks and the onResume/onPause lifecycle share the mCanJump
 * flag, so the activity opens MainActivity only while it is in the foreground. It then finishes
 * itself.
 */
package com.welrerel.shici.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.dotools.privacy.AgreementDialog;
import com.ido.news.splashlibrary.callback.SplashCallBack;
import com.ido.news.splashlibrary.view.SplashView;
import com.ido.news.splashlibrary.view.SplashViewBuilder;
import com.welrerel.shici.R;
import com.welrerel.shici.ui.main.MainActivity;
import com.welrerel.shici.utils.PreferencesUtil;
import com.welrerel.shici.utils.Utils;
import com.tools.permissions.library.DOPermissions;

import java.util.List;

public class SplashActivity extends BaseActivity implements DOPermissions.DOPermissionsCallbacks {
    /**
     * Built once in initUserDialog; showSlash jumps directly instead when this is null.
     */
    private SplashView idoSplash;
    private FrameLayout mFrameLayout;
    private String[] pers = new String[]{};
    /**
     * onPause clears this and onResume sets it, so a splash callback that arrives while the
     * activity is in the background only arms the flag and the jump waits for the next resume.
     */
    private boolean mCanJump = false;
    /**
     * Read from the launching intent and passed unchanged to MainActivity.
     */
    private boolean isResume = false;
    /**
     * Both the agreement path and the permission callbacks can reach showSlash, so this stops the
     * splash from being shown a second time.
     */
    boolean isShowSped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The container must be looked up before initUserDialog, which hands it to the splash
        // builder.
        mFrameLayout = findViewById(R.id.container);
        if (getIntent() != null) {
            isResume = getIntent().getBooleanExtra("isResume", false);
        }
        initUserDialog();
    }

    /**
     * Below API 23 there are no runtime permissions, so the splash shows right away; otherwise any
     * missing permissions are requested with code 11, and the splash waits for the granted or
     * denied callback.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!DOPermissions.getInstance().hasPermission(this, pers)) {
                DOPermissions.getInstance().getPermissions(this, "运行程序需要权限", 11, pers);
            } else {
                showSlash();
            }
        } else {
            showSlash();
        }
    }

    private void initUserDialog() {
        // Every splash callback except onShow goes through jumpWhenCanClick; onFailed sets
        // mCanJump first, so a failed splash jumps at once instead of waiting for a second call.
        idoSplash = new SplashViewBuilder(this)
                .setViewGroup(mFrameLayout)
                .setTxNativePosID("")
                .setTtAppId("")
                .setTtNativePosID("")
                .setIsFullShow(true)
                .setDefaultBgRes(R.drawable.zawushe)
                .setCallBack(new SplashCallBack() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSuccess() {
                        jumpWhenCanClick();
                    }

                    @Override
                    public void onFailed() {
                        mCanJump = true;
                        jumpWhenCanClick();
                    }

                    @Override
                    public void onSkip() {
                        jumpWhenCanClick();
                    }

                    @Override
                    public void onClick() {
                        jumpWhenCanClick();
                    }
                }).creat();
        // The flag defaults to true, so a fresh install sees the dialog; only accepting stores
        // false, so declining, which does nothing, shows the dialog again on the next launch.
        boolean isInitAgreement = PreferencesUtil.INSTANCE.getBoolean("isFirstAgreement", true);
        if (isInitAgreement) {
            String content = "1.友盟+SDK(com.efs,com.umeng):将收集您的设备信息：（电话权限/Mac地址/MEI/android ID/IDFA/OPENUDID/GUID/SIM卡IMSI/地理位置信息）以及应用安装列表，用于进行统计分析服务，并通过安装列表以及地理位置校准报表数据准确性，提供基础反作弊能力。\n" +
                    "2.存储权限：保存图片功能需要存储权限(进入应用会保存图片一次，点击保存按钮会再保存一次最新二维码)，如不允许将在具体业务使用时询问。\n" +
                    "3.网络访问权限：用于获取当前网络状态。\n" +
                    "4.获取WiFi状态：用于获取WiFi状态判断网络质量。\n" +
                    "5.剪贴板：用于实现快速兑换优惠券功能，拒绝授权不影响使用.\n" +
                    "6.应用程序列表信息（应用安装列表）：当点击微信支付/登录/扫描二维码时，应用会检索安装列表。\n" +
                    "账号注册及注销\n" +
                    "\n" +
                    "注册：如果本应用中有登录功能，您可以选择在本应用中微信登录，目的是通过账号管理更好地为您提供服务。产品内购买相关服务，需登录账号，以确定相关服务权益的合法性。\n" +
                    "注销：注销流程：我的-点击账号名-点击注销账号-确认注销\n" +
                    "注销账号后，您将无法再以此账号登录和使用快递查询应用产品和服务以及产品及服务中与第三方合作的服务内容（以下简称为“产品与服务”），这同时也可能会给您的售后带来不便。且账号一旦注销完成，将无法恢复。请您在注销前慎重考虑。\n" +
                    "读本协议的过程中，如果您不同意相关任何条款，请您立即停止帐号注销程序。如您对本协议有任何疑问，可通过客服专区联系我们的客服。\n" +
                    "1. 如果您仍欲继续注销帐号，您的帐号需同时满足以下条件：\n" +
                    "（1）帐号状态正常，且能正常登录；\n" +
                    "2.您应确保您有权决定该帐号的注销事宜，不侵犯任何第三方的合法权益，如因此引发任何争议，由您自行承担。\n" +
                    "3.您理解并同意，帐号注销后我们无法协助您重新恢复前述服务。请您在申请注销前自行备份您欲保留的本帐号信息和数据。\n" +
                    "4.注销帐号后，您将无法再使用本帐号，也将无法找回您帐号中及与帐号相关的任何内容或信息，包括但不限于：\n" +
                    "（1）您将无法继续使用该帐号进行登录；\n" +
                    "（2）您帐号的个人资料和历史信息（包含昵称、头像、消息记录等）都将无法找回；\n" +
                    "（3）您理解并同意，注销帐号后，您曾获得的账号权益将视为您自愿、主动放弃，无法继续使用，由此引起一切纠纷由您自行处理，我们不承担任何责任。\n" +
                    "5.请注意，注销您的帐号并不代表本帐号注销前的帐号行为和相关责任得到豁免或减轻。\n";
            AgreementDialog agreementDialog = new AgreementDialog(this, content);
            agreementDialog.setOkClick(new AgreementDialog.OnBtnClickListener() {
                @Override
                public void onOkClick() {
                    // The order matters: consent is recorded, then the SDKs start, then
                    // permissions are checked, and the splash only appears after all three.
                    PreferencesUtil.INSTANCE.saveValue("isFirstAgreement", false);
                    Utils.initThirdSdk(SplashActivity.this);
                    checkPermission();
                }

                @Override
                public void onUnOKClick() {
                }
            });
            agreementDialog.show();
        } else {
            // Returning users skip both the agreement and the permission check.
            showSlash();
        }
    }

    private void showSlash() {
        if (idoSplash != null) {
            if (!isShowSped) {
                idoSplash.show();
                isShowSped = true;
            }
        } else {
            // With no splash view there is no callback to wait for, so the gate is opened and the
            // jump happens immediately.
            mCanJump = true;
            jumpWhenCanClick();
        }
    }

    /**
     * 用mCanJump控制当前开屏页面是否可以跳转：第一次调用只置位，再次调用时才跳转到主页
     */
    private void jumpWhenCanClick() {
        // Example: after the first onResume sets mCanJump to true, an onSkip callback finds it
        // true and starts MainActivity; if onSkip had come while the activity was paused, it would
        // only have set the flag.
        if (mCanJump) {
            Intent intent = new Intent(this, MainActivity.class);
            // Passes on the flag read in onCreate.
            intent.putExtra("isResume", isResume);
            startActivity(intent);
            // Finishing takes the splash off the back stack, so pressing back in MainActivity does
            // not return here.
            finish();
        } else {
            mCanJump = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back means the user cannot leave the splash before it jumps.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the flag is still false, so nothing jumps; a callback that armed the
        // flag during a pause is completed here.
        if (mCanJump) {
            jumpWhenCanClick();
        }
        mCanJump = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any callback from jumping while the activity is not visible.
        mCanJump = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to DOPermissions together with the request code from
        // checkPermission.
        DOPermissions.getInstance().setRequestPermission(this, requestCode, permissions, grantResults);
    }

    /**
     * Granting and denying both lead to showSlash, so the permission outcome never blocks the
     * splash or the jump.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //授权成功后继续显示开屏
        showSlash();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //授权失败后同样继续显示开屏
        showSlash();
    }
}
