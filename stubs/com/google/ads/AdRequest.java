// Stand-in for the legacy AdMob SDK's com.google.ads.AdRequest and its failure codes.
package com.google.ads;

public class AdRequest {

    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL
    }
}
