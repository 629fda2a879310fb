/*
 * Click handler that opens MainActivity from the security result screen, passing along the
 * activity's runIntent extras, the activity's batteryLevelMode under "optimize" and a "type" of 2.
 */
package app.security.result.listeners;

import android.content.Intent;
import android.view.View;

import com.dranolin.phonekeeper.MainActivity;
import com.dranolin.phonekeeper.ui.security.activity.SecurityResultActivity;

public final class AutoOptimizeClickListener implements View.OnClickListener {
    public final SecurityResultActivity activity;

    @Override
    public final void onClick(View view) {
        SecurityResultActivity activity = this.activity;
        Intent autoMainIntent = MainActivity.createIntent(activity.getBaseContext());
        // putExtras copies every extra of runIntent into the new intent, so the fixed keys written
        // next replace any same-named values it carried.
        autoMainIntent.putExtras(activity.runIntent);
        autoMainIntent.putExtra("optimize", activity.batteryLevelMode);
        autoMainIntent.putExtra("type", 2);
        activity.startActivity(autoMainIntent);
    }

    public AutoOptimizeClickListener(SecurityResultActivity activity) {
        this.activity = activity;
    }
}
