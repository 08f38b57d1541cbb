// Stand-in for TagFlowLayout (com.zhy.view.flowlayout), written for this project: shows the adapter's
// tags in a FlowLayout; tapping a tag toggles its selection (the tag view gets the checked and selected
// states) and the listener receives the set of selected positions.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private OnSelectListener mOnSelectListener;
    private final Set<Integer> mSelectedPositions = new LinkedHashSet<>();

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        mSelectedPositions.clear();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addTag(adapter, i);
        }
    }

    private <T> void addTag(TagAdapter<T> adapter, int position) {
        View tagView = adapter.getView(this, position, adapter.getItem(position));
        TagView holder = new TagView(getContext());
        ViewGroup.LayoutParams childParams = tagView.getLayoutParams();
        if (childParams instanceof MarginLayoutParams) {
            // The tag's margins space the holder in the flow; the tag itself fills its holder.
            holder.setLayoutParams(new MarginLayoutParams((MarginLayoutParams) childParams));
            tagView.setLayoutParams(new FrameLayout.LayoutParams(childParams.width, childParams.height));
        } else {
            // When the tag view has no layout params, its holder gets no margins here. The
            // library's TagFlowLayout gives such a holder a small default margin on every side.
            holder.setLayoutParams(generateDefaultLayoutParams());
            if (childParams == null) {
                tagView.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        tagView.setDuplicateParentStateEnabled(true);
        holder.addView(tagView);
        holder.setOnClickListener(v -> toggle(holder, position));
        addView(holder);
    }

    /**
     * Only the holder's checked state and the position set change here. The library also calls the
     * adapter's onSelected or unSelected for the tag and enforces its maximum selection count.
     */
    private void toggle(TagView holder, int position) {
        boolean select = !holder.isChecked();
        holder.setChecked(select);
        if (select) {
            mSelectedPositions.add(position);
        } else {
            mSelectedPositions.remove(position);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<>(mSelectedPositions));
        }
    }

    /** Holder of one tag; its checked state is duplicated into the tag view. */
    private static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
        private boolean mChecked;

        TagView(Context context) {
            super(context);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            if (mChecked) {
                mergeDrawableStates(states, CHECKED_STATE_SET);
            }
            return states;
        }

        @Override
        public void setChecked(boolean checked) {
            if (mChecked != checked) {
                mChecked = checked;
                setSelected(checked);
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return mChecked;
        }

        @Override
        public void toggle() {
            setChecked(!mChecked);
        }
    }
}
