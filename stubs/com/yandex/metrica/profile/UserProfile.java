// Stand-in for Yandex AppMetrica's UserProfile (not the vendor's code): the attributes set by its Builder.
package com.yandex.metrica.profile;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a profile by letting each applied update write into an insertion-ordered map, then keeps
 * a read-only copy when built.
 */
public class UserProfile {

    private final Map<String, String> attributes;

    UserProfile(Map<String, String> attributes) {
        this.attributes = Collections.unmodifiableMap(attributes);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    @Override
    public String toString() {
        return "UserProfile" + attributes;
    }

    public static class Builder {

        private final Map<String, String> attributes = new LinkedHashMap<>();

        Builder() {
        }

        public Builder apply(UserProfileUpdate<? extends UserProfileUpdatePatcher> update) {
            update.getUserProfileUpdatePatcher().apply(attributes);
            return this;
        }

        public UserProfile build() {
            return new UserProfile(new LinkedHashMap<>(attributes));
        }
    }
}
