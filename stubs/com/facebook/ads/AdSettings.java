// Stand-in for the Facebook Audience Network SDK's AdSettings: only keeps the test device hashes.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {

    private static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String hash) {
        testDevices.add(hash);
    }
}
