/*
 * Runs first when a viewer opens a live: it asks the WatchLiveViewModel shared with the activity
 * whether the host is live, then shows a password entry, loads host and room info, or sends the
 * viewer to the finish page. When isTxCloud is set, the room info is followed by IM initialize and
 * then joining the room's group before entering. The other path enters directly. Entering stores
 * the host bean in the view model and tells the activity through OnPrepareListener, which swaps
 * fragments. The password box mirrors up to four typed characters into four separate cells.
 */
package com.raltedex.xiuxiulive.ui.live.audience;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.Group;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.AnchorMsgBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataOneObjectBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.DataLiveStatusEx;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.utils.im.IMMessageMgr;

import java.util.ArrayList;
import java.util.List;

public class UserPrepareFragment extends BaseFragment<WatchLiveViewModel> implements TextWatcher {
    /**
     * Implemented by the hosting activity; if the cast in onAttach fails, the listener stays null
     * and both callbacks are skipped.
     */
    public interface OnPrepareListener{
        void intoRoom(BaseFragment fragment);
        void intoFinishPage(BaseFragment fragment);
    }
    /**
     * Taken from the live-status reply and needed only by the isTxCloud path, which will not start
     * IM while it is null.
     */
    private DataLiveStatusEx.UserSig mUserSig;
    public static UserPrepareFragment newInstance() {
        return new UserPrepareFragment();
    }
    private OnPrepareListener mOnPrepareListener;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mOnPrepareListener=(OnPrepareListener) context;
        }catch (ClassCastException e){
            e.printStackTrace();
        }
    }

    private Group mGroup;

    /**
     * Four display cells. afterTextChanged writes the i-th typed character into the i-th cell.
     */
    private List<TextView> mTextViews;
    private EditText mEditText;
    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        mTextViews=new ArrayList<>();
        mGroup = contentView.findViewById(R.id.fragment_prepare_group);
        mTextViews.add((TextView) contentView.findViewById(R.id.fragment_prepare_tv_one));
        mTextViews.add((TextView) contentView.findViewById(R.id.fragment_prepare_tv_two));
        mTextViews.add((TextView) contentView.findViewById(R.id.fragment_prepare_tv_three));
        mTextViews.add((TextView) contentView.findViewById(R.id.fragment_prepare_tv_four));
        mEditText =  contentView.findViewById(R.id.fragment_prepare_ed);
        // The fragment is its own watcher, and the close and confirm clicks below are routed to
        // its onClick.
        mEditText.addTextChangedListener(this);
        contentView.findViewById(R.id.fragment_prepare_iv_close).setOnClickListener(this);
        contentView.findViewById(R.id.fragment_prepare_tv_ok).setOnClickListener(this);
    }
    private IMMessageMgr mIMMessageMgr;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Scoped to the activity, so it sees the user id and cloud flag that WatchLiveActivity set
        // before adding this fragment.
        mViewModel= ViewModelProviders.of(mActivity).get(WatchLiveViewModel.class);
        if (mIMMessageMgr==null){
            mIMMessageMgr=new IMMessageMgr(mActivity);
        }
        getData();
    }

    private void getData() {
        showLoadingDialog();
        // A status of -26 is ignored and the dialog stays up; any other reply is handled once
        // below.
        mViewModel.checkLiveStatus()
                .observe(this, (Resource<DataLiveStatusEx> status) -> {
                    if (status != null) {
                        if (status.status != -26) {
                            if (status.status == 200 && status.data != null) {
                                // A live host with a password shows the input and then falls
                                // through to dismiss and toast. Without a password it requests
                                // room info and returns. A host who is not live goes to the finish
                                // page.
                                if (status.data.isLiving()) {
                                    mUserSig=status.data.getUserSig();
                                    if (status.data.isHavePsw()) {
                                        showPswView();
                                    }else {
                                        if (mViewModel.isTxCloud()){
                                            getAnchorAndRoomMsgNew("");
                                        }else {
                                            getAnchorAndRoomMsg("");
                                        }
                                        // Returning keeps the loading dialog up; the room-info
                                        // request dismisses it when its reply arrives.
                                        return;
                                    }
                                }else {
                                    isNotLiving();
                                }
                            }
                            // Reached for every case except the live host without a password,
                            // including non-200 replies.
                            dismissLoadingDialog();
                            ToastUtil.showToast(status.msg);
                        }
                    }
                });
    }

    /**
     * 初始化链接
     * 1、先初始化链接
     * 2、加入聊天室
     */
    private void initIm(String id, String userSig, String sdkAppId,AnchorMsgBean anchorMsgBean){
        showLoadingDialog();
        // sdkAppId goes through Integer.parseInt, so a non-numeric value throws here before any
        // callback runs.
        mIMMessageMgr.initialize(id, userSig, Integer.parseInt(sdkAppId), new IMMessageMgr.Callback(){
            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                ToastUtil.showToast("聊天室初始化失败:"+code+" 失败原因:"+msg);
            }
            @Override
            public void onSuccess(Object... args) {
                // Joining the group is chained here, so it runs only after initialize succeeds.
                joinGroup(anchorMsgBean);
            }
        });
    }

    /**
     * 加入群组
     * 1、初始化成功后加入群组
     * 2、进入房间
     */
    private void joinGroup(AnchorMsgBean anchorMsgBean) {
        // The host's room number serves as the group id to join.
        mIMMessageMgr.joinGroup(anchorMsgBean.getRoomNumber(), new  IMMessageMgr.Callback(){
            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                // Every error closes the dialog; only code 10013 still proceeds to the room, and
                // the rest just show the code and message.
                if (code==10013){
                    //已经加入过该群组，可直接进入房间
                    intoRoom(anchorMsgBean);
                }else {
                    ToastUtil.showToast("群组加入失败码:"+code+"失败原因:"+msg);
                }
            }
            @Override
            public void onSuccess(Object... args) {
                dismissLoadingDialog();
                //加入房间成功
                intoRoom(anchorMsgBean);
            }
        });
    }



    private void getAnchorAndRoomMsg(String roomPassword) {
        // Unlike the New variant, this shows no dialog itself and relies on the one shown by
        // getData.
        mViewModel.getAnchorMsg(roomPassword)
                .observe(this,
                        (Resource<DataOneObjectBean<AnchorMsgBean>> status) -> {
                            if (status != null) {
                                if (status.status != -26) {
                                    dismissLoadingDialog();
                                    if (status.status == 200 && status.data != null) {
                                        if (status.data.getObject() != null) {
                                            intoRoom(status.data.getObject());
                                        }
                                    }
                                    // The server message is shown on success as well as on
                                    // failure.
                                    ToastUtil.showToast(status.msg);
                                }
                            }
                        });
    }

    private void getAnchorAndRoomMsgNew(String roomPassword) {
        showLoadingDialog();
        mViewModel.getAnchorMsgNew(roomPassword)
                .observe(this,
                        (Resource<DataOneObjectBean<AnchorMsgBean>> status) -> {
                            if (status != null) {
                                if (status.status != -26) {
                                    dismissLoadingDialog();
                                    // All four values must be present, including mUserSig from the
                                    // status reply; otherwise only the server message is shown.
                                    if (status.status == 200 && status.data != null && status.data.getObject() != null && mUserSig!=null) {
                                        initIm(mUserSig.getUserid(),mUserSig.getUserSig(),mUserSig.getSdkAppID(),status.data.getObject());
                                    }else {
                                        ToastUtil.showToast(status.msg);
                                    }
                                }
                            }
                        });
    }


    /**
     * 进入直播间
     */
    private void intoRoom(AnchorMsgBean anchorMsgBean){
        // A missing host bean is treated as not live and leads to the finish page.
        if (anchorMsgBean==null){
            isNotLiving();
           return;
        }
        // Must be set before the callback, because the activity's intoRoom starts playback only
        // when getAnchorMsgBean is not null.
        mViewModel.setAnchorMsgBean(anchorMsgBean);
        if (mOnPrepareListener!=null){
            mOnPrepareListener.intoRoom(this);
        }
    }

    private void showPswView(){
        // The group toggles all the password-entry views together.
        mGroup.setVisibility(View.VISIBLE);
    }

    /**
     * 未开播
     */
    private void isNotLiving(){
        if (mOnPrepareListener!=null){
            mOnPrepareListener.intoFinishPage(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prepare;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.fragment_prepare_iv_close://关闭
                mActivity.finish();
                break;
                case R.id.fragment_prepare_tv_ok:
                    // An empty or all-space password does nothing. Otherwise the same cloud check
                    // as getData chooses which request to send.
                    String roomPsw=mEditText.getText().toString().trim();
                   if (TextUtils.isEmpty(roomPsw)){
                       return;
                   }
                    if (mViewModel.isTxCloud()){
                        getAnchorAndRoomMsgNew(roomPsw);
                    }else {
                        getAnchorAndRoomMsg(roomPsw);
                    }
                    break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    @Override
    public void afterTextChanged(Editable s) {
        // Example: for typed text "12", cells 0 and 1 show "1" and "2" and are selected, while
        // cells 2 and 3 are cleared and unselected. Characters past the fourth are not shown.
        for (int i = 0; i < mTextViews.size(); i++) {
            TextView textView = mTextViews.get(i);
            if (s.length()<=i){
                textView.setText("");
                textView.setSelected(false);
            }else {
                String content=String.valueOf(s.charAt(i));
                textView.setText(content);
                textView.setSelected(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops the activity reference so no callback reaches it after destroy.
        if (mOnPrepareListener!=null){
            mOnPrepareListener=null;
        }
        super.onDestroy();
    }
}
