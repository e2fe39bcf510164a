package com.peltebex.weddinglightning.start;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.baserooter.manager.VisitorCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import stubserver.ApiStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the host's part under Robolectric. It starts the API stand-in, points the
 * app's API host at it, launches the manifest's launcher activity (or -Dstart.activity with
 * -Dstart.extras=key=value;key=i:1;key=b:true;key=some.Bean{json}) as Android would, lets each screen run for
 * -Dstart.seconds with the user's taps and typing of -Dstart.user, and follows the activities it
 * starts, writing a PNG and the texts shown of each
 * screen, with the toasts and dialogs the user was shown there, to -Dstart.out (target/start).
 * The camera shows the QR code of -Dstart.qr; once the home page has run, the user taps the push
 * of -Dstart.push (its extra JSON).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    /** The user's part still to do, from -Dstart.user. */
    private static final List<String> USER_ACTIONS = new ArrayList<>();

    /** The page that each web view loaded last, whose load-time calls were made. */
    private static final Map<WebView, String> PAGES_CALLED = new HashMap<>();

    /** The calls made to the pages' bridge so far. */
    private static int callsMade;

    @Test
    public void start() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        if (System.getProperty("peltebex.api.host") == null) {
            System.setProperty("peltebex.api.host", api.url());
        }
        // The user allows what the app asks for (location, camera, contacts, storage, ...).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                .getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                        android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The people in the host's contacts (-Dstart.contacts=name,name).
        HostContacts.put(System.getProperty("start.contacts", ""));
        // The pictures in the host's gallery (-Dstart.images=file,file).
        HostImages.put(System.getProperty("start.images", ""));
        // The host's media player plays what the app hands it (a video, the scanner's beep) as a 3 s clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The host has the Alipay app (a launcher screen, no more), which a pay page hands its order to.
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.Launcher");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(alipay);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(alipay, new IntentFilter(Intent.ACTION_MAIN));
        // The app runs in a task of the host's from its first screen on.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setAppTasks(Collections.singletonList(ShadowAppTask.newInstance()));
        String phone = System.getProperty("start.login");
        if (phone != null) {
            // The user has signed in with that phone before, as the code login leaves it: the
            // stand-in's login answer is kept, with its visitor.
            UserLoginBean login = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data/v1/login.json")),
                    StandardCharsets.UTF_8), UserLoginBean.class);
            login.data.token = "token-" + phone;
            login.data.user.username = phone;
            login.data.user.phone = phone;
            LoginSession.saveLoginData(RuntimeEnvironment.getApplication(), login);
            VisitorCache.saveVisitor(login.data.visitor);
        }
        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        try (PrintWriter log = new PrintWriter(new File(out, "screens.txt"), "UTF-8")) {
            Intent intent = firstIntent(api.url());
            int seconds = Integer.getInteger("start.seconds", 8);
            // The screens still open, the newest last: when one closes without opening another,
            // the one below it is in front again.
            USER_ACTIONS.addAll(Arrays.asList(System.getProperty("start.user", "").split(";")));
            List<Activity> open = new ArrayList<>();
            Map<Activity, ActivityController<?>> controllers = new HashMap<>();
            // A code held up to the camera (-Dstart.qr) and a push that the user taps (-Dstart.push).
            String qr = System.getProperty("start.qr", "").replace("{host}", api.url());
            String push = System.getProperty("start.push", "").replace("{host}", api.url());
            PopupWindow popupSeen = null;
            Activity activity = null;
            int toastsSeen = 0;
            int dialogsSeen = 0;
            int writesSeen = 0;
            for (int screen = 1; screen <= Integer.getInteger("start.screens", 8); screen++) {
                if (intent != null) {
                    if (activity != null && !activity.isFinishing()) {
                        // The screen goes to the back of the one it opened, as on Android.
                        controllers.get(activity).pause().stop();
                    }
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                    activity = controller.get();
                    controllers.put(activity, controller);
                    open.add(activity);
                    // The host brings up the surfaces that the screen draws on (a camera's preview).
                    for (SurfaceView surface : viewsOf(activity.getWindow().getDecorView(), SurfaceView.class)) {
                        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
                            callback.surfaceCreated(surface.getHolder());
                        }
                    }
                } else {
                    open.removeIf(Activity::isFinishing);
                    if (activity == null || !activity.isFinishing() || open.isEmpty()) {
                        break;
                    }
                    Activity closed = activity;
                    activity = open.get(open.size() - 1);
                    // In front again: it restarts, gets the result of the one that closed, and resumes.
                    controllers.get(activity).restart();
                    if (shadowOf(closed).getResultIntent() != null) {
                        try {
                            // As Android does, the screen below gets the result of the one that closed.
                            shadowOf(activity).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
                        } catch (RuntimeException notStartedForResult) {
                            log.println("-- no result for " + activity.getClass().getSimpleName());
                        }
                    }
                    controllers.get(activity).resume();
                }
                Intent next = null;
                for (int tenth = 0; tenth < seconds * 10 && next == null; tenth++) {
                    Thread.sleep(100);
                    // The screen's clock runs with the start's, so its delayed work (countdowns,
                    // turning banners) happens as on a device.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    callPageOnLoad(activity, log);
                    if (tenth == 10) {
                        actAsUser(activity, log);
                    }
                    if (!qr.isEmpty()) {
                        HostCamera.showCode(qr);
                    }
                    if (tenth == 10 && !push.isEmpty() && activity.getClass().getSimpleName().equals("HomePageActivity")
                            && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
                        // The home page has run: the user taps the push's notification, which
                        // JPush's SDK broadcasts to the app's receiver.
                        log.println("-- push: " + push);
                        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                                .addCategory(activity.getPackageName()).setPackage(activity.getPackageName())
                                .putExtra("cn.jpush.android.EXTRA", push));
                        push = "";
                        shadowOf(Looper.getMainLooper()).idle();
                    }
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    if (next != null && next.getComponent() == null) {
                        // An implicit intent (a dialer, a browser, Alipay): no screen of this app.
                        // The screen goes to the back, and the user comes back to it.
                        log.println("-- leaves the app: " + next);
                        next = null;
                        controllers.get(activity).pause().stop();
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                        controllers.get(activity).restart().resume();
                    }
                }
                String name = String.format("%02d-%s", screen, activity.getClass().getSimpleName());
                View root = activity.getWindow().getDecorView();
                writePng(root, new File(out, name + ".png"));
                log.println("== " + name + (activity.isFinishing() ? " (finished)" : ""));
                writeTexts(root, log);
                // The toasts and dialogs shown on this screen, with their texts.
                List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
                for (; toastsSeen < toasts.size(); toastsSeen++) {
                    log.println("-- toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
                }
                List<Dialog> dialogs = ShadowDialog.getShownDialogs();
                for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
                    log.println("-- dialog: " + name + "-dialog" + dialogsSeen + ".png");
                    writePng(dialogs.get(dialogsSeen).getWindow().getDecorView(), new File(out, name + "-dialog" + dialogsSeen + ".png"));
                    writeTexts(dialogs.get(dialogsSeen).getWindow().getDecorView(), log);
                }
                // The popup that the screen showed last, with its texts.
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                if (popup != null && popup != popupSeen) {
                    popupSeen = popup;
                    log.println("-- popup: " + name + "-popup.png");
                    writePng(popup.getContentView().getRootView(), new File(out, name + "-popup.png"));
                    writeTexts(popup.getContentView(), log);
                }
                // What the screen sent to the server (the API and its storage).
                for (; writesSeen < api.writes.size(); writesSeen++) {
                    String write = api.writes.get(writesSeen).replaceAll("[^\\p{Print}\\p{IsHan}]+", " ");
                    try {
                        write = URLDecoder.decode(write, "UTF-8");
                    } catch (IllegalArgumentException notAForm) {
                        // sent as it is
                    }
                    log.println("-- sent: " + write.substring(0, Math.min(200, write.length())));
                }
                log.flush();
                System.out.println("start: " + name + " -> " + new File(out, name + ".png"));
                intent = next;
            }
        } finally {
            api.stop();
        }
    }

    /**
     * The user's part, from -Dstart.user: "Screen:view_id" taps a view (or the control with that
     * id on the page of the screen's web view, or the view showing that text, when no id has that
     * name; "view_id#n" its n-th child; a text field's keyboard action key), "Screen:view_id=text"
     * types into it, separated by ';', done in order once the screen has run for a second.
     */
    private static void actAsUser(Activity activity, PrintWriter log) throws Exception {
        boolean first = true;
        for (Iterator<String> actions = USER_ACTIONS.iterator(); actions.hasNext(); ) {
            String action = actions.next();
            int colon = action.indexOf(':');
            if (colon < 0 || !action.substring(0, colon).equals(activity.getClass().getSimpleName())) {
                continue;
            }
            // Each is done once; once a tap has opened another screen, the rest wait until this
            // one is in front again.
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                break;
            }
            actions.remove();
            if (!first) {
                // A second passes between the user's taps, on the screens' clock too.
                Thread.sleep(1000);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            first = false;
            String[] idAndText = action.substring(colon + 1).split("=", 2);
            if (idAndText.length == 1 && tapPageControl(activity, idAndText[0])) {
                shadowOf(Looper.getMainLooper()).idle();
                continue;
            }
            // "view_id#n" is the view's n-th child (a tab of a tab bar, a row of a list).
            String[] idAndChild = idAndText[0].split("#", 2);
            // (Resources read a bare number as an id itself: a number is a text shown, such as a wheel's.)
            int id = idAndChild[0].matches("\\d+") ? 0 : activity.getResources().getIdentifier(idAndChild[0], "id", activity.getPackageName());
            View view = null;
            // A view that the screen shows once its data has come waits for it, up to three seconds.
            for (int tenth = 0; view == null && tenth < 30; tenth++) {
                if (tenth > 0) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                view = find(activity, id, idAndChild[0]);
            }
            // Out of sight below: the user scrolls down the lists of the window in front, to it.
            for (int scrolls = 0; view == null && scrolls < 20 && scrollDown(windowsShown(activity).get(0)); scrolls++) {
                shadowOf(Looper.getMainLooper()).idle();
                view = find(activity, id, idAndChild[0]);
            }
            if (view != null && idAndChild.length == 2) {
                view = ((ViewGroup) view).getChildAt(Integer.parseInt(idAndChild[1]));
            }
            if (view == null) {
                log.println("-- no view " + idAndText[0]);
            } else if (idAndText.length == 2 && view instanceof WheelView) {
                turnWheel((WheelView) view, idAndText[1], log);
            } else if (idAndText.length == 2) {
                ((TextView) view).setText(idAndText[1]);
            } else if (view instanceof EditText) {
                // A tap on a text field is the keyboard's action key (search, done) pressed there.
                ((EditText) view).onEditorAction(((EditText) view).getImeOptions() & EditorInfo.IME_MASK_ACTION);
            } else if (view.getParent() instanceof AdapterView) {
                // A row of a list: the list's item tap.
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                // A tap goes to the view, or to the nearest parent that listens for it.
                while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The view with that id, or showing that text, in the windows shown: the popup or dialog that
     * the screen shows is in front, so its views first, then the screen's.
     */
    private static View find(Activity activity, int id, String text) {
        View view = null;
        for (View window : windowsShown(activity)) {
            view = view != null ? view : id != 0 ? window.findViewById(id) : viewShowing(window, text);
        }
        return view;
    }

    /** Scrolls each shown list of the window that can go further down by half its height; false when none can. */
    private static boolean scrollDown(View window) {
        boolean scrolled = false;
        for (View list : viewsOf(window, View.class)) {
            if (list.isShown() && list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight() / 2);
                scrolled = true;
            }
        }
        return scrolled;
    }

    /** The windows shown, the front one first: the popup's, the dialog's, then the screen's. */
    private static List<View> windowsShown(Activity activity) {
        List<View> windows = new ArrayList<>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            windows.add(popup.getContentView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            windows.add(dialog.getWindow().getDecorView());
        }
        windows.add(activity.getWindow().getDecorView());
        return windows;
    }

    /** Turns the wheel as a finger drags it, an item at a time, to the item showing that text. */
    private static void turnWheel(WheelView wheel, String text, PrintWriter log) {
        WheelAdapter<?> items = wheel.getAdapter();
        int target = -1;
        for (int i = 0; i < items.getItemsCount() && target < 0; i++) {
            target = text.equals(String.valueOf(items.getItem(i))) ? i : -1;
        }
        if (target < 0) {
            log.println("-- no item " + text);
            return;
        }
        float y = wheel.getHeight() / 2f;
        float step = target > wheel.getCurrentItem() ? -5 : 5;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        for (int moves = 0; wheel.getCurrentItem() != target && moves < 100000; moves++) {
            y += step;
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
    }

    /**
     * Taps the control with that id on the page that the screen's web view shows, as its script
     * does: the bridge handler that its data-handler names is called with its data-data.
     */
    private static boolean tapPageControl(Activity activity, String id) throws Exception {
        List<WebView> webs = viewsOf(activity.getWindow().getDecorView(), WebView.class);
        WebView web = webs.isEmpty() ? null : webs.get(0);
        String page = web == null ? null : pageOf(web);
        Matcher control = Pattern.compile("<[^>]* id=\"" + Pattern.quote(id) + "\"[^>]*>").matcher(page == null ? "" : page);
        if (!control.find()) {
            return false;
        }
        String link = attribute(control.group(), "href");
        if (link != null) {
            // A link: its address goes through the web view's client, as on a device.
            link = URI.create(shadowOf(web).getLastLoadedUrl()).resolve(link.replace("&amp;", "&")).toString();
            if (shadowOf(web).getWebViewClient() == null || !shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link)) {
                web.loadUrl(link);
            }
            return true;
        }
        callHandler(web, control.group(), null);
        return true;
    }

    /**
     * Once the screen's web view has loaded a page, makes the calls that the page marks data-load,
     * as its script does when the page has loaded, each with a callback for the app's answer.
     */
    private static void callPageOnLoad(Activity activity, PrintWriter log) throws Exception {
        for (WebView web : viewsOf(activity.getWindow().getDecorView(), WebView.class)) {
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && url.startsWith("http") && !url.equals(PAGES_CALLED.put(web, url))) {
                Matcher call = Pattern.compile("<[^>]* data-load[ >=][^>]*>").matcher(String.valueOf(pageOf(web)));
                while (call.find()) {
                    callHandler(web, call.group(), log);
                }
            }
        }
    }

    /**
     * Calls the bridge handler that the control's data-handler names with its data-data, as the
     * page's script does; given a log, with a callback, and writes there what the app answers the page.
     */
    private static void callHandler(WebView web, String control, PrintWriter answers) throws Exception {
        String callbackId = "start_" + (++callsMade);
        JSONObject message = new JSONObject().put("handlerName", attribute(control, "data-handler"))
                .putOpt("data", attribute(control, "data-data")).putOpt("callbackId", answers != null ? callbackId : null);
        Object bridge = shadowOf(web).getJavascriptInterface("JsBridgeNative");
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, message.toString());
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        if (answers != null && answer != null && answer.contains(callbackId)) {
            answers.println("-- answer: " + attribute(control, "data-data") + " -> "
                    + new JSONObject(answer.substring(answer.indexOf('{'), answer.lastIndexOf('}') + 1)).opt("responseData"));
        }
    }

    private static String attribute(String tag, String name) {
        Matcher value = Pattern.compile(" " + name + "=(\"([^\"]*)\"|'([^']*)')").matcher(tag);
        return !value.find() ? null : value.group(2) != null ? value.group(2) : value.group(3);
    }

    /** The views of that type in the tree. */
    private static <T extends View> List<T> viewsOf(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(viewsOf(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /** The page that the web view last loaded, as the server gave it, or null. */
    private static String pageOf(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException notLoaded) {
            return null;
        }
    }

    /** The shown view whose text is the given one (a tab without an id of its own), or null. */
    private static View viewShowing(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof WheelView && ((WheelView) view).getAdapter() != null
                && text.equals(String.valueOf(((WheelView) view).getAdapter().getItem(((WheelView) view).getCurrentItem())))) {
            // A wheel, by the item that it shows.
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewShowing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Intent firstIntent(String host) throws ClassNotFoundException {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String name = System.getProperty("start.activity");
        if (name == null) {
            return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        }
        Intent intent = new Intent().setClassName(pkg, name);
        String extras = System.getProperty("start.extras", "");
        for (String pair : extras.split(";")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1).replace("{host}", host);
            if (value.startsWith("i:")) {
                intent.putExtra(key, Integer.parseInt(value.substring(2)));
            } else if (value.startsWith("b:")) {
                intent.putExtra(key, Boolean.parseBoolean(value.substring(2)));
            } else if (value.matches("[\\w.$]+\\{.*")) {
                // A bean that the screen reads as Serializable: its class name, then its JSON.
                int brace = value.indexOf('{');
                intent.putExtra(key, (java.io.Serializable) new Gson().fromJson(value.substring(brace), Class.forName(value.substring(0, brace))));
            } else if (value.matches("[\\w.$]+\\[.*")) {
                // A list of beans (an ArrayList): the class name, then the JSON array.
                int bracket = value.indexOf('[');
                intent.putExtra(key, (java.io.Serializable) new Gson().fromJson(value.substring(bracket),
                        TypeToken.getParameterized(ArrayList.class, Class.forName(value.substring(0, bracket))).getType()));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    private static void writePng(View root, File file) throws IOException {
        if (root.getWidth() == 0) {
            // A dialog closed before it was drawn: drawn at the size that it would have had.
            int width = root.getResources().getDisplayMetrics().widthPixels;
            int height = root.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    private static void writeTexts(View view, PrintWriter log) {
        if (!view.isShown()) {
            return;
        }
        String page = view instanceof WebView ? pageOf((WebView) view) : null;
        if (page != null) {
            // The host draws no web page (nor sizes it): the texts and controls of the page that
            // it loaded stand for it.
            log.println("-- page: " + page.replaceAll("(?s)<head>.*</head>|<script>.*</script>", "")
                    .replaceAll("<[^>]*>", " ").replace("&amp;", "&").replaceAll("\\s*\n\\s*", " | ").replaceAll(" +", " ").replaceAll("^[ |]+|[ |]+$", ""));
        }
        // Drawn in no part of the screen (scrolled or laid out off it): not shown.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            log.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), log);
            }
        }
    }
}
