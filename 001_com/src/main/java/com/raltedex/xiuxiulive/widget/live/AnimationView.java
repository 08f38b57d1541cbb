/*
 * Queues gift animations, resolves each gift's resource folder, then plays the gifts one at a time
 * as Flash sprite sheets, plist frame sheets or SVGA files, with an optional mp3. A gift goes from
 * addAnimation into mGiftInfoBeans. A single resolve job, guarded by mIsHandler, takes the next
 * gift and reads config.ini, downloading and unzipping when the file is absent or its version
 * differs. It then turns the config into a GoodsAnimationBean in mAnimationBeans. A separate play
 * slot, guarded by mIsPlay, takes beans in order, and each renderer's end callback calls
 * playFinish to start the next one. Resolving and playing overlap: the next gift resolves while
 * the current one plays.
 */
package com.raltedex.xiuxiulive.widget.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bravoto.lib_base.utils.ExecutorsUtil;
import com.bravoto.lib_base.utils.LogUtil;
import com.alrovo.lib_animation.flashsupport.DisplayObject;
import com.alrovo.lib_animation.flashsupport.FlashGLView;
import com.alrovo.lib_animation.flashsupport.callback.AnimCallBack;
import com.alrovo.lib_animation.flashsupport.drawer.FlashSpriteSheetDrawer;
import com.alrovo.lib_animation.flashsupport.drawer.PlistSpriteSheetDrawer;
import com.alrovo.lib_animation.flashsupport.entity.PlistFrameInfo;
import com.alrovo.lib_animation.flashsupport.parser.PListArray;
import com.alrovo.lib_animation.flashsupport.parser.PListDict;
import com.alrovo.lib_animation.flashsupport.parser.PListParser;
import com.alrovo.lib_animation.flashsupport.spritesheet.FlashSpriteSheet;
import com.alrovo.lib_model.model.roomdata.SendGiftMsgBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.utils.FileUtil;
import com.raltedex.xiuxiulive.utils.MediaPlayerUtil;
import com.raltedex.xiuxiulive.utils.ZipUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAConfig;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 礼物动画播放的自动逻辑
 */

public class AnimationView extends RelativeLayout {


    /**
     * Log tag used by every LogUtil call in this class.
     */
    private static final String TAG = "AnimationView";
    private SVGAImageView svgaView;
    private FlashGLView flashGLView;
    /**
     * When false, play drops the bean and clears the whole play queue instead of drawing.
     */
    private boolean mIsPlayAnimation = true;
    /**
     * Read both when a bean is built, which decides whether an mp3 path is attached, and again at
     * play time.
     */
    private boolean mIsPlayMusic = true;
    /**
     * True while a resolve job is pending or running. It is volatile because executor threads
     * clear it through nextHandler.
     */
    private volatile boolean mIsHandler;
    private SVGAParser mSVGAParser;
    /**
     * Time the last SVGA decode completed. The finish callback compares against it.
     */
    private long mLastDecodeSvga;
    /**
     * True while an animation owns the play slot. playFinish clears it and requestPlay checks it.
     */
    private boolean mIsPlay;
    /**
     * FIFO of gifts waiting to be resolved. A gift sent num times appears num times.
     */
    private List<SendGiftMsgBean.GiftInfoBean> mGiftInfoBeans;
    /**
     * FIFO of resolved animations waiting for the play slot.
     */
    private List<GoodsAnimationBean> mAnimationBeans;

