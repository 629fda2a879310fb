/*
 * Only logs the beacon outcome: the HTTP status on any response, error codes included, and the
 * exception message on failure. Nothing in the view model changes.
 */
package e.f.a.v.nativebanner;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NurlCallback implements Callback<Void> {


    public NurlCallback(ResultViewModel resultViewModel) {

    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        Log.d(ResultViewModel.TAG, "sendNurl(): onResponse: "
                + response.code());
    }

    @Override
    public void onFailure(Call<Void> call, Throwable error) {
        Log.d(ResultViewModel.TAG, "sendNurl(): onFailure: "
                + error.getMessage());
    }
}
