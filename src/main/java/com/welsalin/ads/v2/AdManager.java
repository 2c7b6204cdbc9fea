package com.welsalin.ads.v2;

import java.io.File;

import app.resources2.AppContext;

/**
 * The in-house ads' manager: the cache directory where their files are kept.
 */
public class AdManager {
    private static AdManager instance;

    private AdManager() {
    }

    /**
     * Synchronized, so two threads calling first still share one instance.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * The "welsalin" folder in the app's cache directory, made when it is missing.
     */
    public File getCacheDir() {
        // Runs on every call, so a cleared cache folder is made again.
        File dir = new File(AppContext.getInstance().getCacheDir(), "welsalin");
        AdUtils.prepareDirectory(dir);
        return dir;
    }
}
