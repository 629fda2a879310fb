/*
 * WorkManager runs doWork on a background thread. It builds an explicit intent for
 * ForegroundService and starts it with startForegroundService on Android O and later, or with
 * startService before that. Any exception thrown by the start is logged and reported as failure;
 * otherwise the run reports success.
 */
package com.dranolin.phonekeeper.worker;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dranolin.phonekeeper.services.ForegroundService;

/**
 * Periodic keep-alive work (every 15 minutes, enqueued by ForegroundService): starts the
 * foreground service again in case the system stopped it.
 */
public class ForegroundServiceWorker extends Worker {

    public static final String TAG = ForegroundServiceWorker.class.getSimpleName();

    public ForegroundServiceWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        Intent intent = new Intent(context, ForegroundService.class);
        try {
            // From Android O on, a service started this way must call startForeground soon after
            // it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            // Only the exception message is logged, without the stack trace.
            Log.d(TAG, "doWork: exception: " + e.getMessage());
            return Result.failure();
        }
        return Result.success();
    }
}
