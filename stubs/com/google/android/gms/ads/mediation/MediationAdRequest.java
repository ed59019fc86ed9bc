// Stand-in for Google Mobile Ads' MediationAdRequest: the targeting that mediation hands an adapter.
// The adapter here reads none of it.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
