/*
 * Builds the SDK's connections and forwards calls to them. buildConnection reads comma-separated
 * codes from activity meta-data, looks up each code's class name in CommonData.configProps,
 * instantiates it by reflection and initializes it. Each init success callback starts the next
 * one, so account, pay and statistics connections are built strictly one at a time, and
 * InitEvent.onInitSuccess fires only when all three chains finish. The static fields hold the
 * result for the forwarding methods, which call the account connection, then the pay connections
 * other than it, then the statistics connections, each in its own try.
 */
package com.galtalix.platform.core.connection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.galtalix.platform.core.event.InitEvent;
import com.galtalix.platform.core.user.RoleInfo;
import com.galtalix.platform.core.user.UserSession;
import com.galtalix.platform.core.utils.AndroidUtils;
import com.galtalix.platform.core.utils.CommonData;
import com.galtalix.platform.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

@SuppressLint("NewApi")
public class ConnectionManager {

    /**
     * Log tag for the resolved class names and the empty-configuration warnings.
     */
    public static final String TAG = "ConnectionManager";

    /**
     * The last account connection whose init succeeded; each success overwrites it, so with codes
     * "16,17" it ends as the code-17 connection. It stays null until the first success, which is
     * why every forwarding method checks it before calling.
     */
    public static PlatformConnection mAccountConnection;
    /**
     * Every account connection that initialized, in config order. Only preDealPayConnections reads
     * this list and the forwarding methods never iterate it, so an earlier account connection gets
     * lifecycle calls only if its code is also listed as a pay connection.
     */
    public static LinkedList<PlatformConnection> mAccountConnectionList = new LinkedList<PlatformConnection>();

    /**
     * Holds the pay connections: account connections reused by matching code, plus newly built
     * ones, sorted by descending weight once the pay chain ends. It can contain
     * mAccountConnection, which is why the forwarding loops skip any entry equal to it.
     */
    public static LinkedList<PlatformConnection> mPayConnectionList = new LinkedList<PlatformConnection>();
    /**
     * Statistics connections in config order, appended only after each init succeeds.
     */
    public static LinkedList<StatisticsConnection> mStatisticsConnectionList = new LinkedList<StatisticsConnection>();

