/*
 * Records the time of the last energy saving in preferences, then reopens MainActivity with the
 * activity's extras, the battery level state and type 2.
 */
package app.result.status;

import android.content.Intent;
import android.view.View;

import app.prefs.PrefsManager;
import app.prefs.PrefsStore;
import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

public final class TipClickListener implements View.OnClickListener {

  public final ResultOperationActivity activity;

  public TipClickListener(ResultOperationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    final PrefsManager prefsManager = activity.prefsManager;
    // The current time is stored under PREFS_KEY_LAST_ENERGY_SAVING_TIMESTAMP before MainActivity
    // starts.
    final long currentTimeMillis = System.currentTimeMillis();
    ((PrefsStore) prefsManager.prefsReadable).putLong("PREFS_KEY_LAST_ENERGY_SAVING_TIMESTAMP", currentTimeMillis);
    final Intent newIntent = MainActivity.createIntent(activity.getBaseContext());
    newIntent.putExtras(activity.extras);
    // The activity's batteryLevelState goes to MainActivity under the "optimize" key.
    newIntent.putExtra("optimize", activity.batteryLevelState);
    newIntent.putExtra("type", 2);
    activity.startActivity(newIntent);
  }
}
