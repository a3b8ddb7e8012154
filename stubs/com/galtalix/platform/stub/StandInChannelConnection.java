/*
 * Fakes a channel platform connection, and every call that answers does so synchronously on the
 * calling thread, through the init callback or the static event classes. pay adds the order to
 * PayManager and at once removes it, then reports success with a random transaction id only while
 * the static paid flag is true, and otherwise an "unpaid" error. That flag stays set for the whole
 * process until setPaid changes it. bind succeeds only when UserSession holds a non-empty user id.
 */
package com.galtalix.platform.stub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import com.galtalix.platform.core.connection.PlatformConnection;
import com.galtalix.platform.core.event.BindEvent;
import com.galtalix.platform.core.event.ExitEvent;
import com.galtalix.platform.core.event.LoginEvent;
import com.galtalix.platform.core.event.LogoutEvent;
import com.galtalix.platform.core.event.PayEvent;
import com.galtalix.platform.core.event.ShareEvent;
import com.galtalix.platform.core.pay.PayInfo;
import com.galtalix.platform.core.pay.PayManager;
import com.galtalix.platform.core.share.FCShareInfo;
import com.galtalix.platform.core.user.LoginInfo;
import com.galtalix.platform.core.user.RoleInfo;
import com.galtalix.platform.core.user.UserSession;
import com.galtalix.platform.core.utils.StringUtils;

import java.util.UUID;

/**
 * STAND-IN for a channel platform's sign-in and billing services, which are not rebuilt here.
 * Sign-in is a guest kept in SharedPreferences; billing answers unpaid unless a test calls setPaid(true);
 * member center, ads, FAQs, GL view, tracking and lifecycle calls are only logged.
 */
public class StandInChannelConnection extends PlatformConnection {

    public static final String TAG = "StandInChannel";
    private static final String PREFS_NAME = "standin_channel_guest";

    private static boolean paid = false;

    /** Only a test's own call may make the billing stand-in answer paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    public void init(Activity activity, ConnInitCallback callback) {
        log("init");
        callback.onSuccess();
    }

    @Override
    public void login(Activity activity) {
        signIn(activity, false);
    }

    @Override
    public void autologin(Activity activity) {
        signIn(activity, false);
    }

    @Override
    public void switchlogin(Activity activity) {
        signIn(activity, true);
    }

    private void signIn(Activity activity, boolean newGuest) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A stored guest is reused, so login and autologin give the same userId and token across
        // runs until switchlogin mints a new pair or the app data is cleared.
        if (newGuest || !prefs.contains("userId")) {
            prefs.edit().putString("userId", "guest-" + UUID.randomUUID())
                    .putString("token", UUID.randomUUID().toString()).apply();
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUserId(prefs.getString("userId", null));
        loginInfo.setToken(prefs.getString("token", null));
        LoginEvent.onLoginSuccess(loginInfo);
    }

    @Override
    public void logout(Activity activity) {
        log("logout");
        LogoutEvent.onLogoutSuccess();
    }

    @Override
    public void exit(Activity activity) {
        log("exit");
        ExitEvent.onExitSuccess();
    }

    @Override
    public void share(Activity activity, FCShareInfo shareInfo) {
        if (StringUtils.isEmpty(shareInfo.getContent())) {
            ShareEvent.onShareError("nothing to share");
        } else {
            log("share " + shareInfo.getTitle() + " " + shareInfo.getContent() + " " + shareInfo.getUrl());
            ShareEvent.onShareSuccess();
        }
    }

    @Override
    public void bind(Activity activity) {
        String userId = UserSession.instance().getUserId();
        if (StringUtils.isEmpty(userId)) {
            BindEvent.onBindError("nobody is signed in");
        } else {
            BindEvent.onBindSuccess(userId);
        }
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        log("pay " + payInfo.getGameOrderNO() + " " + payInfo.getProductId() + " " + payInfo.getPrice());
        PayManager payManager = PayManager.instance(activity);
        payManager.addOrder(payInfo);
        payManager.removeOrder(payInfo.getGameOrderNO());
        if (paid) {
            PayEvent.onPaySuccess(payInfo.getGameOrderNO(), "standin-" + UUID.randomUUID());
        } else {
            PayEvent.onPayError(payInfo.getGameOrderNO(), "unpaid");
        }
    }

    @Override
    public boolean hasMemberCenter() {
        return true;
    }

    @Override
    public boolean hasLogout() {
        return true;
    }

    @Override
    public boolean needBind() {
        return true;
    }

    @Override
    public String getAdRewardName(Activity activity, String adType) {
        return StringUtils.isEmpty(adType) ? "" : adType + " reward";
    }

    @Override
    public int getAdRewardAmount(Activity activity, String adType) {
        return StringUtils.isEmpty(adType) ? 0 : 1;
    }

    @Override
    public void memberCenter(Activity activity) {
        log("memberCenter");
    }

    @Override
    public void setGLView(GLSurfaceView glView) {
        log("setGLView " + glView);
    }

    @Override
    public void showAd(Activity activity, String adType) {
        log("showAd " + adType);
    }

    @Override
    public void showFAQs(Activity activity) {
        log("showFAQs");
    }

    @Override
    public void onRoleInfoLoaded(RoleInfo roleInfo) {
        log("onRoleInfoLoaded " + roleInfo.getRoleId() + " " + roleInfo.getRoleName() + " level " + roleInfo.getRoleLevel());
    }

    @Override
    public void onStart(Activity activity) {
        log("onStart");
    }

    @Override
    public void onPause(Activity activity) {
        log("onPause");
    }

    @Override
    public void onResume(Activity activity) {
        log("onResume");
    }

    @Override
    public void onStop(Activity activity) {
        log("onStop");
    }

    @Override
    public void onRestart(Activity activity) {
        log("onRestart");
    }

    @Override
    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        log("onNewIntent " + intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        log("onSaveInstanceState");
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged " + newConfig.orientation);
    }

    @Override
    public void trackEvent(Activity activity, String eventId, String eventDesc) {
        log("trackEvent " + eventId + " " + eventDesc);
    }

    @Override
    public void trackEnterZone(Activity activity, String roleId, int zoneId, boolean isCreate) {
        log("trackEnterZone " + roleId + " " + zoneId + " " + isCreate);
    }

    @Override
    public void trackTutorialStart(Activity activity) {
        log("trackTutorialStart");
    }

    @Override
    public void trackTutorialComplete(Activity activity) {
        log("trackTutorialComplete");
    }

    @Override
    public void trackCreateCharacter(Activity activity) {
        log("trackCreateCharacter");
    }

    @Override
    public void trackDownloadStart(Activity activity) {
        log("trackDownloadStart");
    }

    @Override
    public void trackDownloadComplete(Activity activity) {
        log("trackDownloadComplete");
    }

    /** Each line names the connection's id, so the account and pay connections can be told apart. */
    private void log(String message) {
        Log.d(TAG, getId() + " " + message);
    }
}
