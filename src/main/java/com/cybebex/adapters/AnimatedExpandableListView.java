package com.cybebex.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.HashSet;
import java.util.Set;

/**
 * An ExpandableListView whose groups open and close with a short animation of their child rows.
 * It takes an AnimatedExpandableListAdapter, which serves the children.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    static final int ANIMATION_DURATION = 250;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The group's child rows unfold from their top edge as they are bound.
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        ((AnimatedExpandableListAdapter) getExpandableListAdapter()).notifyGroupExpanded(groupPos);
        return expandGroup(groupPos);
    }

    /**
     * The group's visible child rows fold up, then the group collapses. With none in view it
     * collapses at once.
     */
    public boolean collapseGroupWithAnimation(final int groupPos) {
        boolean animated = false;
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            long packed = getExpandableListPosition(first + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packed) == groupPos) {
                getChildAt(i).startAnimation(rowAnimation(false));
                animated = true;
            }
        }
        if (!animated) {
            return collapseGroup(groupPos);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseGroup(groupPos);
            }
        }, ANIMATION_DURATION);
        return true;
    }

    static Animation rowAnimation(boolean unfold) {
        Animation animation = new ScaleAnimation(1f, 1f, unfold ? 0f : 1f, unfold ? 1f : 0f);
        animation.setDuration(ANIMATION_DURATION);
        // A folded row stays folded until the collapse removes it
        animation.setFillAfter(!unfold);
        return animation;
    }

    /**
     * Serves the children through the getReal* methods, and animates the rows of a group that the
     * list has just expanded.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        private final Set<Integer> expandingGroups = new HashSet<Integer>();

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        public int getRealChildType(int groupPosition, int childPosition) {
            return 0;
        }

        public int getRealChildTypeCount() {
            return 1;
        }

        /**
         * Marks the group so that its child rows animate in when they are next bound.
         */
        public void notifyGroupExpanded(int groupPosition) {
            expandingGroups.add(groupPosition);
        }

        /**
         * The layout params given to a child row that has none.
         */
        protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
            return new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            return getRealChildType(groupPosition, childPosition);
        }

        @Override
        public final int getChildTypeCount() {
            return getRealChildTypeCount();
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            View row = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (row.getLayoutParams() == null) {
                row.setLayoutParams(generateDefaultLayoutParams());
            }
            if (expandingGroups.contains(groupPosition)) {
                row.startAnimation(rowAnimation(true));
                if (isLastChild) {
                    expandingGroups.remove(groupPosition);
                }
            } else {
                // A recycled row may still hold the fold of a collapse
                row.clearAnimation();
            }
            return row;
        }
    }
}
