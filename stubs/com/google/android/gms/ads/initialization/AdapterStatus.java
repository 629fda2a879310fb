// Stand-in for Google Mobile Ads' AdapterStatus (not the vendor's code): the state of one mediation adapter.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
}
