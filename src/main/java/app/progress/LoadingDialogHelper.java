/*
 * Wraps a full-screen ProgressDialog for the given activity, with the dialog_load layout as its
 * content. Because it is not cancelable, back presses and outside touches leave it open, so the
 * caller must dismiss it.
 */
package app.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.LinearLayout;

import mobile.guru.app.R;

public class LoadingDialogHelper {

    public final Activity activity;
    public final ProgressDialog progressDialog;

    public LoadingDialogHelper(Activity activity) {

        this.activity = activity;
        progressDialog = new ProgressDialog(activity, R.style.full_screen_dialog) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.dialog_load);
                // Set after setContentView, so the window stretches to fill the screen instead of
                // keeping the default dialog size.
                getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
        };
        progressDialog.setCancelable(false);

    }
}