    public AnimationView(Context context) {
        super(context);
        init(context);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_animation, this, true);
        svgaView = findViewById(R.id.view_animation_svga);
        flashGLView = findViewById(R.id.view_animation_flash);
        mGiftInfoBeans = new ArrayList<>();
        mAnimationBeans = new ArrayList<>();
    }

    public void setPlayAnimation(boolean isPlayAnimation) {
        mIsPlayAnimation = isPlayAnimation;
    }

    public void setPlayMusic(boolean isPlayMusic) {
        mIsPlayMusic = isPlayMusic;
    }

    public void addAnimation(SendGiftMsgBean.GiftInfoBean rawAnimationBean) {

        addAnimation(rawAnimationBean, 1);
    }

    /**
     * A null gift or a count of zero or less is ignored. Otherwise the gift is queued and a
     * resolve job is started if none is running.
     */
    public void addAnimation(SendGiftMsgBean.GiftInfoBean giftInfoBean, int num) {
        if (giftInfoBean == null || num <= 0) {
            return;
        }
        getOrPutGift(giftInfoBean, num, true);
        joinHandler();
    }


    /**
     * Single synchronized entry point for both adding and taking gifts, so both sides share one
     * lock. With save, it appends num copies (num 3 gives three plays) and returns null. Without
     * save, it removes and returns the head, or null when the queue is empty.
     */
    private synchronized SendGiftMsgBean.GiftInfoBean getOrPutGift(SendGiftMsgBean.GiftInfoBean giftInfoBean, int num, boolean save) {
        if (save) {
            for (int i = 0; i < num; i++) {
                mGiftInfoBeans.add(giftInfoBean);
            }
        } else {
            if (!mGiftInfoBeans.isEmpty()) {
                SendGiftMsgBean.GiftInfoBean giftInfoBean1 = mGiftInfoBeans.get(0);
                // remove(Object) drops the first equal element, which is the head just read.
                mGiftInfoBeans.remove(giftInfoBean1);
                return giftInfoBean1;
            }
        }
        return null;
    }

    /**
     * Starts a resolve job for the queued gifts when none is running, and returns at once. A job
     * that ends calls back here through nextHandler for the next gift.
     */
    private synchronized void joinHandler() {
        if (mGiftInfoBeans == null || mGiftInfoBeans.isEmpty()) {
            return;
        }
        if (!mIsHandler) {
            startHandel();
        }
    }

    // 下载资源，并分类加入对象返回播放状态
    private void startHandel() {
        // Set before submitting so joinHandler does not submit a second job while this one is
        // pending.
        mIsHandler = true;
        ExecutorsUtil.networkIO.execute(() -> {
            try {
                // Called with save false, this takes the head gift. A null result means the queue
                // was emptied in the meantime, for example by onDestroy.
                SendGiftMsgBean.GiftInfoBean giftInfoBean = getOrPutGift(null, 0, false);
                if (giftInfoBean == null || TextUtils.isEmpty(giftInfoBean.getGiftUrl())) {
                    nextHandler();
                    return;
                }
                // Each gift has its own resource folder keyed by gift id. config.ini inside it
                // marks a previously unpacked resource.
                final String path = FileUtil.createGoodsResourceFile(giftInfoBean.getGiftId()) + "/config.ini";
                File file = new File(path);
                if (file.exists()) {
                    checkVersion(file, giftInfoBean);
                } else {
                    downloadFile(giftInfoBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                nextHandler();
            }
        });
    }

    // 检查版本号与服务器一致性
    private void checkVersion(File file, SendGiftMsgBean.GiftInfoBean giftInfoBean) {
        try {
            // The config file holds JSON even though it is named .ini.
            String resultText = new String(file2byte(file.getAbsolutePath()), "UTF-8");
            JSONObject jsonObject = new JSONObject(resultText);
            // Versions compare as floats, so "1" and "1.0" are equal and the local copy is reused.
            // A missing or unparsable version throws, and the gift is skipped rather than
            // downloaded again.
            float cloudVersion = Float.parseFloat(giftInfoBean.getVersion());
            float localVersion = Float.parseFloat(jsonObject.getString("version"));
            if (cloudVersion == localVersion) {
                classifyAddAnimation(giftInfoBean);
            } else {
                downloadFile(giftInfoBean);
            }
        } catch (Exception e) {
            nextHandler();
            e.printStackTrace();
        }
    }


    // 加载文件
    private void downloadFile(SendGiftMsgBean.GiftInfoBean giftInfoBean) {
        try {
            // The archive is saved as <giftId>.zip inside the gift folder. Unzipping into the
            // file's parent therefore places config.ini where startHandel and classifyAddAnimation
            // look for it.
            final String zipPath = FileUtil.createGoodsResourceFile(giftInfoBean.getGiftId()) + "/" + giftInfoBean.getGiftId() + ".zip";
            // The returned file is checked for existence before anything is unpacked. Any failure
            // frees the resolve slot through nextHandler.
            File file = CommonRepository.getInstance()
                    .syschronizationDownloadResource(giftInfoBean.getGiftUrl(), zipPath);
            if (TextUtils.isEmpty(giftInfoBean.getGiftUrl())
                    || file == null
                    || !file.exists()
                    || !file.isFile()) {
                nextHandler();
                return;
            }
            // Unpacking runs on the disk executor. The resolve slot stays held until
            // classifyAddAnimation calls nextHandler, so the next gift waits for this unzip.
            ExecutorsUtil.diskIO.execute(() -> {
                if (ZipUtil.unZip(file, "ZIP_PASSWORD_PLACEHOLDER", file.getParent())) {
                    classifyAddAnimation(giftInfoBean);
                    LogUtil.debugInfo(TAG, "解压成功：" + file.getParent());
                    // The archive is deleted only after a successful unzip and classification. A
                    // failed unzip leaves it in place.
                    if (file.delete()) {
                        LogUtil.debugInfo(TAG, "删除成功：" + file.getAbsolutePath());
                    } else {
                        LogUtil.debugInfo(TAG, "删除失败：" + file.getAbsolutePath());
                    }
                } else {
                    nextHandler();
                    LogUtil.debugInfo(TAG, "解压失败：" + file.getParent());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            nextHandler();
        }
    }


    // 自定一个对象分类加入播放容器
    private void classifyAddAnimation(SendGiftMsgBean.GiftInfoBean giftInfoBean) {
        try {
            final String path = FileUtil.createGoodsResourceFile(giftInfoBean.getGiftId()) + "/config.ini";
            File file = new File(path);
            String resultText = new String(file2byte(file.getAbsolutePath()), "UTF-8");
            // getString("mode") throws when the key is absent, which skips the gift through the
            // catch. An empty mode instead falls back to checking size_x.
            JSONObject jsonObject = new JSONObject(resultText);
            GoodsAnimationBean animationBean = new GoodsAnimationBean();
            String mode = jsonObject.getString("mode");
            // optInt yields 0 when repeat is missing or not a number.
            int repeat = jsonObject.optInt("repeat");
            animationBean.giftid = giftInfoBean.getGiftId();
            if (TextUtils.isEmpty(mode)) {
                String size_x = jsonObject.optString("size_x");
                // Legacy configs without mode are read this way: no size_x means a plist sheet.
                // Any size_x means a Flash sheet whose design width is size_x, and a non-integer
                // value throws and skips the gift.
                if (TextUtils.isEmpty(size_x)) {
                    // PList
                    animationBean.plist = FileUtil.createGoodsResourceFile(giftInfoBean.getGiftId()) + "/" + giftInfoBean.getGiftId() + ".plist";
                    animationBean.repeat = repeat;
                } else {
                    int scale = Integer.valueOf(size_x);
                    animationBean.flajson = FileUtil.createGoodsResourceFile(giftInfoBean.getGiftId()) + "/" + giftInfoBean.getGiftId() + ".flajson";
                    animationBean.repeat = repeat;
                    animationBean.scale = scale;
                }
            } else {
                if ("plist".equals(mode)) {
                    animationBean.plist = FileUtil.createGoodsResourceFile(giftInfoBean.getGiftId()) + "/" + giftInfoBean.getGiftId() + ".plist";
                    animationBean.repeat = repeat;
                } else if ("fla".equals(mode)) {
                    // Here size_x is read with optInt, so a missing value gives scale 0 instead of
                    // an exception.
                    int scale = jsonObject.optInt("size_x");
                    animationBean.flajson = FileUtil.createGoodsResourceFile(giftInfoBean.getGiftId()) + "/" + giftInfoBean.getGiftId() + ".flajson";
                    animationBean.repeat = repeat;
                    animationBean.scale = scale;
                } else if ("svga".equals(mode)) {
                    animationBean.svga = FileUtil.createGoodsResourceFile(giftInfoBean.getGiftId()) + "/" + giftInfoBean.getGiftId() + ".svga";
                    animationBean.repeat = repeat;
                } else {
                    // A mode that nothing can play is skipped like an unreadable config.
                    nextHandler();
                    return;
                }
            }
            // The mp3 path is attached only when music is on at resolve time. play checks that the
            // file exists.
            if (mIsPlayMusic) {
                animationBean.mp3 = FileUtil.createGoodsResourceFile(giftInfoBean.getGiftId()) + "/" + giftInfoBean.getGiftId() + ".mp3";
            }
            joinPlayStage(animationBean);
        } catch (Exception e) {
            e.printStackTrace();
            nextHandler();
        }
    }

    /**
     * Frees the resolve slot and starts the next gift, if one is queued.
     */
    private void nextHandler() {
        mIsHandler = false;
        joinHandler();
    }

    /**
     * Same combined put/take as getOrPutGift, but for resolved animations, one entry per call.
     */
    private synchronized GoodsAnimationBean getOrPutAnimation(GoodsAnimationBean animationBean, boolean save) {
        if (save) {
            mAnimationBeans.add(animationBean);
        } else {
            if (!mAnimationBeans.isEmpty()) {
                GoodsAnimationBean animationBean1 = mAnimationBeans.get(0);
                mAnimationBeans.remove(animationBean1);
                return animationBean1;
            }
        }
        return null;
    }

    /**
     * The resolve slot is freed before queuing, so the next gift can download while this one waits
     * or plays. This method runs on the executor thread that resolved the gift.
     */
    private void joinPlayStage(GoodsAnimationBean animationBean) {
        nextHandler();
        if (animationBean == null)
            return;
        getOrPutAnimation(animationBean, true);
        requestPlay();
    }


    /**
     * Does nothing while an animation holds the slot. The running animation's playFinish brings
     * control back here.
     */
    private void requestPlay() {
        if (mAnimationBeans.isEmpty())
            return;
        if (mIsPlay)
            return;
        canPlayAnimation();
    }

    private void canPlayAnimation() {
        // The flag is set before taking the bean, so a concurrent requestPlay on this path sees
        // the slot as taken.
        mIsPlay = true;
        GoodsAnimationBean animationBean = getOrPutAnimation(null, false);
        play(animationBean);
    }

    private void play(GoodsAnimationBean animationBean) {
        if (!mIsPlayAnimation) {
            mIsPlay = false;
            mAnimationBeans.clear();
            return;
        }
        // Only one renderer is used per bean, chosen in the order flash, plist, svga, matching the
        // single path classifyAddAnimation sets.
        if (!TextUtils.isEmpty(animationBean.flajson)) {
            LogUtil.debugInfo(TAG, "play start: " + animationBean.giftid + " flash");
            // The sprite scale maps the design width onto this view. For example, a 1080 px wide
            // view with size_x 540 gives 2.0.
            playFlash(animationBean.flajson, animationBean.repeat, (float) getWidth() / animationBean.scale);
        } else if (!TextUtils.isEmpty(animationBean.plist)) {
            LogUtil.debugInfo(TAG, "play start: " + animationBean.giftid + " plist");
            playPlist(animationBean.plist, animationBean.repeat);
        } else if (!TextUtils.isEmpty(animationBean.svga)) {
            LogUtil.debugInfo(TAG, "play start: " + animationBean.giftid + " svga");
            playSvga(animationBean.giftid, animationBean.svga, animationBean.repeat);
        }
        if (!TextUtils.isEmpty(animationBean.mp3) && mIsPlayMusic) {
            File file = new File(animationBean.mp3);
            if (file.exists()) {
                try {
                    // Music starts alongside the animation at a fixed volume of 0.2. Playback
                    // failures are swallowed so the animation continues.
                    MediaPlayerUtil.getInstance().play(file.getAbsolutePath(), 0.2f);
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Parses the .flajson sheet, then attaches a display object to the GL view. The end callback
     * detaches it and releases the play slot, and a parse failure releases the slot immediately.
     */
    private void playFlash(String json, int repeat, float spriteScale) {
        final DisplayObject displayObject = new DisplayObject();
        FlashSpriteSheet flashSpriteSheet = new FlashSpriteSheet();
        try {
            flashSpriteSheet.parseJson(json);
        } catch (Exception e) {
            LogUtil.debugInfo(TAG, e.toString());
            playFinish();
            return;
        }
        FlashSpriteSheetDrawer drawer = new FlashSpriteSheetDrawer(flashSpriteSheet, spriteScale);
        drawer.spriteAnimationEndCallBack(new AnimCallBack() {
            @Override
            public void call() {
                flashGLView.removeChild(displayObject);
                playFinish();
            }
        })
                .spriteLoopNum(repeat)
                .spriteLoop(false);
        displayObject.
                with(drawer)
                .tween()
                .end();
        flashGLView.addChild(displayObject);
    }

    /**
     * Decodes asynchronously into the shared parseCompletion, which starts the view. keyName is
     * the gift id and is passed to the parser with the stream.
     */
    private void playSvga(String keyName, String svga, int repeat) {
        if (mSVGAParser == null) {
            mSVGAParser = new SVGAParser(getContext());
        }
        try {
            InputStream is = new FileInputStream(svga);
            mSVGAParser.decodeFromInputStream(is, keyName, newParseCompletion(), true);
        } catch (FileNotFoundException e) {
            LogUtil.debugInfo(TAG, e.toString());
            playFinish();
        }
    }

    /**
     * Builds a frame list from a plist whose "images" entries each name a texture file relative to
     * the plist's folder and hold "subimages" frame dictionaries. designWidth and designHeight end
     * up as the last frame's source size and stay 100 when there are no frames.
     */
    private void playPlist(String path, int repeat) {
        float designHeight = 100;
        float designWidth = 100;
        float offySize = 0;
        List<PlistFrameInfo> list = new ArrayList<>();
        File file = new File(path);
        File rootFile = file.getParentFile();
        try {
            InputStream textureInputStream = new FileInputStream(path);
            try {
                PListDict plistDict = (PListDict) PListParser.parse(textureInputStream);
                PListArray plistArray = plistDict.getPListArray("images");
                int plistArraySize = plistArray.size();
                for (int plistArrayPosition = 0; plistArrayPosition < plistArraySize; plistArrayPosition++) {
                    PListDict plistDict1 = plistArray.getPListDict(plistArrayPosition);
                    String texturePath = plistDict1.getString("path");
                    texturePath = rootFile.getAbsolutePath() + "/" + texturePath;
                    PListArray childrenArray = plistDict1.getPListArray("subimages");
                    int childrenArraySize = childrenArray.size();
                    for (int i = 0; i < childrenArraySize; i++) {
                        PListDict childrenDict = childrenArray.getPListDict(i);
                        String textureRectangle = childrenDict.getString("textureRect");
                        String spriteOffset = childrenDict.getString("spriteOffset");
                        String spriteSize = childrenDict.getString("spriteSourceSize");
                        // Stripping braces flattens a value such as "{100,200}" to "100,200",
                        // giving designWidth 100 and designHeight 200.
                        spriteSize = spriteSize.replace("{", "");
                        spriteSize = spriteSize.replace("}", "");
                        //移出花括号
                        String[] size = spriteSize.split(",");
                        designWidth = Float.valueOf(size[0]);
                        designHeight = Float.valueOf(size[1]);
                        PlistFrameInfo frame = new PlistFrameInfo();
                        textureRectangle = textureRectangle.replace("{", "");
                        textureRectangle = textureRectangle.replace("}", "");
                        //移出花括号
                        String[] xy = textureRectangle.split(",");
                        frame.x = Float.valueOf(xy[0]);
                        frame.y = Float.valueOf(xy[1]);
                        spriteOffset = spriteOffset.replace("{", "");
                        spriteOffset = spriteOffset.replace("}", "");
                        //移出花括号
                        String[] offset = spriteOffset.split(",");
                        frame.rotated = childrenDict.getBool("textureRotated");
                        // A rotated frame is stored turned in the texture, so its width and height
                        // are swapped. The example above becomes 40 wide and 30 high.
                        if (frame.rotated) {
                            frame.width = Float.valueOf(xy[3]);
                            frame.height = Float.valueOf(xy[2]);
                        } else {
                            frame.width = Float.valueOf(xy[2]);
                            frame.height = Float.valueOf(xy[3]);
                        }
                        frame.name = childrenDict.getString("name");
                        frame.offx = Float.valueOf(offset[0]);
                        // The offset is converted from the sprite's vertical offset. With design
                        // height 200, frame height 40 and offset y 10, offy is 200 - 40 - 10 =
                        // 150.
                        frame.offy = designHeight - frame.height - Float.valueOf(offset[1]);
                        frame.transx = 0;
                        frame.png = texturePath;
                        list.add(frame);
                        // offySize keeps the largest designHeight minus offset y over all frames,
                        // starting from 0. It is passed to the drawer.
                        float y = designHeight - Float.valueOf(offset[1]);
                        if (y > offySize)
                            offySize = y;
                    }
                }
                // Frames are ordered by PlistFrameInfo's own Comparable ordering, not by file
                // order.
                Collections.sort(list);
            } catch (Exception e) {
                LogUtil.debugInfo(TAG, e.toString());
                playFinish();
                return;
            } finally {
                // Closing happens in finally, so a parse failure still releases the stream. A
                // failure to close is caught by the outer IOException handler.
                textureInputStream.close();
            }
        } catch (IOException e) {
            LogUtil.debugInfo(TAG, e.toString());
            playFinish();
            return;
        }
        final DisplayObject displayObject = new DisplayObject();
        PlistSpriteSheetDrawer drawer = new PlistSpriteSheetDrawer(
                offySize, designWidth, designHeight,
                PlistSpriteSheetDrawer.CANVAS_GRAVITY_CENTER,
                list);
        drawer.spriteAnimationEndCallBack(new AnimCallBack() {
            @Override
            public void call() {
                flashGLView.removeChild(displayObject);
                playFinish();
            }
        });
        drawer.spriteLoopNum(repeat)
                .spriteLoop(false);
        displayObject.
                with(drawer)
                .tween()
                .end();
        flashGLView.addChild(displayObject);
    }

    /**
     * Releases the play slot and starts the next queued animation. Every renderer's end and error
     * path calls this, so a missed call stalls the play queue.
     */
    private void playFinish() {
        mIsPlay = false;
        requestPlay();
    }


    /**
     * A single completion instance is created lazily and reused for every SVGA decode.
     */
    private SVGAParser.ParseCompletion parseCompletion;

    private SVGAParser.ParseCompletion newParseCompletion() {
        if (parseCompletion == null) {
            parseCompletion = new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    mLastDecodeSvga = System.currentTimeMillis();
                    SVGAConfig.isPlayMusic = mIsPlayMusic;
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaView.setImageDrawable(drawable);
                    // The view always plays one loop, regardless of the bean's repeat.
                    svgaView.setLoops(1);
                    svgaView.setClearsAfterStop(true);
                    svgaView.startAnimation();
                    // The finish callback is attached after startAnimation, using the shared
                    // instance.
                    svgaView.setCallback(newSvgaCallback());
                }

                @Override
                public void onError() {
                    LogUtil.debugInfo(TAG, "onError");
                    playFinish();
                }
            };
        }
        return parseCompletion;
    }

    private SVGACallback svgaCallback;

    /**
     * A single callback instance is created lazily and reused. Only onFinished has behaviour.
     */
    private SVGACallback newSvgaCallback() {
        if (svgaCallback == null) {
            svgaCallback = new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    long differTime = System.currentTimeMillis() - mLastDecodeSvga;
                    // A finish reported 900 ms or less after decode completed is ignored and
                    // leaves the play slot held. For example, decode at t and finish at t+500 ms
                    // does not call playFinish.
                    if (differTime > 900) {
                        playFinish();
                    }
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int i, double v) {

                }
            };
        }
        return svgaCallback;
    }

    /**
     * Forwards the host's lifecycle to the GL surface so rendering pauses and resumes with it.
     */
    public void onResume() {
        flashGLView.onResume();
    }

    public void onPause() {
        flashGLView.onPause();
    }

    /**
     * Sets both busy flags so joinHandler and requestPlay start nothing new, then empties both
     * queues and stops SVGA (clearing it) and music.
     */
    public void onDestroy() {
        mIsPlay = true;
        mIsHandler = true;
        mAnimationBeans.clear();
        mGiftInfoBeans.clear();
        if (svgaView != null)
            svgaView.stopAnimation(true);
        MediaPlayerUtil.getInstance().stop();
    }


    /**
     * Reads the whole file into memory in 1 KB chunks. It is used for config.ini.
     */
    private byte[] file2byte(String filePath) throws FileNotFoundException, IOException {
        File file = new File(filePath);
        FileInputStream fileInputStream = new FileInputStream(file);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length = -1;
        while ((length = fileInputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, length);
        }
        fileInputStream.close();
        byteArrayOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }


    /**
     * Resolved play request. Exactly one of flajson, plist or svga is set by classifyAddAnimation,
     * and mp3 is present only when music was on.
     */
    private static class GoodsAnimationBean {
        public String flajson;
        public String plist;
        public String svga;
        public int repeat;
        /**
         * Design width from size_x, used as the divisor for the Flash sprite scale.
         */
        public float scale;
        public String giftid;
        public String mp3;
    }


}
