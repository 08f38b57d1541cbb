/*
 * Shows a live room's chat as a scrolling list whose height is capped at a quarter of the root
 * view and whose length is capped at fifteen rows. addMeg turns each incoming resource into a
 * MsgBean in roomMsg2msgBean and hands it to the inner adapter. Each MsgBean carries the text with
 * a first-line indent that leaves room for badge icons, its colour spans, a background and a view
 * type. Repeated gift messages are tracked in giftSendBeans and lastGiftMsg. When repeats are
 * found, the count in the text is rewritten and isGiftContinue tells the adapter to replace the
 * matching row instead of appending. Text and icon sizes follow a 0–3 grade and are reapplied on
 * every bind; row clicks go to an optional OnChatListener.
 */
package com.raltedex.xiuxiulive.widget.live;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoto.lib_base.utils.SizeUtil;
import com.alrovo.lib_model.model.roomdata.ChatRoomResource;
import com.alrovo.lib_model.model.roomdata.ImageBean;
import com.alrovo.lib_model.model.roomdata.RoomChatMsgBean;
import com.alrovo.lib_model.model.roomdata.RoomSysMsgBean;
import com.alrovo.lib_model.model.roomdata.RoomTextColorBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.SpUtil;
import com.raltedex.xiuxiulive.widget.GradeView;
import com.raltedex.xiuxiulive.widget.ResourceImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatRoomView extends RecyclerView {

    /**
     * Owns the list of rows; addMsg on it is the only way rows are added, replaced or trimmed.
     */
    private ChatRoomAdapter mAdapter;
    /*聊天字体大小*/
    private int mTextSize;
    /*主播认证icon大小宽度*/
    private int mAnchorImgWidth;
    /*主播认证icon大小高度*/
    private int mAnchorImgHeight;
    /*守护和贵族icon大小*/
    private int mGuardImgSize;
    /**
     * Size in pixels of the admin and fans icons, and part of the indent computed for rows that
     * show them.
     */
    private int mAdminImgSize;
    /*聊天字体等级*/
    private int mTextSizeGrade;
    /*2dp对应的像素值*/
    private int dp2;
    /*主播id*/
    private String mAnchorUserId;

    /*是否连送礼物*/
    private boolean isGiftContinue;

    /**
     * Optional receiver for row clicks; while it is null, clicks do nothing.
     */
    private OnChatListener mOnChatListener;

    /*送礼消息合集*/
    private List<GiftSendBean> giftSendBeans;
    /**
     * Copy of the previous gift message seen, used as the time reference for pruning
     * giftSendBeans. The adapter also uses its text to find the row to replace.
     */
    private GiftSendBean lastGiftMsg;

    /**
     * Every constructor runs init, so sizes, adapter and gift list exist before any message can
     * arrive.
     */
    public ChatRoomView(@NonNull Context context) {
        super(context);
        this.init(context);
    }

    public ChatRoomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public ChatRoomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    private void init(Context context) {
        // Cached because the indent in roomMsg2msgBean adds a 2dp gap before each icon.
        dp2 = SizeUtil.dip2px(context, 2);
        // The saved grade is read before setModeSize, so the first sizes already match the user's
        // choice; with nothing saved, grade 0 is used.
        mTextSizeGrade = SpUtil.getUserInt("roomTextSize", 0);
        setModeSize();
        mAdapter = new ChatRoomAdapter(context);
        giftSendBeans = new ArrayList<>();
        // A single-span vertical staggered grid lays the rows out as one column.
        this.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        this.addItemDecoration(new RoomChatItemDecoration());
        this.setAdapter(mAdapter);
    }

    /**
     * 设置聊天字体等级，0~3
     */
    public void setTextSizeGrade(int textSizeGrade) {
        // Sizes are recomputed only on a real change. Rows already on screen take the new values
        // when they are next bound, because onBindViewHolder reads these fields.
        if (mTextSizeGrade != textSizeGrade) {
            mTextSizeGrade = textSizeGrade;
            setModeSize();
        }
    }

    /**
     * 默认 0 ~3
     */
    private void setModeSize() {
        // Each grade raises text by 1sp and icons by 1–2dp; e.g. grade 2 gives 15sp text, a
        // 38x16dp grade/anchor badge and 22dp guard icons. A grade outside 0–3 matches no case and
        // keeps the previous sizes, which are all zero if this happens during init.
        switch (mTextSizeGrade) {
            case 0:
                mTextSize = 13;
                mAnchorImgWidth = SizeUtil.dip2px(getContext(), 34);
                mAnchorImgHeight = SizeUtil.dip2px(getContext(), 14);
                mGuardImgSize = SizeUtil.dip2px(getContext(), 20);
                mAdminImgSize = SizeUtil.dip2px(getContext(), 14);
                break;
            case 1:
                mTextSize = 14;
                mAnchorImgWidth = SizeUtil.dip2px(getContext(), 36);
                mAnchorImgHeight = SizeUtil.dip2px(getContext(), 15);
                mGuardImgSize = SizeUtil.dip2px(getContext(), 21);
                mAdminImgSize = SizeUtil.dip2px(getContext(), 15);
                break;
            case 2:
                mTextSize = 15;
                mAnchorImgWidth = SizeUtil.dip2px(getContext(), 38);
                mAnchorImgHeight = SizeUtil.dip2px(getContext(), 16);
                mGuardImgSize = SizeUtil.dip2px(getContext(), 22);
                mAdminImgSize = SizeUtil.dip2px(getContext(), 16);
                break;
            case 3:
                mTextSize = 16;
                mAnchorImgWidth = SizeUtil.dip2px(getContext(), 40);
                mAnchorImgHeight = SizeUtil.dip2px(getContext(), 17);
                mGuardImgSize = SizeUtil.dip2px(getContext(), 23);
                mAdminImgSize = SizeUtil.dip2px(getContext(), 17);
                break;
        }
    }

    public void setAnchorUserId(String anchorUserId) {
        mAnchorUserId = anchorUserId;
    }

    public void addMeg(ChatRoomResource resource) {
        // A null resource or payload is dropped here; roomMsg2msgBean may still return null, and
        // addMsg ignores that.
        if (resource == null || resource.getData() == null) {
            return;
        }
        MsgBean msgBean = roomMsg2msgBean(resource);
        mAdapter.addMsg(msgBean);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Caps the list at a quarter of the root view's height by measuring again with an exact
        // spec. For example, with a root of 2000px and content wanting 800px, the list is measured
        // at exactly 500px; shorter content keeps its own height.
        if (this.getMeasuredHeight() > this.getRootView().getHeight() * 0.25) {
            super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec((int) (this.getRootView().getHeight() * 0.25), MeasureSpec.EXACTLY));
        }
    }

    /**
     * 解析数据
     */
    private MsgBean roomMsg2msgBean(ChatRoomResource resource) {
        MsgBean bean = new MsgBean();
        // Resource type "g" is a system tip: plain text, general background and view type 2, with
        // no badges, gifts or colours.
        if (resource.type.equals("g")) {
            RoomSysMsgBean data = (RoomSysMsgBean) resource.getData();
            if (data.getTip() == null) {
                return null;
            }
            bean.spannable = new SpannableString(data.getTip());
            bean.bgResource = R.drawable.bg_chat_general;
            bean.mode = 2;
        } else {
            RoomChatMsgBean data = (RoomChatMsgBean) resource.getData();
            if (data.getMsg() == null) {
                return null;
            }
            // Message type "9999" becomes view type 3, which uses the system row layout. It
            // returns early so it skips badges and gift counting, and its row is the only one
            // whose click calls onToPay.
            if ((data.getType() != null) && (data.getType().equals("9999"))) {
                bean.spannable = new SpannableString(data.getMsg());
                bean.bgResource = R.drawable.bg_chat_general;
                bean.mode = 3;
                return bean;
            }
            List<RoomTextColorBean> colorBeans = data.getTextColors();
            bean.userId = data.getUserId();
            bean.time = data.getTime();
            // length is the first-line indent in pixels, which leaves room for the icons drawn
            // over the start of the row. With density 2 at grade 0, for example, a user with a
            // grade and a guard icon gets 4 + 68 + 4 + 40 = 116px.
            int length = dp2;
            // setAnchorUserId must have been given a non-null id before chat messages arrive,
            // because equals is called on it here and again when choosing the background.
            if (mAnchorUserId.equals(data.getUserId())) {
                bean.mode = 1;
                length += mAnchorImgWidth;
            } else {
                if (!TextUtils.isEmpty(data.getGrade())) {
                    bean.grade = data.getGrade();
                    length += mAnchorImgWidth;
                }
                List<ImageBean> imgBeans = data.getImages();
                // Only the first image is looked at, and its path is matched by substring in a
                // fixed order: admin, fav, guard, then guizhu. A path matching none adds no icon
                // and no indent.
                if (imgBeans != null && imgBeans.size() >= 1) {
                    ImageBean imageBean = imgBeans.get(0);
                    if (imageBean != null) {
                        String icon = imageBean.getImg();
                        if (!TextUtils.isEmpty(icon)) {
                            if (icon.contains("admin")) {
                                bean.admin = imageBean.getImg();
                                length += this.dp2;
                                length += mAdminImgSize;
                            } else if (icon.contains("fav")) {
                                bean.fans = imageBean.getImg();
                                length += this.dp2;
                                length += mAdminImgSize;
                            } else if (icon.contains("guard")) {
                                bean.guardOrNobility = imageBean.getImg();
                                length += this.dp2;
                                length += mGuardImgSize;
                            } else if (icon.contains("guizhu")) {
                                bean.guardOrNobility = imageBean.getImg();
                                length += this.dp2;
                                length += mGuardImgSize;
                            }
                        }
                    }
                }
            }
            // Messages containing "送给主播" are treated as gift messages and recorded so that repeats
            // can be counted.
            if (!TextUtils.isEmpty(data.getMsg()) && data.getMsg().contains("送给主播")) {
                GiftSendBean giftSendBean = new GiftSendBean();
                giftSendBean.msg = data.getMsg();
                giftSendBean.userId = bean.userId;
                giftSendBean.time = data.getTime();
                Iterator<GiftSendBean> iterator = giftSendBeans.iterator();
                while (iterator.hasNext()) {
                    GiftSendBean sendBean = iterator.next();
                    // Gaps are measured from lastGiftMsg, not from each stored entry, and times
                    // are parsed as whole numbers. A non-numeric time throws NumberFormatException
                    // out of addMeg.
                    if (giftSendBean.time != null && lastGiftMsg != null && lastGiftMsg.time != null) {
                        // For a gap of 2 up to 29, earlier copies of this same user and text are
                        // dropped, so counting starts over. For a gap above 30, every entry is
                        // dropped. For a gap under 2 or exactly 30, all entries are kept, so
                        // copies arriving within 2 units of each other build up.
                        if (Integer.parseInt(giftSendBean.time) -
                                Integer.parseInt(lastGiftMsg.time) >= 2
                                && Integer.parseInt(giftSendBean.time) -
                                Integer.parseInt(lastGiftMsg.time) < 30) {
                            //时间相隔2-30秒
                            if (sendBean.userId != null && sendBean.userId.equals(giftSendBean.userId)
                                    && sendBean.msg != null && sendBean.msg.equals(giftSendBean.msg)) {
                                iterator.remove();
                            }
                        } else if (Integer.parseInt(giftSendBean.time) -
                                Integer.parseInt(lastGiftMsg.time) > 30) {
                            iterator.remove();
                        }
                    }
                }
                // lastGiftMsg takes the untouched text, before any count rewrite, so addMsg can
                // compare it with the existing rows.
                lastGiftMsg = new GiftSendBean();
                lastGiftMsg.msg = data.getMsg();
                lastGiftMsg.userId = data.getUserId();
                lastGiftMsg.time = data.getTime();
                giftSendBeans.add(giftSendBean);
            }
            int count = 0;
            // count is the number of stored copies with the same user and text, the current one
            // included. Example: the same gift at times 100, 101 and 101 leaves three copies, so
            // count is 3.
            if (giftSendBeans.size() > 1
                    && !TextUtils.isEmpty(data.getMsg())
                    && data.getMsg().contains("送给主播")) {

                for (GiftSendBean sendBean : giftSendBeans) {
                    if (sendBean.msg != null && sendBean.userId != null &&
                            sendBean.msg.equals(data.getMsg()) && sendBean.userId.equals(bean.userId)) {
                        count++;
                        // Merging is switched off when the isTXcloud config value is "1";
                        // otherwise any repeat turns it on for this message.
                        if ("1".equals(SpUtil.getConfigString("isTXcloud"))) {
                            isGiftContinue = false;
                        } else {
                            isGiftContinue = true;
                        }
                    }
                }
            }
            if (isGiftContinue) {
                String tempMsg = data.getMsg();
                // Only the first run of digits after the gift phrase is replaced with count, so
                // digits in the sender part stay as they are. For example, a tail "送给主播 1" becomes
                // "送给主播 3" when count is 3. The payload's message is overwritten in place.
                String msgGift = tempMsg.substring(tempMsg.indexOf("送给主播"), tempMsg.length());
                msgGift = msgGift.replaceFirst("\\d+", String.valueOf(count));
                data.setMsg(tempMsg.substring(0, tempMsg.indexOf("送给主播")) + msgGift);
            }
            SpannableString spannableString = new SpannableString(data.getMsg());
            // Every branch here leaves a SpannableString of the same message text.
            if (resource.type.equals("b")) {
                if ((data.getType() != null) && (data.getType().equals("2"))) {
                    //type为2时保持原样
                } else {
                    spannableString = new SpannableString(data.getMsg());
                }
            } else {
                spannableString = new SpannableString(data.getMsg());

            }
            // LeadingMarginSpan.Standard(length, 0) indents the first line by length pixels and
            // the following lines by none, so wrapped text uses the full width under the icons.
            spannableString.setSpan(new LeadingMarginSpan.Standard(length, 0), 0, 0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (colorBeans != null) {
                for (int i = 0; i < colorBeans.size(); i++) {
                    RoomTextColorBean colorBean = colorBeans.get(i);
                    if (colorBean != null) {
                        try {
                            // Start and length arrive as strings. For example, start "0", length
                            // "5" and colour "#FFCC00" colour characters 0–4. A bad number, an
                            // unknown colour or a range beyond the text throws, and the catch
                            // skips only that span.
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(colorBean.getColor())),
                                    Integer.parseInt(colorBean.getStart()), Integer.parseInt(colorBean.getStart()) + Integer.parseInt(colorBean.getLength()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
            bean.spannable = spannableString;
            //背景
            if (mAnchorUserId.equals(data.getUserId())) {
                bean.bgResource = R.drawable.bg_chat_anchor;
            } else if (data.isNobility()) {
                switch (data.getIsNobility()) {
                    case "3":
                        bean.bgResource = R.drawable.bg_chat_vip3;
                        break;
                    case "4":
                        bean.bgResource = R.drawable.bg_chat_vip4;
                        break;
                    case "5":
                        bean.bgResource = R.drawable.bg_chat_vip5;
                        break;
                    case "6":
                        bean.bgResource = R.drawable.bg_chat_vip6;
                        break;
                    default:
                        bean.bgResource = R.drawable.bg_chat_general;
                        break;
                }
            } else if (!TextUtils.isEmpty(data.getIsGuard()) && data.getIsGuard().equals("1")) {
                bean.bgResource = R.drawable.bg_chat_guard;
            } else if (!TextUtils.isEmpty(data.getIsAdmin()) && data.getIsAdmin().equals("1")) {
                bean.bgResource = R.drawable.bg_chat_manager;
            } else {
                bean.bgResource = R.drawable.bg_chat_general;
            }
        }
        return bean;
    }


    private class ChatRoomAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private List<MsgBean> mList;

        public ChatRoomAdapter(Context context) {
            mContext = context;
            mList = new ArrayList<>();
        }

        /**
         * With isGiftContinue set, the new bean replaces any row whose text, with digits removed
         * after the gift phrase, matches lastGiftMsg and whose time is less than 2 units older.
         * Otherwise the bean is appended.
         */
        public void addMsg(MsgBean bean) {
            if (bean == null) {
                return;
            }
            if (isGiftContinue) {
                boolean isExist = false;
                for (int in = 0; in < mList.size(); in++) {
                    MsgBean temp = mList.get(in);
                    String existMsg = temp.spannable.toString();
                    // Digits are stripped from both tails, so rows showing different counts of the
                    // same gift from the same sender still match.
                    String curMsg = lastGiftMsg.msg;
                    if (!TextUtils.isEmpty(existMsg) && existMsg.contains("送给主播") && !TextUtils.isEmpty(curMsg) && curMsg.contains("送给主播")) {
                        String pref1 = existMsg.substring(0, existMsg.indexOf("送给主播"));
                        String later1 = existMsg.substring(existMsg.indexOf("送给主播"), existMsg.length()).replaceAll("\\d+", "");
                        String pref2 = curMsg.substring(0, curMsg.indexOf("送给主播"));
                        String later2 = curMsg.substring(curMsg.indexOf("送给主播"), curMsg.length()).replaceAll("\\d+", "");
                        if (bean.time != null && temp.time != null &&
                                Integer.parseInt(bean.time) - Integer.parseInt(temp.time) < 2 &&
                                pref2 != null && pref2.equals(pref1) && later2 != null && later2.equals(later1)) {
                            isExist = true;
                            mList.remove(in);
                            mList.add(in, bean);
                            notifyDataSetChanged();
                        }
                    }
                }
                if (!isExist) {
                    mList.add(bean);
                }
                // The flag is cleared after each use, so the next message starts without merging
                // unless roomMsg2msgBean sets it again.
                isGiftContinue = false;
            } else {
                mList.add(bean);
            }
            // Only one row is added per call, so removing the oldest at 16 keeps the list at
            // fifteen rows at most.
            if (mList.size() == 16) {
                mList.remove(0);
                notifyItemRemoved(0);
            }
            // The last position is reported as inserted and the list scrolls to it, keeping the
            // newest message in view.
            notifyItemInserted(getItemCount() - 1);
            ChatRoomView.this.scrollToPosition(this.getItemCount() - 1);
        }

        @Override
        public int getItemViewType(int position) {
            MsgBean msgBean = mList.get(position);
            // The view type is the bean's mode: 0 user, 1 anchor, 2 system tip, 3 pay prompt.
            return msgBean.mode;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Modes 2 and 3, and any other value, share the system layout; mode 3 differs only in
            // what its click does.
            switch (viewType) {
                case 1:
                    return new AnchorTextViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_anchor_chat_room,
                            parent,
                            false));
                case 0:
                    return new TextViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_chat_room,
                            parent,
                            false));
                default:
                    return new SysTextViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_sys_chat_room,
                            parent,
                            false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MsgBean bean = mList.get(position);
            // Text size and icon sizes are reset on every bind, so recycled rows follow the
            // current grade.
            if (holder instanceof AnchorTextViewHolder) {
                AnchorTextViewHolder anchorTextViewHolder = (AnchorTextViewHolder) holder;
                anchorTextViewHolder.mTextView.setText(bean.spannable);
                anchorTextViewHolder.mTextView.setTextSize(mTextSize);
                anchorTextViewHolder.itemView.setBackground(GetResourceUtil.getDrawable(bean.bgResource));
                anchorTextViewHolder.mImageView.getLayoutParams().width = mAnchorImgWidth;
                anchorTextViewHolder.mImageView.getLayoutParams().height = mAnchorImgHeight;
            } else if (holder instanceof TextViewHolder) {
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                textViewHolder.mTextView.setText(bean.spannable);
                textViewHolder.itemView.setBackground(GetResourceUtil.getDrawable(bean.bgResource));
                // Null icon fields are passed straight to the views; how an empty icon looks is
                // left to GradeView and ResourceImageView.
                textViewHolder.mGradeView.setGrade(bean.grade);
                textViewHolder.mGradeView.getLayoutParams().width = mAnchorImgWidth;
                textViewHolder.mGradeView.getLayoutParams().height = mAnchorImgHeight;
                textViewHolder.mIvGuard.setImagePath(bean.guardOrNobility);
                textViewHolder.mIvGuard.getLayoutParams().height = mGuardImgSize;
                textViewHolder.mIvGuard.getLayoutParams().width = mGuardImgSize;
                textViewHolder.mIvAdmin.setImagePath(bean.admin);
                textViewHolder.mIvAdmin.getLayoutParams().height = mAdminImgSize;
                textViewHolder.mIvAdmin.getLayoutParams().width = mAdminImgSize;
                textViewHolder.mIvFans.setImagePath(bean.fans);
                textViewHolder.mIvFans.getLayoutParams().height = mAdminImgSize;
                textViewHolder.mIvFans.getLayoutParams().width = mAdminImgSize;
                textViewHolder.mTextView.setTextSize(mTextSize);
            } else {
                SysTextViewHolder sysTextViewHolder = (SysTextViewHolder) holder;
                sysTextViewHolder.mTextView.setText(bean.spannable);
                sysTextViewHolder.itemView.setBackground(GetResourceUtil.getDrawable(bean.bgResource));
                sysTextViewHolder.mTextView.setTextSize(mTextSize);
            }
        }

        @Override
        public int getItemCount() {
            if (mList != null) {
                return mList.size();
            } else {
                return 0;
            }
        }

        private class AnchorTextViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

            private TextView mTextView;
            private ImageView mImageView;

            public AnchorTextViewHolder(@NonNull View itemView) {
                super(itemView);
                this.mTextView = itemView.findViewById(R.id.adapter_anchor_chat_room_tv);
                mImageView = itemView.findViewById(R.id.adapter_anchor_chat_room_iv_anchor);
                // Holders apply the sizes current at creation; onBindViewHolder applies them
                // again, since holders are reused.
                this.mTextView.setTextSize(mTextSize);
                mImageView.getLayoutParams().width = mAnchorImgWidth;
                mImageView.getLayoutParams().height = mAnchorImgHeight;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (mOnChatListener != null) {
                    mOnChatListener.onClickAnchorHead();
                }
            }
        }

        private class TextViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

            private TextView mTextView;
            private GradeView mGradeView;
            private ResourceImageView mIvGuard;
            private ResourceImageView mIvAdmin;
            private ResourceImageView mIvFans;

            public TextViewHolder(@NonNull View itemView) {
                super(itemView);
                mTextView = itemView.findViewById(R.id.adapter_chat_room_tv);
                mGradeView = itemView.findViewById(R.id.adapter_chat_room_grade);
                mIvGuard = itemView.findViewById(R.id.adapter_chat_room_iv_guard);
                mIvAdmin = itemView.findViewById(R.id.adapter_chat_room_iv_admin);
                mIvFans = itemView.findViewById(R.id.adapter_chat_room_iv_fans);
                mTextView.setTextSize(mTextSize);
                mGradeView.getLayoutParams().width = mAnchorImgWidth;
                mGradeView.getLayoutParams().height = mAnchorImgHeight;
                mIvGuard.getLayoutParams().height = mGuardImgSize;
                mIvGuard.getLayoutParams().width = mGuardImgSize;
                mIvAdmin.getLayoutParams().height = mAdminImgSize;
                mIvAdmin.getLayoutParams().width = mAdminImgSize;
                mIvFans.getLayoutParams().height = mAdminImgSize;
                mIvFans.getLayoutParams().width = mAdminImgSize;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The position is bounds-checked because the list can shift between layout and
                // click, for example when the oldest row is trimmed.
                if (mOnChatListener != null && getLayoutPosition() >= 0 && getLayoutPosition() < mList.size()) {
                    mOnChatListener.onShowUserCard(mList.get(getLayoutPosition()).userId);
                }
            }
        }

        private class SysTextViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

            private TextView mTextView;

            public SysTextViewHolder(@NonNull View itemView) {
                super(itemView);
                this.mTextView = itemView.findViewById(R.id.adapter_sys_chat_room_tv);
                this.mTextView.setTextSize(mTextSize);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Only pay-prompt rows, mode 3, react to a click; system tips in the same layout
                // do nothing.
                if (getLayoutPosition() >= 0 && getLayoutPosition() < mList.size() && mList.get(getLayoutPosition()).mode == 3) {
                    if (mOnChatListener != null) {
                        mOnChatListener.onToPay();
                    }
                }
            }
        }
    }

    /**
     * 存储拿到的list数据对象
     */
    private static class MsgBean {
        /**
         * Drawable id for the row background, passed through GetResourceUtil when binding.
         */
        private int bgResource;
        /**
         * View type for the adapter; it stays 0, a normal user row, unless roomMsg2msgBean sets
         * it.
         */
        private int mode;
        private SpannableString spannable;
        /**
         * Level passed to GradeView; it is left null when the message has no grade.
         */
        private String grade;
        /**
         * guardOrNobility, admin and fans hold image paths, and at most one of them is set for a
         * message.
         */
        private String guardOrNobility;
        private String userId;
        private String admin;
        private String fans;
        /**
         * Message time as a string; addMsg parses it as a whole number to compare with the row it
         * may replace.
         */
        private String time;
    }

    /**
     * A gift message reduced to the three fields needed to count repeats.
     */
    private static class GiftSendBean {
        private String time;
        private String userId;
        private String msg;
    }

    /**
     * Passing null turns click callbacks off.
     */
    public void setOnChatListener(OnChatListener listener) {
        mOnChatListener = listener;
    }

    /**
     * Row-type callbacks: user rows report their user id, anchor rows report a click on the
     * anchor, and pay-prompt rows ask for the pay flow.
     */
    public interface OnChatListener {
        void onShowUserCard(String userId);

        void onClickAnchorHead();

        void onToPay();
    }
}
