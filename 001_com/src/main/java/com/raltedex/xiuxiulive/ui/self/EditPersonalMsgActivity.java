/*
 * Lets the logged-in user edit their profile fields and manage up to three "show" pictures. Each
 * field row opens a lazily built dialog whose confirm handler calls updateMsg with one server
 * field key and its new value. A successful response writes the value into App.getUserBean() and
 * the matching TextView. Picture slots are the first three children of mLinearLayout, rendered
 * from mShowListBeans by setImgView. Gallery results come back through onActivityResult, and any
 * accepted change sets mIsRefreshUserMsg so onDestroy can broadcast a user refresh.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravoto.customview.ToolBar;
import com.bravoto.lib_base.utils.CalendarUtils;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.PermissionManger;
import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.LocationBean;
import com.alrovo.lib_model.model.PersonalHomePageBean;
import com.alrovo.lib_model.model.busdata.BusRefreshUserBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.InterestListBean;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.ui.dialog.InputDialog;
import com.raltedex.xiuxiulive.ui.dialog.InterestDialog;
import com.raltedex.xiuxiulive.ui.dialog.LocationDialog;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.SelectPhotoUtils;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditPersonalMsgActivity extends BaseActivity<EditPersonalMsgViewModel> {
    /**
     * The constant values are the field keys sent to updateMyMsg; updateMsg also switches on them
     * to decide which local field and view to update.
     */
    private static final String NAME = "nickname";//昵称
    private static final String SIGN = "gxqm";//个性签名
    private static final String GENDER = "gender";//性別
    private static final String BIRTHDAY = "birthday";//生日
    private static final String LOCATION = "province";//地區
    private static final String EMOTION = "emotion";//情感
    private static final String JOB = "job";//職業
    private static final String INTERESTS = "interests";//興趣

    private ImageView mIvPhoto;
    private TextView mTvName;
    private TextView mTvGender;
    private TextView mTvSign;
    private TextView mTvNumber;
    private TextView mTvBirthday;
    private TextView mTvEmotion;
    private TextView mTvJob;
    private TextView mTvLocation;
    private TextView mTvInterest;
    /**
     * Built once and reused; the slot it deletes is read from mIndex when confirm is pressed.
     */
    private AlertDialog mDelDialog;
    private LinearLayout mLinearLayout;
    private int mRadius;//圖片圓角

    private InputDialog mNameDialog, mSignDialog, mJobDialog;
    private AlertDialog mGenderDialog, mEmotionDialog;
    /**
     * Gender code to send: "0" for the first option and "1" for the second, taken from the chosen
     * list index.
     */
    private String mUpdateGender;
    private DatePickerDialog mDatePickerDialog;
    /**
     * Kept from the location callback so that, after a successful update, the names can be shown
     * while only the ids were sent.
     */
    private LocationBean mProvince, mCity;
    /**
     * Kept from the interest callback so its display name can be shown once the update succeeds.
     */
    private InterestListBean mInterBean;

    private LocationDialog mLocationDialog;
    private InterestDialog mInterestDialog;
    /**
     * The localized text of the chosen emotion option, which is also the value sent to the server.
     */
    private String mEmotion;
    /**
     * Zero-based index into mShowListBeans of the picture pending deletion.
     */
    private int mIndex;
    /**
     * Set by any accepted server response; onDestroy checks it to decide whether to broadcast a
     * refresh.
     */
    private boolean mIsRefreshUserMsg;
    /**
     * 1 while picking an avatar, 2 while picking show pictures; it is passed to the picker and
     * drives the retry after a permission grant.
     */
    private int mSelectMode;
    /**
     * Current show pictures, at most three are drawn; may be null when the caller passed none.
     */
    private List<PersonalHomePageBean.showListBean> mShowListBeans;

    /**
     * Passes the existing show pictures as the parcelable extra "showBean", which getIntentData
     * reads back.
     */
    public static void startActivity(Activity activity, ArrayList<PersonalHomePageBean.showListBean> showListBeans) {
        Intent intent = new Intent(activity, EditPersonalMsgActivity.class);
        intent.putParcelableArrayListExtra("showBean", showListBeans);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_personal;
    }

    /**
     * Converts the 8dp corner radius to pixels once and reads the picture list, which stays null
     * if the extra was absent.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        mRadius = SizeUtil.dip2px(this, 8f);
        if (getIntent() != null) {
            mShowListBeans = getIntent().getParcelableArrayListExtra("showBean");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        ToolBar toolBar = findViewById(R.id.activity_edit_personal_bar);
        mIvPhoto = findViewById(R.id.activity_edit_personal_iv_photo);
        mTvName = findViewById(R.id.activity_edit_personal_tv_name);
        mTvGender = findViewById(R.id.activity_edit_personal_tv_gender);
        mTvSign = findViewById(R.id.activity_edit_personal_tv_sign);
        mTvNumber = findViewById(R.id.activity_edit_personal_tv_number);
        mTvBirthday = findViewById(R.id.activity_edit_personal_tv_bir);
        mTvLocation = findViewById(R.id.activity_edit_personal_tv_location);
        mTvEmotion = findViewById(R.id.activity_edit_personal_tv_emotion);
        mTvJob = findViewById(R.id.activity_edit_personal_tv_job);
        mLinearLayout = (LinearLayout) findViewById(R.id.activity_edit_personal_ll);
        mTvInterest = findViewById(R.id.activity_edit_personal_tv_interest);

        toolBar.setOnLeftClickListener(this::finish);
        findViewById(R.id.activity_edit_personal_ll_photo).setOnClickListener(this);
        findViewById(R.id.activity_edit_personal_ll_name).setOnClickListener(this);
        findViewById(R.id.activity_edit_personal_ll_sign).setOnClickListener(this);
        findViewById(R.id.activity_edit_personal_ll_gender).setOnClickListener(this);
        findViewById(R.id.activity_edit_personal_ll_bir).setOnClickListener(this);
        findViewById(R.id.activity_edit_personal_ll_location).setOnClickListener(this);
        findViewById(R.id.activity_edit_personal_ll_interest).setOnClickListener(this);
        findViewById(R.id.activity_edit_personal_ll_emotion).setOnClickListener(this);
        findViewById(R.id.activity_edit_personal_ll_job).setOnClickListener(this);
        // Tags the three picture slots 1, 2 and 3 so onClick's default branch can tell which one
        // was tapped.
        for (int i = 0; i < 3; i++) {
            mLinearLayout.getChildAt(i).setOnClickListener(this);
            mLinearLayout.getChildAt(i).setTag(i + 1);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Must run before showUserMsg and before any click handler, all of which use mViewModel.
        mViewModel = ViewModelProviders.of(this).get(EditPersonalMsgViewModel.class);
        showUserMsg();
    }


    /**
     * Fills every row from the cached user; with no cached user it returns and leaves the views as
     * laid out.
     */
    private void showUserMsg() {
        if (App.getUserBean() == null) {
            return;
        }
        PersonalExBean userBean = App.getUserBean();
        ImageLoadUtil.loadImage(this, userBean.getHeadImg(), mIvPhoto);
        mTvName.setText(userBean.getName());
        mTvGender.setText(userBean.getGenderString());
        mTvSign.setText(userBean.getSign());
        mTvNumber.setText(userBean.getRoomNumber());
        mTvLocation.setText(userBean.getLocation());
        mTvEmotion.setText(userBean.getEmotion());
        mTvJob.setText(userBean.getJob());
        mTvBirthday.setText(userBean.getBirthday());
        mTvInterest.setText(userBean.getInterests());
        // Picture slots are drawn only when a list arrived, keeping the layout's defaults
        // otherwise.
        if (mShowListBeans == null) {
            return;
        }
        setImgView();
    }

    /**
     * Shows one slot per picture, hides the rest, then reveals the first empty slot as an add
     * button.
     */
    private void setImgView() {
        if (mShowListBeans == null) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            ViewGroup viewGroup = (ViewGroup) mLinearLayout.getChildAt(i);
            ImageView imageView = (ImageView) viewGroup.getChildAt(0);
            ImageView imageView2 = (ImageView) viewGroup.getChildAt(1);
            // Filled slot: rounded, center-cropped image with a random color shown while loading,
            // and its second child made visible.
            if (i < mShowListBeans.size()) {
                viewGroup.setVisibility(View.VISIBLE);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoadUtil.loadRoundImageCenterCrop(this, mShowListBeans.get(i).getPath(), mRadius, imageView, GetResourceUtil.getRandomColorLump(this));
                imageView2.setVisibility(View.VISIBLE);
            } else {
                viewGroup.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageDrawable(GetResourceUtil.getDrawable(this, R.drawable.bg_self_add_img));
            }
        }
        // Reveals the first empty slot. With one picture, slot 0 shows it, slots 1 and 2 are
        // hidden, then slot 1 reappears with the placeholder; with three pictures no add slot is
        // shown.
        if (mShowListBeans.size() < 3) {
            mLinearLayout.getChildAt(mShowListBeans.size()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes each row to its editor; any other clicked view is treated as a picture slot.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_edit_personal_ll_photo://头像
                selectPhotoImg();
                break;
            case R.id.activity_edit_personal_ll_name://昵称
                updateName();
                break;
            case R.id.activity_edit_personal_ll_gender://性別
                updateGender();
                break;
            case R.id.activity_edit_personal_ll_sign://个性签名
                updateSign();
                break;
            case R.id.activity_edit_personal_ll_bir://生日
                updateBirthday();
                break;
            case R.id.activity_edit_personal_ll_location://地區
                selectLocation();
                break;
            case R.id.activity_edit_personal_ll_emotion://情感
                updateEmotion();
                break;
            case R.id.activity_edit_personal_ll_job://職業
                updateJob();
                break;
            case R.id.activity_edit_personal_ll_interest://興趣
                selectInterest();
                break;
            default:
                // Slot tag is 1 to 3. With two pictures, tag 3 opens the picker while tag 2 asks
                // to delete the picture at index 1.
                int viewId = (int) v.getTag();
                if (mShowListBeans == null || (viewId > mShowListBeans.size())) {
                    selectShowImg();
                } else {
                    showDelImgDialog(viewId);
                }
                break;
        }

    }

    /**
     * 獲取圖片
     */
    private void selectPhotoImg() {
        // Recorded before the permission check so getPermissionSuccess can repeat this same
        // selection.
        mSelectMode = 1;
        // Permission id 2 is checked; if missing, it is requested and getPermissionSuccess calls
        // back here when granted.
        if (PermissionManger.hasPermission(this, 2)) {
            // Limits the picker to one image; mSelectMode goes in as the last argument, matching
            // request code 1 in onActivityResult.
            SelectPhotoUtils.SelectFromPhotoAlbum(this, 1, true, true, mSelectMode);
        } else {
            PermissionManger.getPermission(this, 2);
        }
    }

    /**
     * 上傳圖片
     */
    private void uploadHeadImg(File file) {
        if (file == null) {
            return;
        }
        showLoadingDialog();
        mViewModel.uploadHeadImg(file).observe(this, resource -> {
            // A null resource or status -26 returns before the loading dialog is dismissed,
            // leaving it showing.
            if (resource == null || resource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            // Status 200 marks the profile as changed even if no image URL comes back.
            if (resource.status == 200) {
                mIsRefreshUserMsg = true;
                // Only a non-empty returned URL updates the avatar view and the cached user.
                if (resource.data != null&&!TextUtils.isEmpty(resource.data.getImgUrl())) {
                    ToastUtil.showToast(GetResourceUtil.getString(R.string.upload_success));
                    ImageLoadUtil.loadImage(this, resource.data.getImgUrl(), mIvPhoto);
                    App.getUserBean().setHeadImg(resource.data.getImgUrl());
                    return;
                }
            }
            // Reached on a non-200 status or on a 200 without a usable URL.
            ToastUtil.showToast(GetResourceUtil.getString(R.string.upload_failed));
        });
    }

    /**
     * 修改昵称
     */
    private void updateName() {
        // The dialog and its listener are built only once; later taps just show it again.
        if (mNameDialog == null) {
            mNameDialog = new InputDialog(this);
            mNameDialog.setOnInputListener(new InputDialog.OnInputListener() {
                @Override
                public void onSureInput(String content, EditText editText) {
                    // Empty input shows a toast and leaves the dialog open.
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showToast(GetResourceUtil.getString(R.string.msg_can_not_empty));
                    } else {
                        mNameDialog.cancel();
                        // An unchanged name closes the dialog without a request.
                        if (!content.equals(App.getUserBean().getName())) {
                            updateMsg(NAME, content);
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            // Prefilled once at creation with the name cached at that moment.
            mNameDialog.setContent(App.getUserBean().getName());
        }
        mNameDialog.show();
    }

    /**
     * 修改性別
     */
    private void updateGender() {
        if (mGenderDialog == null) {
            mGenderDialog = new AlertDialog.Builder(this).setTitle(GetResourceUtil.getString(R.string.gender))
                    .setSingleChoiceItems(new String[]{GetResourceUtil.getString(R.string.girl), GetResourceUtil.getString(R.string.boy)}, 0, (dialog, which) -> {
                        mUpdateGender = which + "";
                    })
                    .setPositiveButton(GetResourceUtil.getString(R.string.confirm), (dialog, which) -> {
                        // Sends only when the chosen code differs from the cached gender.
                        if (!mUpdateGender.equals(App.getUserBean().getGender())) {
                            updateMsg(GENDER, mUpdateGender);
                        }
                    }).setNegativeButton(GetResourceUtil.getString(R.string.cancel), null).create();
            // Covers confirming without touching the list, since the selection callback only fires
            // on a change.
            mUpdateGender = "0";
        }
        mGenderDialog.show();
    }

    /**
     * 修改個性簽名
     */
    private void updateSign() {
        if (mSignDialog == null) {
            mSignDialog = new InputDialog(this);
            mSignDialog.setOnInputListener(new InputDialog.OnInputListener() {
                @Override
                public void onSureInput(String content, EditText editText) {
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showToast(GetResourceUtil.getString(R.string.msg_can_not_empty));
                    } else {
                        mSignDialog.cancel();
                        // Sends when there is no stored signature or the text differs from it; the
                        // dialog is prefilled from getSign, while this comparison uses
                        // getRealSign.
                        if (TextUtils.isEmpty(App.getUserBean().getRealSign()) || !content.equals(App.getUserBean().getRealSign())) {
                            updateMsg(SIGN, content);
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            mSignDialog.setContent(App.getUserBean().getSign());
        }
        mSignDialog.show();
    }

    /**
     * 修改生日
     */
    private void updateBirthday() {
        if (mDatePickerDialog == null) {
            mDatePickerDialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
                // DatePicker months are zero-based, so one is added; month and day are
                // zero-padded, e.g. month 0, day 5 gives "-01-05".
                String dateString = year + "-";
                if (month + 1 < 10) {
                    dateString = dateString + "0" + (month + 1) + "-";
                } else {
                    dateString = dateString + (month + 1) + "-";
                }
                if (dayOfMonth < 10) {
                    dateString = dateString + "0" + dayOfMonth;
                } else {
                    dateString += dayOfMonth;
                }
                // Compares the built "yyyy-MM-dd" string with the stored birthday; a blank stored
                // value always sends.
                if (TextUtils.isEmpty(App.getUserBean().getRealBirthday()) || !dateString.equals(App.getUserBean().getRealBirthday())) {
                    // The server receives the date as epoch seconds: convertTimeToLong's result
                    // divided by 1000.
                    updateMsg(BIRTHDAY, String.valueOf(CalendarUtils.convertTimeToLong(dateString)/1000));
                }
            }, 2000, 0, 1);
            // The dialog opens on 2000-01-01 by default, and no future date can be picked.
            mDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        mDatePickerDialog.show();
    }

    /**
     * 修改地区
     */
    private void selectLocation() {
        if (mLocationDialog == null) {
            mLocationDialog = LocationDialog.newInstance();
            mLocationDialog.setOnSelectLocationListener((province, city) -> {
                mProvince = province;
                mCity = city;
                // Sends "provinceId,cityId"; the display names are applied only once the request
                // succeeds.
                updateMsg(LOCATION, mProvince.getLocationId() + "," + mCity.getLocationId());
            });
        }
        mLocationDialog.showDialog(this);
    }

    /**
     * 修改興趣
     */
    private void selectInterest() {
        if (mInterestDialog == null) {
            mInterestDialog = InterestDialog.newInstance();
            mInterestDialog.setOnSelectInterestListener(interestListBean -> {
                // A null selection sends nothing and leaves mInterBean unchanged.
                if (interestListBean == null) {
                    return;
                }
                mInterBean = interestListBean;
                updateMsg(INTERESTS, mInterBean.getId());
            });
        }
        mInterestDialog.showDialog(this);
    }

    /**
     * 修改情感
     */
    private void updateEmotion() {
        if (mEmotionDialog == null) {
            mEmotionDialog = new AlertDialog.Builder(this).setTitle(GetResourceUtil.getString(R.string.emotion_condition))
                    .setSingleChoiceItems(new String[]{GetResourceUtil.getString(R.string.secrecy), GetResourceUtil.getString(R.string.secret_love), GetResourceUtil.getString(R.string.single_noble)}, 0, (dialog, which) -> {
                        // Maps the chosen index 0 to 2 to the same string resources shown as
                        // options.
                        switch (which) {
                            case 0:
                                mEmotion = GetResourceUtil.getString(R.string.secrecy);
                                break;
                            case 1:
                                mEmotion = GetResourceUtil.getString(R.string.secret_love);
                                break;
                            case 2:
                                mEmotion = GetResourceUtil.getString(R.string.single_noble);
                                break;
                        }
                    })
                    .setPositiveButton(GetResourceUtil.getString(R.string.confirm), (dialog, which) -> {
                        // Sends when no emotion is stored or the choice differs from the stored
                        // text.
                        if (TextUtils.isEmpty(App.getUserBean().getRealEmotion()) || !mEmotion.equals(App.getUserBean().getRealEmotion())) {
                            updateMsg(EMOTION, mEmotion);
                        }
                    }).setNegativeButton(GetResourceUtil.getString(R.string.cancel), null).create();
            // Matches the preselected index 0 in case confirm is pressed without a new choice.
            mEmotion = GetResourceUtil.getString(R.string.secrecy);
        }
        mEmotionDialog.show();
    }

    /**
     * 修改職業
     */
    private void updateJob() {
        if (mJobDialog == null) {
            mJobDialog = new InputDialog(this);
            mJobDialog.setOnInputListener(new InputDialog.OnInputListener() {
                @Override
                public void onSureInput(String content, EditText editText) {
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showToast(GetResourceUtil.getString(R.string.msg_can_not_empty));
                    } else {
                        mJobDialog.cancel();
                        // Sends when no job is stored or the text differs from it.
                        if (TextUtils.isEmpty(App.getUserBean().getRealJob()) || !content.equals(App.getUserBean().getRealJob())) {
                            updateMsg(JOB, content);

                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            // Prefilled once from the stored job at creation.
            mJobDialog.setContent(App.getUserBean().getRealJob());
        }
        mJobDialog.show();
    }

    /**
     * 更新用戶資料api
     */
    private void updateMsg(String name, String value) {
        // Sends one field update; a 200 response applies the value locally, anything else shows
        // the server message.
        showLoadingDialog();
        mViewModel.updateMyMsg(name, value).observe(this, resource -> {
            // Null or status -26 is skipped without dismissing the loading dialog.
            if (resource == null || resource.status == -26) return;
            dismissLoadingDialog();
            if (resource.status == 200) {
                mIsRefreshUserMsg = true;
                ToastUtil.showToast(GetResourceUtil.getString(R.string.update_success));
                // Translates the field key into a local case number; a key not listed stays -1 and
                // changes nothing but the toast.
                int typeInt = -1;
                switch (name) {
                    case NAME:
                        typeInt = 0;
                        break;
                    case GENDER:
                        typeInt = 1;
                        break;
                    case BIRTHDAY:
                        typeInt = 3;
                        break;
                    case SIGN:
                        typeInt = 2;
                        break;
                    case LOCATION:
                        typeInt = 6;
                        break;
                    case INTERESTS:
                        typeInt = 7;
                        break;
                    case EMOTION:
                        typeInt = 4;
                        break;
                    case JOB:
                        typeInt = 5;
                        break;
                }
                switch (typeInt) {
                    case 0:
                        App.getUserBean().setName(value);
                        mTvName.setText(value);
                        break;
                    case 1:
                        App.getUserBean().setGender(value);
                        // "1" shows the second option's text, any other code the first, matching
                        // the index-based codes from updateGender.
                        if (value.equals("1")) {
                            mTvGender.setText(GetResourceUtil.getString(R.string.boy));
                        } else {
                            mTvGender.setText(GetResourceUtil.getString(R.string.girl));
                        }
                        break;
                    case 2:
                        App.getUserBean().setSign(value);
                        mTvSign.setText(value);
                        break;
                    case 3:
                        // The value is epoch seconds from updateBirthday, formatted back to a date
                        // and to a year.
                        String beginDate= CalendarUtils.secondLongToString(value,"yyyy-MM-dd");
                        String beginYear=CalendarUtils.secondLongToString(value,"yyyy");
                        try {
                            // Age is the current year minus the birth year; if parsing throws, the
                            // age is left as it was while the birthday is still updated.
                            int age=CalendarUtils.getCurrentYear()-Integer.parseInt(beginYear);
                            App.getUserBean().setAge(String.valueOf(age));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        App.getUserBean().setBirthday(beginDate);
                        mTvBirthday.setText(beginDate);
                        break;
                    case 4:
                        App.getUserBean().setEmotion(value);
                        mTvEmotion.setText(value);
                        break;
                    case 5:
                        App.getUserBean().setJob(value);
                        mTvJob.setText(value);
                        break;
                    case 6:
                        // Names come from the last location selection, shown as "province,city".
                        if (mProvince != null && mCity != null) {
                            App.getUserBean().setLocation(mProvince.getNameChs() + "," + mCity.getNameChs());
                            mTvLocation.setText(mProvince.getNameChs() + "," + mCity.getNameChs());
                        }
                        break;
                    case 7:
                        // Shows the chosen interest's display name from mInterBean.
                        if (mInterBean != null) {
                            mTvInterest.setText(mInterBean.getInsteretsname());
                        }
                        break;
                }
                // Returns so the success path skips the server-message toast below.
                return;
            }
            ToastUtil.showToast(resource.msg);
        });
    }

    /**
     * 获取秀一秀,图片
     */
    private void selectShowImg() {
        mSelectMode = 2;
        if (PermissionManger.hasPermission(this, 2)) {
            // Creates an empty list so the remaining count below can be computed.
            if (mShowListBeans == null) {
                mShowListBeans = new ArrayList<>();
            }
            // Allows picking only the free slots: with one picture, two more can be chosen.
            SelectPhotoUtils.SelectFromPhotoAlbum(this, 3 - mShowListBeans.size(), false, true, mSelectMode);
        } else {
            PermissionManger.getPermission(this, 2);
        }
    }

    /**
     * 显示删除秀一秀图片dialog
     */
    private void showDelImgDialog(int viewId) {
        // Converts the 1-based slot tag into a list index kept for the reused dialog's confirm
        // handler.
        mIndex = viewId - 1;
        if (mDelDialog == null) {
            mDelDialog = new AlertDialog.Builder(this).setTitle(GetResourceUtil.getString(R.string.warm_prompt)).setMessage(GetResourceUtil.getString(R.string.is_sure_to_delete_picture)).setNegativeButton(GetResourceUtil.getString(R.string.cancel), null)
                    .setPositiveButton(GetResourceUtil.getString(R.string.confirm), (dialog, which) -> {
                        delShowImg();
                    }).create();
        }
        mDelDialog.show();
    }

    /**
     * 删除秀一秀图片
     */
    private void delShowImg() {
        showLoadingDialog();
        // Deletes by the id of the picture at mIndex.
        mViewModel.delShowImgId(mShowListBeans.get(mIndex).getId()).observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            // Any accepted response, even a failure, marks the profile for refresh.
            mIsRefreshUserMsg = true;
            dismissLoadingDialog();
            if (resource.status == 200) {
                if (resource.data != null) {
                    ToastUtil.showToast(resource.data.getMsg());
                }
                // On success the picture leaves the local list and the slots are redrawn, shifting
                // later pictures forward.
                mShowListBeans.remove(mIndex);
                setImgView();
            }
            // The response message is shown whatever the status, after the data message on
            // success.
            ToastUtil.showToast(resource.msg);
        });
    }

    /**
     * 秀一秀图片上传至服务器
     */
    private void uploadShowImg(List<File> showIdBeans) {
        // Uploads the picked files together and appends the pictures the server returns.
        showLoadingDialog();
        mViewModel.uploadShowImg(showIdBeans).observe(this, resource -> {
            if (resource == null || resource.status == -26) {
                return;
            }
            // Set before the status check, so a failed upload also triggers the refresh on exit.
            mIsRefreshUserMsg = true;
            dismissLoadingDialog();
            if (resource.status == 200) {
                if (mShowListBeans == null) {
                    mShowListBeans = new ArrayList<>();
                }
                // The returned list is appended after existing pictures, so new ones fill the free
                // slots in order.
                mShowListBeans.addAll(resource.data.getList());
                setImgView();
            }
            ToastUtil.showToast(resource.msg);
        });
    }

    @Override
    protected void getPermissionSuccess(int requestCode) {
        super.getPermissionSuccess(requestCode);
        // Repeats whichever selection asked for permission, as recorded in mSelectMode.
        if (mSelectMode == 1) {
            selectPhotoImg();
        } else if (mSelectMode == 2) {
            selectShowImg();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers or missing data do nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Request code 1 is the avatar picker limited to one image, so only the first path is
            // uploaded.
            if (requestCode == 1) {//头像
                List<String> list = Matisse.obtainPathResult(data);
                uploadHeadImg(new File(list.get(0)));
            } else if (requestCode == 2) {//秀一秀
                List<String> list = Matisse.obtainPathResult(data);
                // Each selected path becomes a File for one batch upload.
                List<File> showIdBeans = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    showIdBeans.add(new File(list.get(i)));
                }
                uploadShowImg(showIdBeans);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Posts the refresh event and reloads the user before the activity is torn down, only when
        // some server call was accepted.
        if (mIsRefreshUserMsg) {
            EventBus.getDefault().post(new BusRefreshUserBean());
            App.updateUserMsg();
        }
        super.onDestroy();
    }
}
