/*
 * Fills the native ad views from an observed AppInfo, but only for users who are not premium.
 */
package app.result.status;

import android.graphics.drawable.Drawable;

import androidx.lifecycle.Observer;

import app.item.AppInfo;
import app.prefs.PrefsManager;
import app.cleaner.ViewUtils;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

public final class ResultObserver implements Observer {

  public final ResultOperationActivity activity;

  public ResultObserver(ResultOperationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onChanged(Object value) {
    final ResultOperationActivity activity = this.activity;
    final AppInfo ad = (AppInfo) value;
    // For premium users the ad views are left unchanged.
    if (PrefsManager.getInstance().isNotPremium()) {
      // The container is shown only when the item is clickable.
      ViewUtils.setVisible(activity.nativeAdContainer, ad.clickable);
      final Drawable icon = ad.icon;
      // A null icon keeps the logo that was already shown.
      if (icon != null) {
        activity.nativeAdLogo.setImageDrawable(icon);
      }
      activity.nativeAdTitle.setText(ad.title);
      activity.nativeAdDescription.setText(ad.description);
      activity.nativeAdButton.setText(ad.ctaText);
    }
  }
}
