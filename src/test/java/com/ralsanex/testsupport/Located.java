/*
 * Sets or clears the stub.location system property, which the stub LocationClient parses on every
 * requestLocation, then resets LejuLocationClient's static field client to null.
 */
package com.ralsanex.testsupport;

import com.ralsanex.realtors.view.LejuLocationClient;

import java.lang.reflect.Field;

/** The device position the location stand-in reports, with a fresh one-shot location client (one per process). */
public final class Located {

    private Located() {
    }

    /** Reports lat,lng from now on, or no position when null; drops the client an earlier test left waiting. */
    public static void at(String latLng) throws Exception {
        if (latLng == null) {
            System.clearProperty("stub.location");
        } else {
            System.setProperty("stub.location", latLng);
        }
        // getDeclaredField reaches the private field once setAccessible is called, and set(null,
        // …) works because the field is static.
        Field single = LejuLocationClient.class.getDeclaredField("client");
        single.setAccessible(true);
        single.set(null, null);
    }
}
