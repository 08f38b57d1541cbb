/*
 * Downloads a list of resource packages passed in through an Intent, writes each to disk, unzips
 * it in place and records the item in config preferences. startService puts the list under the
 * "list" extra, and onHandleIntent reads it back, waits two seconds, then for each usable item
 * queues a logo copy on the disk executor and a download on the network executor. A successful
 * response goes back to the disk executor for writeResponseBodyToDisk, which checks the names,
 * streams the body to a file and calls decompressionFile. mCount is shared by all these callbacks
 * and goes up by one at the skip, failure and finish points below.
 */
package com.raltedex.xiuxiulive.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bravoto.lib_base.utils.ExecutorsUtil;
import com.faceunity.utils.FileUtils;
import com.alrovo.lib_model.model.AppResourceBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.data.net.network.CommonNetWork;
import com.raltedex.xiuxiulive.utils.FileUtil;
import com.raltedex.xiuxiulive.utils.SpUtil;
import com.raltedex.xiuxiulive.utils.ZipUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetResourceService extends IntentService {

    private static final String TAG = "GetResourceService";

    /**
     * Set from the Intent on each onHandleIntent call; the queued lambdas capture each bean
     * directly instead of reading this list later.
     */
    private List<AppResourceBean> mAppResourceBeanList;

    /**
     * Starts at the list size on each onHandleIntent call and is then incremented from the network
     * callbacks and the disk tasks.
     */
    int mCount;

    /**
     * The list travels as a Parcelable extra under the key "list", the same key onHandleIntent
     * reads.
     */
    public static void startService(Activity activity, ArrayList<AppResourceBean> resourceList) {
        Intent intent = new Intent(activity, GetResourceService.class);
        intent.putParcelableArrayListExtra("list", resourceList);
        activity.startService(intent);
    }

    public GetResourceService() {
        super("GetResourceService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null Intent or a missing or empty list ends the call without queuing any work.
        if (intent == null) {
            return;
        }
        mAppResourceBeanList = intent.getParcelableArrayListExtra("list");
        if (mAppResourceBeanList == null || mAppResourceBeanList.isEmpty()) {
            return;
        }
        // Pauses the service's worker thread for two seconds before anything is queued; an
        // interrupt only cuts the wait short.
        try {
            Thread.sleep(2_000);
        } catch (Exception ignored) {
        }
        mCount = mAppResourceBeanList.size();
        final GetResourceService service = GetResourceService.this;
        for (int i = 0; i < mAppResourceBeanList.size(); i++) {
            final AppResourceBean bean = mAppResourceBeanList.get(i);
            // Items with no bean or an empty URL are only counted, and the loop moves on without a
            // download.
            if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
                mCount++;
                continue;
            }
            // Queued once per usable item; copyAssetsFile returns early when the logo file already
            // exists, so later runs normally copy nothing.
            ExecutorsUtil.diskIO.execute(service::copyLogo);
            // The download starts from the network executor and onHandleIntent does not wait for
            // it, so results arrive after the handler thread has moved on.
            ExecutorsUtil.networkIO.execute(
                    () -> CommonNetWork.getInstance().downloadResource(bean.getUrl(), new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // A non-2xx HTTP status counts the item and writes nothing.
                            if (!response.isSuccessful()) {
                                mCount++;
                                return;
                            }
                            // File writing and unzipping move off the Retrofit callback onto the
                            // disk executor.
                            ExecutorsUtil.diskIO.execute(
                                    () -> GetResourceService.this.writeResponseBodyToDisk(response.body(), bean));
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable e) {
                            mCount++;
                        }
                    }));
        }
    }

    /**
     * 保存文件到磁盘
     *
     * @param body body
     * @param bean 资源对象
     */
    final boolean writeResponseBodyToDisk(ResponseBody body, AppResourceBean bean) {
        if (body == null) {
            return false;
        }
        // Names containing a ".." segment are logged, counted and refused before any file is
        // created.
        if (hasParentReference(bean.getResourceName()) || hasParentReference(bean.getFileName())) {
            Log.d(TAG, "writeResponseBodyToDisk invalid path: " + bean.getResourceName() + "/" + bean.getFileName());
            mCount++;
            return false;
        }
        File file;
        try {
            // The file name without its extension picks the folder: for resource "res" and file
            // "123.zip" the base "123" is all digits, so the file is created with folder
            // "res/123"; for "abc.zip" it goes straight into "res". The last dot is used, so
            // "a.b.zip" gives "a.b".
            String fileName = bean.getFileName().substring(0, bean.getFileName().lastIndexOf("."));
            if (TextUtils.isDigitsOnly(fileName)) {
                file = FileUtil.createResourceFile(bean.getResourceName() + "/" + fileName, bean.getFileName());
            } else {
                file = FileUtil.createResourceFile(bean.getResourceName(), bean.getFileName());
            }
            Log.d(TAG, "writeResponseBodyToDisk file=" + file.getPath());
            // An old copy is deleted first and missing parent folders are created so the
            // FileOutputStream can open.
            if (file.exists()) {
                file.delete();
            }
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                byte[] fileReader = new byte[4096];
                body.contentLength();
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    //写入文件
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
                // Unzipping starts only after the whole body has been written and flushed.
                decompressionFile(file, bean);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                mCount++;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Splits on both slash and backslash and looks for a segment that is exactly "..": "a/../b"
     * and "a\..\b" give true, while "a..b" and null give false.
     */
    private static boolean hasParentReference(String path) {
        if (path == null) {
            return false;
        }
        for (String part : path.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 解压所下载下来的资源包
     *
     * @param file File 资源文件
     * @param bean 资源Bean
     */
    private void decompressionFile(File file, AppResourceBean bean) {
        if (file == null) {
            return;
        }
        // Extracts into the archive's own folder; only on success is the archive deleted and the
        // bean stored as JSON under its resource name, so a failed unzip leaves the downloaded
        // file in place.
        if (ZipUtil.unZip(file, "ZIP_PASSWORD_PLACEHOLDER", file.getParent())) {
            Log.d(TAG, "解压成功：" + file.getParent());
            boolean delete = file.delete();
            SpUtil.putConfigString(bean.getResourceName(), new Gson().toJson(bean));
            if (delete) {
                Log.d(TAG, "删除成功：" + file.getAbsolutePath());
            } else {
                Log.d(TAG, "删除失败：" + file.getAbsolutePath());
            }
        } else {
            Log.d(TAG, "解压失败：" + file.getParent());
        }
    }

    //把assets中的下载logo复制到资源目录
    private void copyLogo() {
        // Targets the "logo" resource folder, creating it if needed, then copies the bundled PNG
        // from assets into it.
        File file = FileUtil.createResourceFile("logo", "ic_download_logo.png");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        copyAssetsFile(App.Context, file.getParentFile(), "resource/logo/ic_download_logo.png");
    }

    /**
     * 复制文件
     *
     * @param context         上下文
     * @param desFileParent   目标文件的目录
     * @param assetsFileRPath assets中的目录和文件名，如 resource/logo/logo.png
     */
    private void copyAssetsFile(Context context, File desFileParent, String assetsFileRPath) {
        // The text after the last "/" becomes the target name, e.g. "resource/logo/logo.png" gives
        // "logo.png"; an existing target is kept and the copy skipped.
        String fileName = assetsFileRPath.substring(assetsFileRPath.lastIndexOf("/") + 1, assetsFileRPath.length());
        File file = new File(desFileParent, fileName);
        if (file.exists()) {
            return;
        }
        try {
            // Copy errors are only logged, so the caller carries on without the logo.
            FileUtils.copyFile(context.getAssets().open(assetsFileRPath), file);
        } catch (IOException e) {
            Log.e(TAG, "copyAssetsFile: ", e);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
