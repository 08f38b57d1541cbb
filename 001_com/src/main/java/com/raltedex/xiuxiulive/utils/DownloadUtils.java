/*
 * Saves remote images and videos under xiuxiulive/Image and xiuxiulive/Video on external storage,
 * stamps a logo watermark on each and asks the media scanner to index the result. Images go
 * through downloadImg on an RxJava io thread: Glide fetches each URL, the file is copied, decoded,
 * marked by addWatermark and rewritten by bitmapToFile, with completion or error reported on the
 * main thread. Videos go through downloadVideo, which fetches through CommonNetWork;
 * writeResponseBodyToDisk streams the body on a disk thread and hands it to execCmd, which runs an
 * FFmpeg overlay and deletes the unmarked copy once it succeeds. The listener always gets
 * onDownloadStart first, on the caller's thread.
 */
package com.raltedex.xiuxiulive.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.bumptech.glide.Glide;
import com.bravoto.lib_base.utils.ExecutorsUtil;
import com.bravoto.lib_base.utils.LogUtil;
import com.bravoto.lib_base.utils.PermissionManger;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.data.net.network.CommonNetWork;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadUtils {
    private static final String TAG = "DownloadUtils";

    /**
     * 下载列表中的图片并加水印
     *
     * @param context 上下文
     * @param imgList 集合图片
     */
    public static void downloadImg(Context context, List<String> imgList, OnDownloadListener downloadListener) {
        // Permission request code 2 is passed through unchanged; when it is missing the request is
        // started and the method returns without any listener call, so the caller has to invoke it
        // again once the permission is granted. The cast throws ClassCastException if context is
        // not an Activity.
        if (!PermissionManger.hasPermission(context, 2)) {
            PermissionManger.getPermission((Activity) context, 2);
            return;
        }
        if (downloadListener != null) {
            downloadListener.onDownloadStart();
        }
        //开启子线程去进行下载任务，否则界面会卡顿
        Observable.create((ObservableOnSubscribe<File>) emitter -> {
            //使用for循环，依次下载列表中的图片
            for (int i = 0; i < imgList.size(); i++) {
                String imgUrl = imgList.get(i);
                String imageKey = MimeTypeMap.getFileExtensionFromUrl(imgUrl);
                // get() blocks this io thread until Glide has the file; any failure throws out of
                // the loop, goes to onError and skips the remaining URLs.
                File srcFile = Glide.with(context).download(imgUrl).submit().get();
                String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        "/xiuxiulive" +
                        "/Image";
                File dirFile = new File(storagePath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                File myCaptureFile = null;//本地相册文件
                // Names follow xiuxiulive_<millis>.<ext>, e.g. xiuxiulive_123.jpg for a URL ending
                // in a.jpg, with imageKey supplying the extension.
                String filename = "xiuxiulive_" + System.currentTimeMillis() + "." + imageKey;
                myCaptureFile = new File(dirFile, filename);
                // The watermark is later written to this copy, so the file in Glide's cache is
                // left as downloaded; try-with-resources closes both streams even when the copy
                // throws.
                try (FileInputStream fis = new FileInputStream(srcFile);
                     FileOutputStream fos = new FileOutputStream(myCaptureFile)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = fis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                }
                //插入带水印的图
                Bitmap mark = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_download_logo);
                // Gives a mutable ARGB_8888 copy of the logo, which addWatermark then scales.
                mark = mark.copy(Bitmap.Config.ARGB_8888, true);

                Bitmap imageSource = BitmapFactory.decodeFile(myCaptureFile.getAbsolutePath());
                // The copy must be mutable because addWatermark wraps it in a Canvas, and a Canvas
                // over an immutable bitmap throws IllegalStateException.
                imageSource = imageSource.copy(Bitmap.Config.ARGB_8888, true);

                // With base 1080, offsets 20 and justLeft false, the logo lands 20px from the
                // right and bottom edges; a 540px-wide image scales it by 0.5.
                addWatermark(mark, imageSource, 1080, 20, 20, false);

                // Overwrites the copied file with the marked bitmap in PNG format whatever its
                // extension; PNG is lossless, so the quality 100 has no effect.
                bitmapToFile(myCaptureFile.getAbsolutePath(), imageSource, 100);
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                // The extension is mapped back to a MIME type, e.g. "jpg" gives "image/jpeg", so
                // the scanner files the image correctly.
                String type = myMime.getMimeTypeFromExtension(imageKey);
                //相册扫描
                MediaScannerConnection.scanFile(context, new String[]{myCaptureFile.getAbsolutePath()}, new String[]{type}, null);

                emitter.onNext(myCaptureFile);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }


                    @Override
                    public void onNext(File file) {


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached from any exception thrown in the loop, including a failed
                        // decode; getMessage may itself be null.
                        if (downloadListener != null && e != null) {
                            downloadListener.onDownloadError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Called only after every URL in the list has been saved, marked and
                        // scanned.
                        if (downloadListener != null) {
                            downloadListener.onDownloadComplete();
                        }
                    }
                });
    }

    /**
     * 拷贝
     *
     * @param urlPath   源文件
     * @param savePath1 目标文件
     */
    public static void copy(File urlPath, File savePath1) {
        // Streams in 1KB chunks; exceptions are only printed, so the method returns normally even
        // when the copy did not finish, and both streams are closed in finally.
        FileInputStream from = null;
        FileOutputStream to = null;
        try {
            //输入流
            from = new FileInputStream(urlPath);
            //输出流
            to = new FileOutputStream(savePath1);
            //缓冲区
            byte[] buf = new byte[1024];
            //定义一个读取长度
            int len;
            // read returns -1 at end of stream; with a non-empty buffer it never returns 0, so the
            // > 0 test stops only at the end.
            while ((len = from.read(buf)) > 0) {
                //缓冲区写入到本地
                to.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (from != null) {
                    from.close();
                }
                if (to != null) {
                    to.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将水印图片，合并至底图上
     * <p>
     * (1)水印图片统一放在底部，靠左或靠右;
     * <p>
     * (2)水印图片的缩放比例由底图宽度决定。
     */
    public static void addWatermark(Bitmap context, Bitmap source, int baseShortSide, int leftOffset, int bottomOffset, boolean justLeft) {
        // The parameter named context is the watermark bitmap; source is drawn on in place, so it
        // must be mutable and is not copied.
        int width = source.getWidth(), height = source.getHeight();
        if (width == 0 || height == 0) {
            throw new RuntimeException("AlbumBuilder: 加水印的原图宽或高不能为0！");
        }


        int w = context.getWidth();
        int h = context.getHeight();


        //水印的宽高缩放比例
        float scale = (float) width / baseShortSide;
        //缩放比例限制在0.3到1之间
        if (scale > 1f) {
            scale = 1f;
        } else if (scale < 0.3f) {
            scale = 0.3f;
        }

        //水印缩放后的实际宽高
        int scaledWidth = (int) (w * scale);
        int scaledHeight = (int) (h * scale);
        //缩放水印图


        Bitmap scaledContext = Bitmap.createScaledBitmap(context, scaledWidth, scaledHeight, true);

        Canvas cv = new Canvas(source);


        Paint paint = new Paint();
        paint.setAntiAlias(true);


        //画上去
        if (justLeft) {
            // The logo's top edge is height minus scaledHeight minus bottomOffset; on a 1080x1920
            // source with a 200x66 logo and offsets 20 that is y=1834, with x=20 here, or
            // x=1080-20-200=860 in the right-aligned branch.
            cv.drawBitmap(scaledContext, leftOffset, height - scaledHeight - bottomOffset, paint);
        } else {
            //水印的位置
            cv.drawBitmap(scaledContext, width - leftOffset - scaledWidth, height - scaledHeight - bottomOffset, paint);
        }


        // Only the scaled copy is released here; the logo and source bitmaps stay owned by the
        // caller.
        recycle(scaledContext);
    }


    /**
     * 回收图片
     *
     * @param bitmap 位图
     */
    public static void recycle(Bitmap bitmap) {
        // Null and already-recycled bitmaps are skipped, while System.gc() is requested on every
        // call either way.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }

    /**
     * 将Bitmap保存为文件
     *
     * @param filePath 保存路径
     * @param bitmap   保存的bitmap图像
     * @param quality  保存的质量
     * @throws IOException
     */
    public static void bitmapToFile(String filePath, Bitmap bitmap, int quality) throws IOException {
        // A null bitmap writes nothing and raises no error.
        if (null != bitmap) {
            // The parent directory is the path up to the last separator, e.g. /a/b/c.png gives
            // /a/b; a path with no separator makes substring(0, -1) throw
            // StringIndexOutOfBoundsException.
            File file = new File(filePath.substring(0, filePath.lastIndexOf(File.separator)));
            if (!file.exists()) {
                file.mkdirs();
            }
            try (BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(filePath))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, os);
                os.flush();
            }
        }
    }

    /**
     * 下载视频
     */
    public static void downloadVideo(String videoUrl, OnDownloadListener listener) {
        // The extension and the millisecond timestamp are fixed here, before any async work, and
        // travel with fileName to the disk step.
        String type = MimeTypeMap.getFileExtensionFromUrl(videoUrl);
        String fileName = "xiuxiulive_" + System.currentTimeMillis() + "." + type;
        if (listener != null) {
            listener.onDownloadStart();
        }
        ExecutorsUtil.networkIO.execute(() -> {
            CommonNetWork.getInstance().downloadVedio(videoUrl, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // Writing moves to diskIO, so the body's stream is read off the thread
                        // that delivered the response.
                        ExecutorsUtil.diskIO.execute(() -> writeResponseBodyToDisk(response.body(), fileName, listener));
                    } else if (listener != null) {
                        // A non-2xx response reports the HTTP status message and writes nothing.
                        listener.onDownloadError(response.message());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (listener != null && t != null) {
                        listener.onDownloadError(t.getMessage());
                    }
                }
            });
        });
    }

    /**
     * 将下载的文件写到SD卡的文件夹里
     */
    private static boolean writeResponseBodyToDisk(ResponseBody body, String fileName, OnDownloadListener listener) {
        // This outer catch takes the IOException that closing either stream in the inner finally
        // can throw, and only prints it.
        try {
            // A null body returns false without any listener callback.
            if (body == null) {
                return false;
            }
            String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/xiuxiulive" +
                    "/Video";

            // 本地相册文件
            File dirFile = new File(storagePath);
            File myCaptureFile = new File(dirFile, fileName);
            LogUtil.debugInfo(TAG, "writeResponseBodyToDisk video file=" + myCaptureFile.getPath());
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[4096];
                // contentLength can be -1 when the length is unknown; it is used only in the
                // progress log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(myCaptureFile);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    LogUtil.debugInfo(TAG, "video file download: " + fileSizeDownloaded + " of " + fileSize);
                }
                outputStream.flush();
                //文件下载完成
                File markFile = FileUtil.createResourceFile("logo", "ic_download_logo.png");
                if (!markFile.exists()) {
                    String plainType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(myCaptureFile.getAbsolutePath()));
                    //相册扫描
                    MediaScannerConnection.scanFile(App.Context, new String[]{myCaptureFile.getAbsolutePath()}, new String[]{plainType}, null);
                    if (listener != null) {
                        AndroidSchedulers.mainThread().scheduleDirect(listener::onDownloadComplete);
                    }
                    return true;
                }
                String videoPath = myCaptureFile.getAbsolutePath();
                //水印视频路径
                String drawTextVideoPath;
                String type = MimeTypeMap.getFileExtensionFromUrl(videoPath);
                // Takes the name after the last "/", e.g. .../Video/xiuxiulive_123.mp4 gives
                // xiuxiulive_123.mp4 and so the output path .../Video/xiuxiulive_123_water.mp4;
                // the "." is always there because downloadVideo built the name with one.
                String desFilename = myCaptureFile.getAbsolutePath().substring(videoPath.lastIndexOf("/") + 1, videoPath.length());
                drawTextVideoPath = storagePath + "/" + desFilename.substring(0, desFilename.lastIndexOf(".")) + "_water" + "." + type;
                //开始执行命令
                execCmd(markFile.getAbsolutePath(), videoPath, drawTextVideoPath, listener);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    // Errors during streaming are delivered on the main thread, matching the
                    // no-logo completion path.
                    AndroidSchedulers.mainThread().scheduleDirect(() -> listener.onDownloadError(e.getMessage()));
                }
                return false;
            } finally {
                // Streams are closed whatever the outcome, before the return value takes effect.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 视频加水印
     */
    private static void execCmd(String markFilePath, String currentOutputVideoPath, String drawTextVideoPath, OnDownloadListener onDownloadListener) {
        // The command overlays the logo at x=20, y=20 from the top-left, re-encodes video with
        // libx264 ultrafast at crf 25 on two threads and audio as mono AAC at 44100 Hz and 32k,
        // and -y overwrites any existing output.
        String[] command = addwaterMark(markFilePath, currentOutputVideoPath, drawTextVideoPath);
        try {
            FFmpeg ffmpeg = FFmpeg.getInstance(App.Context);
            ffmpeg.execute(command, new FFmpegExecuteResponseHandler() {
                // onFinish runs after either outcome, so this flag is the only way it knows
                // onSuccess happened and the cleanup may run.
                private boolean succeeded;

                @Override
                public void onSuccess(String message) {
                    succeeded = true;
                    Log.i(TAG, "添加水印成功 " + message);
                }

                @Override
                public void onProgress(String message) {
                    Log.i(TAG, "添加水印ing " + message);
                }

                @Override
                public void onFailure(String message) {
                    if (onDownloadListener != null) {
                        onDownloadListener.onDownloadError(message);
                    }
                    Log.i(TAG, "添加水印失败 " + message);
                }

                @Override
                public void onStart() {
                    Log.i(TAG, "开始添加水印 ");
                }

                @Override
                public void onFinish() {
                    Log.i(TAG, "添加水印结束");
                    // On failure the listener has already had onFailure's error, and both the
                    // original video and any partial output stay on disk.
                    if (!succeeded) {
                        return;
                    }
                    //删除原视频文件(保留加水印的文件)
                    FileUtil.deleteFileAndDir(currentOutputVideoPath);

                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    String type = MimeTypeMap.getFileExtensionFromUrl(drawTextVideoPath);
                    String mimeType = myMime.getMimeTypeFromExtension(type);
                    //相册扫描
                    MediaScannerConnection.scanFile(App.Context, new String[]{drawTextVideoPath}, new String[]{mimeType}, null);
                    // Completion is reported only after the original is deleted and the marked
                    // file is sent to the scanner.
                    if (onDownloadListener != null) {
                        onDownloadListener.onDownloadComplete();
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            if (onDownloadListener != null) {
                // The library runs one command at a time; if another is active, the job is
                // dropped, the error is posted to the main thread, and the unmarked video stays on
                // disk.
                AndroidSchedulers.mainThread().scheduleDirect(() -> onDownloadListener.onDownloadError(e.getMessage()));
            }
        }
    }

    /**
     * 给视频添加水印的命令
     */
    private static String[] addwaterMark(String markFile, String videoPath, String drawtext) {
        //-i:输入 -y:覆盖输出文件
        return new String[]{
                "-i", videoPath, "-i", markFile, "-filter_complex", "overlay=20:20", "-y", "-strict", "-2", "-vcodec", "libx264",
                "-preset", "ultrafast", "-crf", "25", "-threads", "2", "-acodec", "aac", "-ar", "44100", "-ac", "1", "-b:a", "32k", drawtext,};
    }
}
