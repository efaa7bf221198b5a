// Stand-in for the ad SDK's AdError (the ad service is not rebuilt and can't be reached here), written from its callers.
package com.facebook.ads;

public class AdError {
}
