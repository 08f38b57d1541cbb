/*
 * Shows the room's audience as a horizontal list sorted by contribution, highest first, and merges
 * join, leave and update events in batches. Each event is put in a queue keyed by user id.
 * joinHandler starts a background pass only when none is running. The pass drains the queue and
 * applies each entry to a copy of mList according to its mode. It then sorts the copy and hands it
 * to the main thread, which swaps it into mList and refreshes the adapter. Each refresh schedules
 * a check 10 seconds later for entries queued meanwhile. Scrolling to the last item asks the
 * listener for more audience, and addUser ends that loading state.
 */
package com.raltedex.xiuxiulive.widget.live;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoto.lib_base.utils.ExecutorsUtil;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.alrovo.lib_model.model.roomdata.JoinRoomAudienceBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.NumberFormatUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 直播间内观众列表
 */
public class RoomAudienceListView extends RecyclerView {

    private AudienceRankAdapter mAdapter;// 观众贡献排行adapter

    private List<JoinRoomAudienceBean> mList;// 观众列表

    private String mAnchorUserId;// 主播id

    /**
     * Keyed by user id, so a second event for the same user before a pass drains the queue
     * replaces the first, and only the latest mode is applied.
     */
    private ArrayMap<String, JoinRoomAudienceBean> mQueueArray;// 队列列表

    /**
     * Batch moved out of mQueueArray at the start of a background pass and cleared at its end.
     */
    private ArrayMap<String, JoinRoomAudienceBean> mCurrentArray;// 当前处理的队列列表

    private MyHandler mMyHandler;// 延时处理下一批队列

    private AudienceComparator mAudienceComparator;// 排序比较

    /**
     * True from the start of handlerData until updateUi applies the result, so that only one pass
     * runs at a time.
     */
    private boolean mIsHandlerData;// 是否进行处理队列

    /**
     * Starts true, so scrolling requests nothing until the first addUser call resets it.
     */
    private boolean mIsLoading = true;
    /**
     * Becomes false once addUser receives an empty list, and after that reaching the end never
     * requests more.
     */
    private boolean mIsHaveData = true;

    public OnGetJoinAudienceListener mOnGetJoinAudienceListener;

