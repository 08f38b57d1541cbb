package com.raltedex.xiuxiulive.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alrovo.lib_model.model.GlobalConfigBean;
import com.alrovo.lib_model.model.UserBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.util.List;

/**
 * 直播间观众列表. The user list under another name: the same list, refresh and row click (the
 * user's homepage), shown in the audience row, which has the room number in place of the sign.
 */
public class AudienceListAdapter extends UserAdapter {

    public AudienceListAdapter(Context context) {
        super(context);
    }

    /**
     * Appends and redraws, as the audience list has no caller that notifies. With no audience at
     * all it shows the empty view.
     */
    @Override
    public void addUserBeans(List<? extends UserBean> list) {
        super.addUserBeans(list);
        if (getHomeUserBeans().isEmpty()) {
            showNotDataView();
        } else {
            setLoadingSuccess();
            notifyDataSetChanged();
        }
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_audience_list, parent, false);
        return new CommonViewHolder.AudienceViewHolder(view).setOnClickItemListener(mOnClickItemListener);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder.AudienceViewHolder holder1 = (CommonViewHolder.AudienceViewHolder) holder;
        UserBean bean = getHomeUserBeans().get(position);
        bindUser(holder1.mCircleImageView, holder1.mUserMsgView, bean);
        // 靓号
        holder1.mTvRoomNum.setText(GetResourceUtil.getString(R.string.what_beautiful_number,
                GlobalConfigBean.getUserNumberName(), bean.getRoomNumber()));
    }
}