    /**
     * Calls onStart on the account connection, then on each pay connection not equal to it, then
     * on each statistics connection. The forwarding methods below keep this three-step order
     * unless noted otherwise.
     */
    public static void onStart(Activity activity) {
        try {
            if (mAccountConnection != null) {
                mAccountConnection.onStart(activity);
            }
        } catch (Exception e) {
            // The exception is only printed, so the pay and statistics steps still run.
            e.printStackTrace();
        }

        for (PlatformConnection conn : mPayConnectionList) {
            try {
                // Skipping the account connection means a connection that is both account and pay
                // is started once, not twice.
                if (!conn.equals(mAccountConnection)) {
                    conn.onStart(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (StatisticsConnection conn : mStatisticsConnectionList) {
            try {
                conn.onStart(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onPause(Activity activity) {
        try {
            if (mAccountConnection != null) {
                mAccountConnection.onPause(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (PlatformConnection conn : mPayConnectionList) {
            try {
                if (!conn.equals(mAccountConnection)) {
                    conn.onPause(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (StatisticsConnection conn : mStatisticsConnectionList) {
            try {
                conn.onPause(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onResume(Activity activity) {
        try {
            if (mAccountConnection != null) {
                mAccountConnection.onResume(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (PlatformConnection conn : mPayConnectionList) {
            try {
                if (!conn.equals(mAccountConnection)) {
                    conn.onResume(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (StatisticsConnection conn : mStatisticsConnectionList) {
            try {
                conn.onResume(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onStop(Activity activity) {
        try {
            if (mAccountConnection != null) {
                mAccountConnection.onStop(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (PlatformConnection conn : mPayConnectionList) {
            try {
                if (!conn.equals(mAccountConnection)) {
                    conn.onStop(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (StatisticsConnection conn : mStatisticsConnectionList) {
            try {
                conn.onStop(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onRestart(Activity activity) {
        try {
            if (mAccountConnection != null) {
                mAccountConnection.onRestart(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (PlatformConnection conn : mPayConnectionList) {
            try {
                if (!conn.equals(mAccountConnection)) {
                    conn.onRestart(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (StatisticsConnection conn : mStatisticsConnectionList) {
            try {
                conn.onRestart(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onDestroy(Activity activity) {
        try {
            if (mAccountConnection != null) {
                mAccountConnection.onDestroy(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (PlatformConnection conn : mPayConnectionList) {
            try {
                if (!conn.equals(mAccountConnection)) {
                    conn.onDestroy(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (StatisticsConnection conn : mStatisticsConnectionList) {
            try {
                conn.onDestroy(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onNewIntent(Intent intent) {
        try {
            if (mAccountConnection != null) {
                mAccountConnection.onNewIntent(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (PlatformConnection conn : mPayConnectionList) {
            try {
                if (!conn.equals(mAccountConnection)) {
                    conn.onNewIntent(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (StatisticsConnection conn : mStatisticsConnectionList) {
            try {
                conn.onNewIntent(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every connection sees every activity result, whatever its requestCode, since the same three
     * arguments go to all of them unchanged.
     */
    public static void onActivityResult(Activity activity, int requestCode,
                                           int resultCode, Intent data) {
        try {
            if (mAccountConnection != null) {
                mAccountConnection.onActivityResult(activity, requestCode,
                        resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (PlatformConnection conn : mPayConnectionList) {
            try {
                if (!conn.equals(mAccountConnection)) {
                    conn.onActivityResult(activity, requestCode, resultCode,
                            data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (StatisticsConnection conn : mStatisticsConnectionList) {
            try {
                conn.onActivityResult(activity, requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other lifecycle forwards, statistics connections are not given the saved state;
     * only the account and pay connections are called.
     */
    public static void onSaveInstanceState(Activity activity,
                                              Bundle outState) {
        try {
            if (mAccountConnection != null) {
                mAccountConnection.onSaveInstanceState(activity, outState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (PlatformConnection conn : mPayConnectionList) {
            try {
                if (!conn.equals(mAccountConnection)) {
                    conn.onSaveInstanceState(activity, outState);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * As with onSaveInstanceState, only the account and pay connections receive configuration
     * changes.
     */
    public static void onConfigurationChanged(Activity activity,
                                                 Configuration newConfig) {
        try {
            if (mAccountConnection != null) {
                mAccountConnection.onConfigurationChanged(activity, newConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (PlatformConnection conn : mPayConnectionList) {
            try {
                if (!conn.equals(mAccountConnection)) {
                    conn.onConfigurationChanged(activity, newConfig);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onRoleInfoLoaded(RoleInfo roleInfo) {
        try {
            if (mAccountConnection != null) {
                mAccountConnection.onRoleInfoLoaded(roleInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (PlatformConnection conn : mPayConnectionList) {
            try {
                if (!conn.equals(mAccountConnection)) {
                    conn.onRoleInfoLoaded(roleInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (StatisticsConnection conn : mStatisticsConnectionList) {
            try {
                conn.onRoleInfoLoaded(roleInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Charge requests go only to statistics connections; the account and pay connections are not
     * notified here.
     */
    public static void onChargeRequest(String gameOrderNO, String productId,
                                          double currencyAmount, String currencyType,
                                          double virtualCurrencyAmount) {
        for (StatisticsConnection conn : mStatisticsConnectionList) {
            try {
                conn.onChargeRequest(gameOrderNO, productId, currencyAmount,
                        currencyType, virtualCurrencyAmount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same statistics-only forwarding as onChargeRequest, for a completed charge.
     */
    public static void onChargeSuccess(String gameOrderNO, String productId,
                                          double currencyAmount, String currencyType,
                                          double virtualCurrencyAmount) {
        for (StatisticsConnection conn : mStatisticsConnectionList) {
            try {
                conn.onChargeSuccess(gameOrderNO, productId, currencyAmount,
                        currencyType, virtualCurrencyAmount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only statistics connections receive the user id.
     */
    public static void setUserId(String userId) {
        for (StatisticsConnection conn : mStatisticsConnectionList) {
            try {
                conn.setUserId(userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Platform connections receive the event through trackEvent, while statistics connections
     * receive logEvent with the same three arguments.
     */
    public static void logEvent(Activity activity, String eventId,
                                   String eventDesc) {
        try {
            if (mAccountConnection != null) {
                mAccountConnection.trackEvent(activity, eventId, eventDesc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (PlatformConnection conn : mPayConnectionList) {
            try {
                if (!conn.equals(mAccountConnection)) {
                    conn.trackEvent(activity, eventId, eventDesc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (StatisticsConnection conn : mStatisticsConnectionList) {
            try {
                conn.logEvent(activity, eventId, eventDesc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void trackEnterZone(Activity activity, String roleId,
                                         int zoneId, boolean isCreate) {

        try {
            if (mAccountConnection != null) {
                mAccountConnection.trackEnterZone(activity, roleId, zoneId,
                        isCreate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (PlatformConnection conn : mPayConnectionList) {
            try {
                if (!conn.equals(mAccountConnection)) {
                    conn.trackEnterZone(activity, roleId, zoneId, isCreate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (StatisticsConnection conn : mStatisticsConnectionList) {
            try {
                conn.trackEnterZone(activity, roleId, zoneId, isCreate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void trackTutorialStart(Activity activity) {
        try {
            if (mAccountConnection != null) {
                mAccountConnection.trackTutorialStart(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (PlatformConnection conn : mPayConnectionList) {
            try {
                if (!conn.equals(mAccountConnection)) {
                    conn.trackTutorialStart(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (StatisticsConnection conn : mStatisticsConnectionList) {
            try {
                conn.trackTutorialStart(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void trackTutorialComplete(Activity activity) {
        try {
            if (mAccountConnection != null) {
                mAccountConnection.trackTutorialComplete(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (PlatformConnection conn : mPayConnectionList) {
            try {
                if (!conn.equals(mAccountConnection)) {
                    conn.trackTutorialComplete(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (StatisticsConnection conn : mStatisticsConnectionList) {
            try {
                conn.trackTutorialComplete(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void trackCreateCharacter(Activity activity) {
        try {
            if (mAccountConnection != null) {
                mAccountConnection.trackCreateCharacter(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (PlatformConnection conn : mPayConnectionList) {
            try {
                if (!conn.equals(mAccountConnection)) {
                    conn.trackCreateCharacter(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (StatisticsConnection conn : mStatisticsConnectionList) {
            try {
                conn.trackCreateCharacter(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void trackDownloadStart(Activity activity) {
        try {
            if (mAccountConnection != null) {
                mAccountConnection.trackDownloadStart(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (PlatformConnection conn : mPayConnectionList) {
            try {
                if (!conn.equals(mAccountConnection)) {
                    conn.trackDownloadStart(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (StatisticsConnection conn : mStatisticsConnectionList) {
            try {
                conn.trackDownloadStart(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void trackDownloadComplete(Activity activity) {
        try {
            if (mAccountConnection != null) {
                mAccountConnection.trackDownloadComplete(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (PlatformConnection conn : mPayConnectionList) {
            try {
                if (!conn.equals(mAccountConnection)) {
                    conn.trackDownloadComplete(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (StatisticsConnection conn : mStatisticsConnectionList) {
            try {
                conn.trackDownloadComplete(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This is the entry point for initialization. An empty ACCOUNT_CONNECTION value reports an
     * init error and builds nothing, so onInitSuccess is never reached. Codes are split on commas
     * without trimming, so any spaces become part of the code used in the property lookup.
     */
    public static void buildConnection(final Activity activity) throws Exception {

        String accountConnectionCodes = AndroidUtils.instance().getMetaData(
                activity, "ACCOUNT_CONNECTION");
        if (StringUtils.isEmpty(accountConnectionCodes)) {
            InitEvent.onInitError("accountConnection is empty");
            return;
        }

        final String[] accountCodeArray = accountConnectionCodes.split(",");
        buildAccountConnections(activity, 0, accountCodeArray);
        // setPayChannel runs as soon as buildAccountConnections returns and does not wait for the
        // init callbacks. It stores the raw PAY_CONNECTION string no matter which connections
        // later succeed.
        setPayChannel(activity);

    }

    private static void setPayChannel(Activity activity) {
        String payConnectionCodes = AndroidUtils.instance().getMetaData(
                activity, "PAY_CONNECTION");
        UserSession.instance().setPayChannel(payConnectionCodes);
    }

    /**
     * Builds the account connection at index, then recurses from its init success callback, so
     * connections initialize one after another. Past the last index it hands over to the pay
     * stage. A missing class name, a failed init or any exception reports through
     * InitEvent.onInitError and stops the chain, so no later stage runs.
     */
    private static void buildAccountConnections(final Activity activity,
                                                final int index, final String[] accountCodeArray) {
        // An index past the end, such as index 2 for two codes, means every account connection has
        // succeeded.
        if (index > accountCodeArray.length - 1) {
            preDealPayConnections(activity);
            return;
        }
        final String connCode = accountCodeArray[index];
        // Each code maps to a class name under the key "<code>.conn"; for example, code 16 reads
        // "16.conn".
        final String accountConnection = CommonData.configProps
                .getProperty(connCode + ".conn");

        // String.valueOf logs "null" when the key is missing, instead of throwing.
        Log.d(TAG, String.valueOf(accountConnection));
        try {
            if (StringUtils.isEmpty(accountConnection)) {

                InitEvent
                        .onInitError(connCode
                                + "'s connection not found, hava you decaled it in 4iconfig.properties");
                return;
            }

            // The unchecked cast is not checked at runtime. A class that is not a
            // PlatformConnection fails with ClassCastException when newInstance's result is
            // assigned, and the catch below reports it.
            @SuppressWarnings("unchecked")
            Class<PlatformConnection> accountClass = (Class<PlatformConnection>) Class
                    .forName(accountConnection);
            // Reflection needs an accessible no-argument constructor; an unknown class or an
            // instantiation failure also ends in the catch below.
            final PlatformConnection accountConn = accountClass.newInstance();

            // An absent or empty "<code>.conn.weight" gives weight 0. A non-numeric value throws
            // NumberFormatException, which is reported as an init error. The weight only matters
            // once the connection is in the pay list.
            String weightStr = CommonData.configProps
                    .getProperty(connCode + ".conn.weight");
            accountConn.setWeight(StringUtils.isEmpty(weightStr) ? 0
                    : Integer.parseInt(weightStr));
            // preDealPayConnections compares pay codes against this id, so the code must parse as
            // an int.
            accountConn.setId(Integer.parseInt(connCode));
            accountConn.init(activity, new PlatformConnection.ConnInitCallback() {

                @Override
                public void onSuccess() {
                    // The connection is added only after a successful init, so a failed one never
                    // enters the list or becomes mAccountConnection.
                    mAccountConnectionList.add(accountConn);
                    mAccountConnection = accountConn;
                    buildAccountConnections(activity, index + 1,
                            accountCodeArray);
                }

                @Override
                public void onError(String errorMsg) {

                    // The chain ends here without moving to the next index, so the later account,
                    // pay and statistics connections are not built.
                    InitEvent.onInitError(accountConnection
                            + " init error. errorMsg :" + errorMsg);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
            InitEvent.onInitError(accountConnection
                    + " init error with exception : " + e.getMessage());
        }

    }

    /**
     * 预先处理支付连接
     */
    private static void preDealPayConnections(final Activity activity) {
        // Reads the pay codes and sorts them into account connections that can be reused and codes
        // that still need a new instance.
        String payConnectionCodes = AndroidUtils.instance().getMetaData(
                activity, "PAY_CONNECTION");

        if (StringUtils.isEmpty(payConnectionCodes)) {
            Log.w(TAG, "payConnection is empty");
            // The empty array makes buildPayConnections go straight to sorting and the statistics
            // stage.
            buildPayConnections(activity, 0, new String[0]);// 虽然没有代码要调用pay，但SDK还是要初始化的
            return;
        }

        // The codes stay untrimmed and matching uses exact string equality against
        // String.valueOf(id), so "016" does not match id 16.
        String[] payConnArray = payConnectionCodes.split(",");
        ArrayList<String> codeList = new ArrayList<String>();
        for (int i = 0; i < payConnArray.length; i++) {
            String code = payConnArray[i];
            boolean found = false;
            // A pay code equal to an account connection's id reuses that instance instead of
            // building a second one. For account "16" and pay "16,38", connection 16 is reused and
            // only 38 is built. A code listed twice is added twice.
            for (PlatformConnection accountConn : mAccountConnectionList) {
                if (code.equals(String.valueOf(accountConn.getId()))) {
                    mPayConnectionList.add(accountConn);
                    found = true;
                }
            }
            if (!found) {
                codeList.add(code);
            }
        }

        // Only the codes with no matching account connection are instantiated.
        buildPayConnections(activity, 0,
                codeList.toArray(new String[codeList.size()]));

    }

    /**
     * Works like buildAccountConnections for the pay codes left by preDealPayConnections. Each
     * init success appends the connection and starts the next index, and an error stops the chain
     * before any statistics connection is built.
     */
    private static void buildPayConnections(final Activity activity,
                                            final int index, final String[] payConnArray) {
        // Sorting waits until every pay connection, reused or new, is in the list; then the
        // statistics stage starts.
        if (index > payConnArray.length - 1) {
            sortPayConnections();
            preDealStatisticsConnections(activity);

            return;
        }
        final String payConnectionCode = payConnArray[index];
        final String payConnection = CommonData.configProps
                .getProperty(payConnectionCode + ".conn");

        Log.d(TAG, String.valueOf(payConnection));
        try {
            if (StringUtils.isEmpty(payConnection)) {

                InitEvent
                        .onInitError("connection "
                                + payConnectionCode
                                + " not found, hava you decaled it in 4iconfig.properties");
                return;
            }

            @SuppressWarnings("unchecked")
            Class<PlatformConnection> payClass = (Class<PlatformConnection>) Class
                    .forName(payConnection);
            final PlatformConnection payConn = payClass.newInstance();

            String weightStr = CommonData.configProps
                    .getProperty(payConnectionCode + ".conn.weight");
            payConn.setWeight(StringUtils.isEmpty(weightStr) ? 0
                    : Integer.parseInt(weightStr));
            // A non-numeric code throws NumberFormatException here, which the catch reports as an
            // init error.
            payConn.setId(Integer.parseInt(payConnectionCode));
            payConn.init(activity, new PlatformConnection.ConnInitCallback() {

                @Override
                public void onSuccess() {
                    mPayConnectionList.add(payConn);
                    buildPayConnections(activity, index + 1, payConnArray);
                }

                @Override
                public void onError(String errorMsg) {
                    InitEvent.onInitError(payConnection
                            + " init error. errorMsg :" + errorMsg);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            InitEvent.onInitError(payConnection + "init error with exception : "
                    + e.getMessage());
        }
    }

    /**
     * An empty STATISTICS_CONNECTION value still passes an empty array, so
     * buildStatisticsConnections reports init success at once.
     */
    private static void preDealStatisticsConnections(Activity activity) {
        String statisticsConnections = AndroidUtils.instance().getMetaData(
                activity, "STATISTICS_CONNECTION");

        if (StringUtils.isEmpty(statisticsConnections)) {
            Log.w(TAG, "statisticsConnections is empty");
            buildStatisticsConnections(activity, 0, new String[0]);
            return;
        }
        String[] statisticsConnArray = statisticsConnections.split(",");
        buildStatisticsConnections(activity, 0, statisticsConnArray);
    }

    /**
     * Last stage of the chain. Statistics connections get no weight or id, and each is added only
     * after its init succeeds.
     */
    private static void buildStatisticsConnections(final Activity activity,
                                                   final int index, final String[] statisticsConnArray) {
        if (index > statisticsConnArray.length - 1) {
            // Reached only after every account, pay and statistics connection has initialized, so
            // this is the only path to init success.
            InitEvent.onInitSuccess();
            return;
        }
        final String connCode = statisticsConnArray[index];
        final String statisticsConnection = CommonData.configProps
                .getProperty(connCode + ".conn");

        Log.d(TAG, String.valueOf(statisticsConnection));
        try {
            if (StringUtils.isEmpty(statisticsConnection)) {

                InitEvent
                        .onInitError("connection "
                                + connCode
                                + " not found, hava you decaled it in 4iconfig.properties");
                return;
            }

            @SuppressWarnings("unchecked")
            Class<StatisticsConnection> statisticsClass = (Class<StatisticsConnection>) Class
                    .forName(statisticsConnection);
            final StatisticsConnection statisticsConn = statisticsClass
                    .newInstance();

            // Uses StatisticsConnection's own listener type, with the same onSuccess and onError
            // pair as the pay and account callbacks.
            statisticsConn.init(activity, new StatisticsConnection.ConnInitListener() {

                @Override
                public void onSuccess() {
                    mStatisticsConnectionList.add(statisticsConn);
                    buildStatisticsConnections(activity, index + 1,
                            statisticsConnArray);
                }

                @Override
                public void onError(String errorMsg) {
                    // This stops the chain, so onInitSuccess is never called.
                    InitEvent.onInitError(statisticsConnection
                            + "init error. errorMsg :" + errorMsg);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
            InitEvent.onInitError(statisticsConnection
                    + "init error with exception : " + e.getMessage());
        }
    }

    /**
     * Sorts pay connections by weight, highest first, so weights 0, 5, 3 become 5, 3, 0.
     * Collections.sort is stable, so equal weights such as the default 0 keep their insertion
     * order, with reused account connections ahead of newly built ones.
     */
    private static void sortPayConnections() {
        Collections.sort(mPayConnectionList, new Comparator<PlatformConnection>() {

            @Override
            public int compare(PlatformConnection lhs, PlatformConnection rhs) {
                // Returns -1 when lhs is heavier so it sorts first; comparing with > and < instead
                // of subtracting avoids int overflow.
                return lhs.getWeight() > rhs.getWeight() ? -1 : (lhs.getWeight() < rhs.getWeight() ? 1 : 0);
            }
        });
    }

}
