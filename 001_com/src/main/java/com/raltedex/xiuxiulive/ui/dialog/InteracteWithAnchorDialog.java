/*
 * Shows a single-column list of anchor play items inside a room and handles taps on its rows. The
 * mode argument, audience or anchor, picks the header image, the underlined close text, the
 * adapter, and which list AnchorPlayViewModel loads. In audience mode a tap pays for the item
 * through one of two payment calls, chosen by a stored config value, and closes the dialog on
 * success. In anchor mode a tap deletes an owned item, and its row is removed once the server
 * confirms. Responses with status -26 are skipped everywhere; in the payment and delete calls, any
 * other non-200 status shows the server message as a toast.
 */
package com.raltedex.xiuxiulive.ui.dialog;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.AnchorPlayOwnerAdapter;
import com.raltedex.xiuxiulive.adapter.InteracteWithAnchorAdapter;
import com.raltedex.xiuxiulive.model.AnchorPlayBean;
import com.raltedex.xiuxiulive.model.AnchorPlayListBean;
import com.raltedex.xiuxiulive.model.BusUpdateBalance;
import com.raltedex.xiuxiulive.model.BuyGiftBean;
import com.raltedex.xiuxiulive.ui.BaseDialogFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 和主播玩 一个一个的列表
 * 观众端，房间对话框
 * 主播端，已购买的你可以和其他主播一起玩了
 */
