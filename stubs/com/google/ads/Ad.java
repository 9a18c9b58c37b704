// Stand-in for the legacy AdMob SDK's com.google.ads.Ad: anything that shows an ad.
package com.google.ads;

public interface Ad {
}
