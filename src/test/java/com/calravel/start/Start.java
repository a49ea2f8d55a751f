/*
 * Drives the app through one scripted session. StartedApp prepares the device before App.onCreate,
 * run opens the first activity and alternates steps with settle, and report prints what is left.
 * The screens deque is a stack of activity controllers: settle pushes when the top activity starts
 * another and pops when it finishes, passing results down. Each step acts on a showing dialog
 * first, then on the top activity. A security manager turns the app's exit into an AppClosed
 * exception, which run catches so that report says the app has closed.
 */
package com.calravel.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calravel.App;
import com.calravel.BuildConfig;
import com.calravel.messaging.MessagingService;
import com.calravel.pra.player.service.AutoHost;
import com.calravel.rbm.RbmApi;
import com.calravel.testing.AudioOutput;
import com.calravel.testing.RbmStub;
import com.calravel.testing.WebEngine;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * The app's start outside the test suite (tools/start.sh): runs the real App and an activity under Robolectric,
 * follows the activities it starts, takes the user's steps, then prints the texts on screen and saves a screenshot.
 * It runs the RBM stand-in (stubs/RbmStubServer.java) on the app's configured port 8642 for as long as the app runs.
 * System properties: start.open (an activity class, ".x.Y" under com.calravel, or a URI; default the launcher),
 * start.extras ("key=value;...", digits an int), start.steps ("tap:ID;tapText:TEXT;type:ID=TEXT;back;wait:MS;stub;nostub;submit:FORM",
 * IDs as resource id names, "android:button1" for a dialog's positive button, tapText the view or list row showing
 * that text, "stub" starts the stand-in, "nostub" stops it, "submit:name=value&..." sends the
 * form of the web page on screen; "menu:ID" picks an options menu item,
 * "item:ID=POSITION" a list's item, "enter:ID" submits a text field, "push:TITLE|BODY|CONTROLS" delivers a push
 * message, "notification" opens the latest notification, "token" is a new push token, "media:COMMAND" acts on the
 * media session as Android Auto or a controller does (AutoHost)), start.screenshot (PNG file),
 * and the device before the start: start.stub ("off": no server), start.group (the build's station group, in place of
 * the setting rbm_station_group_id), start.settings ("name=value;..." into the app's settings).
 * The device is a phone with a browser. WebViews load their pages through the stand-in web engine (WebEngine); a web
 * page that the app hands to the browser is loaded to print its title, and an e-mail prints its recipients and subject.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Start.StartedApp.class, shadows = {WebEngine.class, AudioOutput.class}, qualifiers = "w411dp-h891dp")
public class Start {

    // Static so that startStub, called from StartedApp.onCreate or from a step, can set it and run
    // can close it.
    private static RbmStub stub;
    /** The stand-in on port 80 as well, for Vimeo's hosts (the JVM's hosts file points them here). */
    private static RbmStub vimeo;
    // Activities still open, with the top one first. open and settle push and pop it, and step and
    // report read its top.
    private final Deque<Screen> screens = new ArrayDeque<>();
    // Set by a media step so that report prints the media session even if the audio service has
    // not started.
    private boolean mediaUsed;

    /** The app as its process starts on the device that the start's properties describe. */
    public static class StartedApp extends App {
        /**
         * This is the component that resolveActivity returns for http and https links. open
         * compares its package to tell a browser link from an app screen.
         */
        static final ComponentName BROWSER = new ComponentName("org.browser", "org.browser.Browser");