    public RoomAudienceListView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RoomAudienceListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoomAudienceListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mAdapter = new AudienceRankAdapter(context);
        mQueueArray = new ArrayMap<>();
        mCurrentArray = new ArrayMap<>();
        mAudienceComparator = new AudienceComparator();
        mMyHandler = new MyHandler(this);
        mList = new ArrayList<>();
        // The 30dp passed to the decoration sets how wide its edge fades are.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        addItemDecoration(new RoomAuditoriumItemDecoration(SizeUtil.dip2px(30)));
        setAdapter(mAdapter);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == SCROLL_STATE_IDLE) {
                    LayoutManager layoutManager = getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    // With 5 items, the request fires only when position 4 is fully visible once
                    // scrolling stops; with no items both sides are -1 (NO_POSITION), so the check
                    // also passes.
                    int i = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    if (i == mAdapter.getItemCount() - 1) {
                        if (mIsLoading) {
                            return;
                        }
                        if (!mIsHaveData) {
                            return;
                        }
                        // Set before the callback so further idle events at the end send no
                        // duplicate request until addUser clears it.
                        mIsLoading = true;
                        if (mOnGetJoinAudienceListener != null) {
                            mOnGetJoinAudienceListener.onGetJoinAudience();
                        }
                    }
                }

            }
        });
    }

    public void setAnchorUserId(String anchorUserId) {
        mAnchorUserId = anchorUserId;
    }

    /**
     * 用户加入房间
     *
     * @param audience
     */
    public void userJoinRoom(JoinRoomAudienceBean audience) {
        if (audience == null) {
            return;
        }
        List<JoinRoomAudienceBean> list = new ArrayList<>();
        list.add(audience);
        // The bean's mode is not set here, so it is applied with the mode it already carries; mode
        // 0 adds the user or replaces the existing entry.
        getOrPutQueueArray(false, list);
        joinHandler();
    }

    /**
     * 用户退出房间
     *
     * @param audience
     */
    public void userLeaveRoom(JoinRoomAudienceBean audience) {
        if (audience == null) {
            return;
        }
        // Mode 2 makes the pass remove the user's entry, or do nothing if the user is not listed.
        audience.setMode(2);
        List<JoinRoomAudienceBean> list = new ArrayList<>();
        list.add(audience);
        getOrPutQueueArray(false, list);
        joinHandler();
    }

    /**
     * 更新用户数据
     *
     * @param audience
     */
    public void updateUserMsg(JoinRoomAudienceBean audience) {
        if (audience == null) {
            return;
        }
        // Mode 1 replaces the entry with the same user id, or appends it if none exists.
        audience.setMode(1);
        List<JoinRoomAudienceBean> list = new ArrayList<>();
        list.add(audience);
        getOrPutQueueArray(false, list);
        joinHandler();
    }

    /**
     * 添加用户数据
     *
     * @param beans
     */
    public void addUser(List<JoinRoomAudienceBean> beans) {
        // Any response, even null, ends the loading state so scrolling can request again; a null
        // list leaves mIsHaveData unchanged.
        mIsLoading = false;
        if (beans == null) {
            return;
        }
        if (beans.isEmpty()) {
            mIsHaveData = false;
            return;
        }
        getOrPutQueueArray(false, beans);
        joinHandler();
    }

    /**
     * 保存队列数据，或植入到handler队列中
     *
     * @param isHandler 是否植入到handler队列中
     */
    private synchronized void getOrPutQueueArray(boolean isHandler, List<JoinRoomAudienceBean> beans) {
        if (isHandler) {
            mCurrentArray.putAll(mQueueArray);
            mQueueArray.clear();
        } else {
            if (beans == null || beans.isEmpty()) {
                return;
            }
            for (int i = 0; i < beans.size(); i++) {
                mQueueArray.put(beans.get(i).getUserId(), beans.get(i));
            }
        }
    }

    /**
     * 判断是否有数据需要处理
     */
    private void joinHandler() {
        // With an empty queue no pass is started.
        if (mQueueArray == null || mQueueArray.size() == 0) {
            return;
        }
        // While a pass runs, new entries stay queued until joinHandler is called again, either by
        // a later event or by the delayed message.
        if (!mIsHandlerData) {
            handlerData();
        }
    }

    private void handlerData() {
        // Set before submitting so that calls arriving meanwhile only queue their entries.
        mIsHandlerData = true;
        ExecutorsUtil.diskIO.execute(() -> {
            getOrPutQueueArray(true, null);
            // The pass works on a copy, and the adapter keeps binding the old mList until the main
            // thread swaps the new one in.
            List<JoinRoomAudienceBean> list = new ArrayList<>(mList);
            for (JoinRoomAudienceBean newBean : mCurrentArray.values()) {
                JoinRoomAudienceBean oldBean = null;
                int position = -1;
                // Linear search by user id that skips entries without an id and stops at the first
                // match.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUserId() == null) {
                        continue;
                    }
                    if (list.get(i).getUserId().equals(newBean.getUserId())) {
                        oldBean = list.get(i);
                        position = i;
                        break;
                    }
                }
                // 根据newBean的操作类型，对list进行操作
                switch (newBean.getMode()) {
                    case 0: // 加入或更新
                        if (oldBean != null) {
                            list.remove(position);
                        }
                        list.add(newBean);
                        break;
                    case 1: // 更新用户数据
                        if (oldBean != null) {
                            list.remove(position);
                        }
                        list.add(newBean);
                        break;
                    case 2: // 用户退出房间
                        if (oldBean != null) {
                            list.remove(position);
                        }
                        break;
                }
            }
            mCurrentArray.clear();
            // Collections.sort is stable, so an entry that was just added or replaced goes after
            // existing entries with the same contribution.
            Collections.sort(list, mAudienceComparator);
            // Adapter changes must happen on the main thread, so the result is posted there.
            ExecutorsUtil.mainThread.execute(() -> updateUi(list));
        });
    }

    private void updateUi(List<JoinRoomAudienceBean> list) {
        if (list == null) {
            return;
        }
        // Cleared and refilled in place because the adapter reads this same list object.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        // Cleared only after the result is visible, so a new pass always starts from the updated
        // mList.
        mIsHandlerData = false;
        // Message 1 reaches nextHandler after 10 seconds; if nothing is queued by then it does
        // nothing.
        mMyHandler.sendEmptyMessageDelayed(1, 10000);
    }

    /**
     * 处理下一个队列数据
     */
    private void nextHandler() {
        joinHandler();
    }

    /**
     * Removes only pending timer messages; a pass already handed to the executor still completes
     * and posts its update.
     */
    public void onDestroy() {
        if (mMyHandler != null) {
            mMyHandler.removeMessages(1);
        }
    }

    public void setOnGetJoinAudienceListener(OnGetJoinAudienceListener listener) {
        mOnGetJoinAudienceListener = listener;
    }

    private class AudienceRankAdapter extends Adapter {

        private Context mContext;

        public AudienceRankAdapter(Context context) {
            super();
            mContext = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_room_audience_list, parent, false);
            return new AudienceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            AudienceViewHolder audienceViewHolder = (AudienceViewHolder) holder;

            // Positions index mList directly, which is sorted so that position 0 is the top
            // contributor.
            JoinRoomAudienceBean bean = mList.get(position);

            ImageLoadUtil.loadImage(mContext, bean.getHeadImg(), audienceViewHolder.mImageView, R.mipmap.app_icon);
            // When the formatted contribution is "0", the label is hidden.
            String name = NumberFormatUtil.fixWanZn(bean.getContribution());
            audienceViewHolder.mTextView.setText(name);
            if (name.equals("0")) {
                // Visibility is set in both branches because recycled holders keep their state
                // from the previous row.
                audienceViewHolder.mTextView.setVisibility(GONE);
            } else {
                audienceViewHolder.mTextView.setVisibility(VISIBLE);
                // The three top contributors each get their own background, and every later row
                // gets the default one.
                switch (position) {
                    case 0:
                        audienceViewHolder.mTextView.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_ccfcb040_cir));
                        break;
                    case 1:
                        audienceViewHolder.mTextView.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_cce2e4e4_cir));
                        break;
                    case 2:
                        audienceViewHolder.mTextView.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_ccfb8860_cir));
                        break;
                    default:
                        audienceViewHolder.mTextView.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_color2black_cir));
                }
            }
        }

        @Override
        public int getItemCount() {
            return mList != null ? mList.size() : 0;
        }

        private class AudienceViewHolder extends ViewHolder implements
                OnClickListener {

            private TextView mTextView;
            private ImageView mImageView;

            public AudienceViewHolder(@NonNull View itemView) {
                super(itemView);
                mTextView = itemView.findViewById(R.id.adapter_room_audience_list_tv);
                mImageView = itemView.findViewById(R.id.adapter_room_audience_list_iv);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The layout position can be -1 or past the end while the list changes, so it is
                // range-checked before use.
                if (getLayoutPosition() >= 0 && getLayoutPosition() < mList.size()) {
                    if (mOnGetJoinAudienceListener != null) {
                        mOnGetJoinAudienceListener.onShowUserCard(mList.get(getLayoutPosition()).getUserId());
                    }
                }

            }
        }

    }

    /**
     * Holds the view only weakly, so a pending 10-second message does not keep a destroyed view
     * alive; the no-argument Handler constructor binds it to the Looper of the thread that builds
     * the view.
     */
    private static class MyHandler extends Handler {

        private WeakReference<RoomAudienceListView> mWeakReference;

        public MyHandler(RoomAudienceListView resume) {
            mWeakReference = new WeakReference<>(resume);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            mWeakReference.get().nextHandler();
        }
    }

    /**
     * Parses each contribution as a long, with null or empty counted as 0, and compares the second
     * value with the first so that larger values come first. Example: for "500" and "30",
     * Long.compare(30, 500) is -1, so the 500 entry sorts ahead. A string that is not a decimal
     * number makes Long.parseLong throw.
     */
    private static class AudienceComparator implements Comparator<JoinRoomAudienceBean> {
        @Override
        public int compare(JoinRoomAudienceBean o1, JoinRoomAudienceBean o2) {
            String diamonds1 = o1.getContribution();
            String diamonds2 = o2.getContribution();
            long l1 = 0;
            if (!TextUtils.isEmpty(diamonds1)) {
                l1 = Long.parseLong(diamonds1);
            }
            long l2 = 0;
            if (!TextUtils.isEmpty(diamonds2)) {
                l2 = Long.parseLong(diamonds2);
            }
            return Long.compare(l2, l1);
        }
    }

    /**
     * onGetJoinAudience is called when the user scrolls to the end; onShowUserCard is called with
     * the user id of the tapped row.
     */
    public interface OnGetJoinAudienceListener {
        /**
         * 请求进入直播间的观众
         */
        void onGetJoinAudience();

        /**
         * 点击查看用户卡片
         */
        void onShowUserCard(String userId);
    }

}
