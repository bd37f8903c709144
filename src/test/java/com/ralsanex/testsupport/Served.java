/*
 * Reads the public static map served of com.ralsanex.stub.ApiServer, loaded by the system class
 * loader, and returns its entry for a path; a value that is not a String would fail the cast.
 */
package com.ralsanex.testsupport;

import java.util.Map;

/** What the stand-in server took: it runs outside Robolectric's sandbox, so it is reached through the system class loader. */
public final class Served {

    private Served() {
    }

    /** The URL (scheme, host, path and query) the last call to a path came to, or null. */
    public static String last(String path) throws Exception {
        Class<?> server = Class.forName("com.ralsanex.stub.ApiServer", true, ClassLoader.getSystemClassLoader());
        return (String) ((Map<?, ?>) server.getField("served").get(null)).get(path);
    }
}
