package e.f.a.v.nativebanner;

import android.util.Log;

import l.a0;
import l.d_2;
import l.f_2;

/**
 * Only logs how the nurl request ended, and the view model passed in is not kept.
 */
public class NurlCallback implements f_2<Void> {


    public NurlCallback(ResultViewModel resultViewModel) {

    }

    @Override
    public void a(d_2<Void> call, a0<Void> response) {
        Log.d(ResultViewModel.TAG, "sendNurl(): onResponse: "
                + response.a.e_4);
    }

    @Override
    public void b(d_2<Void> call, Throwable error) {
        Log.d(ResultViewModel.TAG, "sendNurl(): onFailure: "
                + error.getMessage());
    }
}
