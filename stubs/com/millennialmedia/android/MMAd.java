// Stand-in for the Millennial Media SDK's com.millennialmedia.android.MMAd: anything that shows an ad.
package com.millennialmedia.android;

public interface MMAd {
}
