/*
 * Exposes the native layer's host URL, user id and token as an AccountSource, caching the id and
 * token in one session object per manager.
 */
package com.welsalin.account;

import account.AccountSession;
import account.AccountSource;

public class NativeAccountManager extends AccountSource {
    private final AccountSession session = new AccountSession();

    @Override
    public AccountSession getSession() {
        // Zero means not loaded yet; if the native id is itself zero, every call asks the native
        // side again.
        if (session.getUserId() == 0) {
            session.setUserId(nativeGetUserId());
            session.setToken(nativeGetToken());
        }

        return session;
    }

    @Override
    public String getHostUrl() {
        return nativeGetHostUrl();
    }

    @Override
    public boolean isLoggedIn() {
        return getSession().getUserId() != 0;
    }

    private native static String nativeGetHostUrl();

    private native static long nativeGetUserId();

    private native static String nativeGetToken();
}
