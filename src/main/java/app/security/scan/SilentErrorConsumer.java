package app.security.scan;

public final class SilentErrorConsumer implements f.a.n.b {
    public static final SilentErrorConsumer instance = new SilentErrorConsumer();

    /**
     * Drops the error, so a failed load leaves dangerList unchanged.
     */
    @Override
    public final void a(Object obj) {
        Throwable th = (Throwable) obj;
        String str = SecurityViewModel.TAG;
    }
}
