// Stand-in for the legacy AdMob SDK's com.google.ads.mediation.MediationAdRequest.
package com.google.ads.mediation;

public class MediationAdRequest {
}