public class InteracteWithAnchorDialog extends BaseDialogFragment<AnchorPlayViewModel> implements
        InteracteWithAnchorAdapter.onClickAnchorPlay, AnchorPlayOwnerAdapter.OnClickOwnerAnchorPlay {

    // 列表模式：观众 / 主播
    public static final int AUDIENCE_MODE = 0;
    public static final int ANCHOR_MODE = 1;

    private RecyclerView mRecyclerView;
    private InteracteWithAnchorAdapter mAdapter;
    private AnchorPlayOwnerAdapter mOwnerAdapter;
    private String anchorUserId;
    private TextView mTvClose;
    private ImageView mIvTop;
    private String roomNumber;
    /**
     * Holds AUDIENCE_MODE or ANCHOR_MODE. Any other value gets no header image and the anchor
     * close text in initView, but the audience list in onViewCreated.
     */
    private int mode;

    /**
     * The arguments travel in the Bundle so they survive the fragment being recreated. onCreate
     * reads them back under the same keys.
     */
    public static InteracteWithAnchorDialog newInstance(String anchorUserId, String roomNumber, int mode) {
        Bundle bundle=new Bundle();
        bundle.putString("anchorUserId", anchorUserId);
        bundle.putString("roomNumber", roomNumber);
        bundle.putInt("mode",mode);
        InteracteWithAnchorDialog dialog = new InteracteWithAnchorDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            anchorUserId =getArguments().getString("anchorUserId");
            roomNumber=getArguments().getString("roomNumber");
            // A missing mode falls back to audience. With no arguments at all, both strings stay
            // null and mode stays 0, which is also AUDIENCE_MODE.
            mode=getArguments().getInt("mode",AUDIENCE_MODE);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRecyclerView=view.findViewById(R.id.dialog_interacte_with_anchor_rv);
        mTvClose = view.findViewById(R.id.dialog_interacte_tv_close);
        mIvTop=view.findViewById(R.id.dialog_interacte_with_anchor_iv_top);

        if(mode==AUDIENCE_MODE){
            mIvTop.setImageResource(R.drawable.dialog_interacter_with_anchor_icon);
        } else if(mode==ANCHOR_MODE){
            mIvTop.setImageResource(R.drawable.ic_anchor_play_anchor_icon);
        }

        String text = mode==AUDIENCE_MODE?GetResourceUtil.getString(R.string.close_anchor_play_audience):GetResourceUtil.getString(R.string.close_anchor_play_anchor);
        SpannableString spannableString = new SpannableString(text);
        // The underline covers the whole string, from index 0 to its length.
        spannableString.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        mTvClose.setText(spannableString);

        mTvClose.setOnClickListener(this);

        // Both adapters are built whatever the mode. onViewCreated attaches only one of them to
        // the RecyclerView.
        mAdapter = new InteracteWithAnchorAdapter(mActivity);
        mAdapter.setLoadMoreAvailable(false);
        mAdapter.setNotDataMsg(GetResourceUtil.getString(R.string.no_record_yet));
        mAdapter.setOnClickAnchorPlay(this);

        mOwnerAdapter=new AnchorPlayOwnerAdapter(mActivity);
        mOwnerAdapter.setLoadMoreAvailable(false);
        mOwnerAdapter.setNotDataMsg(GetResourceUtil.getString(R.string.no_record_yet));
        mOwnerAdapter.setOnClickOwnerAnchorPlay(this);

        // With one span and vertical orientation, the rows stack as a single column.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(mode==ANCHOR_MODE){
            mRecyclerView.setAdapter(mOwnerAdapter);
            mViewModel.getOwnAnchorPlayList().observe(this, dataListBeanResource -> {
                // Only a 200 with a non-null list fills the adapter. Other statuses are dropped
                // here without a toast, unlike in the payment and delete calls.
                if (dataListBeanResource != null && dataListBeanResource.status != -26) {
                    if (dataListBeanResource.status == 200 && dataListBeanResource.data.getList() != null) {
                        mOwnerAdapter.addAnchorPlayBeans(dataListBeanResource.data.getList());
                    }
                }
            });
        } else {
            mRecyclerView.setAdapter(mAdapter);
            mViewModel.getAnchorPlay().observe(this, dataListBeanResource -> {
                if (dataListBeanResource != null && dataListBeanResource.status != -26) {
                    if (dataListBeanResource.status == 200 && dataListBeanResource.data.getList() != null) {
                        mAdapter.addPlayBeans(dataListBeanResource.data.getList());
                    }
                }
            });
        }
    }

    @Override
    protected void iniData(Bundle savedInstanceState) {
        super.iniData(savedInstanceState);
        // mViewModel must be assigned here before onViewCreated observes its lists.
        // ViewModelProviders keeps the same instance for this fragment across configuration
        // changes.
        mViewModel = ViewModelProviders.of(this).get(AnchorPlayViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_interacte_with_anchor;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_interacte_tv_close:
                dismissDialog();
                break;
        }
    }

    /**
     * id names the play item; anchorUserId from the arguments names the anchor it is bought from.
     */
    private void payAnchorPlay(String id) {
        // Only a stored config value of exactly "1" selects the newer payment call. Any other
        // value, including null, takes the older one.
        if ("1".equals(SpUtil.getConfigString("isTXcloud"))) {
            mViewModel.payAnchorPlayNew(id,anchorUserId).observe(this, buyGiftBeanResource -> {
                if ( buyGiftBeanResource != null && buyGiftBeanResource.status != -26) {
                    if (buyGiftBeanResource.status == 200 ) {
                        // On success the new balance is posted as a BusUpdateBalance on the
                        // default EventBus for any subscriber. A 200 with null data does nothing
                        // and leaves the dialog open.
                        if( buyGiftBeanResource.data !=null){
                            dismissDialog();
                            BusUpdateBalance busUpdateBalance = new BusUpdateBalance();
                            busUpdateBalance.balance=buyGiftBeanResource.data.getBalance();
                            EventBus.getDefault().post(busUpdateBalance);
                        }
                    } else {
                        ToastUtil.showToast(buyGiftBeanResource.msg);
                    }
                }
            });
        } else {
            mViewModel.payAnchorPlay(id,anchorUserId).observe(this, resource -> {
                if (resource != null && resource.status != -26) {
                    if (resource.status == 200) {
                        // In the older path a 200 response still carries its own status, and only
                        // "1" counts as success. The room is then told through sendAnchorPalyMsg
                        // before the dialog closes; any other status just shows its message.
                        if( resource.data !=null && resource.data.getStatus().equals("1")){
                            mViewModel.sendAnchorPalyMsg(roomNumber,id);
                            dismissDialog();
                            ToastUtil.showToast(resource.data.getMsg());
                        } else if(resource.data !=null){
                            ToastUtil.showToast(resource.data.getMsg());
                        }
                    } else {
                        ToastUtil.showToast(resource.msg);
                    }
                }
            });
        }
    }

    /**
     * The row is removed only after the server confirms with status "1". position is the index
     * taken at click time; the row is looked up again when the response arrives.
     */
    private void delAnchorPlay(String id, int position) {
        final Object item = mOwnerAdapter.getList().get(position);
        mViewModel.delAnchorPlay(id).observe(this, resource -> {
            if (resource != null && resource.status != -26) {
                if (resource.status == 200) {
                    if( resource.data !=null && resource.data.getStatus().equals("1")){
                        // A result of -1 means the row is already gone, so nothing is removed and
                        // only the message is shown.
                        int index = mOwnerAdapter.getList().indexOf(item);
                        if (index >= 0) {
                            mOwnerAdapter.getList().remove(index);
                            mOwnerAdapter.notifyItemRemoved(index);
                        }
                        ToastUtil.showToast(resource.data.getMsg());
                    } else if(resource.data !=null){
                        ToastUtil.showToast(resource.data.getMsg());
                    }
                } else {
                    ToastUtil.showToast(resource.msg);
                }
            }
        });
    }

    @Override
    public void chooseAnchorPlay(AnchorPlayBean bean) {
        // Taps on items without an id are ignored.
        if (bean != null && bean.getId() != null) {
            payAnchorPlay(bean.getId());
        }
    }

    /**
     * The adapter callback takes the bean and forwards its String id to the private overload with
     * the same name.
     */
    @Override
    public void delAnchorPlay(AnchorPlayListBean bean, int position) {
        if (bean != null && bean.getId() != null) {
            delAnchorPlay(bean.getId(),position);
        }
    }
}
