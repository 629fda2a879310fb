/*
 * Holds two clean-state flags kept across configuration changes.
 */
package app.ui.cleaner.callbacks;

public class CleanerViewModel extends androidx.lifecycle.ViewModel {
    public boolean cleanFinished = false;
    public boolean cleaning = false;
}
