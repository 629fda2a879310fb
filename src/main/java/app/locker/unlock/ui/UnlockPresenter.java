/*
 * Empty presenter type; UnlockDialog stores one and casts it to UnlockPresenterImpl.
 */
package app.locker.unlock.ui;

public interface UnlockPresenter {

}
