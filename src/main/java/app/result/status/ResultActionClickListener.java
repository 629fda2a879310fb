/*
 * Forwards a click to the view model's banner click handler.
 */
package app.result.status;

import android.view.View;

import com.dranolin.phonekeeper.ui.ResultOperationActivity;

public final class ResultActionClickListener implements View.OnClickListener {

  public final ResultOperationActivity activity;

  public ResultActionClickListener(ResultOperationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.viewModel.onBannerClick();
  }
}
