package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdRequest;

import mobile.guru.app.R;

public class AdViewHolder extends RecyclerView.ViewHolder {

    public final AdView adView;

    public AdViewHolder(View view) {
        super(view);
        // The view must contain R.id.adView; if it does not, adView is null and loadAd(request) below
        // throws.
        adView = view.findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = builder.build();
        adView.loadAd(request);

    }
}
