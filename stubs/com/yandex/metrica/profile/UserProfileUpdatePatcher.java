// Stand-in for Yandex AppMetrica's UserProfileUpdatePatcher (not the vendor's code): applies one update to a profile's attributes.
package com.yandex.metrica.profile;

import java.util.Map;

public interface UserProfileUpdatePatcher {

    void apply(Map<String, String> attributes);
}