        @Override
        public void onCreate() {
            // Runs before super.onCreate, so App starts with this station group and these settings
            // already in place.
            if (!System.getProperty("start.group", "").isEmpty()) {
                RbmApi.config.stationGroupId = Integer.valueOf(System.getProperty("start.group"));
            }
            SharedPreferences.Editor settings = getSharedPreferences("settings", MODE_PRIVATE).edit();
            for (String setting : System.getProperty("start.settings", "").split(";")) {
                // The split limit of 2 keeps any '=' inside the value. Entries with no '=', such
                // as the empty string from an unset property, are skipped.
                String[] pair = setting.split("=", 2);
                if (pair.length < 2) {
                    continue;
                } else if (pair[1].matches("true|false")) {
                    settings.putBoolean(pair[0], Boolean.parseBoolean(pair[1]));
                } else if (pair[1].matches("-?\\d+")) {
                    settings.putInt(pair[0], Integer.parseInt(pair[1]));
                } else {
                    settings.putString(pair[0], pair[1]);
                }
            }
            // commit writes synchronously, so the settings are stored before super.onCreate runs.
            settings.commit();
            // a phone has Google Play services
            PackageInfo gms = new PackageInfo();
            gms.packageName = "com.google.android.gms";
            shadowOf(getPackageManager()).installPackage(gms);
            // and a browser for web links
            IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
            web.addCategory(Intent.CATEGORY_DEFAULT);
            web.addCategory(Intent.CATEGORY_BROWSABLE);
            web.addDataScheme("http");
            web.addDataScheme("https");
            shadowOf(getPackageManager()).addActivityIfNotPresent(BROWSER);
            shadowOf(getPackageManager()).addIntentFilterForActivity(BROWSER, web);
            // The servers start unless start.stub is "off", and they start before super.onCreate,
            // so any request the app sends while starting finds them.
            if (!System.getProperty("start.stub", "").equals("off")) {
                startStub();
            }
            super.onCreate();
        }
    }

