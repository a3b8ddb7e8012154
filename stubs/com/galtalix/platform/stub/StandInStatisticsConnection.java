/*
 * Fakes an analytics connection: init calls listener.onSuccess at once on the calling thread, and
 * every other method only writes one debug line under TAG with its arguments, so nothing is sent
 * or stored.
 */
package com.galtalix.platform.stub;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.galtalix.platform.core.connection.StatisticsConnection;
import com.galtalix.platform.core.user.RoleInfo;

/**
 * STAND-IN for an analytics service, which is not rebuilt here: init succeeds and each call is logged
 * with its arguments.
 */
public class StandInStatisticsConnection extends StatisticsConnection {

    public static final String TAG = "StandInStatistics";

    @Override
    public void init(Activity activity, ConnInitListener listener) {
        Log.d(TAG, "init");
        listener.onSuccess();
    }

    @Override
    public void setUserId(String userId) {
        Log.d(TAG, "setUserId " + userId);
    }

    @Override
    public void onRoleInfoLoaded(RoleInfo roleInfo) {
        Log.d(TAG, "onRoleInfoLoaded " + roleInfo.getRoleId() + " " + roleInfo.getRoleName() + " level " + roleInfo.getRoleLevel());
    }

    @Override
    public void onChargeRequest(String gameOrderNO, String productId, double currencyAmount,
                                String currencyType, double virtualCurrencyAmount) {
        Log.d(TAG, "onChargeRequest " + gameOrderNO + " " + productId + " " + currencyAmount + " " + currencyType + " " + virtualCurrencyAmount);
    }

    @Override
    public void onChargeSuccess(String gameOrderNO, String productId, double currencyAmount,
                                String currencyType, double virtualCurrencyAmount) {
        Log.d(TAG, "onChargeSuccess " + gameOrderNO + " " + productId + " " + currencyAmount + " " + currencyType + " " + virtualCurrencyAmount);
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void logEvent(Activity activity, String eventId, String eventDesc) {
        Log.d(TAG, "logEvent " + eventId + " " + eventDesc);
    }

    @Override
    public void trackEnterZone(Activity activity, String roleId, int zoneId, boolean isCreate) {
        Log.d(TAG, "trackEnterZone " + roleId + " " + zoneId + " " + isCreate);
    }

    @Override
    public void trackTutorialStart(Activity activity) {
        Log.d(TAG, "trackTutorialStart");
    }

    @Override
    public void trackTutorialComplete(Activity activity) {
        Log.d(TAG, "trackTutorialComplete");
    }

    @Override
    public void trackCreateCharacter(Activity activity) {
        Log.d(TAG, "trackCreateCharacter");
    }

    @Override
    public void trackDownloadStart(Activity activity) {
        Log.d(TAG, "trackDownloadStart");
    }

    @Override
    public void trackDownloadComplete(Activity activity) {
        Log.d(TAG, "trackDownloadComplete");
    }
}
