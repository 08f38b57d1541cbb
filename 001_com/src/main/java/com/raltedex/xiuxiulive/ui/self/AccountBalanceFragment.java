/*
 * Recharge screen for the coin balance. The user picks an amount in a three-column grid, ticks the
 * agreement box and taps pay, which opens a pay-way dialog. The chosen way sets payType;
 * submitOrder then creates a server order, and pay() requests parameters for that order id and
 * hands them to WeChat, Alipay's PayTask or LianLian's SecurePayService. A loading dialog stays up
 * across this chain and is closed on the failure branches or when the balance check returns. A
 * BusPayResultBean on EventBus (llPay posts one on success) triggers checkBalance, which updates
 * the cached user balance; the fragment is registered with EventBus from onCreate to onDestroy.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bravoto.customview.ToolBar;
import com.bravoto.lib_base.utils.ExecutorsUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.SpannableStringUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.GlobalConfigBean;
import com.alrovo.lib_model.model.GoldListBean;
import com.alrovo.lib_model.model.WechatPayBean;
import com.alrovo.lib_model.model.busdata.BusPayResultBean;
import com.alrovo.lib_model.model.busdata.BusRefreshBalanceBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.AccountBalanceAdapter;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.dialog.SelectPayWayDialog;
import com.raltedex.xiuxiulive.ui.pay.PayResultActivity;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.GoWebUtil;
import com.raltedex.xiuxiulive.utils.WxUtil;
import com.raltedex.xiuxiulive.widget.GridItemDecoration;
import com.lianlian.base.OnResultListener;
import com.lianlian.securepay.token.SecurePayService;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Des: 充值余额
 */
public class AccountBalanceFragment extends BaseFragment<AccountBalanceViewModel> implements AccountBalanceAdapter.OnPayBalanceListener
{
    private TextView mTvBalance;
    private AccountBalanceAdapter mAdapter;
    private CheckBox mCheckBox;
    private SelectPayWayDialog mSelectPayWayDialog;
    /**
     * Amount chosen in the grid through onSelect; null until a cell is tapped, and selectPayWay
     * refuses to continue while it is empty.
     */
    private String mMoney;
    private boolean mIsWechatPay;
    /**
     * Channel picked in the dialog: 0 Alipay, 1 WeChat, 2 LianLian. pay() branches on this value,
     * and it starts at 0 before any choice.
     */
    private int payType;
    /**
     * Order id of the payment in progress, kept so the WeChat and Alipay steps can pass it to
     * WxUtil and PayResultActivity.
     */
    private String mOrderId;

    public static AccountBalanceFragment newInstance()
    {
        return new AccountBalanceFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than in view setup, so payResult receives events for the
        // fragment's whole life; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view)
    {
        super.initView(view);
        RecyclerView recyclerView = view.findViewById(R.id.fragment_account_balance_recycler);
        // Three spans match the column count given to GridItemDecoration, which also takes two dp
        // spacings.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL));
        recyclerView.addItemDecoration(new GridItemDecoration(3, SizeUtil.dip2px(15), SizeUtil.dip2px(12)));
        mAdapter = new AccountBalanceAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);
        view.findViewById(R.id.fragment_account_balance_tv_bill).setOnClickListener(this);
        view.findViewById(R.id.fragment_account_balance_tv_pay).setOnClickListener(this);
        mTvBalance = view.findViewById(R.id.fragment_account_balance_tv_balance);
        TextView tvCoin = view.findViewById(R.id.fragment_account_balance_tv_coin);
        tvCoin.setText(GlobalConfigBean.getCoinValueName());
        mCheckBox = view.findViewById(R.id.fragment_account_balance_cb);
        TextView tvAgreement = view.findViewById(R.id.fragment_account_balance_tv_agreement);
        // Builds the agreement line: the prompt, then the agreement title inside 《》, with brackets
        // and title colored and the title underlined. The click listener added below is on the
        // whole TextView, not only on the title.
        CharSequence spannableStringBuilder = SpannableStringUtil.getBuilder(GetResourceUtil.getString(R.string.i_have_read_and_agree))
            .append("《").setForegroundColor(getResources().getColor(R.color.colorC471F5))
            .append(GetResourceUtil.getString(R.string.user_charge_agreement)).setUnderline().setForegroundColor(getResources().getColor(R.color.colorC471F5))
            .append("》").setForegroundColor(getResources().getColor(R.color.colorC471F5))
            .create();
        tvAgreement.setText(spannableStringBuilder);
        ToolBar toolBar = view.findViewById(R.id.fragment_account_balance_bar);
        toolBar.setOnLeftClickListener(()->mActivity.finish());
        mAdapter.setOnPayBalanceListener(this);
        view.findViewById(R.id.fragment_account_balance_tv_agreement).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(AccountBalanceViewModel.class);
        // Shows the cached balance at once; getMyUserMsg then replaces it with the server value.
        mTvBalance.setText(App.getUserBean().getBalance());
        getGoldList();
        getMyUserMsg();
    }

