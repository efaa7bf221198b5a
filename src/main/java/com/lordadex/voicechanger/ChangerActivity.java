package com.lordadex.voicechanger;

public class ChangerActivity {
    /** When set, AdBannerController renders the full native ad after the compact banner. */
    public static boolean forceFullAd;
}
