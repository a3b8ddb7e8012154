/*
 * Builds ExampleActivity under Robolectric and calls the SDK in the order a game would: login,
 * role info, pay, share, logout and exit. Answers reach the FCCallback registered in
 * ExampleActivity.onCreate and are printed there.
 */
package com.galtalix.platform.example;

import com.galtalix.platform.core.FCManager;
import com.galtalix.platform.core.pay.PayInfo;
import com.galtalix.platform.core.share.FCShareInfo;
import com.galtalix.platform.core.user.RoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays one session of the example game under Robolectric, printing each answer (FCCallback lines) and
 * the stand-ins' log lines. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void playOneSession() {
        // Set before setup() so that log lines written while onCreate runs init are printed as
        // well.
        ShadowLog.stream = System.out;
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();

        FCManager.login(activity, "");

        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId("role-1");
        roleInfo.setRoleName("Hero");
        roleInfo.setServerId("s1");
        roleInfo.setRoleLevel(12);
        FCManager.onRoleInfoLoaded(roleInfo, "");

        PayInfo payInfo = new PayInfo();
        payInfo.setGameOrderNO("order-1");
        payInfo.setProductId("gems_60");
        payInfo.setPrice(6.0);
        payInfo.setAmount(60);
        // The last argument is JSON text; FCManagerTest shows its currency field reaching the
        // statistics connection's charge request.
        FCManager.pay(activity, payInfo, "{\"currency\":\"CNY\"}");

        FCShareInfo shareInfo = new FCShareInfo();
        shareInfo.setTitle("Example");
        shareInfo.setContent("I reached level 12");
        FCManager.share(activity, shareInfo, "");

        FCManager.logout(activity, "");
        FCManager.exit(activity, "");
        // Driving the controller sends onPause, onStop and onDestroy to ExampleActivity, which
        // forwards each of them to FCManager.
        controller.pause().stop().destroy();
    }
}