    // Binds the RBM stub on 8642 and a second one on port 80. A bind failure ends the run as an
    // UncheckedIOException.
    private static void startStub() {
        try {
            stub = new RbmStub(8642);
            vimeo = new RbmStub(80);
            System.out.println("(the RBM stand-in runs on port 8642, and on port 80 for Vimeo)");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** App.close() exits the process; here it ends the run instead, which then reports the app closed. */
    private static final class AppClosed extends SecurityException {
    }

    // Pairs an activity's controller with the request code it was started for. -1 means no result
    // is expected, and settle only sends back results for codes of zero or more.
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    // Order of work: lock the keyguard, install the exit-trapping security manager, open the start
    // intent, settle, then run each step and settle again. The finally block removes the manager
    // and closes both servers before report draws the screen.
    @Test
    public void run() throws Exception {
        // The device starts locked: Robolectric's keyguard, when unlocked, fails InitialActivity's
        // requestDismissKeyguard(activity, null), whose callback Android lets be null.
        KeyguardManager keyguard = RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setKeyguardLocked(true);
        // checkPermission allows everything, so only exit is intercepted. checkExit throws
        // AppClosed in place of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new AppClosed();
            }
        });
        try {
            open(startIntent(System.getProperty("start.open", "")), -1);
            settle(3000);
            // Steps are split on ';'. Blank ones are skipped, each is trimmed, and each is
            // followed by up to three seconds of settling.
            for (String step : System.getProperty("start.steps", "").split(";")) {
                if (!step.isEmpty()) {
                    System.out.println("> " + step);
                    step(step.trim());
                    settle(3000);
                }
            }
        } catch (RuntimeException e) {
            // AppClosed may arrive wrapped in other exceptions, so the cause chain is walked. Any
            // exception with no AppClosed in its chain is rethrown.
            Throwable cause = e;
            while (cause != null && !(cause instanceof AppClosed)) {
                cause = cause.getCause();
            }
            if (cause == null) {
                throw e;
            }
            // An empty stack makes report print that the app has closed, and it draws no
            // screenshot.
            screens.clear();
        } finally {
            System.setSecurityManager(null);
            // stub stays null when start.stub is "off". vimeo is set together with it, so one
            // check covers both servers.
            if (stub != null) {
                stub.close();
                vimeo.close();
            }
        }
        report(System.getProperty("start.screenshot", "target/start/screen.png"));
    }

    // Builds the first intent from start.open. An empty value gives the launcher intent, a value
    // with ':' is a URI to view, and anything else is a class name, where ".x.Y" becomes
    // "com.calravel.x.Y". start.extras "id=586;q=news" adds the int 586 and the string "news".
    // Entries without a key before '=' are ignored.
    private Intent startIntent(String open) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent;
        if (open.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        } else if (open.contains(":")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(open)).setPackage(pkg);
        } else {
            intent = new Intent().setClassName(pkg, open.startsWith(".") ? "com.calravel" + open : open);
        }
        for (String extra : System.getProperty("start.extras", "").split(";")) {
            int eq = extra.indexOf('=');
            if (eq > 0 && extra.substring(eq + 1).matches("-?\\d+")) {
                intent.putExtra(extra.substring(0, eq), Integer.parseInt(extra.substring(eq + 1)));
            } else if (eq > 0) {
                intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
            }
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) throws ClassNotFoundException {
        // Implicit intents are resolved first. A browser match prints the page's title and keeps
        // the current screen, no match prints a note, and an app match gets its explicit class
        // set.
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo.packageName.equals(StartedApp.BROWSER.getPackageName())) {
                String url = intent.getData().toString();
                System.out.println("(leaves the app: the browser opens " + url + ", the page \""
                        + WebEngine.title(WebEngine.load(url, null)) + "\")");
                return;
            } else if (info == null) {
                System.out.println("(no activity of the app handles " + intent + ")");
                return;
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        System.out.println("== " + intent.getComponent().getShortClassName());
        // The class is loaded by name, so the component must name an activity on the test
        // classpath. setup takes the new activity through creation up to resumed.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screens.push(new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode));
    }

    /** Lets the app run (its main looper and its background work) and follows the activities it starts and ends. */
    private void settle(long millis) throws Exception {
        // Advances the main looper in 50 ms slices until the time runs out or the stack empties.
        // Each slice handles at most one started or finished activity.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !screens.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Activity top = screens.peek().controller.get();
            Intent started = shadowOf(top).getNextStartedActivity();
            if (started != null) {
                // The request code is taken only when the next for-result entry is this same
                // intent. It is taken through getNext so that the entry is consumed; otherwise the
                // start counts as plain, with -1.
                ShadowActivity.IntentForResult forResult = shadowOf(top).peekNextStartedActivityForResult();
                int requestCode = -1;
                if (forResult != null && forResult.intent.filterEquals(started)) {
                    requestCode = shadowOf(top).getNextStartedActivityForResult().requestCode;
                }
                // Chooser intents are not followed. Their inner intent is printed as an e-mail
                // when it is ACTION_SENDTO, and as a share otherwise.
                if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                    Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
                    if (Intent.ACTION_SENDTO.equals(shared.getAction())) {
                        System.out.println("(e-mails: to " + String.join(", ", shared.getStringArrayExtra(Intent.EXTRA_EMAIL))
                                + ", subject \"" + shared.getStringExtra(Intent.EXTRA_SUBJECT) + "\")");
                    } else {
                        System.out.println("(shares: " + shared.getStringExtra(Intent.EXTRA_TEXT) + ")");
                    }
                } else if (started.getComponent() != null && !started.getComponent().getPackageName().equals(top.getPackageName())
                        // the app names its own screens by its application id too (Pma.kt's pmaIntent)
                        && !started.getComponent().getPackageName().equals(BuildConfig.APPLICATION_ID)) {
                    System.out.println("(leaves the app: " + started + ")");
                } else {
                    // The covered screen is paused and stopped before the new one is pushed, in
                    // the order Android uses when one activity covers another.
                    screens.peek().controller.pause().stop();
                    open(started, requestCode);
                }
            } else if (top.isFinishing()) {
                // The finishing top is popped and taken through pause, stop and destroy before its
                // result is delivered below.
                Screen done = screens.pop();
                done.controller.pause().stop().destroy();
                System.out.println("== finished " + top.getLocalClassName());
                // the result goes back to the activity below, which resumes unless it finished too (then it closes)
                while (!screens.isEmpty()) {
                    Activity finished = done.controller.get();
                    Activity parent = screens.peek().controller.get();
                    // A result goes back only when the finished screen was started for one, with a
                    // code of zero or more.
                    if (done.requestCode >= 0) {
                        shadowOf(parent).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                                shadowOf(finished).getResultIntent());
                    }
                    // The first parent that is not finishing is restarted and resumed, and the
                    // loop ends. A finishing parent is popped and destroyed in turn, so a chain of
                    // finished activities unwinds in one pass.
                    if (!parent.isFinishing()) {
                        screens.peek().controller.restart().resume();
                        break;
                    }
                    done = screens.pop();
                    done.controller.destroy();
                    System.out.println("== finished " + parent.getLocalClassName());
                }
            } else {
                // When nothing changed, a short real sleep lets background threads progress before
                // the next looper slice.
                Thread.sleep(20);
            }
        }
    }

    private void step(String step) throws Exception {
        Activity top = screens.peek().controller.get();
        // The argument is everything after the first ':', so "type:query=a:b" gets "query=a:b". A
        // step without ':' gets an empty argument.
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.equals("back")) {
            // A showing dialog takes back presses and lookups ahead of the activity, as it would
            // on a device.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.onBackPressed();
            } else {
                top.onBackPressed();
            }
        } else if (step.equals("stub")) {
            startStub();
        } else if (step.equals("nostub")) {
            stub.close();
            vimeo.close();
        } else if (step.startsWith("wait:")) {
            // Settles for the given milliseconds. The settle that run does after every step adds
            // up to three more seconds.
            settle(Long.parseLong(arg));
        } else if (step.startsWith("tap:")) {
            tap(find(top, arg));
        } else if (step.startsWith("tapText:")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = dialog != null && dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), arg) : null;
            view = view != null ? view : findText(top.getWindow().getDecorView(), arg);
            if (view == null) {
                throw new IllegalArgumentException("no text " + arg + " on screen");
            }
            tap(view);
        } else if (step.startsWith("submit:")) {
            WebView web = findWebView(top.getWindow().getDecorView());
            if (web == null) {
                throw new IllegalArgumentException("no web page on screen");
            }
            ((WebEngine) Shadow.extract(web)).submit(arg);
        } else if (step.startsWith("menu:")) {
            // Menu item ids are looked up by name in the app's own package only.
            shadowOf(top).clickMenuItem(top.getResources().getIdentifier(arg, "id", top.getPackageName()));
        } else if (step.startsWith("item:")) {
            View list = find(top, arg.substring(0, arg.indexOf('=')));
            int position = Integer.parseInt(arg.substring(arg.indexOf('=') + 1));
            // A RecyclerView row is clicked through its view holder, so the row at that position
            // must be bound. Other lists get performItemClick with the position also used as the
            // id.
            if (list instanceof RecyclerView) {
                ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.performClick();
            } else {
                ((AdapterView<?>) list).performItemClick(list, position, position);
            }
        } else if (step.startsWith("enter:")) {
            ((TextView) find(top, arg)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else if (step.startsWith("push:")) {
            // the push service hands a message to the app's messaging service: "title|body|controls"
            String[] message = arg.split("\\|", 3);
            // A missing body becomes empty, and controls is put into the data only when a third
            // part is given. So "Storm|Roads closed" sends no controls.
            Bundle data = new Bundle();
            if (message.length > 2) {
                data.putString("controls", message[2]);
            }
            Robolectric.setupService(MessagingService.class).onMessageReceived(
                    new RemoteMessage(data, new RemoteMessage.Notification(message[0], message.length > 1 ? message[1] : "")));
        } else if (step.equals("notification")) {
            // the user opens the latest notification
            List<Notification> shown = shadowOf(top.getSystemService(NotificationManager.class)).getAllNotifications();
            // The last notification in the manager's list is treated as the latest. Its content
            // intent's saved intent opens as a plain start with -1.
            open(shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent(), -1);
        } else if (step.startsWith("media:")) {
            // Android Auto or a media controller (the notification's, a headset's) acting on the app's media session
            AutoHost.act(arg);
            // Remembered so that report prints the media session state.
            mediaUsed = true;
        } else if (step.equals("token")) {
            // A fresh service instance receives a fixed token, as a token refresh would deliver
            // one.
            Robolectric.setupService(MessagingService.class).onNewToken("start-token");
        } else if (step.startsWith("type:")) {
            ((TextView) find(top, arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Clicks the view, or the list row that holds it. */
    private static void tap(View view) {
        // Climbs to the nearest clickable ancestor but stops below an AdapterView. A non-clickable
        // child of a list is then clicked as that list's item, so rows made of plain text views
        // still reach the item listener.
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    // Depth-first search for the first visible TextView whose whole text equals the argument.
    // Hidden views and all their children are skipped.
    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(Activity top, String idName) {
        // An "android:" prefix looks the name up in the platform's package. With no ':', indexOf
        // gives -1 and the whole name is used.
        String pkg = idName.startsWith("android:") ? "android" : top.getPackageName();
        int id = top.getResources().getIdentifier(idName.substring(idName.indexOf(':') + 1), "id", pkg);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog's window is searched before the activity's window.
        View view = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
        if (view == null) {
            view = top.getWindow().getDecorView().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on screen");
        }
        return view;
    }

    // Depth-first search that returns the first WebView met, whether or not it is visible.
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = findWebView(((ViewGroup) view).getChildAt(i));
            if (web != null) {
                return web;
            }
        }
        return null;
    }

    // Prints the top screen, any showing dialog, every notification, the media session when used,
    // the Metrics and FirebaseMessaging logs and the latest toast. Then it saves the screenshot as
    // a PNG.
    private void report(String screenshot) throws Exception {
        if (screens.isEmpty()) {
            System.out.println("(the app has closed)");
            return;
        }
        Activity top = screens.peek().controller.get();
        System.out.println("== screen: " + top.getLocalClassName());
        View root = top.getWindow().getDecorView();
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogRoot != null) {
            System.out.println("== dialog:");
            printTexts(dialogRoot);
        }
        for (Notification notification : shadowOf(top.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("== notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        if (mediaUsed || App.getAudioService().isStarted()) {
            System.out.println("== media session: " + AutoHost.state() + " (local player: "
                    + App.getAudioService().getUnderlyingLocalPlayer().getClass().getSimpleName() + ")");
        }
        for (String tag : new String[] {"Metrics", "FirebaseMessaging"}) {
            for (ShadowLog.LogItem log : ShadowLog.getLogsForTag(tag)) {
                System.out.println("== " + tag + ": " + log.msg);
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        // A floor of 1 keeps createBitmap from getting a zero size when the window was never laid
        // out.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialogRoot != null) {
            // The dialog is drawn centred over the activity. For a root 1080 wide and a dialog 900
            // wide, the shift is (1080 − 900) / 2 = 90.
            canvas.translate((width - dialogRoot.getWidth()) / 2f, (height - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        File file = new File(screenshot);
        // getAbsoluteFile gives even a bare file name a parent folder, so mkdirs can create the
        // folders.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view and its children print nothing. One view can print several lines, such as
        // a TextView that has both text and an error.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            String text = ((WebEngine) Shadow.extract(view)).text();
            System.out.println("  web page \"" + ((WebView) view).getTitle() + "\" (" + ((WebView) view).getUrl() + ")"
                    + (text == null ? "" : ": " + text));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Only positive ids get a name suffix; NO_ID and other ids print the text alone.
            String id = view.getId() != View.NO_ID && view.getId() > 0 ? safeName(view) : "";
            System.out.println("  " + ((TextView) view).getText() + id);
        }
        if (view instanceof ImageView && view.getContentDescription() != null) {
            // an icon's meaning (the player bar's play or pause)
            System.out.println("  (" + view.getContentDescription() + ")" + safeName(view));
        }
        if (view instanceof TextView && ((TextView) view).getError() != null) {
            System.out.println("  (error: " + ((TextView) view).getError() + ")" + safeName(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    // An id with no resource entry makes getResourceEntryName throw, and the suffix is then empty.
    private static String safeName(View view) {
        try {
            return "  [" + view.getResources().getResourceEntryName(view.getId()) + "]";
        } catch (RuntimeException e) {
            return "";
        }
    }
}
