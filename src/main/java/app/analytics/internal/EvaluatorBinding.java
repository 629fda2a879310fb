package app.analytics.internal;

import android.os.RemoteException;

import java.util.Map;

/**
 * Holds the evaluator of custom functions, which may live in another process.
 */
public final class EvaluatorBinding {
    public final RemoteEvaluator remoteEvaluator;

    public EvaluatorBinding(RemoteEvaluator remoteEvaluator) {
        this.remoteEvaluator = remoteEvaluator;
    }

    public interface RemoteEvaluator {
        Object evaluate(String name, Map<String, Object> params) throws RemoteException;
    }
}
