/*
 * Common base for the app's screens. It passes the back key through a stack of listeners before
 * the default handling. On resume and pause it records the visible activity in ZeusApplication and
 * opens or closes the Umeng analytics session.
 */
package com.lorrarex.zeus.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.interfaces.OnBackPressedListener;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public class BaseActivity extends FragmentActivity {

    private List<OnBackPressedListener> backPressedListeners = new LinkedList<OnBackPressedListener>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // The first listener that returns true consumes the key. If none does, or the list is
        // empty, the activity's default back handling runs.
        for (OnBackPressedListener listener : backPressedListeners) {
            if (listener.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    public void addOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        // Inserting at index 0 makes the most recently added listener the first one asked, so a
        // screen opened later gets the key before earlier ones.
        backPressedListeners.add(0, onBackPressedListener);
    }

    public void removeOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        backPressedListeners.remove(onBackPressedListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZeusApplication.setCurrentActivity(null);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZeusApplication.setCurrentActivity(this);
        MobclickAgent.onResume(this);
    }
}
