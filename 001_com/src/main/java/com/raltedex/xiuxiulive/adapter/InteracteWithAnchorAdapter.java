/*
 * Lists AnchorPlayBean items on top of LoadMoreAdapter, each row showing a title, a price and a
 * two-colored content text. Data arrives in pages through addPlayBeans, which appends, and
 * setRefresh empties the list before a reload. The adapter is its own item click listener and
 * forwards taps on adapter_interacte_ll to the onClickAnchorPlay callback with the tapped bean.
 */
package com.raltedex.xiuxiulive.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.customview.RecyclerAdapter.OnClickItemListener;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.AnchorPlayBean;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class InteracteWithAnchorAdapter extends LoadMoreAdapter implements OnClickItemListener {

    private onClickAnchorPlay mOnClickAnchorPlay;

    private Context mContext;
    /**
     * Created lazily by the first addPlayBeans call. It stays null until then, and setCount and
     * setRefresh treat null as empty.
     */
    private List<AnchorPlayBean> mInteracteList;

    public InteracteWithAnchorAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Does nothing on a null or already empty list, which also skips the notifyDataSetChanged
     * call.
     */
    public void setRefresh() {
        if (mInteracteList == null || mInteracteList.isEmpty()) {
            return;
        }
        mInteracteList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows instead of replacing them, then redraws the whole list.
     */
    public void addPlayBeans(List<AnchorPlayBean> beanList) {
        if (mInteracteList == null) {
            mInteracteList = new ArrayList<>();
        }
        mInteracteList.addAll(beanList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up only after the adapter
     * is notified.
     */
    public List<AnchorPlayBean> getInteracteList() {
        return mInteracteList;
    }


    @Override
    protected int setCount() {
        return mInteracteList != null ? mInteracteList.size() : 0;
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_interacte_list, parent, false);
        CommonViewHolder.AnchorPlayViewHolder viewHolder = new CommonViewHolder.AnchorPlayViewHolder(view);
        // The adapter itself receives the clicks; see onClickItem.
        viewHolder.setOnClickItemListener(this);
        return viewHolder;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder.AnchorPlayViewHolder viewHolder = (CommonViewHolder.AnchorPlayViewHolder) holder;
        AnchorPlayBean bean = mInteracteList.get(position);
        viewHolder.mTvName.setText(bean.getTitle());
        viewHolder.mTvPrice.setText(bean.getPrice());
        // Content is split at half its length. For "abcde" the length is 5 and 5 / 2 is 2, so "ab"
        // gets the first color and "cde" the second. An odd length puts the extra character in the
        // second half.
        if (bean.getCont() != null && !TextUtils.isEmpty(bean.getCont())) {
            SpannableString spannableString = new SpannableString(bean.getCont());
            spannableString.setSpan(new ForegroundColorSpan(GetResourceUtil.getColor(R.color.color0AE7FB)),
                    0, bean.getCont().length() / 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(GetResourceUtil.getColor(R.color.colorF97DD1)),
                    bean.getCont().length() / 2, bean.getCont().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            viewHolder.mTvContent.setText(spannableString);
        } else {
            // Reached for null or empty content, which is set as it is.
            viewHolder.mTvContent.setText(bean.getCont());
        }
    }

    public void setOnClickAnchorPlay(onClickAnchorPlay onClickAnchorPlay) {
        this.mOnClickAnchorPlay = onClickAnchorPlay;
    }

    @Override
    public void onClickItem(String tag, View view, int position) {
        // Taps with a position outside the list, such as -1, are dropped before the view id is
        // checked.
        if (position >= 0 && position < mInteracteList.size()) {
            switch (view.getId()) {
                // Only the row container is handled; taps reported for any other view id do
                // nothing.
                case R.id.adapter_interacte_ll:
                    AnchorPlayBean bean = mInteracteList.get(position);
                    if (mOnClickAnchorPlay != null){//item点击监听
                        mOnClickAnchorPlay.chooseAnchorPlay(bean);
                    }
                    break;
            }
        }
    }

    public interface onClickAnchorPlay {
        void chooseAnchorPlay(AnchorPlayBean bean);
    }
}
