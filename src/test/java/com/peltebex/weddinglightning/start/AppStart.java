package com.peltebex.weddinglightning.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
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
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.peltebex.weddinglightning.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddinglightning.baserooter.manager.LoginSession;
import com.peltebex.weddinglightning.baserooter.manager.VisitorCache;
import com.google.gson.Gson;

import stubserver.ApiStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the host's part under Robolectric. It starts the API stand-in, points the
 * app's API host at it, launches the manifest's launcher activity (or -Dstart.activity with
 * -Dstart.extras=key=value;key=i:1;key=b:true;key=some.Bean{json}) as Android would, lets each screen run for
 * -Dstart.seconds with the user's taps and typing of -Dstart.user, and follows the activities it
 * starts, writing a PNG and the texts shown of each
 * screen, with the toasts and dialogs the user was shown there, to -Dstart.out (target/start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    /** The user's part still to do, from -Dstart.user. */
    private static final List<String> USER_ACTIONS = new ArrayList<>();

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
            Intent intent = firstIntent();
            int seconds = Integer.getInteger("start.seconds", 8);
            // The screens still open, the newest last: when one closes without opening another,
            // the one below it is in front again.
            USER_ACTIONS.addAll(Arrays.asList(System.getProperty("start.user", "").split(";")));
            List<Activity> open = new ArrayList<>();
            Activity activity = null;
            int toastsSeen = 0;
            int dialogsSeen = 0;
            int writesSeen = 0;
            for (int screen = 1; screen <= Integer.getInteger("start.screens", 8); screen++) {
                if (intent != null) {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    activity = Robolectric.buildActivity(type, intent).setup().get();
                    open.add(activity);
                } else {
                    open.removeIf(Activity::isFinishing);
                    if (activity == null || !activity.isFinishing() || open.isEmpty()) {
                        break;
                    }
                    Activity closed = activity;
                    activity = open.get(open.size() - 1);
                    if (shadowOf(closed).getResultIntent() != null) {
                        try {
                            // As Android does, the screen below gets the result of the one that closed.
                            shadowOf(activity).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
                        } catch (RuntimeException notStartedForResult) {
                            log.println("-- no result for " + activity.getClass().getSimpleName());
                        }
                    }
                }
                Intent next = null;
                for (int tenth = 0; tenth < seconds * 10 && next == null; tenth++) {
                    Thread.sleep(100);
                    // The screen's clock runs with the start's, so its delayed work (countdowns,
                    // turning banners) happens as on a device.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    if (tenth == 10) {
                        actAsUser(activity, log);
                    }
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    if (next != null && next.getComponent() == null) {
                        // An implicit intent (a dialer, a browser): no screen of this app.
                        log.println("-- leaves the app: " + next);
                        next = null;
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
            String[] idAndText = action.substring(colon + 1).split("=", 2);
            if (idAndText.length == 1 && tapPageControl(activity, idAndText[0])) {
                shadowOf(Looper.getMainLooper()).idle();
                continue;
            }
            // "view_id#n" is the view's n-th child (a tab of a tab bar, a row of a list).
            String[] idAndChild = idAndText[0].split("#", 2);
            int id = activity.getResources().getIdentifier(idAndChild[0], "id", activity.getPackageName());
            View view = null;
            // A view that the screen shows once its data has come waits for it, up to three seconds.
            for (int tenth = 0; view == null && tenth < 30; tenth++) {
                if (tenth > 0) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                view = id != 0 ? activity.findViewById(id) : viewShowing(activity.getWindow().getDecorView(), idAndChild[0]);
                if (view == null && id != 0 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                    // A view of the dialog that the screen shows.
                    view = ShadowDialog.getLatestDialog().findViewById(id);
                }
            }
            if (view != null && idAndChild.length == 2) {
                view = ((ViewGroup) view).getChildAt(Integer.parseInt(idAndChild[1]));
            }
            if (view == null) {
                log.println("-- no view " + idAndText[0]);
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
     * Taps the control with that id on the page that the screen's web view shows, as its script
     * does: the bridge handler that its data-handler names is called with its data-data.
     */
    private static boolean tapPageControl(Activity activity, String id) throws Exception {
        WebView web = webViewIn(activity.getWindow().getDecorView());
        String page = web == null ? null : pageOf(web);
        Matcher control = Pattern.compile("<[^>]* id=\"" + Pattern.quote(id) + "\"[^>]*>").matcher(page == null ? "" : page);
        if (!control.find()) {
            return false;
        }
        JSONObject message = new JSONObject().put("handlerName", attribute(control.group(), "data-handler"))
                .putOpt("data", attribute(control.group(), "data-data"));
        Object bridge = shadowOf(web).getJavascriptInterface("JsBridgeNative");
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, message.toString());
        return true;
    }

    private static String attribute(String tag, String name) {
        Matcher value = Pattern.compile(" " + name + "=(\"([^\"]*)\"|'([^']*)')").matcher(tag);
        return !value.find() ? null : value.group(2) != null ? value.group(2) : value.group(3);
    }

    private static WebView webViewIn(View view) {
        for (int i = 0; !(view instanceof WebView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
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
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewShowing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Intent firstIntent() throws ClassNotFoundException {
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
            String value = pair.substring(eq + 1);
            if (value.startsWith("i:")) {
                intent.putExtra(key, Integer.parseInt(value.substring(2)));
            } else if (value.startsWith("b:")) {
                intent.putExtra(key, Boolean.parseBoolean(value.substring(2)));
            } else if (value.matches("[\\w.]+\\{.*")) {
                // A bean that the screen reads as Serializable: its class name, then its JSON.
                int brace = value.indexOf('{');
                intent.putExtra(key, (java.io.Serializable) new Gson().fromJson(value.substring(brace), Class.forName(value.substring(0, brace))));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    private static void writePng(View root, File file) throws IOException {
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
