/*
 * Application subclass that records itself in a static field when the process creates it, answers
 * the edition and mode queries with fixed values, and hands out one BlockRuleManager and one
 * GroupManager built on first request. Of the answers, only the hide-app-list flag reads stored
 * settings. The ads flag is the one value disableAds can change, and nothing shown turns it back
 * on. getInstance returns null until onCreate has run.
 */
package com.telledex.punchback.main;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.telledex.punchback.groups.storage.GroupManager;
import com.telledex.punchback.profileblocker.storage.BlockRuleManager;

/**
 * The application object. Holds the edition flags of this install and the shared rule managers.
 * This install is the plain free edition: no paid, trial, premium or ad-free flag is set, and the
 * free-tier limit (ads on) holds until a purchase lifts it through disableAds().
 */
public class App extends Application {
    /**
     * Set in onCreate and static, so code without a Context can reach the application.
     */
    private static App instance;

    /**
     * Kept only in memory: it starts true on every process start, so a disableAds call does not
     * outlast a restart.
     */
    private boolean adsEnabled = true;
    private boolean notificationShown = false;
    private BlockRuleManager blockRuleManager;
    private GroupManager groupManager;

    public static App getInstance() {
        return instance;
    }

    /**
     * Calls getInstance and discards the result; it creates nothing and does not wait for
     * onCreate.
     */
    public static void ensureLoaded() {
        getInstance();
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    public boolean getKidMode() {
        return false;
    }

    public boolean getBetaChannel() {
        return false;
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns the application label from the package manager, not a version number or name.
     */
    public String getLastVersion() {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    public boolean getPremiumUser() {
        return false;
    }

    public boolean getAdFree() {
        return false;
    }

    public boolean getProEdition() {
        return false;
    }

    public boolean isHiddenMode() {
        return false;
    }

    public boolean getTrialMode() {
        return false;
    }

    public boolean getDebugMode() {
        return false;
    }

    public boolean getAdsEnabled() {
        return adsEnabled;
    }

    public void disableAds() {
        adsEnabled = false;
    }

    public boolean getNotificationShown() {
        return notificationShown;
    }

    public void clearNotificationShown() {
        notificationShown = false;
    }

    /**
     * Read fresh on each call from the multi-process "blocker_preference" file; false when the key
     * has never been stored.
     */
    public boolean getHideAppList() {
        return getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS).getBoolean("hide_app_list", false);
    }

    public boolean getPasswordSet() {
        return false;
    }

    public boolean isRegistered() {
        return false;
    }

    public boolean isSimpleMode() {
        return false;
    }

    public boolean isProfileEdition() {
        return false;
    }

    public boolean isSafeListOnly() {
        return false;
    }

    public boolean isBlockerActive() {
        return true;
    }

    public boolean isCallBlockingEnabled() {
        return true;
    }

    // The one profile store that every screen and the call check share.
    public synchronized BlockRuleManager getProfileBlocker() {
        // Created under the object lock taken by synchronized, so concurrent first calls still
        // share one manager.
        if (blockRuleManager == null) {
            blockRuleManager = new BlockRuleManager(this);
        }
        return blockRuleManager;
    }

    /**
     * Alias of getProfileBlocker; both return the same instance.
     */
    public BlockRuleManager getBlockRuleManager() {
        return getProfileBlocker();
    }

    /**
     * Same lazy pattern and the same lock as getProfileBlocker, so the two managers are never
     * built at the same time.
     */
    public synchronized GroupManager getGroupManager() {
        if (groupManager == null) {
            groupManager = new GroupManager(this);
        }
        return groupManager;
    }
}
