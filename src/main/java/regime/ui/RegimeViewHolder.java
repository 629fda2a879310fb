/*
 * Looks up a row's icon, title and background views once per inflated row and keeps the row's
 * context. Binding can then restyle these views without calling findViewById again.
 */
package regime.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mobile.guru.app.R;

public class RegimeViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final LinearLayout background;
    public final Context context;

    public RegimeViewHolder(@NonNull View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.icon);
        title = itemView.findViewById(R.id.txtInfo);
        background = itemView.findViewById(R.id.background);
        context = itemView.getContext();
    }
}
