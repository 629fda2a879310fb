/*
 * Observes a Uri value and opens it with an ACTION_VIEW intent.
 */
package app.result.status;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.Observer;

import app.util.LogMessageBuilder;
import com.dranolin.phonekeeper.ui.ResultOperationActivity;

public final class OpenUriObserver implements Observer {

  public final ResultOperationActivity activity;

  public OpenUriObserver(ResultOperationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onChanged(Object value) {
    final ResultOperationActivity activity = this.activity;
    final Uri uri = (Uri) value;
    // Any app that handles the Uri may open it.
    try {
      final Intent intent = new Intent("android.intent.action.VIEW", uri);
      activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("handleUri: error: "), ResultOperationActivity.TAG);
    }
  }
}
