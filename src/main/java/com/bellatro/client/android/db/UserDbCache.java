/*
 * Keeps a static map from uid to the last UserAdapterBean stored for it. Any thread may read or
 * write it, and nothing here removes entries.
 */
package com.bellatro.client.android.db;

import com.bellatro.client.android.adapterbean.UserAdapterBean;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The users parsed from the app's database, by uid.
 */
public final class UserDbCache {

    private static final ConcurrentHashMap<Long, UserAdapterBean> USERS = new ConcurrentHashMap<Long, UserAdapterBean>();

    private UserDbCache() {
    }

    public static void putUser(UserAdapterBean user) {
        // ConcurrentHashMap accepts no null, so the user passed must not be null.
        USERS.put(user.mUid, user);
    }

    public static UserAdapterBean findUser(long uid) {
        return USERS.get(uid);
    }
}
