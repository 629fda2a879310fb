/*
 * Lists problem descriptions: each KeyValue's value becomes a row of
 * item_security_result_description with a dot icon chosen by the riskLevel given at construction.
 * The problems list is stored by reference, not copied, so later changes to it show only after the
 * RecyclerView is notified.
 */
package app.security.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.cache.init.KeyValue;
import app.util.LogMessageBuilder;
import mobile.guru.app.R;

public class ProblemAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<KeyValue> problems;
    /**
     * 3 selects the high-risk dot, 2 the medium one and any other value the low one; every row of
     * one adapter uses the same dot.
     */
    public int riskLevel;

    public static class ProblemViewHolder extends RecyclerView.ViewHolder {
        public TextView descriptionView;
        public ImageView dotView;

        public ProblemViewHolder(View itemView) {
            super(itemView);
            descriptionView = itemView.findViewById(R.id.tvProblemDescription);
            dotView = itemView.findViewById(R.id.imgRedDot);
        }
    }

    public ProblemAdapter(Context context,
                          List<KeyValue> problems,
                          int riskLevel) {
        this.context = context;
        this.problems = problems;
        this.riskLevel = riskLevel;
    }

    @Override
    public int getItemCount() {
        return problems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProblemViewHolder holder = (ProblemViewHolder) viewHolder;
        KeyValue problem = problems.get(position);
        // A null entry is skipped, leaving the recycled row's old text and dot.
        if (problem != null) {
            holder.descriptionView.setText(problems.get(position).value);
            if (riskLevel == 3) {
                holder.dotView.setImageDrawable(context.getDrawable(R.drawable.item_security_result_description_icon_dot_high_risk));
            } else if (riskLevel == 2) {
                holder.dotView.setImageDrawable(context.getDrawable(R.drawable.item_security_result_description_icon_dot_medium_risk));
            } else {
                holder.dotView.setImageDrawable(context.getDrawable(R.drawable.item_security_result_description_icon_dot_low_risk));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LogMessageBuilder.inflate(parent, R.layout.item_security_result_description, parent, false);
        return new ProblemViewHolder(view);
    }
}
