// Stand-in for the MobFox SDK's com.adsdk.sdk.Ad: the ad handed to AdListener callbacks.
package com.adsdk.sdk;

public interface Ad {
}
