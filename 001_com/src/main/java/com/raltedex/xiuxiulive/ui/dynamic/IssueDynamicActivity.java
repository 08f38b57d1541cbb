/*
 * Lets the user compose and publish a post made of text plus either up to nine images or a single
 * video. Chosen media live in mFiles and are mirrored into a nine-cell grid; tapping a filled cell
 * asks to delete it, and tapping the empty cell after them opens a picker. The toolbar's right
 * button publishes. Images go straight to the view model. A video is first uploaded to OSS storage
 * behind a progress dialog, then published by its object name together with the chosen location
 * and interest tags. A successful publish posts a refresh event on EventBus and closes the screen.
 */
package com.raltedex.xiuxiulive.ui.dynamic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bravoto.customview.ToolBar;
import com.bravoto.lib_base.utils.ExecutorsUtil;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.LogUtil;
import com.bravoto.lib_base.utils.PermissionManger;
import com.bravoto.lib_base.utils.SizeUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.LocationBean;
import com.alrovo.lib_model.model.busdata.BusDynamicRefreshBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.InterestListBean;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.ui.dialog.LocationDialog;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.SelectPhotoUtils;
import com.raltedex.xiuxiulive.utils.SpUtil;
import com.zhihu.matisse.Matisse;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for the toolbar and, through BaseActivity's onClick, for the grid
 * cells and the location row.
 */
public class IssueDynamicActivity extends BaseActivity<IssueDynamicViewModel> implements ToolBar.OnToolBarClickListener {

    private static final String TAG = "IssueDynamicActivity";

    private Context mContext;
    private EditText mEditText;
    private GridLayout mGridLayout;
    /**
     * Zero-based index of the file the shared delete dialog removes; delImg sets it before showing
     * the dialog because the dialog and its confirm listener are built once and reused.
     */
    private int mIndex;
    private AlertDialog mAlertDialog;
    /**
     * True once a video has been picked; it routes publishing to the upload path and blocks
     * further picking.
     */
    private boolean mIsHaveVideo;
    private TagFlowLayout mFlowLayout;
    /**
     * Interest tags from the server, in the same order as the flow layout positions, so a selected
     * position indexes straight into this list.
     */
    private List<InterestListBean> mInterestBean;
    /**
     * Tags currently ticked, rebuilt from scratch on every selection change.
     */
    private List<InterestListBean> mSelectBeans = new ArrayList<>();
    /**
     * Chosen media, null until the first pick; the picker offers a video only while this list is
     * empty.
     */
    private List<File> mFiles;
    private int mRadius;
    private LocationDialog mLocationDialog;
    private TextView mTvLocation;
    /**
     * Both must be set before a video post is accepted.
     */
    private LocationBean mProvince, mCity;
    /**
     * Object name of the last uploaded video, later passed to the view model by issueVideo.
     */
    private String mVideoName;

    public static void startActivity(Activity act) {
        Intent intent = new Intent(act, IssueDynamicActivity.class);
        act.startActivity(intent);
    }


    @Override
    protected void initView() {
        super.initView();
        mContext = this;

        ToolBar toolBar = findViewById(R.id.activity_issue_dynamic_bar);
        mEditText = findViewById(R.id.activity_issue_dynamic_ed);
        mTvLocation = findViewById(R.id.activity_issue_dynamic_tv_location);
        mRadius = SizeUtil.dip2px(this, 8);

        mGridLayout = findViewById(R.id.activity_issue_dynamic_ll);
        // Each of the first nine cells gets a one-based tag so onClick can compare it with
        // mFiles.size(); with 3 files, tags 1 to 3 mean delete and tag 4 means add.
        for (int i = 0; i < 9; i++) {
            mGridLayout.getChildAt(i).setOnClickListener(this);
            mGridLayout.getChildAt(i).setTag(i + 1);
        }

        mFlowLayout = findViewById(R.id.activity_issue_dynamic_flowlayout);
        // Positions map one to one onto mInterestBean because setInterestData builds the adapter
        // from that list in order.
        mFlowLayout.setOnSelectListener((selectPosSet) -> {
            mSelectBeans.clear();

            for (int pos : selectPosSet) {
                InterestListBean interestListBean = mInterestBean.get(pos);
                mSelectBeans.add(interestListBean);
            }
        });
        toolBar.setOnToolBarClickListener(this);
        findViewById(R.id.activity_issue_dynamic_ll_location).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(IssueDynamicViewModel.class);

        // A status of -26 returns without a toast; any other status, including 200 with data, ends
        // by toasting the resource message.
        mViewModel.interestslist().observe(this, listResource -> {
            if (listResource == null) return;
            if (listResource.status == -26) {
                return;
            }
            if (listResource.status == 200) {
                if (listResource.data != null) {
                    setInterestData(listResource.data);
                }
            }
            ToastUtil.showToast(listResource.msg);
        });
    }


