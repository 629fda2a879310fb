package com.dranolin.phonekeeper.ui.cleaner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

/**
 * An ExpandableListView whose groups open and close with a height animation. The caller marks a
 * group as animating in its GroupInfo (from child firstChildPosition on, expanding or not) and then
 * expands it, or for a collapse only notifies the adapter: the children from firstChildPosition on
 * are drawn as one block whose height runs to its full size or to 0. A collapse ends with
 * collapseGroup.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public static final long ANIMATION_DURATION = 300L;

    /**
     * The adapter given to setAdapter, when it is an animated one.
     */
    public AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof AnimatedExpandableListAdapter) {
            this.adapter = (AnimatedExpandableListAdapter) adapter;
            this.adapter.listView = this;
        }
    }

    /**
     * Animation state of one group.
     */
    public static class GroupInfo {
        public boolean animating;
        public boolean expanding;
        public int firstChildPosition;
        /**
         * Full height of the animated block in pixels, -1 while it is not measured.
         */
        public int height = -1;
    }

    /**
     * Adapter of an AnimatedExpandableListView: subclasses give the real children, this class puts
     * the animated block in place of the children of an animating group.
     */
    public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        private static final int TYPE_REAL_CHILD = 0;
        private static final int TYPE_ANIMATED_BLOCK = 1;

        private final SparseArray<GroupInfo> groupInfos = new SparseArray<>();
        public AnimatedExpandableListView listView;

        public abstract int getRealChildrenCount(int groupPosition);

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public GroupInfo getGroupInfo(int groupPosition) {
            GroupInfo info = groupInfos.get(groupPosition);
            if (info == null) {
                info = new GroupInfo();
                groupInfos.put(groupPosition, info);
            }
            return info;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            GroupInfo info = getGroupInfo(groupPosition);
            if (info.animating) {
                return info.firstChildPosition + 1;
            }
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public int getChildTypeCount() {
            return 2;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            GroupInfo info = getGroupInfo(groupPosition);
            return info.animating && childPosition == info.firstChildPosition ? TYPE_ANIMATED_BLOCK : TYPE_REAL_CHILD;
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            GroupInfo info = getGroupInfo(groupPosition);
            if (!info.animating || childPosition < info.firstChildPosition) {
                return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            }
            if (convertView instanceof AnimatedBlock && ((AnimatedBlock) convertView).groupPosition == groupPosition
                    && ((AnimatedBlock) convertView).animator != null) {
                // The animation of this group is already running in this block.
                return convertView;
            }
            AnimatedBlock block = new AnimatedBlock(parent.getContext(), groupPosition);
            int realCount = getRealChildrenCount(groupPosition);
            for (int i = info.firstChildPosition; i < realCount; i++) {
                block.addView(getRealChildView(groupPosition, i, i == realCount - 1, null, block));
            }
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), parent.getWidth() > 0
                    ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
            block.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            info.height = block.getMeasuredHeight();
            startAnimation(block, info);
            return block;
        }

        private void startAnimation(final AnimatedBlock block, final GroupInfo info) {
            int from = info.expanding ? 0 : info.height;
            int to = info.expanding ? info.height : 0;
            block.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, from));
            block.animator = ValueAnimator.ofInt(from, to).setDuration(ANIMATION_DURATION);
            block.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams params = block.getLayoutParams();
                    params.height = (Integer) animation.getAnimatedValue();
                    block.setLayoutParams(params);
                }
            });
            block.animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    info.animating = false;
                    if (!info.expanding && listView != null) {
                        listView.collapseGroup(block.groupPosition);
                    }
                    notifyDataSetChanged();
                }
            });
            block.animator.start();
        }
    }

    /**
     * The children of an animating group, drawn in one clipped column.
     */
    private static class AnimatedBlock extends LinearLayout {
        final int groupPosition;
        ValueAnimator animator;

        AnimatedBlock(Context context, int groupPosition) {
            super(context);
            this.groupPosition = groupPosition;
            setOrientation(VERTICAL);
        }
    }
}
