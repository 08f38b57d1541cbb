package com.raltedex.xiuxiulive;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltedex.xiuxiulive.data.net.network.RoomChatNetWork;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.service.GetResourceService;
import com.raltedex.xiuxiulive.ui.LauncherActivity;
import com.zhihu.matisse.Matisse;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import stubserver.ReplacementServer;

/**
 * What the job tests share: the replacement server on the port that config.xml names and calls of its services,
 * waiting for the app's asynchronous work, starting the app (and its resource service) and following started
 * activities, finding, reading or drawing the screen, and the picker's answers.
 */
public final class AppTestSupport {

    private static ReplacementServer sServer;

    private AppTestSupport() {
    }

    /** The replacement server, on the port of the app's server_base_url setting. */
    public static synchronized ReplacementServer server() {
        if (sServer == null) {
            String url = RuntimeEnvironment.getApplication().getString(R.string.server_base_url);
            try {
                sServer = ReplacementServer.start(Uri.parse(url).getPort());
            } catch (Exception e) {
                throw new IllegalStateException("the replacement server cannot start for " + url, e);
            }
        }
        return sServer;
    }

    /**
     * Ends what a test left running: the room's socket closes, the app's timers run out, and the screens it opened
     * stop listening on the EventBus (a static that outlives the test), so that they do not answer the next test's
     * events or the room messages that the next test causes.
     */
    public static void leaveApp() throws Exception {
        RoomChatNetWork.getInstance().disConnect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Calls a service on the replacement server with the form fields (name, value, ...) and returns the whole answer. */
    public static JsonObject post(String service, String... pairs) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        return post(service, form.build());
    }

    /** Calls a service on the replacement server with the body (e.g. a multipart upload) and returns the whole answer. */
    public static JsonObject post(String service, RequestBody body) {
        try {
            String reply = new OkHttpClient().newCall(new Request.Builder().url(server().url() + "?service=" + service)
                    .post(body).build()).execute().body().string();
            return new JsonParser().parse(reply).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(service, e);
        }
    }

    /** Logs in through the replacement server (App.Login.Login) and keeps the user as the login screens do. */
    public static PersonalExBean logIn(String phone, String password) {
        PersonalExBean user = new Gson().fromJson(post("App.Login.Login", "username", phone, "password", password)
                .get("data"), PersonalExBean.class);
        App.setLoginMeg(user);
        return user;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the activity to ask for one of the given class, and returns that intent. */
    public static Intent startedIntent(Activity from, Class<? extends Activity> cls) {
        final Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName() + " started from " + from.getClass().getSimpleName(), () -> {
            for (Intent intent; found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for the activity to start one of the given class, and starts that one as Android would. */
    public static <T extends Activity> T followStarted(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, startedIntent(from, cls)).setup().get();
    }

    /** The fragment the screen shows in its common_fl container, once the main looper is idle. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T currentFragment(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.common_fl);
    }

    /** Waits for the answer to "get code" and returns the code the server sent to the phone. */
    public static String awaitSmsCode(String phone) {
        waitUntil("the SMS code", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        return server().lastSmsCode(phone);
    }

    /**
     * Runs the resource service (GetResourceService) that the launch started, as Android would: Robolectric only
     * records the start. Its downloads and copies go on in the background afterwards.
     */
    public static void runResourceService() {
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] start = new Intent[1];
        waitUntil("the resource service started", () -> {
            for (Intent intent; start[0] == null && (intent = shadowOf(app).getNextStartedService()) != null; ) {
                if (GetResourceService.class.getName().equals(intent.getComponent().getClassName())) {
                    start[0] = intent;
                }
            }
            return start[0] != null;
        });
        Robolectric.buildIntentService(GetResourceService.class, start[0]).create().handleIntent();
    }

    /** Starts the app as Android does (the launcher activity) and follows it to the screen of the class. */
    public static <T extends Activity> T startApp(Class<T> cls) {
        return followStarted(Robolectric.buildActivity(LauncherActivity.class).setup().get(), cls);
    }

    public static void setText(Activity activity, int id, String text) {
        setText(activity.getWindow().getDecorView(), id, text);
    }

    public static void setText(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Clicks the view and runs what the click posted to the main looper. */
    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    public static void click(View root, int id) {
        click(root.findViewById(id));
    }

    public static void click(View view) {
        assertNotNull("nothing to tap", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews (buttons and edit texts too), in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Clicks the first visible view showing exactly this text (or the clickable view that holds it). */
    public static void clickText(View root, String text) {
        View view = findText(root, text::equals);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + visibleTexts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first visible TextView (under visible parents) whose text passes the test, or null. */
    public static TextView findText(View view, Predicate<String> text) {
        return findText(view, text, true);
    }

    /** The first TextView whose text passes the test, or null; with visibleOnly false, hidden views count too. */
    public static TextView findText(View view, Predicate<String> text, boolean visibleOnly) {
        if (view == null || visibleOnly && view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.test(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text, visibleOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An 8 x 8 PNG picture of the name in the app's cache directory, as the picker hands out. */
    public static File png(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The result intent of the picker (Matisse) for the chosen files. */
    public static Intent picked(File... files) {
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
