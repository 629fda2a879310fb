/*
 * On click, logs an event and reopens MainActivity with the activity's extras and type 7.
 */
package app.result.status;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.analytics.AnalyticsLogger;
import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

public final class MemoryCleanClickListener implements View.OnClickListener {

  public final ResultOperationActivity activity;

  public MemoryCleanClickListener(ResultOperationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AnalyticsLogger.logEvent("recommended_cleaner");
    Log.i(ResultOperationActivity.TAG, "mem_clean");
    final Intent newIntent = MainActivity.createIntent(
        activity.getApplicationContext());
    // The activity's extras are copied first, so the type put after them overrides any type they
    // carried.
    newIntent.putExtras(activity.extras);
    newIntent.putExtra("type", 7);
    activity.startActivity(newIntent);
  }
}
