/*
 * Wires a game activity into the SDK. onCreate stores the saved state in the session and then
 * starts initialisation. Every other lifecycle callback first calls the framework's super method
 * and then passes the same arguments to the FCManager method of the same name. FCManager answers
 * through the one FCCallback given to init, which here only prints the code and data it receives.
 */
package com.galtalix.platform.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galtalix.platform.core.FCManager;

/**
 * A game's activity: it starts the SDK in onCreate and hands its lifecycle to FCManager.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is handed over before init, so it is already in the session when
        // initialisation runs. On a first launch it is null, and FCManagerTest shows that a null
        // here does not replace a bundle stored earlier.
        FCManager.setOnCreateInstanceState(savedInstanceState);
        // Every answer the SDK gives this activity arrives in this callback's onFinish, as a
        // numeric code plus a data string.
        FCManager.init(this, 1, "", new FCManager.FCCallback() {
            @Override
            public void onFinish(int code, String data) {
                System.out.println("FCCallback " + code + " " + data);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        FCManager.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FCManager.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FCManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FCManager.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FCManager.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FCManager.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FCManager.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FCManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FCManager.onSaveInstanceState(this, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FCManager.onConfigurationChanged(this, newConfig);
    }
}
