/*
 * Runs the app's launch sequence and then routes the user to the login or home screen. Each step
 * observes a LiveData from LauncherViewModel and starts the next step only from its own callback,
 * so the order is fixed by nesting: app update check, resource version check, web URL, global
 * config, launch ad, then checkLogin. When an update is offered, an RxJava chain of dialogs
 * replaces that order. A forced update downloads and installs inside the app. An optional update
 * downloads in the background and resumes the launch steps. The fields mAppUpdateBean, mBannerBean
 * and mFile carry results between these steps.
 */
package com.raltedex.xiuxiulive.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.bravoto.lib_base.utils.ExecutorsUtil;
import com.bravoto.lib_base.utils.FullScreenUtil;
import com.bravoto.lib_base.utils.NetWorkUtil;
import com.bravoto.lib_base.utils.OtherUtil;
import com.bravoto.lib_base.utils.PackageUtil;
import com.alrovo.lib_model.model.AppResourceBean;
import com.alrovo.lib_model.model.AppUpdateBean;
import com.alrovo.lib_model.model.GlobalConfigBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.TotalResourceBean;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.alrovo.lib_model.model.apidata.DataOneObjectBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.data.net.IpConfiguration;
import com.raltedex.xiuxiulive.model.BannerExBean;
import com.raltedex.xiuxiulive.model.ConfigExBean;
import com.raltedex.xiuxiulive.model.WebUrlExBean;
import com.raltedex.xiuxiulive.service.GetResourceService;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;
import com.raltedex.xiuxiulive.ui.home.LauncherAdActivity;
import com.raltedex.xiuxiulive.ui.login.LoginActivity;
import com.raltedex.xiuxiulive.utils.ApkDownload.AppInnerDownLoder;
import com.raltedex.xiuxiulive.utils.ApkDownload.DownLoadApk;
import com.raltedex.xiuxiulive.utils.AppResourceManager;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.SpUtil;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.ArrayList;

public class LauncherActivity extends BaseActivity<LauncherViewModel> {
    /**
     * First entry of the launch ad list, set in getAd. When it is non-null, checkLogin opens the
     * ad screen on top of the next screen.
     */
    private BannerExBean mBannerBean;
    /**
     * Assigned only when the update check returns status 200 with data. Every stage of updateApp
     * and the install path reads it, so it must be set before updateApp runs.
     */
    private AppUpdateBean mAppUpdateBean;
    /**
     * Package file handed over by the in-app downloader. innerInstall reads it both on first
     * install and again after returning from the install-permission settings screen.
     */
    private File mFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launch runs full screen without a status bar. checkLogin undoes this before leaving.
        FullScreenUtil.oldFullScreenWithoutStatusBar(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The ViewModel must exist before checkAppVersion, because every launch request goes
        // through mViewModel.
        mViewModel = ViewModelProviders.of(this).get(LauncherViewModel.class);
        checkAppVersion();
    }

    protected void checkAppVersion() {
        // The current version name is sent so the server can decide whether an update is offered.
        mViewModel.getAppUpdateMsg(OtherUtil.getVersionName(this)).observe(this, new Observer<Resource<AppUpdateBean>>() {
            @Override
            public void onChanged(@Nullable Resource<AppUpdateBean> resource) {
                // A null resource or status -26 returns without acting, so the chain waits for a
                // later emission of the same LiveData. Status 200 with data leads to the update
                // dialog. Any other result skips straight to the resource check, so a failed
                // update check does not block launch.
                if (resource == null || resource.status == -26) return;
                if (resource.status == 200 && resource.data != null) {
                    mAppUpdateBean = resource.data;
                    updateApp();
                } else {
                    checkResourceVersion();
                }
            }
        });
    }

    private void checkResourceVersion() {
        mViewModel.checkResourceVersion().observe(this, new Observer<Resource<TotalResourceBean>>() {
            @Override
            public void onChanged(@Nullable Resource<TotalResourceBean> resource) {
                if (resource == null || resource.status == -26) return;
                // Only a 200 result is handed to AppResourceManager. A null or empty list means
                // nothing to fetch. Otherwise GetResourceService is started with the list while
                // launch continues.
                if (resource.status == 200) {
                    ArrayList<AppResourceBean> list = AppResourceManager.getInstance()
                            .handlerTotalResource(resource.data);
                    if (list != null && !list.isEmpty()) {
                        GetResourceService.startService(LauncherActivity.this, list);
                    }
                }
                // Reached for every result that was not ignored, so a failed resource check still
                // moves on to the web URL step.
                getWebUrl();
            }
        });
    }

