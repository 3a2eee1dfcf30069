/*
 * Forwards each lifecycle callback, back press, activity result, new intent and permission result
 * of the game's activity to the AggregateAPI that Interface holds. Every override calls super
 * first and then the API. api() reads Interface.getAggregateAPI() on each call, so
 * Interface.onApplicationAttachBaseContext must have created the API before this activity starts.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.SDKAdapter.Interface;
import com.raldarel.aggregate.api.AggregateAPI;

/**
 * The game's activity: forwards its lifecycle, results, new intents and permission results to the
 * AggregateAPI that Interface holds.
 */
public class AppActivity extends Activity {

    /**
     * Looked up on every call rather than cached, so each forward reaches whatever instance
     * Interface holds at that moment.
     */
    private static AggregateAPI api() {
        return Interface.getAggregateAPI();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is not passed on: only the one-argument onActivityCreate is called,
        // in line with ActivityEvent's rule that a host calls just one overload.
        api().onActivityCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        api().onActivityStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        api().onActivityRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        api().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        api().onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        api().onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        api().onActivityDestroy(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super runs first, so by default the activity is already finishing when the API hears of
        // the press.
        api().onActivityBackPressed(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        api().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes before the forward, so getIntent on this activity returns the new
        // intent, not the launching one, while and after the API handles it.
        setIntent(intent);
        api().onActivityNewIntent(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        api().onActivityRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
