/*
 * Handles the permission dialog's Allow tap. It logs one analytics event, picked by matching the
 * dialog's label against localized strings, then reports the dialog's regime to its listener and
 * closes the dialog.
 */
package app.permission;

import android.view.View;

import app.analytics.AnalyticsLogger;
import mobile.guru.app.R;

public final class AllowClickListener implements View.OnClickListener {
   public final PermissionDialogFragment owner;

   @Override
   public final void onClick(View view) {
      PermissionDialogFragment dialog = this.owner;
      // Labels are compared with resources in the current locale, so the label must come from the
      // same strings. A label matching none of these five logs nothing.
      if(dialog.label.equals(dialog.getString(R.string.notification_title_1))) {
         AnalyticsLogger.logEvent("boost_access");
      } else if(dialog.label.equals(dialog.getString(R.string.dashboard_tv_boost))) {
         AnalyticsLogger.logEvent("es_access");
      } else if(dialog.label.equals(dialog.getString(R.string.temperature_tv_boost))) {
         AnalyticsLogger.logEvent("cooling_access");
      } else if(dialog.label.equals(dialog.getString(R.string.apps_tv_boost))) {
         AnalyticsLogger.logEvent("app_access");
      } else if(dialog.label.equals(dialog.getString(R.string.buttons_settings))) {
         AnalyticsLogger.logEvent("settings_access");
      } else {
         dialog.label.equals("VpnFragment");
      }

      dialog.listener.onOptionSelected(dialog.regime);
      dialog.dismiss();
   }

   public AllowClickListener(PermissionDialogFragment owner) {
      this.owner = owner;
   }
}