    private void getWebUrl() {
        mViewModel.getWebUrl().observe(this, new Observer<Resource<WebUrlExBean>>() {
            @Override
            public void onChanged(@Nullable Resource<WebUrlExBean> resource) {
                if (resource == null || resource.status == -26) return;
                if (resource.status == 200) {
                    WebUrlExBean webUrlExBean = resource.data;
                    if (webUrlExBean != null) {
                        try {
                            // The whole bean is stored as JSON under "WebUrl". A serialization
                            // exception is printed and the chain still continues to getConfigMsg.
                            SpUtil.putConfigString("WebUrl", new Gson().toJson(webUrlExBean, WebUrlExBean.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                getConfigMsg();
            }
        });
    }

    private void getConfigMsg() {
        mViewModel.getConfigMsg().observe(this, new Observer<Resource<DataOneObjectBean<ConfigExBean>>>() {
            @Override
            public void onChanged(@Nullable Resource<DataOneObjectBean<ConfigExBean>> resource) {
                if (resource == null || resource.status == -26) return;
                // Values are written only when the response, its data and the inner object are all
                // present. Otherwise the previously stored values stay in place.
                if ((resource.status == 200) && resource.data != null && resource.data.getObject() != null) {
                    SpUtil.putConfigString("chatRoomAddress", resource.data.getObject().getChatRoomAddress());
                    SpUtil.putConfigString("ossName", resource.data.getObject().getOssName());
                    SpUtil.putConfigString("ossId", resource.data.getObject().getOssAccessId());
                    SpUtil.putConfigString("ossKey", resource.data.getObject().getOssAccessKey());
                    SpUtil.putConfigString("ossDomain", resource.data.getObject().getOssDomain());
                    SpUtil.putConfigString("servicePhone", resource.data.getObject().getServicePhone());
                    // An empty or null flag is stored as "0", so later readers always find a
                    // value. For example, an adminJinyan of "" is saved as "0".
                    if (TextUtils.isEmpty(resource.data.getObject().getAdminJinyan())) {
                        SpUtil.putConfigString("adminJinyan", "0");
                    } else {
                        SpUtil.putConfigString("adminJinyan", resource.data.getObject().getAdminJinyan());
                    }

                    if (TextUtils.isEmpty(resource.data.getObject().getIsTXcloud())) {
                        SpUtil.putConfigString("isTXcloud", "0");
                    } else {
                        SpUtil.putConfigString("isTXcloud", resource.data.getObject().getIsTXcloud());
                    }

                    // Display names are kept in static fields of GlobalConfigBean for the rest of
                    // the app, not in SpUtil.
                    GlobalConfigBean.CharmValueName = resource.data.getObject().getCharmValue();
                    GlobalConfigBean.CoinValueName = resource.data.getObject().getCoinName();
                    GlobalConfigBean.UserNumberName = resource.data.getObject().getUserNameberName();
                }
                // The ad request and IpConfiguration.setIp both run whether or not the config
                // request succeeded.
                getAd();
                IpConfiguration.setIp();
            }
        });
    }

    private void getAd() {
        mViewModel.getLauncherAdData().observe(this, new Observer<Resource<DataListBean<BannerExBean>>>() {
            @Override
            public void onChanged(@Nullable Resource<DataListBean<BannerExBean>> resource) {
                if (resource == null || resource.status == -26) return;
                // Only the first banner is kept. A failed request or an empty list leaves
                // mBannerBean null, and no ad screen is shown.
                if ((resource.status == 200) && resource.data != null && resource.data.getList() != null && !resource.data.getList().isEmpty()) {
                    mBannerBean = resource.data.getList().get(0);
                }
                checkLogin();
            }
        });
    }

    private void updateApp() {
        String update = mAppUpdateBean.getUpdateMsg();
        // The decline label depends on the update type: a forced update gets just_exit, an
        // optional one gets moment_not_update. The same label is reused on the mobile-data dialog.
        String noUpdate = GetResourceUtil.getString(mAppUpdateBean.isForceUpdate() ? R.string.just_exit : R.string.moment_not_update);
        // Each stage emits true or false. Each filter acts on false and drops it: a forced update
        // finishes the activity, and an optional update resumes launch with checkResourceVersion.
        // A true value passes to the next stage. The dialogs are not cancelable, so a button press
        // is the only way forward.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                new AlertDialog.Builder(LauncherActivity.this)
                        .setTitle(GetResourceUtil.getString(R.string.check_have_new_version))
                        .setMessage(update)
                        .setPositiveButton(GetResourceUtil.getString(R.string.update), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                emitter.onNext(true);
                            }
                        })
                        .setNegativeButton(noUpdate, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                emitter.onNext(false);
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        }).filter(new Predicate<Boolean>() {
            @Override
            public boolean test(Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    if (mAppUpdateBean.isForceUpdate()) {
                        finish();
                    } else {
                        //不更新
                        checkResourceVersion();
                    }
                }
                return aBoolean;
            }
        }).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                // With no download URL, the app's store detail page opens through PackageUtil and
                // false is emitted, so the next filter treats it as a decline. For example, a
                // forced update with an empty URL opens the store page and finishes this activity.
                if (TextUtils.isEmpty(mAppUpdateBean.getUrl())) {
                    return Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                            PackageUtil.launchAppDetail(LauncherActivity.this, "com.raltedex.xiuxiulive", null);
                            emitter.onNext(false);
                        }
                    });
                } else {
                    return Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                            emitter.onNext(true);
                        }
                    });
                }
            }
        }).filter(new Predicate<Boolean>() {
            @Override
            public boolean test(Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    if (mAppUpdateBean.isForceUpdate()) {
                        finish();
                    } else {
                        // 不更新
                        checkResourceVersion();
                    }
                }
                return aBoolean;
            }
        }).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                // On Wi-Fi the download proceeds without asking. Otherwise the user must confirm
                // downloading over a non-Wi-Fi connection, and the decline label from above
                // applies.
                if (NetWorkUtil.isWifiConnected(LauncherActivity.this)) {
                    return Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                            emitter.onNext(true);
                        }
                    });
                }
                return Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                        new AlertDialog.Builder(LauncherActivity.this)
                                .setTitle(GetResourceUtil.getString(R.string.warm_prompt))
                                .setMessage(GetResourceUtil.getString(R.string.not_wifi_now_is_continue))
                                .setPositiveButton(GetResourceUtil.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        emitter.onNext(true);
                                    }
                                })
                                .setNegativeButton(noUpdate, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        emitter.onNext(false);
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                });
            }
        }).filter(new Predicate<Boolean>() {
            @Override
            public boolean test(Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    if (mAppUpdateBean.isForceUpdate()) {
                        finish();
                    } else {
                        // 不更新
                        checkResourceVersion();
                    }
                }
                return aBoolean;
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Reached only with true after all three filters. A forced update downloads in-app
                // and installs through mInnerDownFinishListener without resuming launch. An
                // optional update hands the download to DownLoadApk and continues launch at the
                // same time.
                if (mAppUpdateBean.isForceUpdate()) {
                    AppInnerDownLoder.downLoadApk(LauncherActivity.this, mAppUpdateBean.getUrl(), "alrovo" + mAppUpdateBean.getVersion(), mInnerDownFinishListener);
                } else {
                    //下载在进入首页
                    DownLoadApk.download(LauncherActivity.this, mAppUpdateBean.getUrl(),
                            GetResourceUtil.getString(R.string.app_name), "alrovo" + mAppUpdateBean.getVersion());
                    checkResourceVersion();
                }
            }
        });
    }

    /**
     * innerInstall shows a dialog and starts activities, so this listener stores the file and
     * posts the install to the main-thread executor rather than running it in the callback.
     */
    private AppInnerDownLoder.OnInnerDownFinishListener mInnerDownFinishListener = new AppInnerDownLoder.OnInnerDownFinishListener() {
        @Override
        public void onDownFinish(File file) {
            mFile = file;
            ExecutorsUtil.mainThread.execute(new Runnable() {
                @Override
                public void run() {
                    innerInstall();
                }
            });
        }
    };

    private void innerInstall() {
        // If the activity is already closing, the install is skipped, so no dialog is shown on a
        // finishing screen.
        if (isFinishing()) return;
        // From Android 8.0, installing a package needs the per-app unknown-sources permission, and
        // canRequestPackageInstalls reports whether it is granted. If it is not, the dialog sends
        // the user to the settings screen for this package with request code 22, or finishes on
        // decline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager pm = getPackageManager();
            boolean b = pm.canRequestPackageInstalls();
            if (b) {
                AppInnerDownLoder.installApk(this, mFile);
            } else {
                final LauncherActivity activity = this;
                new AlertDialog.Builder(this).setTitle(GetResourceUtil.getString(R.string.warm_prompt))
                        .setMessage(GetResourceUtil.getString(R.string.need_open_permission))
                        .setPositiveButton(GetResourceUtil.getString(R.string.go_set), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse("package:com.raltedex.xiuxiulive");
                                activity.startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri), 22);
                            }
                        }).setNegativeButton(GetResourceUtil.getString(R.string.just_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).setCancelable(false).show();
            }
        } else {
            // Below Android 8.0 no per-app permission check applies, so the install starts
            // directly.
            AppInnerDownLoder.installApk(this, mFile);
        }
    }

    private void checkLogin() {
        // Full screen is turned off before leaving, matching the call in onCreate.
        FullScreenUtil.oldCancelFullScreenWithoutStatusBar(this);
        if (!App.isLogin()) {
            LoginActivity.startActivity(this);
        } else {
            HomeActivity.startActivity(this);
        }
        // The ad screen is started after login or home, so it appears above that screen and
        // returns to it when closed.
        if (mBannerBean != null) {
            LauncherAdActivity.startActivity(this, mBannerBean);
        }
        // Finishing keeps the back button from returning to the launch screen.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 22 matches the settings request in innerInstall. The install is retried whatever
        // the result code, so the permission is checked again, and a refusal brings back the same
        // dialog.
        if (requestCode == 22) {
            innerInstall();
        }
    }
}
