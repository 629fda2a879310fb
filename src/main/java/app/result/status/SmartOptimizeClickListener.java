/*
 * Logs an event and opens MainActivity in smart mode with type 6.
 */
package app.result.status;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.analytics.AnalyticsLogger;
import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

public final class SmartOptimizeClickListener implements View.OnClickListener {

  public final ResultOperationActivity activity;

  public SmartOptimizeClickListener(ResultOperationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Log.i(ResultOperationActivity.TAG, "optimize...");
    AnalyticsLogger.logEvent("recommended_smart_optimize");
    final Intent newIntent = MainActivity.createIntent(activity.getBaseContext());
    // The activity's extras are not copied here, so only smart and type reach MainActivity.
    newIntent.putExtra("smart", true);
    newIntent.putExtra("type", 6);
    activity.startActivity(newIntent);
  }
}
