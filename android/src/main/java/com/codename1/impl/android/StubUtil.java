/*
 * Gives the platform layer static access to the app's stub: its class, its single instance, and
 * whether it is running.
 */
package com.codename1.impl.android;

import sk.quatatra.maintplan.MPMobileStub;

public class StubUtil {
    static Object getMain() {
        return MPMobileStub.getAppInstance();
    }

    static Class getAppStubClass() {
        return MPMobileStub.class;
    }

    static boolean appIsRunning() {
        return MPMobileStub.isRunning();
    }
}
