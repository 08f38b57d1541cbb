/*
 * Groups the RecyclerView row holders shared by the app's list adapters. Each is a static nested
 * BaseViewHolder subclass that looks up its child views once in its constructor and keeps them in
 * fields, so binding code can fill them without searching the view tree again. Every holder makes
 * itself the click listener on the views that should react, so taps on the row and on chosen
 * children all reach the holder's inherited onClick, where the View argument tells them apart. The
 * holders share no state. Each works only with a layout that has the ids it queries.
 */
package com.raltedex.xiuxiulive.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravoto.customview.CircleImageView;
import com.bravoto.customview.GradientImageView;
import com.bravoto.customview.RecyclerAdapter.BaseViewHolder;
import com.bravoto.lib_base.utils.SizeUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.widget.GenderAgeView;
import com.raltedex.xiuxiulive.widget.LocationView;
import com.raltedex.xiuxiulive.widget.NobilityView;
import com.raltedex.xiuxiulive.widget.RealizeNineGridLayout;
import com.raltedex.xiuxiulive.widget.UserMsgView;
import com.raltedex.xiuxiulive.widget.videoview.MyJzvdStd;

/**
 * Acts only as a namespace: it has no fields or methods of its own, and callers create the nested
 * holders directly through their static nested names.
 */
public class CommonViewHolder {
    /**
     * Full anchor card with a photo, name, gender/age badge, location, watch count, head icon,
     * title and two corner icons; mNobilityView is declared alongside the others.
     */
    public static class AnchorViewHolder extends BaseViewHolder {
        public GradientImageView mIvPhoto;
        public TextView mTvName;
        public GenderAgeView mGenderAgeView;
        public LocationView mLocationView;
        public TextView mTvWatchNum;
        public ImageView mIvHead;
        public TextView mTvTitle;
        public ImageView mIvSeq;
        public ImageView mIvPk;
        public NobilityView mNobilityView;

        /**
         * Every id queried here must be in the inflated layout; findViewById returns null for an
         * absent id, and mTvName.setSelected below would then throw a NullPointerException.
         */
        public AnchorViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvPhoto = (GradientImageView) itemView.findViewById(R.id.common_anchor_item_iv_photo);
            mTvName = (TextView) itemView.findViewById(R.id.common_anchor_item_tv_top);
            mGenderAgeView = (GenderAgeView) itemView.findViewById(R.id.common_anchor_item_gender_age);
            mLocationView = (LocationView) itemView.findViewById(R.id.common_anchor_item_tv_center);
            mTvWatchNum = (TextView) itemView.findViewById(R.id.common_anchor_item_tv_right);
            mIvHead = (ImageView) itemView.findViewById(R.id.common_anchor_item_iv_head);
            mTvTitle = (TextView) itemView.findViewById(R.id.common_anchor_item_tv_name);
            mIvSeq = (ImageView) itemView.findViewById(R.id.common_anchor_item_iv_seq);
            mIvPk = (ImageView) itemView.findViewById(R.id.common_anchor_item_iv_pk_num);
            // Selection is the state a TextView with a marquee ellipsis needs before it scrolls
            // without focus, so a long name can scroll if the layout asks for marquee.
            mTvName.setSelected(true);