    private void getGoldList()
    {
        mViewModel.getGoldList().observe(this, (resource)->
        {
            // A null resource or status -26 is ignored with no toast; status 200 with data fills
            // the grid, and any other result toasts the server message.
            if (resource == null || resource.status == -26)
            {
                return;
            }
            if (resource.status == 200 && resource.data != null)
            {
                setData(resource.data);
            } else
            {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    private void setData(GoldListBean dataBean)
    {
        if (dataBean == null)
        {
            return;
        }
        try
        {
            // payScale arrives as a string. If it fails to parse, the catch swallows the error and
            // setGoldsBeans is skipped, so the grid gets no items.
            mAdapter.setPayScale(Integer.parseInt(dataBean.getPayScale()));
            mAdapter.setGoldsBeans(dataBean.getGolds());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.fragment_account_balance_tv_bill:
                // Replaces this fragment with the bill list in the host's common_fl container and
                // adds the change to the back stack, so back returns here.
                getFragmentManager().beginTransaction().replace(R.id.common_fl, MyBillFragment.newInstance()).addToBackStack(null).commit();
                break;
            case R.id.fragment_account_balance_tv_pay:
                selectPayWay();
                break;
            case R.id.fragment_account_balance_tv_agreement:
                GoWebUtil.goPayAgreement(mActivity);
                break;
        }
    }

    /**
     * Adapter callback for the amount cell just chosen; the latest choice overwrites the earlier
     * one.
     */
    @Override
    public void onSelect(String money)
    {
        mMoney = money;
    }

    /**
     * Checks the agreement box first, then the selected amount. The dialog is created once and
     * reused, and its listener sets payType before submitting.
     */
    private void selectPayWay()
    {
        if (!mCheckBox.isChecked())
        {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_agree_agreement));
            return;
        }
        if (TextUtils.isEmpty(mMoney))
        {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_select_pay_money));
            return;
        }
        if (mSelectPayWayDialog == null)
        {
            mSelectPayWayDialog = new SelectPayWayDialog(mActivity);
            mSelectPayWayDialog.setOnPayWayListener(new SelectPayWayDialog.OnPayWayListener()
            {
                @Override
                public void onWechatPay()
                {
                    mIsWechatPay = true;
                    payType = 1;
                    submitOrder();
                }

                @Override
                public void onAlipay()
                {
                    mIsWechatPay = false;
                    payType = 0;
                    submitOrder();
                }

                @Override
                public void onLlpay()
                {
                    payType = 2;
                    submitOrder();
                }
            });
        }
        mSelectPayWayDialog.show();

    }

