// Stand-in for the ad service's banner library, which no registry here serves: only what the screens call.
package com.google.ads;

public class AdRequest {
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    public AdRequest addTestDevice(String pDeviceId) {
        return this;
    }
}
