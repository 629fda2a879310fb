/*
 * Immutable pairing of a package name with an integer priority, compared by value so equal pairs
 * match as map keys or set elements.
 */
package app.foreground;

import java.util.Objects;

public class ForegroundPackageWrapper {
    public final String packageName;
    public final int priority;

    public ForegroundPackageWrapper(String packageName, int priority) {
        this.packageName = packageName;
        this.priority = priority;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes rather than instanceof, so a subclass instance never equals a
        // plain wrapper.
        if (o == null || ForegroundPackageWrapper.class != o.getClass()) return false;
        ForegroundPackageWrapper that = (ForegroundPackageWrapper) o;
        return priority == that.priority &&
                Objects.equals(packageName, that.packageName);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal wrappers always hash alike.
        return Objects.hash(packageName, priority);
    }

    @Override
    public String toString() {
        return "ForegroundPackageWrapper(" + packageName + ": " + priority + ")";
    }
}
