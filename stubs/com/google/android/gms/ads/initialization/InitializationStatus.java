// Stand-in for Google Mobile Ads' InitializationStatus (not the vendor's code): the adapters' states after initialisation.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {

    Map<String, AdapterStatus> getAdapterStatusMap();
}
