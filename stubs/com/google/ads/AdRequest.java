// Stand-in for the ad service's banner library, which no registry here serves: only what the screens call.
package com.google.ads;

import java.util.HashSet;

public class AdRequest {
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    private final HashSet<String> testDevices = new HashSet<String>();

    public AdRequest addTestDevice(String pDeviceId) {
        testDevices.add(pDeviceId);
        return this;
    }
}
