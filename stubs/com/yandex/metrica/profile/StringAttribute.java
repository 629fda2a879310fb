// Stand-in for Yandex AppMetrica's StringAttribute (not the vendor's code): a named custom string attribute.
package com.yandex.metrica.profile;

import java.util.Map;

public class StringAttribute {

    private final String key;

    StringAttribute(String key) {
        this.key = key;
    }

    public UserProfileUpdate<? extends UserProfileUpdatePatcher> withValue(final String value) {
        return new UserProfileUpdate<>(new UserProfileUpdatePatcher() {
            @Override
            public void apply(Map<String, String> attributes) {
                attributes.put(key, value);
            }
        });
    }
}
