// Stand-in for Yandex AppMetrica's IReporter (not the vendor's code): a reporter's session control.
package com.yandex.metrica;

public interface IReporter {

    void pauseSession();

    void resumeSession();
}
