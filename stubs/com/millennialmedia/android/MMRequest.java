// Stand-in for the Millennial Media SDK's com.millennialmedia.android.MMRequest.
package com.millennialmedia.android;

public class MMRequest {
}
