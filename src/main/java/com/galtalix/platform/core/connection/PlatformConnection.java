/*
 * Base class for a channel connection. Only init is abstract; every other method is an empty body
 * or returns a fixed default, so a subclass overrides just what its platform provides. The id and
 * weight are plain fields set by whoever builds the connection. Actions such as login, pay and
 * share return nothing. Their outcome comes later through the event classes, so a caller cannot
 * treat the return of pay or login as the result.
 */
package com.galtalix.platform.core.connection;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.galtalix.platform.core.pay.PayInfo;
import com.galtalix.platform.core.share.FCShareInfo;
import com.galtalix.platform.core.user.RoleInfo;

/**
 * 渠道连接（账号、支付或两者）。渠道只需覆盖其平台提供的方法，结果通过event包中的事件返回。
 */
public abstract class PlatformConnection {

    /**
     * Readiness is reported through these two methods instead of a return value, and onError
     * carries a free-text message from the connection.
     */
    public interface ConnInitCallback {
        void onSuccess();

        void onError(String errorMsg);
    }

    private int id;
    private int weight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * The one method a subclass has to implement; the connection reports whether it is ready
     * through the callback, not through a return value.
     */
    public abstract void init(Activity activity, ConnInitCallback callback);

    public void login(Activity activity) {
    }

    public void autologin(Activity activity) {
    }

    public void switchlogin(Activity activity) {
    }

    public void logout(Activity activity) {
    }

    public void exit(Activity activity) {
    }

    public void pay(Activity activity, PayInfo payInfo) {
    }

    public void share(Activity activity, FCShareInfo shareInfo) {
    }

    public void bind(Activity activity) {
    }

    public void memberCenter(Activity activity) {
    }

    public void setGLView(GLSurfaceView glView) {
    }

    public void showAd(Activity activity, String adType) {
    }

    /**
     * Without an override there is no ad reward: the name defaults to an empty string and the
     * amount below defaults to 0.
     */
    public String getAdRewardName(Activity activity, String adType) {
        return "";
    }

    public int getAdRewardAmount(Activity activity, String adType) {
        return 0;
    }

    public void showFAQs(Activity activity) {
    }

    /**
     * By default there is no exit view, member center or logout button. needShowProductList is the
     * only capability query that defaults to true.
     */
    public boolean hasExitView() {
        return false;
    }

    public boolean hasMemberCenter() {
        return false;
    }

    public boolean hasLogout() {
        return false;
    }

    public boolean needShowProductList() {
        return true;
    }

    public boolean needBind() {
        return false;
    }

    /**
     * FCManagerTest shows each connection getting the role after it has been merged into the
     * session, not the partial object the game passed.
     */
    public void onRoleInfoLoaded(RoleInfo roleInfo) {
    }

    /**
     * These hooks mirror the Activity callbacks. FCManagerTest expects each one to reach every
     * platform connection exactly once per call.
     */
    public void onStart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    /**
     * FCManager.logEvent reaches this hook; FCManagerTest logs it as trackEvent on connection 1.
     */
    public void trackEvent(Activity activity, String eventId, String eventDesc) {
    }

    public void trackEnterZone(Activity activity, String roleId, int zoneId, boolean isCreate) {
    }

    public void trackTutorialStart(Activity activity) {
    }

    public void trackTutorialComplete(Activity activity) {
    }

    public void trackCreateCharacter(Activity activity) {
    }

    public void trackDownloadStart(Activity activity) {
    }

    public void trackDownloadComplete(Activity activity) {
    }
}
