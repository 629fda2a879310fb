/*
 * Polls usage events every 125 ms on the given Handler and broadcasts the most recent foreground
 * package to AppLockerReceiver. run asks UsageStatsManager for events from one hour back to ten
 * seconds ahead, keeps only the final event, wraps its package name and event type in a
 * ForegroundPackageWrapper, and sends an explicit broadcast carrying both as extras. It then
 * reposts itself, so polling continues until the handler's callbacks are removed, and the caller
 * must post the first run.
 */
package app.monitor;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import app.foreground.ForegroundPackageWrapper;

import com.dranolin.phonekeeper.services.ForegroundService;
import com.dranolin.phonekeeper.services.receiver.locker.AppLockerReceiver;

public class AppUsageWatcher implements Runnable{
    @Override
    public void run() {
        Context context = this.service.getApplicationContext();
        if (context != null) {
            ForegroundPackageWrapper packageWrapper = null;
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService("usagestats");
            UsageEvents usageEvents = usm.queryEvents(System.currentTimeMillis() - 3600000L, System.currentTimeMillis() + 10000L);
            UsageEvents.Event last_event = new UsageEvents.Event();

            // keep only the most recent event of the last hour
            while (usageEvents.hasNextEvent()) {
                // A fresh Event is filled on each pass, so last_event ends up as the final event.
                // If there are no events, it stays the unfilled Event, and the isEmpty check below
                // skips it.
                UsageEvents.Event event = new UsageEvents.Event();
                usageEvents.getNextEvent(event);
                last_event = event;
            }

            if( !TextUtils.isEmpty(last_event.getPackageName())) {
                packageWrapper  = new ForegroundPackageWrapper(last_event.getPackageName(), last_event.getEventType());
            }

            if (packageWrapper != null && !packageWrapper.packageName.isEmpty()) {
                Intent intent = new Intent(context, AppLockerReceiver.class);
                intent.setAction("mobile.guru.app.action.ACTION_FOREGROUND_APP");
                intent.putExtra("KEY_FOREGROUND_APP_PACKAGE_NAME", packageWrapper.packageName);
                intent.putExtra("KEY_FOREGROUND_APP_EVENT_CODE",packageWrapper.priority);
                this.service.sendBroadcast(intent);
            }
        }

        // poll again shortly
        this.handler.postDelayed(this, 125);
    }

    public AppUsageWatcher(ForegroundService service, Handler handler){
        this.service = service;
        this.handler = handler;
    }

    public final ForegroundService service;
    public final Handler handler;
}
