package app.analytics.internal;

/**
 * Whether a container preview is running, in which hits are sent at once.
 */
public final class PreviewManager {
    private static final PreviewManager INSTANCE = new PreviewManager();

    public volatile boolean previewing;

    public static PreviewManager getInstance() {
        return INSTANCE;
    }

    public boolean isPreviewing() {
        return previewing;
    }
}
