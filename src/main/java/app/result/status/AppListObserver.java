/*
 * Receives the loaded app list as a callback result and puts it into the activity's adapter,
 * replacing the old rows. It hides the loading indicator, then sets up the result screen for the
 * activity's result type. Types 1, 3, 2 and 9003–9008 follow one pattern: a permission hint, title
 * and message texts, a working-apps count, then updatePermissionViews. Type 7 hides those views
 * and shows a cleaning size read from preferences. Any other type only refreshes the list. Every
 * count is read after the refresh, so it matches the new list.
 */
package app.result.status;

import android.util.Log;

import app.cleaner.CleanerUtils;
import app.cleaner.ViewUtils;
import app.core.ObjectCallback;
import app.util.LogMessageBuilder;
import app.prefs.PrefsStore;
import e.f.a.v.temperature.apps.AppListAdapter;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

import java.util.List;

import mobile.guru.app.R;

public final class AppListObserver implements ObjectCallback {

  public final ResultOperationActivity activity;

  public AppListObserver(ResultOperationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCallback(Object result) {
    final ResultOperationActivity activity = this.activity;
    // The result must be a List, or this cast throws ClassCastException before any view changes.
    List data = (List) result;
    final AppListAdapter adapter = activity.appListAdapter;
    // Clearing before addAll replaces the rows instead of appending to them. Because the adapter's
    // items are changed directly, the notifyDataSetChanged call below is what makes the list
    // redraw.
    adapter.items.clear();
    adapter.items.addAll(data);
    adapter.notifyDataSetChanged();
    ViewUtils.setVisible(activity.appsLoading, false);
    // The type is read only after the list is updated, so every branch below counts the new rows.
    int type = activity.getResultType();
    Log.d(ResultOperationActivity.TAG, "setData: type: " + type);
    if (type == 1) {
      Log.d(ResultOperationActivity.TAG, "showBoostResultScreen: start");
      final boolean permissionGranted = activity.isPermissionGranted();
      ViewUtils.setVisible(activity.tipView, false);
      ViewUtils.setVisible(activity.boostButton, false);
      // The hint is shown only when isPermissionGranted is false. With permission the tip text is
      // result_tip; without it, it is result_tip_no_perm.
      ViewUtils.setVisible(activity.permissionHint, !permissionGranted);
      activity.adaptiveText.setText(
          activity.getString(permissionGranted ? R.string.result_tip : R.string.result_tip_no_perm));
      // With permission, the working apps are shown and the count goes into result_working_apps.
      // Without it, the count is formatted into running_apps through LogMessageBuilder. For 12
      // rows, both pass the string "12".
      if (permissionGranted) {
        activity.showWorkingApps();
        activity.workingAppsText.setText(
            activity.getString(R.string.result_working_apps,
                String.valueOf(activity.appListAdapter.getItemCount())));
      } else {
        LogMessageBuilder.setFormattedText(activity,
            R.string.running_apps, new Object[]{String.valueOf(activity.appListAdapter.getItemCount())},
                activity.workingAppsText);
      }
      // Runs after the texts are set, in every branch except type 7.
      activity.updatePermissionViews();
    } else if (type == 7) {
      // Type 7 shows the trash icon and hides the permission, count, ring and tip views, so no
      // count text appears here.
      ViewUtils.setVisible(activity.trashIcon, true);
      ViewUtils.setVisible(activity.cleanView, false);
      ViewUtils.setVisible(activity.tipView, false);
      ViewUtils.setVisible(activity.progressView, false);
      ViewUtils.setVisible(activity.permissionHint, false);
      ViewUtils.setVisible(activity.workingAppsText, false);
      ViewUtils.setVisible(activity.ringView, false);
      ViewUtils.setVisible(activity.adaptiveText, false);
      ViewUtils.setVisible(activity.progressView, false);
      activity.titleText.setText(activity.getString(R.string.result_tip_clean, new Object[]{
          activity.getCountText()}));
      // The stored cleaning_size string is parsed as a long and formatted by
      // CleanerUtils.formatSize.
      activity.cleaningSizeText.setText(
          CleanerUtils.formatSize(Long.parseLong(((PrefsStore) activity.prefsManager.prefsReadable).sharedPreferences
              .getString("cleaning_size", ""))));
      activity.messageText.setText(activity.getString(R.string.cleaning_success));
      activity.resultIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_trash_result));
    } else if (type >= 9003 && type <= 9008) {
      // The result type is read again. Inside this branch it equals type, somewhere from 9003 to
      // 9008.
      int appType = activity.getResultType();
      // The message comes from the launching intent's "data" extra. getStringExtra returns null
      // when that extra is absent.
      String message = activity.getIntent().getStringExtra("data");
      if (activity.getIntent().getBooleanExtra("from_regime", false)) {
        // When the screen was opened with from_regime, the raw message is placed inside the
        // switch_to_mode string.
        message = activity.getString(R.string.switch_to_mode, new Object[]{message});
      }
      ViewUtils.setVisible(activity.boostView, false);
      ViewUtils.setVisible(activity.modeView, true);
      ViewUtils.setVisible(activity.tipView, true);
      final boolean permissionGranted = activity.isPermissionGranted();
      boolean noWriteSettingsPermission = !activity.canWriteSettings();
      // In this branch the hint follows canWriteSettings, not isPermissionGranted as in types 1
      // and 3.
      ViewUtils.setVisible(activity.permissionHint, noWriteSettingsPermission);
      activity.titleText.setText(activity.getString(R.string.result_tip_clean, new Object[]{activity.getCountText()}));
      // Each code from 9003 to 9008 picks its own green category icon. For example, 9005 gives
      // icon_games_green.
      activity.resultIcon.setImageResource(appType == 9003
          ? R.drawable.icon_social_networks_green : appType == 9004
          ? R.drawable.icon_messaging_green : appType == 9005
          ? R.drawable.icon_games_green : appType == 9006
          ? R.drawable.icon_shopping_green : appType == 9007
          ? R.drawable.icon_student_green : appType == 9008
          ? R.drawable.icon_sleep_green : R.drawable.rocket_result_ic);
      activity.messageText.setText(message);
      if (permissionGranted) {
        activity.showWorkingApps();
        activity.workingAppsText.setText(activity.getString(R.string.result_working_apps,
            String.valueOf(activity.appListAdapter.getItemCount())));
      } else {
        LogMessageBuilder.setFormattedText(activity,
            R.string.running_apps, new Object[]{String.valueOf(activity.appListAdapter.getItemCount())},
                activity.workingAppsText);
      }
      activity.updatePermissionViews();
    } else if (type == 3) {
      // Type 3 hides the temperature view and shows the temperature message and icon. Its hint
      // follows isPermissionGranted.
      final boolean permissionGranted = activity.isPermissionGranted();
      activity.canWriteSettings();
      ViewUtils.setVisible(activity.temperatureView, false);
      ViewUtils.setVisible(activity.tipView, true);
      ViewUtils.setVisible(activity.permissionHint, !permissionGranted);
      activity.titleText.setText(activity.getString(R.string.result_tip_clean, new Object[]{activity.getCountText()}));
      activity.messageText.setText(activity.getString(R.string.result_temperature));
      activity.resultIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_result_temperature));
      activity.adaptiveText.setText(activity.getString(permissionGranted ? R.string.result_tip : R.string.result_tip_no_perm));
      if (permissionGranted) {
        activity.showWorkingApps();
        activity.workingAppsText.setText(activity.getString(R.string.result_working_apps, activity.appListAdapter.getItemCount() + ""));
      } else {
        LogMessageBuilder.setFormattedText(activity, R.string.running_apps, new Object[]{activity.appListAdapter.getItemCount() + ""}, activity.workingAppsText);
      }
      activity.updatePermissionViews();
    } else if (type == 2) {
      // Type 2 shows the boost view instead of the mode view and takes its message from the "data"
      // extra, with no from_regime wrapping.
      String message = activity.getIntent().getStringExtra("data");
      ViewUtils.setVisible(activity.modeView, false);
      ViewUtils.setVisible(activity.boostView, true);
      ViewUtils.setVisible(activity.tipView, true);
      final boolean permissionGranted = activity.isPermissionGranted();
      boolean noWriteSettingsPermission = !activity.canWriteSettings();
      // As in the 9003–9008 branch, the hint follows canWriteSettings.
      ViewUtils.setVisible(activity.permissionHint, noWriteSettingsPermission);
      activity.messageText.setText(message);
      activity.titleText.setText(activity.getString(R.string.result_tip_clean, new Object[]{activity.getCountText()}));
      if (permissionGranted) {
        activity.showWorkingApps();
        activity.workingAppsText.setText(activity.getString(R.string.result_working_apps, activity.appListAdapter.getItemCount() + ""));
      } else {
        LogMessageBuilder.setFormattedText(activity, R.string.running_apps, new Object[]{String.valueOf(activity.appListAdapter.getItemCount())}, activity.workingAppsText);
      }
      activity.updatePermissionViews();
    }
  }
}
