/*
 * On click, logs an analytics event and opens MainActivity with type 4 and run=true.
 */
package app.result.status;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsLogger;
import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

public final class AppManagerClickListener implements View.OnClickListener {

  public final ResultOperationActivity activity;

  public AppManagerClickListener(ResultOperationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AnalyticsLogger.logEvent("recommended_app_delete");
    // Only this temporary intent's extras are used; putExtras copies them into the real launch
    // intent.
    final Intent extras = new Intent();
    extras.putExtra("run", true);
    Intent intent = MainActivity.createIntent(activity.getApplicationContext());
    intent.putExtras(extras);
    intent.putExtra("type", 4);
    activity.startActivity(intent);
  }
}
