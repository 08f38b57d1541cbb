/*
 * Waits one second, then asks the repository for an order's payment result and reports it on
 * EventBus as a BusPayResultBean. onCreate stores the order id in the ViewModel and posts a
 * delayed message, which MyHandler turns into checkPayResult. That method observes the returned
 * LiveData. A confirmed payment posts true and finishes. Any other answer shows a dialog: confirm
 * schedules another check one second later, and cancel posts false and finishes. onDestroy drops
 * queued messages so no check starts after the activity is gone.
 */
package com.raltedex.xiuxiulive.ui.pay;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.alrovo.lib_model.model.busdata.BusPayResultBean;
import com.raltedex.xiuxiulive.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class PayResultActivity extends AppCompatActivity {

    private MyHandler mHandler;
    private PayResultViewModel mViewModel;

    /**
     * The order id travels in the "orderId" extra, which onCreate reads back into the ViewModel.
     */
    public static void startActivity(Activity activity, String orderId) {
        Intent intent = new Intent(activity, PayResultActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(PayResultViewModel.class);
        mHandler = new MyHandler(this);
        if (getIntent() != null) {
            mViewModel.setOrderId(getIntent().getStringExtra("orderId"));
            // The first check waits 1000 ms; without an intent no order id is set and no check is
            // scheduled.
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private void checkPayResult() {
        mViewModel.checkPayResult().observe(this, dataResource -> {
            // A null resource or status -26 is skipped without a dialog, so this observer just
            // waits for a later emission.
            if (dataResource == null || dataResource.status == -26) {
                return;
            }
            // Success needs both the wrapper status 200 and the order's own status string "200";
            // e.g. wrapper 200 with order status "100" still opens the retry dialog.
            if (dataResource.status == 200 && dataResource.data != null && "200".equals(dataResource.data.getStatus())) {
                EventBus.getDefault().post(new BusPayResultBean(true));
                finish();
            } else {
                showDialog();
            }
        });
    }

    private void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.warm_prompt))
                .setMessage(getString(R.string.check_pay_result_failed))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                    if (mHandler != null) {
                        // Retry goes through the handler again, so the next check also starts one
                        // second later.
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                    EventBus.getDefault().post(new BusPayResultBean(false));
                    finish();
                })
                .create()
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private static class MyHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a finished activity reachable; once it is
         * cleared, handleMessage skips the check.
         */
        private WeakReference<PayResultActivity> mWeakReference;

        public MyHandler(PayResultActivity activity) {
            super();
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference != null && mWeakReference.get() != null) {
                mWeakReference.get().checkPayResult();
            }
        }
    }
}
