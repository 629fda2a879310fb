// Stand-in for Yandex AppMetrica's Attribute (not the vendor's code): factory of profile attributes.
package com.yandex.metrica.profile;

public final class Attribute {

    private Attribute() {
    }

    public static StringAttribute customString(String key) {
        return new StringAttribute(key);
    }
}
