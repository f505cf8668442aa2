package com.huawei.hihealthkit.auth;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the HiHealth kit's authorisation API (stubs/main). There is no user to ask: a
 * request grants the permissions asked, and the status query reports what was granted so far.
 */
public class HiHealthAuth {
    private static final Set<Integer> READ = new HashSet<>();
    private static final Set<Integer> WRITE = new HashSet<>();

    public static synchronized void requestAuthorization(Context context, int[] write, int[] read,
            IAuthorizationListener listener) {
        for (int type : read) {
            READ.add(type);
        }
        for (int type : write) {
            WRITE.add(type);
        }
        listener.onResult(0, "granted " + READ.size() + " read, " + WRITE.size() + " write");
    }

    public static synchronized void getDataAuthStatusEx(Context context, int[] write, int[] read,
            IDataAuthStatusListener listener) {
        listener.onResult(0, "success", status(READ, read), status(WRITE, write));
    }

    /** Whether reading the data type was granted. */
    public static synchronized boolean canRead(int type) {
        return READ.contains(type);
    }

    /** Withdraws every grant. */
    public static synchronized void reset() {
        READ.clear();
        WRITE.clear();
    }

    private static int[] status(Set<Integer> granted, int[] asked) {
        int[] result = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            result[i] = granted.contains(asked[i]) ? 1 : 0;
        }
        return result;
    }
}
