/*
 * Shows a two-column store grid of either vehicles (mode "0") or beautiful numbers (any other
 * mode, "1" in practice), with pull-to-refresh, and runs buy or present requests when the adapter
 * calls the listener methods. The mode string from newInstance is read in onCreate. It picks the
 * ViewModel in initData and gates which listener callbacks act, so each mode casts mViewModel only
 * to its own type. Results arrive as LiveData of Resource objects, and the observers stop the
 * refresh spinner, feed the adapter and toast outcomes. A successful number purchase for the
 * current user updates the stored user and posts a refresh event.
 */
package com.raltedex.xiuxiulive.ui.store;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.BeautifulNumberBean;
import com.alrovo.lib_model.model.GlobalConfigBean;
import com.alrovo.lib_model.model.VehicleBean;
import com.alrovo.lib_model.model.busdata.BusRefreshUserBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.StoreAdapter;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.dialog.InputDialog;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.widget.GridItemDecoration;

import org.greenrobot.eventbus.EventBus;

public class StoreFragment extends BaseFragment implements StoreAdapter.OnStoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Values sent as isBuy to the request methods: 0 gives an item to the number typed into the
     * dialog, and 1 buys for the current user with an empty receiver.
     */
    public static final int PRESENT=0;
    public static final int BUY=1;

    /**
     * Set once from the "mode" argument, where "0" selects vehicles and "1" selects numbers. It
     * must be non-null before initData, since it is compared with equals there and in every
     * listener callback.
     */
    private String mMode;

    private AppCompatEditText mEditText;
    private StoreAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Stores the mode in the arguments bundle so onCreate can read it back, including when the
     * fragment is recreated.
     */
    public static StoreFragment newInstance(String mode){
        Bundle bundle = new Bundle();
        bundle.putString("mode",mode);
        StoreFragment storeFragment = new StoreFragment();
        storeFragment.setArguments(bundle);
        return storeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            mMode = getArguments().getString("mode");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mEditText = view.findViewById(R.id.fragment_store_ed);

        RecyclerView mRecyclerView = view.findViewById(R.id.fragment_store_recycler);
        // The two columns here match the span count of the layout manager on the next line, and
        // the spacing values are converted from dp to pixels for the current screen.
        mRecyclerView.addItemDecoration(new GridItemDecoration(2,SizeUtil.dip2px(mActivity, 15), SizeUtil.dip2px(mActivity, 9)));
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        mSwipeRefreshLayout = view.findViewById(R.id.fragment_store_swp);

        // The adapter gets the same mode so it shows the matching item type. Load-more is switched
        // off, so only pull-to-refresh reloads the list.
        mAdapter = new StoreAdapter(mActivity);
        mAdapter.setMode(mMode);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setLoadMoreAvailable(false);
        mAdapter.setNotDataViewId(R.layout.layout_empty_person);
        mAdapter.setNotDataMsg("暂无数据");
        mAdapter.setOnStoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The search box in the layout is not used by the store and stays hidden.
        mEditText.setVisibility(View.GONE);
        // Any mode other than "0" gets the number ViewModel, matching the else branch of
        // observeData.
        if (mMode.equals("0"))
         mViewModel = ViewModelProviders.of(this).get(VehicleViewModel.class);
        else
            mViewModel = ViewModelProviders.of(this).get(BeautifulNumberViewModel.class);

        observeData(false);
    }

    /**
     * 观察请求数据
     */
    private void observeData(boolean isRefresh){
        if (mMode.equals("0")){
            ((VehicleViewModel)mViewModel).getVehicleData().observe(this, resource -> {
                // A null resource or status -26 is skipped before the spinner is touched. Any
                // other status stops the spinner, but only 200 changes the list.
                if (resource == null || resource.status == -26)
                    return;
                if (mSwipeRefreshLayout.isRefreshing())
                    mSwipeRefreshLayout.setRefreshing(false);
                if (resource.status == 200){
                    mAdapter.setVehicleBeans(resource.data.getList(),isRefresh);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }else {
            ((BeautifulNumberViewModel)mViewModel).getData().observe(this, resource -> {
                if (resource == null || resource.status == -26)
                    return;
                if (mSwipeRefreshLayout.isRefreshing())
                    mSwipeRefreshLayout.setRefreshing(false);
                if (resource.status == 200){
                    mAdapter.setNumberBeans(resource.data.getList(),isRefresh);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * 购买座驾
     * @param isBuy 购买/赠送 1/0
     * @param vehicleId 座驾ID
     * @param receiverNumber 接收者靓号 ，购买可为空，赠送不为空
     */
    private void buyVehicle(int isBuy,String vehicleId,String receiverNumber){
        showLoadingDialog();
        ((VehicleViewModel)mViewModel).buyVehicle(isBuy,vehicleId,receiverNumber).observe(this, resource -> {
            // The loading dialog opened above is dismissed only once a resource arrives that is
            // neither null nor status -26.
            if (resource == null || resource.status == -26)
                return;
            dismissLoadingDialog();
            if (resource.status == 200){
                // A 200 response still counts as a failure unless data.getStatus() is "1". The
                // toast then falls back from buy_failed to data's message, then to the resource
                // message. For example, data with status "0" and an empty msg, plus a resource msg
                // "no coins", shows "no coins".
                if (resource.data != null && resource.data.getStatus().equals("1")){
                    ToastUtil.showToast(GetResourceUtil.getString(R.string.buy_success));
                }else {
                    String msg = GetResourceUtil.getString(R.string.buy_failed);
                    if (resource.data != null && !TextUtils.isEmpty(resource.data.getMsg())){
                        msg = resource.data.getMsg();
                    }else if (!TextUtils.isEmpty(resource.msg))
                        msg = resource.msg;
                    ToastUtil.showToast(msg);
                }
            }else {
                // Non-200 statuses show the resource message directly, without the buy_failed
                // fallback.
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 购买靓号
     * @param isBuy 购买/赠送 1/0
     * @param id    靓号ID
     * @param number    靓号的号码，购买用于记录
     * @param receiverNumber    接收者靓号 ，购买可为空，赠送不为空
     */
    private void buyBeautifulNumber(int isBuy,String id,String number,String receiverNumber){
        // number is not sent with the request. It is kept in the lambda so that a successful
        // purchase can update the local user with it.
        showLoadingDialog();
        ((BeautifulNumberViewModel)mViewModel).buyBeautifulNumber(isBuy,id,receiverNumber).observe(this, resource -> {
            if (resource == null || resource.status == -26)
                return;
            dismissLoadingDialog();
            if (resource.status == 200){
                if (resource.data != null && resource.data.getStatus().equals("1")){
                    ToastUtil.showToast(GetResourceUtil.getString(R.string.buy_success));
                    // Only this success path touches local user data; a failed or non-200 result
                    // leaves it unchanged.
                    buyBeautifulNumberSuccess(number,receiverNumber);
                }else {
                    String msg = GetResourceUtil.getString(R.string.buy_failed);
                    if (resource.data != null && !TextUtils.isEmpty(resource.data.getMsg())){
                        msg = resource.data.getMsg();
                    }else if (!TextUtils.isEmpty(resource.msg))
                        msg = resource.msg;
                    ToastUtil.showToast(msg);
                }
            }else {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * 购买靓号成功后本地刷新靓号
     * @param number 靓号
     * @param receiverNumber 接收者靓号，赠送不为空
     */
    private void buyBeautifulNumberSuccess(String number,String receiverNumber){
        // An empty receiver means the user bought for themself, and a receiver equal to their own
        // room number counts the same. In either case the new number becomes the user's room
        // number, App.updateUserMsg is called and a BusRefreshUserBean is posted for EventBus
        // subscribers. Gifts to anyone else change nothing locally.
        if (TextUtils.isEmpty(receiverNumber) || receiverNumber.equals(App.getUserBean().getRoomNumber())){
            App.getUserBean().setRoomNumber(number);
            App.updateUserMsg();
            BusRefreshUserBean busRefreshUserBean = new BusRefreshUserBean();
            EventBus.getDefault().post(busRefreshUserBean);
        }
    }

    /**
     * Asks for the receiver's number before presenting a vehicle; the hint inserts the configured
     * name for user numbers.
     */
    private void presentVehicle(VehicleBean vehicleBean){
        InputDialog inputDialog = new InputDialog(mActivity);
        inputDialog.setHintMsg(GetResourceUtil.getString(R.string.please_input_you_want_present_number, new Object[]{GlobalConfigBean.getUserNumberName()}));
        inputDialog.setOnInputListener(new InputDialog.OnInputListener() {
            @Override
            public void onSureInput(String inputContent, EditText editText) {
                // Empty input repeats the hint as a toast and leaves the dialog open. Otherwise
                // the present request starts and the dialog closes.
                if (TextUtils.isEmpty(inputContent)){
                    ToastUtil.showToast(GetResourceUtil.getString(R.string.please_input_you_want_present_number, new Object[]{GlobalConfigBean.getUserNumberName()}));
                }else {
                    buyVehicle(PRESENT,vehicleBean.getVehicleId(),inputContent);
                    inputDialog.cancel();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        inputDialog.show();
    }

    @Override
    public void onRefresh() {
        // Observes the list again with isRefresh true, and the adapter receives that flag with the
        // next 200 result.
        observeData(true);
    }

    /**
     * Same flow as presentVehicle, but the confirmed input goes to buyBeautifulNumber together
     * with the item's id and number.
     */
    private void presentBeautifulNumber(BeautifulNumberBean beautifulNumberBean){
        InputDialog inputDialog = new InputDialog(mActivity);
        inputDialog.setHintMsg(GetResourceUtil.getString(R.string.please_input_you_want_present_number, new Object[]{GlobalConfigBean.getUserNumberName()}));
        inputDialog.setOnInputListener(new InputDialog.OnInputListener() {
            @Override
            public void onSureInput(String inputContent, EditText editText) {
                if (TextUtils.isEmpty(inputContent)){
                    ToastUtil.showToast(GetResourceUtil.getString(R.string.please_input_you_want_present_number, new Object[]{GlobalConfigBean.getUserNumberName()}));
                }else {
                    buyBeautifulNumber(PRESENT,beautifulNumberBean.getId(),beautifulNumberBean.getNumber(),inputContent);
                    inputDialog.cancel();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        inputDialog.show();
    }

    @Override
    public void buyVehicle(VehicleBean vehicleBean, boolean useGift) {
        // Ignored outside mode "0", so the VehicleViewModel cast in the private buyVehicle always
        // matches the ViewModel chosen in initData. useGift false buys with an empty receiver, and
        // true opens the present dialog.
        if (vehicleBean == null)
            return;
        if (mMode.equals("0")){
            if (!useGift){
                buyVehicle(BUY,vehicleBean.getVehicleId(),"");
            }else {
                presentVehicle(vehicleBean);
            }
        }
    }

    @Override
    public void buyBeautifulNumber(BeautifulNumberBean beautifulNumberBean, boolean useGift) {
        // Same gating for mode "1". initData gives every mode other than "0" the number ViewModel,
        // but only "1" acts here.
        if (beautifulNumberBean == null)
            return;
        if (mMode.equals("1")){
            if (!useGift){
                buyBeautifulNumber(BUY,beautifulNumberBean.getId(),beautifulNumberBean.getNumber(),"");
            } else {
                presentBeautifulNumber(beautifulNumberBean);
            }
        }
    }
}