    /**
     * Shows the loading dialog before the order request. Success needs both an outer status of 200
     * and an inner status string of "200". In that case the dialog stays up and pay() continues
     * with the order id in data.getData(); otherwise the dialog is closed and the matching message
     * is toasted.
     */
    private void submitOrder()
    {
        showLoadingDialog();
        mViewModel.submitOrder(mMoney).observe(this, (resource)->
        {
            if (resource == null || resource.status == -26)
            {
                return;
            }
            if (resource.status == 200 && resource.data != null)
            {
                if (!TextUtils.isEmpty(resource.data.getStatus()) && resource.data.getStatus().equals("200"))
                {
                    pay(resource.data.getData());
                } else
                {
                    dismissLoadingDialog();
                    ToastUtil.showToast(resource.data.getMsg());
                }
            } else
            {
                dismissLoadingDialog();
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    /**
     * Stores the order id, then asks the server for payment parameters on the channel in payType.
     * WeChat success is judged by data.getCode() == 200, the other two by the status string "200".
     * A WeChat code other than 200 closes the dialog without a toast.
     */
    private void pay(String orderId)
    {
        mOrderId = orderId;
        if (payType == 1)
        {
            mViewModel.wechatPay(orderId).observe(this, (resource)->
            {
                if (resource == null || resource.status == -26)
                {
                    return;
                }
                if (resource.status == 200 && resource.data != null)
                {
                    if (resource.data.getCode() == 200)
                    {
                        wechatPay(resource.data.getObject());
                    } else
                    {
                        dismissLoadingDialog();
                    }
                } else
                {
                    dismissLoadingDialog();
                    ToastUtil.showToast(resource.msg);
                }
            });
        } else if (payType == 0)
        {
            mViewModel.aliPay(orderId).observe(this, (resource)->
            {
                if (resource == null || resource.status == -26)
                {
                    return;
                }
                if (resource.status == 200 && resource.data != null)
                {
                    if (!TextUtils.isEmpty(resource.data.getStatus()) && resource.data.getStatus().equals("200"))
                    {
                        aliPay(resource.data.getData());
                    } else
                    {
                        dismissLoadingDialog();
                        ToastUtil.showToast(resource.data.getMsg());
                    }
                } else
                {
                    dismissLoadingDialog();
                    ToastUtil.showToast(resource.msg);
                }
            });
        } else if (payType == 2)
        {
            mViewModel.llPay(orderId).observe(this, (resource)->
            {
                if (resource == null || resource.status == -26)
                {
                    return;
                }
                if (resource.status == 200 && resource.data != null)
                {
                    if (!TextUtils.isEmpty(resource.data.getStatus()) && resource.data.getStatus().equals("200"))
                    {
                        // The dialog is closed right after the LianLian flow is launched; its
                        // outcome comes back through the OnResultListener in llPay.
                        llPay(resource.data.getData());
                        dismissLoadingDialog();
                    } else
                    {
                        dismissLoadingDialog();
                        ToastUtil.showToast(resource.data.getMsg());
                    }
                } else
                {
                    dismissLoadingDialog();
                    ToastUtil.showToast(resource.msg);
                }
            });
        }
    }

    private void wechatPay(WechatPayBean wechatPay)
    {
        // Passes the prepared parameters and the stored order id to WxUtil; this method does not
        // close the loading dialog.
        WxUtil.wxPay(mActivity, wechatPay, mOrderId);
    }

    /**
     * PayTask.payV2 blocks, so it runs on the diskIO executor and posts UI work back to
     * mainThread. An empty orderInfo returns before any payment starts.
     */
    private void aliPay(String orderInfo)
    {
        if (TextUtils.isEmpty(orderInfo))
        {
            return;
        }
        ExecutorsUtil.diskIO.execute(()->
        {
            try
            {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // The memo text is toasted whatever the outcome. Only resultStatus "9000" opens
                // PayResultActivity with the stored order id; any other status just closes the
                // loading dialog.
                ToastUtil.showToast(result.get("memo"));
                String resultStatus = result.get("resultStatus");
                // If resultStatus is missing this line throws, and the catch below only prints the
                // trace.
                if (resultStatus.equals("9000"))
                {
                    ExecutorsUtil.mainThread.execute(()->PayResultActivity.startActivity(mActivity, mOrderId));
                } else
                {
                    ExecutorsUtil.mainThread.execute(()->dismissLoadingDialog());
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        });
    }

    /**
     * Parses the server's JSON string and passes only its gateway_url to SecurePayService. Any
     * parse or launch exception shows a generic failure toast.
     */
    private void llPay(String orderInfo)
    {
        if (TextUtils.isEmpty(orderInfo))
        {
            return;
        }
        try
        {
            JSONObject paramObject = new JSONObject(orderInfo);
            String gateWayUrl = paramObject.optString("gateway_url");
            SecurePayService.securePay(mActivity, gateWayUrl, 1, new OnResultListener()
            {
                @Override
                public void onResult(JSONObject jsonObject)
                {
                    // The four listed ret_code values post BusPayResultBean(true), which payResult
                    // turns into a balance refresh. Other codes post nothing, and ret_msg is
                    // toasted in every case.
                    switch (jsonObject.optString("ret_code"))
                    {
                        case "0000":
                        case "LE0000":
                        case "LE0002":
                        case "LE0003":
                            EventBus.getDefault().post(new BusPayResultBean(true));
                            break;
                    }
                    ToastUtil.showToast(jsonObject.optString("ret_msg"));
                }
            }, false);
        } catch (Exception e)
        {
            ToastUtil.showToast("支付失败");
        }
    }

    /**
     * EventBus subscriber on the default thread mode, so it runs on the posting thread. Success
     * refreshes the balance, and that refresh closes the loading dialog when it returns; failure
     * closes the dialog directly.
     */
    @Subscribe
    public void payResult(BusPayResultBean result)
    {
        if (result.isSuccess)
        {
            getMyUserMsg();
        } else
        {
            dismissLoadingDialog();
        }
    }

    /**
     * Fetches the server balance and closes the loading dialog on any response except null or -26.
     * On inner status "200" the value is stored in App's user bean, shown, broadcast as
     * BusRefreshBalanceBean and saved via App.updateUserMsg. An outer 200 with any other inner
     * status changes nothing and shows no toast.
     */
    private void getMyUserMsg()
    {
        mViewModel.checkBalance().observe(this, (resource)->
        {
            if (resource == null || resource.status == -26)
            {
                return;
            }
            dismissLoadingDialog();
            if (resource.status == 200)
            {
                if (resource.data != null && "200".equals(resource.data.getStatus()))
                {
                    App.getUserBean().setBalance(resource.data.getData());
                    if (mTvBalance != null)
                    {
                        mTvBalance.setText(App.getUserBean().getBalance());
                    }
                    EventBus.getDefault().post(new BusRefreshBalanceBean());
                    App.updateUserMsg();
                }
            } else
            {
                ToastUtil.showToast(resource.msg);
            }
        });
    }

    @Override
    public void onDestroy()
    {
        // Posts a refresh before unregistering, so subscribers elsewhere re-read the balance when
        // this screen closes, whether or not a payment finished.
        EventBus.getDefault().post(new BusRefreshBalanceBean());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_account_balance;
    }
}
