package com.mivorio.dev623844.app679010;

/**
 * Stand-in for the licence server, which can't be reached from here: it refuses every request,
 * so no copy of the app counts as licensed.
 */
public final class LicenseServer {
    private LicenseServer() {}

    public static boolean verify(String packageName) {
        return false;
    }
}
