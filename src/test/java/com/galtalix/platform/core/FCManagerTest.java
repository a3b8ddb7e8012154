/*
 * Checks each FCManager job through two things: the codes and data the game callback receives, and
 * the log lines StandInChannelConnection and StandInStatisticsConnection write under their tags.
 * setUp resets every static shared by FCManager, ConnectionManager, UserSession and PayManager,
 * because these outlive a single test. Most assertions read only the last answer. Log checks count
 * exact messages, so a count of 1 also proves a call was made just once.
 */
package com.galtalix.platform.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galtalix.platform.core.connection.ConnectionManager;
import com.galtalix.platform.core.connection.PlatformConnection;
import com.galtalix.platform.core.event.NotifyEvent;
import com.galtalix.platform.core.event.RegisterEvent;
import com.galtalix.platform.core.pay.PayInfo;
import com.galtalix.platform.core.pay.PayManager;
import com.galtalix.platform.core.share.FCShareInfo;
import com.galtalix.platform.core.user.RoleInfo;
import com.galtalix.platform.core.user.UserSession;
import com.galtalix.platform.stub.StandInChannelConnection;
import com.galtalix.platform.stub.StandInStatisticsConnection;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of FCManager, run as a game runs them: the example's manifest and 4iconfig.properties, with the
 * stand-ins in stubs/ as the channel and statistics connections.
 */
@RunWith(RobolectricTestRunner.class)
public class FCManagerTest {

    /**
     * A plain Activity built fresh for each test; meta-data edits and SharedPreferences go through
     * its package.
     */
    private Activity activity;
    /**
     * codes and data are parallel lists: the same index holds the code and data of one callback
     * call, in arrival order.
     */
    private final List<Integer> codes = new ArrayList<Integer>();
    private final List<String> data = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // Cleared so each test's init starts from an uninitialised SDK rather than from what the
        // previous test left.
        FCManager.isInit = false;
        // The account connection and the three connection lists are static; without clearing them,
        // ids(...) would also list the previous test's connections.
        ConnectionManager.mAccountConnection = null;
        ConnectionManager.mAccountConnectionList.clear();
        ConnectionManager.mPayConnectionList.clear();
        ConnectionManager.mStatisticsConnectionList.clear();
        // The session field is private with no setter, so a fresh UserSession is put in by
        // reflection.
        setStatic(UserSession.class, "instance", new UserSession());
        // Null makes the next PayManager.instance call build a new manager and reload orders from
        // SharedPreferences.
        setStatic(PayManager.class, "instance", null);
        // The paid flag is static in StandInChannelConnection; false makes pay answer unpaid
        // unless a test turns it on.
        StandInChannelConnection.setPaid(false);
        // setup() takes the activity through create, start and resume, so it can start other
        // activities and read its package.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Writes a private static field by reflection; null is allowed and resets a lazily built
     * singleton.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Uses the same arguments as ExampleActivity and records each answer; tests that need
     * connections call this first.
     */
    private void init() {
        FCManager.init(activity, 1, "", new FCManager.FCCallback() {
            @Override
            public void onFinish(int code, String answer) {
                codes.add(code);
                data.add(answer);
            }
        });
    }

