package e.f.a.v.temperature.apps;

/**
 * One shared instance serves every row because it holds no per-row state.
 */
public final class ErrorConsumer implements f.a.n.b {
    public static final ErrorConsumer instance = new ErrorConsumer();

    @Override
    public final void a(Object obj) {
        Throwable error = (Throwable) obj;
        int value = BluetoothClickListener.defaultValue;
    }
}
