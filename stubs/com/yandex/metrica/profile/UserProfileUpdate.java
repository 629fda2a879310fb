// Stand-in for Yandex AppMetrica's UserProfileUpdate (not the vendor's code): one change to a user profile.
package com.yandex.metrica.profile;

public class UserProfileUpdate<T extends UserProfileUpdatePatcher> {

    private final T patcher;

    UserProfileUpdate(T patcher) {
        this.patcher = patcher;
    }

    public T getUserProfileUpdatePatcher() {
        return patcher;
    }
}
