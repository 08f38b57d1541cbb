/*
 * Holds the package list, the coins-per-RMB scale and the picked position, and each setter redraws
 * the whole list. Binding multiplies a package's balance string by the scale with BigDecimal and
 * marks the picked cell as selected. A click stores the cell's position, redraws and hands that
 * package's balance string to the listener.
 */
package com.raltedex.xiuxiulive.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrovo.lib_model.model.GlobalConfigBean;
import com.alrovo.lib_model.model.GoldListBean;
import com.raltedex.xiuxiulive.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * 充值金额. Each cell shows a package's coins (its RMB amount times the pay scale) and its price;
 * tapping a cell picks it and reports its RMB amount. Nothing is picked at first.
 */
public class AccountBalanceAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<GoldListBean.GoldsBean> mGoldsBeans;
    /**
     * Coins per RMB, from the server's pay_RMB_XNB.
     */
    private int mPayScale;
    /**
     * -1 means nothing is picked. Replacing the list resets it, so an old pick never points into
     * new data.
     */
    private int mSelectPosition = -1;
    private OnPayBalanceListener mOnPayBalanceListener;

    public AccountBalanceAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setPayScale(int payScale) {
        // The scale stays 0 until this is called, so every cell shows 0 coins before then.
        mPayScale = payScale;
        notifyDataSetChanged();
    }

    /**
     * Replaces the packages and clears the pick.
     */
    public void setGoldsBeans(List<GoldListBean.GoldsBean> goldsBeans) {
        mGoldsBeans = goldsBeans;
        mSelectPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cell is bound before setGoldsBeans.
        return mGoldsBeans != null ? mGoldsBeans.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_account_balance, parent, false);
        return new BalanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BalanceViewHolder viewHolder = (BalanceViewHolder) holder;
        GoldListBean.GoldsBean bean = mGoldsBeans.get(position);
        String money = bean.getBalance();
        String coins;
        // After the multiply, 60.00 × 10 is 600.00; stripTrailingZeros alone would give 6E+2, and
        // toPlainString writes it back as 600.
        try {
            // e.g. 60 RMB at a scale of 10 gives 600 coins.
            coins = new BigDecimal(money).multiply(BigDecimal.valueOf(mPayScale))
                    .stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            // A balance BigDecimal cannot parse is shown as the coin count unchanged.
            coins = money;
        }
        viewHolder.mTvCoin.setText(coins + GlobalConfigBean.getCoinValueName());
        viewHolder.mTvMoney.setText("¥" + money);
        // Only the cell at mSelectPosition is marked selected, which the layout can style.
        viewHolder.itemView.setSelected(position == mSelectPosition);
    }

    /**
     * An inner class, so its click handler writes the adapter's mSelectPosition and reads its
     * listener directly.
     */
    private class BalanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTvCoin;
        public TextView mTvMoney;

        public BalanceViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvCoin = itemView.findViewById(R.id.adapter_account_balance_tv_coin);
            mTvMoney = itemView.findViewById(R.id.adapter_account_balance_tv_money);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition can be -1 (NO_POSITION) while the layout changes; the range check
            // drops such taps.
            int position = getLayoutPosition();
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            mSelectPosition = position;
            // A full redraw, so the old pick loses its selected state while the new one gains it.
            notifyDataSetChanged();
            if (mOnPayBalanceListener != null) {
                // Reports the raw RMB balance string, not the coin count.
                mOnPayBalanceListener.onSelect(mGoldsBeans.get(position).getBalance());
            }
        }
    }

    public interface OnPayBalanceListener {
        void onSelect(String money);
    }

    public void setOnPayBalanceListener(OnPayBalanceListener onPayBalanceListener) {
        this.mOnPayBalanceListener = onPayBalanceListener;
    }
}
