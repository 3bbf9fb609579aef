package com.valrelio.wawaji;

import com.facebook.soloader.SoLoader;

/**
 * The host's part under Robolectric: SoLoader has no native library folder here.
 */
public class TestWwjApplication extends WwjApplication {
    @Override
    public void onCreate() {
        // This comes before super.onCreate(), so test mode is already set when the application
        // starts.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
