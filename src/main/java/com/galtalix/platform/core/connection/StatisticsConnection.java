/*
 * Base class for an analytics connection. init is the only abstract method, and every other hook
 * has an empty default, so a subclass overrides only what its platform records. Unlike
 * PlatformConnection it has no id, no weight, no capability queries and no actions such as pay or
 * login. It only receives the user id, role info, charge events, lifecycle calls and tracking.
 */
package com.galtalix.platform.core.connection;

import android.app.Activity;
import android.content.Intent;

import com.galtalix.platform.core.user.RoleInfo;

/**
 * 统计连接。统计平台只需覆盖其提供的方法。
 */
public abstract class StatisticsConnection {

    public interface ConnInitListener {
        void onSuccess();

        void onError(String errorMsg);
    }

    public abstract void init(Activity activity, ConnInitListener listener);

    /**
     * LoginEvent.onLoginSuccess calls ConnectionManager.setUserId, which in FCManagerTest reaches
     * this hook once with the new user id.
     */
    public void setUserId(String userId) {
    }

    public void onRoleInfoLoaded(RoleInfo roleInfo) {
    }

    /**
     * In FCManagerTest currencyAmount is the order's price and virtualCurrencyAmount is its
     * amount: price 6.0 and amount 60 are logged as "6.0 USD 60.0".
     */
    public void onChargeRequest(String gameOrderNO, String productId, double currencyAmount,
                                String currencyType, double virtualCurrencyAmount) {
    }

    public void onChargeSuccess(String gameOrderNO, String productId, double currencyAmount,
                                String currencyType, double virtualCurrencyAmount) {
    }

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

    public void logEvent(Activity activity, String eventId, String eventDesc) {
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