    /**
     * Edits the installed package's meta-data through Robolectric's package manager shadow; tests
     * call it before init so init reads the edited value.
     */
    private void setMetaData(String key, String value) {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /**
     * Throws IndexOutOfBoundsException if no answer has arrived, which fails the test.
     */
    private int lastCode() {
        return codes.get(codes.size() - 1);
    }

    /**
     * Parses the last answer's data as a JSON object, from which tests read fields such as
     * errDesc, orderNO or userId.
     */
    private JSONObject lastData() throws Exception {
        return new JSONObject(data.get(data.size() - 1));
    }

    /**
     * Counts lines under a tag whose message matches exactly; all calls made so far in the test
     * are included.
     */
    private static int countLogs(String tag, String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message))
                count++;
        }
        return count;
    }

    /**
     * StandInChannelConnection logs such an order as connection id, order number, product and
     * price, for example "2 pay o-1 gems 6.0".
     */
    private static PayInfo order(String orderNO) {
        PayInfo payInfo = new PayInfo();
        payInfo.setGameOrderNO(orderNO);
        payInfo.setProductId("gems");
        payInfo.setPrice(6.0);
        payInfo.setAmount(60);
        return payInfo;
    }

    /**
     * Lists ids in list order, so a string such as "[2, 1]" checks both which connections are
     * present and their order.
     */
    private static List<Integer> ids(List<PlatformConnection> connections) {
        List<Integer> ids = new ArrayList<Integer>();
        for (PlatformConnection conn : connections)
            ids.add(conn.getId());
        return ids;
    }

    @Test
    public void initBuildsConnectionsFromManifestAndConfig() {
        init();
        assertEquals(100, lastCode());
        assertTrue(FCManager.isInit);
        assertEquals("[1]", ids(ConnectionManager.mAccountConnectionList).toString());
        // The pay list comes out as [2, 1] while getPayChannel gives "1,2", so the list order is
        // not the order of the channel string.
        assertEquals("[2, 1]", ids(ConnectionManager.mPayConnectionList).toString());
        assertTrue(ConnectionManager.mStatisticsConnectionList.get(0) instanceof StandInStatisticsConnection);
        assertEquals("1,2", FCManager.getPayChannel());

        // A second init on an initialised SDK still answers, and exactly once, with 100.
        final List<Integer> second = new ArrayList<Integer>();
        FCManager.init(activity, 1, "", new FCManager.FCCallback() {
            @Override
            public void onFinish(int code, String answer) {
                second.add(code);
            }
        });
        assertEquals("[100]", second.toString());
    }

    @Test
    public void initFailsWithoutAccountConnection() throws Exception {
        // An empty ACCOUNT_CONNECTION entry makes init answer 101 with an errDesc and leave isInit
        // false.
        setMetaData("ACCOUNT_CONNECTION", "");
        init();
        assertEquals(101, lastCode());
        assertEquals("accountConnection is empty", lastData().getString("errDesc"));
        assertFalse(FCManager.isInit);
    }

    @Test
    public void initFailsWhenACodeHasNoConnectionClass() throws Exception {
        // Code 7 has no connection class, so init fails even though code 1 is valid; errDesc
        // starts with the code that was not found.
        setMetaData("PAY_CONNECTION", "1,7");
        init();
        assertEquals(101, lastCode());
        assertTrue(lastData().getString("errDesc").startsWith("connection 7 not found"));
        assertFalse(FCManager.isInit);
    }

    @Test
    public void callsBeforeInitAnswerCallInitFirst() throws Exception {
        init();
        // Turning isInit off after a real init shows the guard is checked on each call, not only
        // before connections exist.
        FCManager.isInit = false;
        FCManager.login(activity, "");
        assertEquals(202, lastCode());
        assertEquals("call init first", lastData().getString("errDesc"));
        FCManager.bind(activity, "");
        assertEquals(601, lastCode());
        // The refusal still carries the order number, and the missing log line below shows
        // connection 2 never saw the order.
        FCManager.pay(activity, order("o-1"), "");
        assertEquals(502, lastCode());
        assertEquals("o-1", lastData().getString("orderNO"));
        assertEquals(0, countLogs(StandInChannelConnection.TAG, "2 pay o-1 gems 6.0"));
    }

    @Test
    public void loginAutologinAndSwitchloginSignInAGuest() throws Exception {
        init();
        // Login answers 200 with a user id and the session's token, and statistics receives that
        // id once through setUserId.
        FCManager.login(activity, "");
        assertEquals(200, lastCode());
        String userId = lastData().getString("userId");
        assertEquals(UserSession.instance().getToken(), lastData().getString("token"));
        assertEquals(1, countLogs(StandInStatisticsConnection.TAG, "setUserId " + userId));

        // autologin answers with the same user; switchlogin answers with a different one, which
        // becomes the session's user.
        FCManager.autologin(activity, "");
        assertEquals(200, lastCode());
        assertEquals(userId, lastData().getString("userId"));

        FCManager.switchlogin(activity, "");
        assertEquals(200, lastCode());
        assertNotEquals(userId, lastData().getString("userId"));
        assertEquals(UserSession.instance().getUserId(), lastData().getString("userId"));
    }

    @Test
    public void loginUsesTheConnectionNamedInExtJson() {
        // With two account connections, the ext field "connection" picks one for this login. An
        // ext of "" goes back to connection 1, and getLoginedPlatformId reports which was used.
        setMetaData("ACCOUNT_CONNECTION", "1,2");
        init();
        FCManager.login(activity, "{\"connection\": 2}");
        assertEquals(200, lastCode());
        assertEquals(2, FCManager.getLoginedPlatformId(""));
        FCManager.login(activity, "");
        assertEquals(1, FCManager.getLoginedPlatformId(""));
    }

    @Test
    public void accountEventsReachTheGame() throws Exception {
        init();
        // bind before any login answers 601; after login it answers 600 with the session's user
        // id.
        FCManager.bind(activity, "");
        assertEquals(601, lastCode());
        FCManager.login(activity, "");
        FCManager.bind(activity, "");
        assertEquals(600, lastCode());
        assertEquals(UserSession.instance().getUserId(), lastData().getString("userId"));

        FCShareInfo shareInfo = new FCShareInfo();
        // A share with nothing set answers 701. With content set it answers 700, and connection 1
        // logs null for the unset title and url.
        FCManager.share(activity, shareInfo, "");
        assertEquals(701, lastCode());
        shareInfo.setContent("level 12");
        FCManager.share(activity, shareInfo, "");
        assertEquals(700, lastCode());
        assertEquals(1, countLogs(StandInChannelConnection.TAG, "1 share null level 12 null"));

        FCManager.logout(activity, "");
        assertEquals(300, lastCode());
        FCManager.exit(activity, "");
        assertEquals(400, lastCode());
        assertEquals(1, countLogs(StandInChannelConnection.TAG, "1 exit"));
        // With the account connection cleared, exit still answers 400, but the log count stays at
        // 1, so no connection ran exit.
        ConnectionManager.mAccountConnection = null;
        FCManager.exit(activity, "");
        assertEquals(400, lastCode());
        assertEquals(1, countLogs(StandInChannelConnection.TAG, "1 exit"));
    }

    @Test
    public void registerAndNotifyEventsArePassedOn() throws Exception {
        init();
        // Raising events directly, without calling FCManager, shows that init registered listeners
        // which turn them into callback codes.
        RegisterEvent.onRegisterSuccess("bob");
        assertEquals(800, lastCode());
        assertEquals("bob", lastData().getString("username"));
        RegisterEvent.onRegisterCancle();
        assertEquals(801, lastCode());
        RegisterEvent.onRegisterError("taken");
        assertEquals(802, lastCode());
        assertEquals("taken", lastData().getString("errDesc"));
        // Notify passes its code and data through unchanged, so the data parses back to k = 1.
        NotifyEvent.onNotify(900, "{\"k\":1}");
        assertEquals(900, lastCode());
        assertEquals(1, lastData().getInt("k"));
    }

    @Test
    public void payAnswersThroughTheChosenConnectionAndTellsStatistics() throws Exception {
        init();
        // Without a connection field the order goes to connection 2 and, with paid off, answers
        // 502 "unpaid". Statistics has still logged the request as price 6.0, currency USD and
        // amount 60.0.
        FCManager.pay(activity, order("o-1"), "{\"currency\": \"USD\"}");
        assertEquals(502, lastCode());
        assertEquals("o-1", lastData().getString("orderNO"));
        assertEquals("unpaid", lastData().getString("errDesc"));
        assertEquals(1, countLogs(StandInChannelConnection.TAG, "2 pay o-1 gems 6.0"));
        assertEquals(1, countLogs(StandInStatisticsConnection.TAG, "onChargeRequest o-1 gems 6.0 USD 60.0"));

        // With paid on and "connection": 1, connection 1 takes the order, the answer is 500 with a
        // platform order number, and statistics logs a charge success.
        StandInChannelConnection.setPaid(true);
        FCManager.pay(activity, order("o-2"), "{\"connection\": 1, \"currency\": \"USD\"}");
        assertEquals(500, lastCode());
        assertEquals("o-2", lastData().getString("orderNO"));
        assertTrue(lastData().getString("sdkOrderNO").length() > 0);
        assertEquals(1, countLogs(StandInChannelConnection.TAG, "1 pay o-2 gems 6.0"));
        assertEquals(1, countLogs(StandInStatisticsConnection.TAG, "onChargeSuccess o-2 gems 6.0 USD 60.0"));
    }

    @Test
    public void roleInfoIsMergedIntoTheSessionAndHandedToEveryConnection() {
        init();
        // The first role sets money 0 and the second sets only level 4. The session then holds r1,
        // Hero, level 4, money 0 and vip -1, so only fields that were set overwrite earlier
        // values.
        RoleInfo first = new RoleInfo();
        first.setRoleId("r1");
        first.setRoleName("Hero");
        first.setRoleLevel(3);
        first.setMoney(0);
        FCManager.onRoleInfoLoaded(first, "");
        RoleInfo second = new RoleInfo();
        second.setRoleLevel(4);
        FCManager.onRoleInfoLoaded(second, "");

        RoleInfo session = UserSession.instance().getRoleInfo();
        assertEquals("r1", session.getRoleId());
        assertEquals("Hero", session.getRoleName());
        assertEquals(4, session.getRoleLevel());
        assertEquals(0, session.getMoney());
        assertEquals(-1, session.getVipLevel());
        // Each connection logs the merged role once, so none of them received the partial second
        // object.
        assertEquals(1, countLogs(StandInChannelConnection.TAG, "1 onRoleInfoLoaded r1 Hero level 4"));
        assertEquals(1, countLogs(StandInChannelConnection.TAG, "2 onRoleInfoLoaded r1 Hero level 4"));
        assertEquals(1, countLogs(StandInStatisticsConnection.TAG, "onRoleInfoLoaded r1 Hero level 4"));
    }

    @Test
    public void queriesAskTheSessionOrTheConnection() {
        init();
        // With default settings the answers come from the account connection: its id, its
        // capability flags and its ad reward.
        assertEquals(1, FCManager.getLoginedPlatformId(""));
        assertFalse(FCManager.hasExitView());
        assertTrue(FCManager.hasMemberCenter());
        assertTrue(FCManager.hasLogout());
        assertTrue(FCManager.needShowProductList(""));
        assertTrue(FCManager.needBind(""));
        assertEquals("video reward", FCManager.getAdRewardName(activity, "video"));
        assertEquals(1, FCManager.getAdRewardAmount(activity, "video"));

        UserSession session = UserSession.instance();
        // The FC_PLATFORM_NETEASE portal id makes the capability queries read the session flags.
        // Only the exit view flag was set true, so member center and logout turn false.
        session.setPortalPlatformId(PlatformCode.FC_PLATFORM_NETEASE);
        session.setNetEaseHasExitView(true);
        session.setNetEaseChannel("netease_channel");
        assertTrue(FCManager.hasExitView());
        assertFalse(FCManager.hasMemberCenter());
        assertFalse(FCManager.hasLogout());
        assertEquals("netease_channel", FCManager.getNetEaseChannel(""));

        // Without an account connection the queries fall back to -1, "" and false.
        ConnectionManager.mAccountConnection = null;
        assertEquals(-1, FCManager.getLoginedPlatformId(""));
        assertEquals("", FCManager.getAdRewardName(activity, "video"));
        assertFalse(FCManager.needBind(""));
    }

    @Test
    public void lifecycleAndTrackingReachEachConnectionOnce() {
        // Each lifecycle and tracking call has to log once in both platform connections, prefixed
        // 1 and 2, and once in statistics without a prefix.
        init();
        FCManager.onStart(activity);
        FCManager.onResume(activity);
        FCManager.onPause(activity);
        FCManager.onStop(activity);
        FCManager.onRestart(activity);
        FCManager.onDestroy(activity);
        FCManager.onNewIntent(new Intent());
        // Codes 7 and 0 appear in the expected "onActivityResult 7 0" line, and a null data intent
        // is accepted.
        FCManager.onActivityResult(activity, 7, 0, null);
        // logEvent reaches the account connection as trackEvent and the statistics connection as
        // logEvent; the last argument is the ext text.
        FCManager.logEvent(activity, "level_up", "12", "");
        FCManager.trackEnterZone(activity, "r1", 3, true);
        FCManager.trackTutorialStart(activity);
        FCManager.trackTutorialComplete(activity);
        FCManager.trackCreateCharacter(activity);
        FCManager.trackDownloadStart(activity);
        FCManager.trackDownloadComplete(activity);
        String[] calls = {"onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy",
                "onNewIntent Intent {  }", "onActivityResult 7 0", "trackEnterZone r1 3 true", "trackTutorialStart",
                "trackTutorialComplete", "trackCreateCharacter", "trackDownloadStart", "trackDownloadComplete"};
        for (String call : calls) {
            assertEquals(call, 1, countLogs(StandInChannelConnection.TAG, "1 " + call));
            assertEquals(call, 1, countLogs(StandInChannelConnection.TAG, "2 " + call));
            assertEquals(call, 1, countLogs(StandInStatisticsConnection.TAG, call));
        }
        assertEquals(1, countLogs(StandInChannelConnection.TAG, "1 trackEvent level_up 12"));
        assertEquals(1, countLogs(StandInStatisticsConnection.TAG, "logEvent level_up 12"));

        // These calls are checked on one connection only: onSaveInstanceState on connection 2, and
        // the GL view, ad, FAQ and member center calls on connection 1.
        FCManager.onSaveInstanceState(activity, new Bundle());
        assertEquals(1, countLogs(StandInChannelConnection.TAG, "2 onSaveInstanceState"));
        FCManager.setGLView(null);
        FCManager.showAd(activity, "video");
        FCManager.showFAQs(activity);
        FCManager.memberCenter(activity, "");
        for (String call : new String[]{"setGLView null", "showAd video", "showFAQs", "memberCenter"})
            assertEquals(call, 1, countLogs(StandInChannelConnection.TAG, "1 " + call));
    }

    @Test
    public void localViewAndSessionSettings() {
        // LocalView works without init: it starts an ACTION_VIEW intent for the address, which is
        // read back from Robolectric's queue of started activities.
        FCManager.LocalView(activity, "https://example.com/news");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/news"), started.getData());

        FCManager.setServerSandbox(true);
        assertTrue(UserSession.instance().isServerSandbox());
        Bundle state = new Bundle();
        FCManager.setOnCreateInstanceState(state);
        // A null state after a real one leaves the first bundle in the session.
        FCManager.setOnCreateInstanceState(null);
        assertSame(state, UserSession.instance().getOnCreateInstanceState());
    }

    @Test
    public void openOrdersAreSavedOnDestroyAndRechargedAfterARestart() throws Exception {
        init();
        // An order added without being paid stays open; onDestroy then writes it to the
        // fc_pay_orders preferences under orders.
        PayManager.instance(activity).addOrder(order("o-9"));
        FCManager.onDestroy(activity);
        String saved = activity.getSharedPreferences("fc_pay_orders", Context.MODE_PRIVATE).getString("orders", "");
        assertTrue(saved, saved.contains("o-9"));

        // Dropping the instance acts as a restart, so RechargeMissingOrder reloads the order from
        // preferences. It is then paid on connection 2 and answered 502 with its order number.
        setStatic(PayManager.class, "instance", null);
        FCManager.RechargeMissingOrder(activity);
        assertEquals(502, lastCode());
        assertEquals("o-9", lastData().getString("orderNO"));
        assertEquals(1, countLogs(StandInChannelConnection.TAG, "2 pay o-9 gems 6.0"));
        // A second recharge pays nothing more, so the reloaded order is not paid twice.
        FCManager.RechargeMissingOrder(activity);
        assertEquals(1, countLogs(StandInChannelConnection.TAG, "2 pay o-9 gems 6.0"));
    }
}