    /**
     * 设置兴趣数据
     */
    private void setInterestData(List<InterestListBean> data) {
        if (data == null) return;
        mInterestBean = data;
        List<String> vals = new ArrayList<>();
        // Only the tag names go to the adapter; the beans stay in mInterestBean for id lookups.
        for (int i = 0; i < mInterestBean.size(); i++) {
            vals.add(mInterestBean.get(i).getInsteretsname());
        }
        mFlowLayout.setAdapter(new TagAdapter<String>(vals) {

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Passing false for attachToRoot leaves adding the view to the flow layout itself.
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flowlayout_tv, mFlowLayout, false);
                tv.setText(o);
                return tv;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issue_dynamic;
    }

    @Override
    public void onClickLeft() {
        finish();
    }

    @Override
    public void onClickRight() {
        // The video path uploads first and publishes afterwards; the image path publishes
        // directly.
        if (mIsHaveVideo) {
            uploadVideo();
        } else {
            issueImage();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_issue_dynamic_ll_location:
                selectLocation();
                break;
            default:
                // 图片逻辑
                int tag = (int) v.getTag();
                // A tag within the current file count is a filled cell; anything past it is the
                // add cell.
                if (mFiles != null && tag <= mFiles.size()) {
                    delImg(tag);
                } else {
                    selectRes();
                }
                break;
        }
    }

    /**
     * 选择区域
     */
    private void selectLocation() {
        // The dialog and its listener are created once, so later taps reuse it. Both parts are
        // stored even when null, but the label updates only when both are present.
        if (mLocationDialog == null) {
            mLocationDialog = LocationDialog.newInstance();
            mLocationDialog.setOnSelectLocationListener((province, city) -> {
                mProvince = province;
                mCity = city;
                if (mProvince == null || mCity == null) {
                    return;
                }
                mTvLocation.setText(mProvince.getNameChs() + "," + mCity.getNameChs());
            });
        }
        mLocationDialog.showDialog(this);
    }

    private void issueImage() {
        String content = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.msg_can_not_empty));
            return;
        }

        // Publishing needs non-empty trimmed text and at least one file.
        if (mFiles == null || mFiles.isEmpty()) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_select_picture_or_video));
            return;
        }

        showLoadingDialog();

        // On status 200 with data, a payload status of "1" refreshes listeners and closes the
        // screen, and the payload message is toasted either way; otherwise the resource message is
        // toasted. A status of -26 leaves the loading dialog up.
        mViewModel.issueDynamic(content, mFiles).observe(this, listResource -> {
            if (listResource == null) return;
            if (listResource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (listResource.status == 200) {
                if (listResource.data != null) {
                    if (listResource.data.getStatus().equals("1")) {
                        EventBus.getDefault().post(new BusDynamicRefreshBean());
                        finish();
                    }
                    ToastUtil.showToast(listResource.data.getMsg());
                    return;
                }
            }
            ToastUtil.showToast(listResource.msg);
        });
    }

    private void uploadVideo() {
        String content = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.msg_can_not_empty));
            return;
        }

        // Only exactly one file continues; other cases return without a message.
        if (mFiles == null) {
            return;
        }

        if (mFiles.size() != 1) {
            return;
        }

        // 先上传视频.

        File file = mFiles.get(0);
        // The limit is 100 * 1024 * 1024 = 104,857,600 bytes.
        if (file.length() > 100 * 1024 * 1024) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.video_not_exceed_100M));
            return;
        }

        // A non-cancelable horizontal dialog from 0 to 100 that the upload progress callback
        // fills.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(GetResourceUtil.getString(R.string.uploading_please_wait));
        progressDialog.setTitle(GetResourceUtil.getString(R.string.warm_prompt));
        progressDialog.setMax(100);
        progressDialog.show();


        // Account id, secret, bucket and endpoint are read from stored config on each upload, and
        // a new client is built for every call.
        String accessKeyId = SpUtil.getConfigString("ossId");
        String bucketName = SpUtil.getConfigString("ossName");
        String accessKeySecret = SpUtil.getConfigString("ossKey");
        String endpoint = SpUtil.getConfigString("ossDomain");
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        OSS oss = new OSSClient(this, endpoint, credentialProvider);

        // The UUID prefix keeps two uploads with the same local file name apart, e.g. a random
        // UUID, "_" and clip.mp4.
        mVideoName = UUID.randomUUID().toString() + "_" + file.getName();
        LogUtil.debugInfo(TAG, "static_data/uploaddata/photo/" + mVideoName);
        // The object key is this fixed prefix plus a unique name built from the local file name.
        // issueVideo later sends only mVideoName, so the two must keep using the same name.
        PutObjectRequest put = new PutObjectRequest(bucketName, "static_data/uploaddata/photo/" + mVideoName, file.getAbsolutePath());
        put.setProgressCallback((request, currentSize, totalSize) -> {
            // The fraction is scaled to the dialog's 0 to 100 range; 25 MB sent of 100 MB gives
            // 0.25, shown as 25.
            float v = ((float) currentSize) / ((float) totalSize);
            progressDialog.setProgress((int) (v * 100));
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult putObjectResult) {
                progressDialog.dismiss();
                // issueVideo reads views and observes LiveData, so it is posted to the main thread
                // through ExecutorsUtil.mainThread.
                ExecutorsUtil.mainThread.execute(() -> {
                    issueVideo();
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null; each non-null one is logged and its text toasted.
                progressDialog.dismiss();
                // Request exception
                if (clientException != null) {
                    // Local exception, such as a network exception
                    LogUtil.errorInfo(TAG, clientException.toString() + ":" + clientException);
                    progressDialog.dismiss();
                    ToastUtil.showToast(clientException.toString());
                }
                if (serviceException != null) {
                    // Service exception
                    LogUtil.errorInfo(TAG, "ErrorCode:" + serviceException.getErrorCode());
                    LogUtil.errorInfo(TAG, "RequestId:" + serviceException.getRequestId());
                    LogUtil.errorInfo(TAG, "HostId:" + serviceException.getHostId());
                    LogUtil.errorInfo(TAG, "RawMessage:" + serviceException.getRawMessage());
                    ToastUtil.showToast(serviceException.getErrorCode());
                }
            }
        });
    }

    /**
     * Runs after a successful upload and repeats the text and file checks, then requires a
     * location and at least one interest before sending mVideoName instead of the file.
     */
    final void issueVideo() {
        String content = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.msg_can_not_empty));
            return;
        }

        if (mFiles == null || mFiles.isEmpty()) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_select_picture_or_video));
            return;
        }

        if (mProvince == null || mCity == null) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_select_location));
            return;
        }

        if (mSelectBeans.size() == 0) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.please_select_interest));
            return;
        }

        File file = mFiles.get(0);
        // Province and city ids are joined by a comma; ids 11 and 1101 give "11,1101".
        String location = mProvince.getLocationId() + "," + mCity.getLocationId();
        StringBuilder stringBuilder = new StringBuilder();

        // Every id is followed by a comma, so ids 3 and 7 give "3,7," with a trailing comma.
        for (int i = 0; i < mSelectBeans.size(); i++) {
            stringBuilder.append(mSelectBeans.get(i).getId() + ",");
        }
        String interest = stringBuilder.toString();

        showLoadingDialog();

        // The response is handled the same way as in issueImage.
        mViewModel.issueDynamic(content, mVideoName, location, interest).observe(this, listResource -> {
            if (listResource == null) return;
            if (listResource.status == -26) {
                return;
            }
            dismissLoadingDialog();
            if (listResource.status == 200) {
                if (listResource.data != null) {
                    if (listResource.data.getStatus().equals("1")) {
                        EventBus.getDefault().post(new BusDynamicRefreshBean());
                        finish();
                    }
                    ToastUtil.showToast(listResource.data.getMsg());
                    return;
                }
            }
            ToastUtil.showToast(listResource.msg);
        });
    }


    /**
     * Refreshes all nine cells from mFiles: cells with a file show its rounded thumbnail and
     * delete icon, and the rest are hidden and reset to the add placeholder.
     */
    private void setImgView() {
        if (mFiles == null) {
            return;
        }
        ViewGroup imgFrameLayout;
        ImageView imageView;
        ImageView ivDel;


        for (int i = 0; i < 9; i++) {
            imgFrameLayout = (ViewGroup) mGridLayout.getChildAt(i);
            imageView = (ImageView) imgFrameLayout.getChildAt(0);
            ivDel = (ImageView) imgFrameLayout.getChildAt(1);
            if (i < mFiles.size()) {
                imgFrameLayout.setVisibility(View.VISIBLE);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoadUtil.loadLocalImage(this, mFiles.get(i), mRadius, imageView);
                ivDel.setVisibility(View.VISIBLE);
            } else {
                imgFrameLayout.setVisibility(View.GONE);
                ivDel.setVisibility(View.GONE);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageDrawable(GetResourceUtil.getDrawable(this, R.drawable.bg_self_add_img));
            }
        }

        // The cell right after the last file is shown again as the add button, and with nine files
        // none is; 4 files make cell index 4 visible.
        if (mFiles.size() < 9) {
            ViewGroup viewGroup = (ViewGroup) mGridLayout.getChildAt(mFiles.size());
            viewGroup.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Same refresh as setImgView, but no add cell is shown, so with one video no further slot
     * appears.
     */
    private void setVideoView() {
        if (mFiles == null) {
            return;
        }


        ViewGroup imgFrameLayout;
        ImageView imageView;
        ImageView ivDel;


        for (int i = 0; i < 9; i++) {
            imgFrameLayout = (ViewGroup) mGridLayout.getChildAt(i);
            imageView = (ImageView) imgFrameLayout.getChildAt(0);
            ivDel = (ImageView) imgFrameLayout.getChildAt(1);
            if (i < mFiles.size()) {
                imgFrameLayout.setVisibility(View.VISIBLE);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoadUtil.loadLocalImage(this, mFiles.get(i), mRadius, imageView);
                ivDel.setVisibility(View.VISIBLE);
            } else {
                imgFrameLayout.setVisibility(View.GONE);
                ivDel.setVisibility(View.GONE);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageDrawable(GetResourceUtil.getDrawable(this, R.drawable.bg_self_add_img));
            }
        }
    }

    private void selectRes() {
        int readPermissionCode = 2;
        // If permission code 2 is missing it is requested, and getPermissionSuccess calls this
        // method again once it is granted.
        if (!PermissionManger.hasPermission(this, readPermissionCode)) {
            PermissionManger.getPermission(this, readPermissionCode);
            return;
        }

        if (mIsHaveVideo) {
            return;
        }

        if (mFiles == null) {
            mFiles = new ArrayList<>();
        }

        // When nothing is chosen yet, the dialog offers pictures or a video. Otherwise the image
        // picker opens.
        if (mFiles.isEmpty()) {
            // Item 0 is pictures and item 1 is video.
            new AlertDialog.Builder(this).setItems(new String[]{GetResourceUtil.getString(R.string.picture), GetResourceUtil.getString(R.string.video)}, (dialog, which) -> {
                if (which == 0) selectImg(); else selectVideo();
            }).create().show();
        } else {
            selectImg();
        }
    }

    private void selectImg() {
        // The picker's limit is the number of free cells; four chosen files give 9 - 4 = 5.
        SelectPhotoUtils.SelectFromPhotoAlbum(IssueDynamicActivity.this, 9 - mFiles.size(), false, true);
    }

    private void selectVideo() {
        SelectPhotoUtils.SelectFromVideoAlbum(IssueDynamicActivity.this, 1);
    }

    private void delImg(int position) {
        // Tags are one-based, so tag 1 removes index 0.
        mIndex = position - 1;
        String msg;
        if (mIsHaveVideo) {
            msg = GetResourceUtil.getString(R.string.is_sure_to_delete_video);
        } else {
            msg = GetResourceUtil.getString(R.string.is_sure_to_delete_picture);
        }

        // The dialog is built once; its confirm listener reads mIndex at click time, so reusing it
        // still removes the latest chosen file.
        if (mAlertDialog == null) {

            mAlertDialog = new AlertDialog.Builder(this).setTitle(GetResourceUtil.getString(R.string.warm_prompt)).setNegativeButton(GetResourceUtil.getString(R.string.cancel), null).setPositiveButton(GetResourceUtil.getString(R.string.confirm), (dialog, which) -> {
                mFiles.remove(mIndex);
                setImgView();
                // After any removal the video flag is cleared, so removing the single video
                // reopens the picture-or-video choice.
                mIsHaveVideo = false;
            }).create();
        }

        //动态设置标题
        mAlertDialog.setTitle(msg);
        mAlertDialog.show();

    }

    @Override
    protected void getPermissionSuccess(int requestCode) {
        super.getPermissionSuccess(requestCode);
        // Resumes picking once the permission arrives.
        selectRes();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // 113: picked images, 114: picked video
        if (requestCode == 113) {
            if (data == null) return;
            // mFiles is non-null here because selectRes creates it before any picker opens.
            List<String> imgPaths = Matisse.obtainPathResult(data);
            for (int i = 0; i < imgPaths.size(); i++) {
                File file = new File(imgPaths.get(i));
                mFiles.add(file);
            }
            setImgView();

        } else if (requestCode == 114) {
            if (data == null) return;

            List<String> imgPaths = Matisse.obtainPathResult(data);
            for (int i = 0; i < imgPaths.size(); i++) {
                File file = new File(imgPaths.get(i));
                mFiles.add(file);
            }
            setVideoView();
            // The flag is set after the view refresh; from now on the right button runs
            // uploadVideo.
            mIsHaveVideo = true;
        }


    }
}