            // Passing the holder itself works because BaseViewHolder is a View.OnClickListener;
            // only the whole row is registered here, so taps on any child arrive with itemView as
            // the clicked view.
            itemView.setOnClickListener(this);
        }
    }

    /**
     * Smaller anchor tile with only photo, watch count, gender/age badge and name; like the full
     * card, it keeps the name selected for marquee and listens on the whole row.
     */
    public static class HallAnchorViewHolder extends BaseViewHolder {
        public GradientImageView mIvPhoto;
        public TextView mTvWatchNum;
        public GenderAgeView mGenderAgeView;
        public TextView mTvName;

        public HallAnchorViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvPhoto = (GradientImageView) itemView.findViewById(R.id.common_anchor_hall_item_iv);
            mTvWatchNum = (TextView) itemView.findViewById(R.id.common_anchor_hall_item_tv_num);
            mGenderAgeView = (GenderAgeView) itemView.findViewById(R.id.common_anchor_hall_item_gender_age);
            mTvName = (TextView) itemView.findViewById(R.id.common_anchor_hall_item_tv_name);
            // A name id missing from the layout would make this call throw, so this line also
            // serves as an early check that the right layout was inflated.
            mTvName.setSelected(true);

            itemView.setOnClickListener(this);
        }
    }

    /**
     * Compact anchor tile that uses the same common_anchor_with_attention_item ids as
     * GeneralAnchorViewHolder but looks up only the photo and watch count, leaving the name and
     * attention views as the layout declares them.
     */
    public static class SimpleAnchorViewHolder extends BaseViewHolder {
        public GradientImageView mIvPhoto;
        public TextView mTvWatchNum;

        /**
         * The width below needs an Activity context, or the cast throws ClassCastException, and
         * the view must already have LayoutParams, as it does when inflated against a parent.
         * Example: 1080px screen, dip2px giving 36 for 12dp: 1080 / 3 = 360, minus 36 gives 324px.
         * Integer division drops remainders, so a 1081px screen also gives 360 before the margin.
         */
        public SimpleAnchorViewHolder(@NonNull View itemView) {
            super(itemView);

            // Three items per row, minus a 12dp margin
            itemView.getLayoutParams().width = SizeUtil.getScreenWidth((Activity) itemView.getContext()) / 3
                    - SizeUtil.dip2px(itemView.getContext(), 12);

            mIvPhoto = (GradientImageView) itemView.findViewById(R.id.common_anchor_with_attention_item_iv);
            mTvWatchNum = (TextView) itemView.findViewById(R.id.common_anchor_with_attention_item_tv_left);
            // Here the watch-count text, not a name, is the one given the selected state for
            // marquee.
            mTvWatchNum.setSelected(true);

            itemView.setOnClickListener(this);
        }
    }

    /**
     * Anchor tile with an attention button, fixed at exactly one third of the screen width with no
     * margin, unlike the compact tile. It shares ids with SimpleAnchorViewHolder and differs by
     * forcing the name and attention views on.
     */
    public static class GeneralAnchorViewHolder extends BaseViewHolder {
        public GradientImageView mIvPhoto;
        public TextView mTvName;
        public ImageView mIvAttention;
        public TextView mTvWatchNum;
        public ImageView mIvSeq;
        public ImageView mIvPkNum;

        /**
         * The same Activity-context and existing-LayoutParams preconditions as the compact tile
         * hold for the width set below. Example: on a 1080px screen each tile gets 1080 / 3 =
         * 360px, so three fill the row exactly; on 1082px each gets 360 and 2px are left over.
         */
        public GeneralAnchorViewHolder(@NonNull View itemView) {
            super(itemView);

            // Three items per row
            itemView.getLayoutParams().width = SizeUtil.getScreenWidth((Activity) itemView.getContext()) / 3;

            mIvPhoto = (GradientImageView) itemView.findViewById(R.id.common_anchor_with_attention_item_iv);
            mTvName = (TextView) itemView.findViewById(R.id.common_anchor_with_attention_item_tv_name);
            mIvAttention = (ImageView) itemView.findViewById(R.id.common_anchor_with_attention_item_iv_attention);
            mTvWatchNum = (TextView) itemView.findViewById(R.id.common_anchor_with_attention_item_tv_left);
            mIvSeq = (ImageView) itemView.findViewById(R.id.common_anchor_with_attention_item_iv_seq);
            mIvPkNum = (ImageView) itemView.findViewById(R.id.common_anchor_with_attention_item_iv_pk_num);

            // Forced visible because the shared layout is also used by the compact tile, which
            // never touches these views; without this, they keep whatever visibility the layout
            // sets.
            mIvAttention.setVisibility(View.VISIBLE);
            mTvName.setVisibility(View.VISIBLE);
            mTvName.setSelected(true);

            // Both the row and the attention icon report to the same onClick. A tap on the icon
            // arrives with mIvAttention as the view, because the clickable child takes the touch
            // before the row does.
            itemView.setOnClickListener(this);
            mIvAttention.setOnClickListener(this);
        }
    }

    /**
     * Section header row whose text is fixed in the constructor, so every instance shows the same
     * literal title whatever data the list holds.
     */
    public static class TitleViewHolder extends BaseViewHolder {
        public TextView mTvTitle;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);

            mTvTitle = (TextView) itemView.findViewById(R.id.common_text_tv);
            // Hard-coded rather than bound per item, so changing the header text means editing
            // this literal or overwriting mTvTitle after construction.
            mTvTitle.setText("今日热门");
        }
    }

    /**
     * Row for a priced interactive item: name, price and content texts inside a clickable
     * LinearLayout.
     */
    public static class AnchorPlayViewHolder extends BaseViewHolder {
        public LinearLayout mPlayLl;
        public TextView mTvName;
        public TextView mTvPrice;
        public TextView mTvContent;

        public AnchorPlayViewHolder(@NonNull View itemView) {
            super(itemView);
            mPlayLl = (LinearLayout) itemView.findViewById(R.id.adapter_interacte_ll);
            mTvName = (TextView) itemView.findViewById(R.id.adapter_interacte_tv_name);
            mTvPrice = (TextView) itemView.findViewById(R.id.adapter_interacte_tv_price);
            mTvContent = (TextView) itemView.findViewById(R.id.adapter_interacte_tv_content);

            itemView.setOnClickListener(this);
            // The inner LinearLayout is registered as well, so a tap inside it reaches onClick
            // with mPlayLl as the view, while a tap elsewhere on the row arrives as itemView.
            mPlayLl.setOnClickListener(this);

        }
    }

    /**
     * Owner's version of the play row: title and content plus a delete icon, with three separate
     * click sources: row, inner layout and delete icon.
     */
    public static class AnchorPlayOwnerViewHolder extends BaseViewHolder {
        public LinearLayout mPlayLl;
        public TextView mTvTitle;
        public TextView mTvContent;
        public ImageView mIvDel;

        public AnchorPlayOwnerViewHolder(@NonNull View itemView) {
            super(itemView);
            mPlayLl = (LinearLayout) itemView.findViewById(R.id.adapter_anchor_play_owner_ll);
            mTvTitle = (TextView) itemView.findViewById(R.id.adapter_anchor_play_owner_tv_title);
            mTvContent = (TextView) itemView.findViewById(R.id.adapter_anchor_play_owner_tv_content);
            mIvDel = (ImageView) itemView.findViewById(R.id.adapter_anchor_play_del);
            itemView.setOnClickListener(this);
            mPlayLl.setOnClickListener(this);
            // mIvDel gets its own registration so onClick can tell a delete tap from a plain row
            // tap by comparing the clicked view.
            mIvDel.setOnClickListener(this);
        }
    }

    /**
     * Ranked user row with avatar, rank text, value, user info and a live marker, inflated from
     * the adapter_user_list layout that UserViewHolder also uses.
     */
    public static class RankViewHolder extends BaseViewHolder {
        public CircleImageView mCircleImageView;
        public TextView mTvRank;
        public TextView mTvValue;
        public UserMsgView mUserMsgView;
        public TextView mTvLiving;

        public RankViewHolder(@NonNull View itemView) {
            super(itemView);

            mCircleImageView = (CircleImageView) itemView.findViewById(R.id.adapter_user_list_iv_photo);
            mTvRank = (TextView) itemView.findViewById(R.id.adapter_user_list_tv_rank);
            mTvValue = (TextView) itemView.findViewById(R.id.adapter_user_list_tv_value);
            mUserMsgView = (UserMsgView) itemView.findViewById(R.id.adapter_user_list_user);
            mTvLiving = (TextView) itemView.findViewById(R.id.adapter_user_list_tv_live);

            // Passes false so UserMsgView's grade display is turned off for rank rows;
            // AudienceViewHolder passes true for the opposite.
            mUserMsgView.setGradeEnabled(false);

            itemView.setOnClickListener(this);
        }
    }

    /**
     * Same adapter_user_list layout as RankViewHolder, but without the rank column or live marker.
     */
    public static class UserViewHolder extends BaseViewHolder {
        public CircleImageView mCircleImageView;
        public TextView mTvValue;
        public UserMsgView mUserMsgView;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);

            mCircleImageView = (CircleImageView) itemView.findViewById(R.id.adapter_user_list_iv_photo);
            // The rank view is hidden with GONE rather than INVISIBLE, so it gives up its space
            // and the other children lay out as if it were absent; no field keeps it, so it cannot
            // be shown again through this holder.
            itemView.findViewById(R.id.adapter_user_list_tv_rank).setVisibility(View.GONE);
            mTvValue = (TextView) itemView.findViewById(R.id.adapter_user_list_tv_value);
            mUserMsgView = (UserMsgView) itemView.findViewById(R.id.adapter_user_list_user);

            mUserMsgView.setGradeEnabled(false);

            itemView.setOnClickListener(this);
        }
    }

    /**
     * Audience list row from its own adapter_audience_list layout, with avatar, user info and room
     * number text.
     */
    public static class AudienceViewHolder extends BaseViewHolder {
        public CircleImageView mCircleImageView;
        public UserMsgView mUserMsgView;
        public TextView mTvRoomNum;

        public AudienceViewHolder(@NonNull View itemView) {
            super(itemView);

            mCircleImageView = (CircleImageView) itemView.findViewById(R.id.adapter_audience_list_iv_photo);
            mUserMsgView = (UserMsgView) itemView.findViewById(R.id.adapter_audience_list_user);
            mTvRoomNum = (TextView) itemView.findViewById(R.id.adapter_audience_list_roomnumber);

            // The only user-list holder here that turns the grade display on.
            mUserMsgView.setGradeEnabled(true);

            itemView.setOnClickListener(this);
        }
    }

    /**
     * Feed post row with an image grid, author info, content, time, like and comment counts, and a
     * more icon. Fields are protected, so only subclasses and classes in this package can reach
     * them.
     */
    public static class DynamicViewHolder extends BaseViewHolder {
        protected RealizeNineGridLayout mNineGridLayout;
        protected CircleImageView mCircleImageView;
        protected TextView mTvName;
        protected GenderAgeView mGenderAgeView;
        protected TextView mTvContent;
        protected TextView mTvTime;
        protected TextView mTvPraise;
        protected TextView mTvComment;
        protected ImageView mIvMore;
        protected View mViewLight;
        protected View mViewVideo;

        public DynamicViewHolder(@NonNull View itemView) {
            super(itemView);

            mNineGridLayout = (RealizeNineGridLayout) itemView.findViewById(R.id.adapter_dynamic_item_nine);
            mCircleImageView = (CircleImageView) itemView.findViewById(R.id.adapter_dynamic_iv_photo);
            mTvName = (TextView) itemView.findViewById(R.id.adapter_dynamic_tv_name);
            mGenderAgeView = (GenderAgeView) itemView.findViewById(R.id.adapter_dynamic_gender_age);
            mTvContent = (TextView) itemView.findViewById(R.id.adapter_dynamic_tv_content);
            mTvTime = (TextView) itemView.findViewById(R.id.adapter_dynamic_tv_time);
            mTvPraise = (TextView) itemView.findViewById(R.id.adapter_dynamic_tv_praise);
            mTvComment = (TextView) itemView.findViewById(R.id.adapter_dynamic_tv_comment);
            mIvMore = (ImageView) itemView.findViewById(R.id.adapter_dynamic_iv_more);
            // mViewLight and mViewVideo are only looked up and get no click listener, so taps on
            // them fall through to whatever clickable parent contains them.
            mViewLight = itemView.findViewById(R.id.adapter_dynamic_item_light);
            mViewVideo = itemView.findViewById(R.id.adapter_dynamic_item_iv_video);

            // Four click sources share onClick: the whole row, the avatar, the praise text and the
            // more icon. The comment text is not registered here, unlike in NewDynamicViewHolder.
            itemView.setOnClickListener(this);
            mCircleImageView.setOnClickListener(this);
            mTvPraise.setOnClickListener(this);
            mIvMore.setOnClickListener(this);
        }
    }

    /**
     * Newer feed post row that adds dislike, share, an embedded MyJzvdStd video player and
     * separate praise/dislike icons to the older row's views.
     */
    public static class NewDynamicViewHolder extends BaseViewHolder {
        protected RealizeNineGridLayout mNineGridLayout;
        protected CircleImageView mCircleImageView;
        protected TextView mTvName;
        protected TextView mTvContent;
        protected TextView mTvTime;
        protected TextView mTvPraise;
        protected TextView mTvDislike;
        protected TextView mTvComment;
        protected TextView mTvShare;
        protected ImageView mIvMore;
        protected View mViewLight;
        protected MyJzvdStd mVideo;
        protected ImageView mIvPraise;
        protected ImageView mIvDislike;


        public NewDynamicViewHolder(@NonNull View itemView) {
            super(itemView);

            mNineGridLayout = (RealizeNineGridLayout) itemView.findViewById(R.id.adapter_new_dynamic_item_nine);
            mCircleImageView = (CircleImageView) itemView.findViewById(R.id.adapter_new_dynamic_iv_photo);
            mTvName = (TextView) itemView.findViewById(R.id.adapter_new_dynamic_tv_name);
            mTvContent = (TextView) itemView.findViewById(R.id.adapter_new_dynamic_tv_content);
            mTvTime = (TextView) itemView.findViewById(R.id.adapter_new_dynamic_tv_time);
            mTvPraise = (TextView) itemView.findViewById(R.id.adapter_new_dynamic_tv_praise);
            mTvDislike = (TextView) itemView.findViewById(R.id.adapter_new_dynamic_tv_dislike);
            mTvComment = (TextView) itemView.findViewById(R.id.adapter_new_dynamic_tv_comment);
            mTvShare = (TextView) itemView.findViewById(R.id.adapter_new_dynamic_tv_share);
            mIvMore = (ImageView) itemView.findViewById(R.id.adapter_new_dynamic_iv_more);
            mViewLight = itemView.findViewById(R.id.adapter_new_dynamic_item_light);
            // The video player is held directly, not a placeholder view, so binding code can drive
            // it through this field.
            mVideo = (MyJzvdStd) itemView.findViewById(R.id.adapter_new_dynamic_video);
            mIvPraise = (ImageView) itemView.findViewById(R.id.adapter_new_dynamic_iv_praise);
            mIvDislike = (ImageView) itemView.findViewById(R.id.adapter_new_dynamic_iv_dislike);

            // Nine views register, so onClick must check the clicked view against each field.
            // Praise and dislike can come from either the text or the icon, so both views of each
            // pair need handling.
            itemView.setOnClickListener(this);
            mCircleImageView.setOnClickListener(this);
            mTvPraise.setOnClickListener(this);
            mIvMore.setOnClickListener(this);
            mTvDislike.setOnClickListener(this);
            mTvComment.setOnClickListener(this);
            mTvShare.setOnClickListener(this);
            mIvPraise.setOnClickListener(this);
            mIvDislike.setOnClickListener(this);
        }
    }

    /**
     * Header block of a post's detail screen with author, time, attention button, text or photo
     * content, image grid and watch count.
     */
    public static class NewDynamicDetailsViewHolder extends BaseViewHolder {
        protected RealizeNineGridLayout mNineGridLayout;
        protected CircleImageView mIvPhoto;
        protected TextView mTvName;
        protected TextView mTvTime;
        protected TextView mTvAttention;
        protected TextView mTvContent;
        protected TextView mTvPhotoContent;
        protected LinearLayout mLlPhoto;
        protected TextView mTvWatchNum;

        public NewDynamicDetailsViewHolder(@NonNull View itemView) {
            super(itemView);

            // The content and photo ids come from adapter_new_dynamic_details, but the name, photo
            // and grid reuse adapter_new_dynamic ids, and the time reuses adapter_dynamic_tv_time.
            // findViewById searches only within itemView, so the same id in different layouts does
            // not clash.
            mTvContent = (TextView) itemView.findViewById(R.id.adapter_new_dynamic_details_tv_video_cotent);
            mLlPhoto = (LinearLayout) itemView.findViewById(R.id.ll_phote);
            mIvPhoto = (CircleImageView) itemView.findViewById(R.id.adapter_new_dynamic_iv_photo);
            mTvName = (TextView) itemView.findViewById(R.id.adapter_new_dynamic_tv_name);
            mTvPhotoContent = (TextView) itemView.findViewById(R.id.adapter_new_dynamic_tv_photo_content);
            mNineGridLayout = (RealizeNineGridLayout) itemView.findViewById(R.id.adapter_new_dynamic_item_nine);
            mTvTime = (TextView) itemView.findViewById(R.id.adapter_dynamic_tv_time);
            mTvAttention = (TextView) itemView.findViewById(R.id.adapter_new_dynamic_tv_attention);
            mTvWatchNum = (TextView) itemView.findViewById(R.id.adapter_new_dynamic_details_tv_watch_num);

            // Only the attention button and the whole row are click sources; the photo, name and
            // grid pass taps up to the row.
            mTvAttention.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }
    }

    /**
     * Reply row under a comment, with a reply count, author, content, praise/dislike icons, time,
     * praise count, reply text and image grid.
     */
    public static class NewCommentReplyViewHolder extends BaseViewHolder {
        public TextView mTvReplyNum;

        public ConstraintLayout clCommentReply;
        public ImageView mIvPhoto;
        public UserMsgView mUserMsgView;
        public TextView mTvContent;
        public ImageView mIvPraise;
        public ImageView mIvDislike;
        public TextView mTvTime;
        public TextView mTvPraise;
        public TextView mTvReply;
        public RealizeNineGridLayout mNineGridLayout;

        public NewCommentReplyViewHolder(@NonNull View itemView) {
            super(itemView);

            mTvReplyNum = (TextView) itemView.findViewById(R.id.adapter_comment_reply_tv_num);
            // Uses the same adapter_dynamic_tv_time id as the feed rows, so this layout must
            // declare that id for the time field to be non-null.
            mTvTime = (TextView) itemView.findViewById(R.id.adapter_dynamic_tv_time);
            clCommentReply = (ConstraintLayout) itemView.findViewById(R.id.cl_comment_reply);
            mIvPhoto = (ImageView) itemView.findViewById(R.id.adapter_comment_reply_iv);
            mUserMsgView = (UserMsgView) itemView.findViewById(R.id.adapter_comment_reply_user);
            mTvContent = (TextView) itemView.findViewById(R.id.adapter_comment_reply_tv_content);
            mTvPraise = (TextView) itemView.findViewById(R.id.adapter_comment_reply_tv_praise);
            mIvPraise = (ImageView) itemView.findViewById(R.id.adapter_comment_reply_iv_praise);
            mIvDislike = (ImageView) itemView.findViewById(R.id.adapter_comment_reply_iv_dislike);
            mTvReply = (TextView) itemView.findViewById(R.id.adapter_comment_reply_tv_reply);
            mNineGridLayout = (RealizeNineGridLayout) itemView.findViewById(R.id.adapter_comment_reply_item_nine);

            // The praise and dislike icons are clickable, but the praise count text is not, so a
            // tap on the number counts as a row tap.
            mIvPraise.setOnClickListener(this);
            mIvDislike.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }
    }

    /**
     * Comment row on a post's detail screen, with author, content, image grid, praise/dislike
     * icons and a video block shown as thumbnail plus start icon rather than a live player.
     */
    public static class NewCommentViewHolder extends BaseViewHolder {
        public ImageView mImageView;
        public UserMsgView mUserMsgView;
        public TextView mTvContent;
        public ImageView mIvPraise;
        public ImageView mIvDislike;
        public TextView mTvTime;
        public TextView mTvPraise;
        public ConstraintLayout mClComment;
        public TextView mTvReply;
        public RealizeNineGridLayout mNineGridLayout;
        public ConstraintLayout mClVideo;
        public ImageView mVideoThumb;
        public ImageView mVideoStart;

        public NewCommentViewHolder(@NonNull View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.adapter_new_dynamic_details_iv);
            mUserMsgView = (UserMsgView) itemView.findViewById(R.id.adapter_new_dynamic_details_user);
            mTvContent = (TextView) itemView.findViewById(R.id.adapter_new_dynamic_details_tv_content);
            mTvTime = (TextView) itemView.findViewById(R.id.adapter_dynamic_details_tv_time);
            mTvPraise = (TextView) itemView.findViewById(R.id.adapter_new_dynamic_details_tv_praise);
            mIvPraise = (ImageView) itemView.findViewById(R.id.adapter_new_dynamic_details_iv_praise);
            mIvDislike = (ImageView) itemView.findViewById(R.id.adapter_new_dynamic_details_iv_dislike);
            mClComment = (ConstraintLayout) itemView.findViewById(R.id.cl_comment);
            mTvReply = (TextView) itemView.findViewById(R.id.adapter_new_dynamic_details_tv_reply);
            mNineGridLayout = (RealizeNineGridLayout) itemView.findViewById(R.id.adapter_dynamic_details_item_nine);
            mClVideo = (ConstraintLayout) itemView.findViewById(R.id.adapter_dynamic_details_cl_video);
            mVideoThumb = (ImageView) itemView.findViewById(R.id.adapter_dynamic_details_video_thumb);
            mVideoStart = (ImageView) itemView.findViewById(R.id.adapter_dynamic_details_video_start);

            mIvPraise.setOnClickListener(this);
            mIvDislike.setOnClickListener(this);
            // The video container is the click target, not the thumbnail or start icon, so a tap
            // anywhere in the block reaches onClick as mClVideo. This holds while those children
            // are not clickable themselves.
            mClVideo.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }
    }

    /**
     * Header of a comment's detail screen: author, time, content, attention button, and both a
     * video container and an embedded MyJzvdStd player, plus an image grid.
     */
    public static class NewCommentDetailViewHolder extends BaseViewHolder {
        public ImageView mIvPhoto;
        public UserMsgView mUserMsgView;
        public TextView mTvContent;
        public TextView mTvTime;
        public TextView mTvAttention;
        public ConstraintLayout mClVideo;
        public MyJzvdStd mVideo;
        public RealizeNineGridLayout mNineGridLayout;

        public NewCommentDetailViewHolder(@NonNull View itemView) {
            super(itemView);

            mIvPhoto = (ImageView) itemView.findViewById(R.id.adapter_comment_iv_photo);
            mUserMsgView = (UserMsgView) itemView.findViewById(R.id.adapter_comment_user);
            mTvTime = (TextView) itemView.findViewById(R.id.adapter_comment_tv_time);
            mTvContent = (TextView) itemView.findViewById(R.id.adapter_comment_tv_content);
            mTvAttention = (TextView) itemView.findViewById(R.id.adapter_comment_tv_attention);
            mClVideo = (ConstraintLayout) itemView.findViewById(R.id.adapter_comment_cl_video);
            // The player id starts with activity_ although it is looked up inside the row; it only
            // needs to be in the inflated item layout, because findViewById searches itemView's
            // subtree.
            mVideo = (MyJzvdStd) itemView.findViewById(R.id.activity_comment_video);
            mNineGridLayout = (RealizeNineGridLayout) itemView.findViewById(R.id.adapter_comment_item_nine);

            // The video container is not registered here, so touches on the player go to the
            // player itself rather than to onClick.
            mTvAttention.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }
    }

    /**
     * Plain comment row with avatar, user info, content and time. The whole row is its only click
     * source.
     */
    public static class CommentViewHolder extends BaseViewHolder {
        public ImageView mImageView;
        public UserMsgView mUserMsgView;
        public TextView mTvContent;
        public TextView mTvTime;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.adapter_dynamic_details_iv);
            mUserMsgView = (UserMsgView) itemView.findViewById(R.id.adapter_dynamic_details_user);
            mTvContent = (TextView) itemView.findViewById(R.id.adapter_dynamic_details_tv_content);
            mTvTime = (TextView) itemView.findViewById(R.id.adapter_dynamic_details_tv_time);

            itemView.setOnClickListener(this);
        }
    }

    /**
     * Store item row for a vehicle with image, name, price, and buy and send buttons.
     */
    public static class VechicleViewHolder extends BaseViewHolder {
        public ImageView mImageView;
        public TextView mTvName;
        public TextView mTvPrice;
        public TextView mTvBuy;
        public TextView mTvSend;

        public VechicleViewHolder(@NonNull View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.adapter_store_vehicle_item_iv);
            mTvName = (TextView) itemView.findViewById(R.id.adapter_store_vehicle_item_tv_name);
            mTvPrice = (TextView) itemView.findViewById(R.id.adapter_store_vehicle_item_tv_price);
            mTvBuy = (TextView) itemView.findViewById(R.id.adapter_store_vehicle_item_tv_buy);
            mTvSend = (TextView) itemView.findViewById(R.id.adapter_store_vehicle_item_tv_send);

            // Only the two buttons are click sources; the row itself gets no listener, so a tap
            // elsewhere on it never reaches onClick.
            mTvBuy.setOnClickListener(this);
            mTvSend.setOnClickListener(this);
        }
    }

    /**
     * Store row for a special number, built like the vehicle row but with a number text where the
     * vehicle has an image; again only buy and send report clicks.
     */
    public static class BeautifulNumberViewHolder extends BaseViewHolder {
        public TextView mTvNumber;
        public TextView mTvName;
        public TextView mTvPrice;
        public TextView mTvBuy;
        public TextView mTvSend;

        public BeautifulNumberViewHolder(@NonNull View itemView) {
            super(itemView);

            mTvNumber = (TextView) itemView.findViewById(R.id.adapter_store_number_item_tv_num);
            mTvName = (TextView) itemView.findViewById(R.id.adapter_store_number_item_tv_name);
            mTvPrice = (TextView) itemView.findViewById(R.id.adapter_store_number_item_tv_price);
            mTvBuy = (TextView) itemView.findViewById(R.id.adapter_store_number_item_tv_buy);
            mTvSend = (TextView) itemView.findViewById(R.id.adapter_store_number_item_tv_send);

            mTvBuy.setOnClickListener(this);
            mTvSend.setOnClickListener(this);
        }
    }

    /**
     * Owned-vehicle row with image, name, time text and a use button, which is the only registered
     * click source.
     */
    public static class MyVechicleViewHolder extends BaseViewHolder {
        public ImageView mImageView;
        public TextView mTvName;
        public TextView mTvTime;
        public TextView mTvUse;

        public MyVechicleViewHolder(@NonNull View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.adapter_my_vehicle_iv);
            mTvName = (TextView) itemView.findViewById(R.id.adapter_my_vehicle_tv_name);
            mTvTime = (TextView) itemView.findViewById(R.id.adapter_my_vehicle_tv_time);
            mTvUse = (TextView) itemView.findViewById(R.id.adapter_my_vehicle_tv_use);

            mTvUse.setOnClickListener(this);
        }
    }

    /**
     * Owned-number row built like the owned-vehicle row, with the number shown as text where that
     * row has an image; only the use button reports clicks.
     */
    public static class MyBeautifulNumberViewHolder extends BaseViewHolder {
        public TextView mTvNumber;
        public TextView mTvName;
        public TextView mTvTime;
        public TextView mTvUse;

        public MyBeautifulNumberViewHolder(@NonNull View itemView) {
            super(itemView);

            mTvNumber = (TextView) itemView.findViewById(R.id.adapter_my_number_tv);
            mTvName = (TextView) itemView.findViewById(R.id.adapter_my_number_tv_name);
            mTvTime = (TextView) itemView.findViewById(R.id.adapter_my_number_tv_time);
            mTvUse = (TextView) itemView.findViewById(R.id.adapter_my_number_tv_use);

            mTvUse.setOnClickListener(this);
        }
    }

    /**
     * Owned-badge row with image, name and use button, without the time text the other owned-item
     * rows have; as in those rows, only the use button reaches onClick.
     */
    public static class MyBageViewHolder extends BaseViewHolder {
        public ImageView mImageView;
        public TextView mTvName;
        public TextView mTvUse;

        public MyBageViewHolder(@NonNull View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.adapter_my_bage_iv);
            mTvName = (TextView) itemView.findViewById(R.id.adapter_my_bage_tv_name);
            mTvUse = (TextView) itemView.findViewById(R.id.adapter_my_bage_tv_use);

            mTvUse.setOnClickListener(this);
        }
    }

}
