package global.longbridge.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.account.utils.AccountStateHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.api.AccountApi;
import stubs.server.StandInServer;

/**
 * The start command: runs the app under Robolectric as a phone would. The stand-in server starts,
 * the Application is created, the MAIN/LAUNCHER activity starts and each activity it starts follows.
 * Settings: start.signin (a mobile number: once the launcher has led a new user on, signs in with the
 * code the stand-in server sends, through the app's own sign-in calls and completion; without it the
 * user stays new), start.member (a mobile number: a returning member, whose session is saved before the app is created,
 * as when the phone reopens the app),
 * start.route (a route path opened through the router, e.g. /mine/account/general_change),
 * start.steps (';'-separated: click:ID_OR_TEXT, type:ID=TEXT, back, wait:SECONDS; a click or field is looked up in the
 * newest window first, a dialog over the screen; typing into an input row types into its field). After each step
 * the visible texts are printed and a screenshot is written to target/start/NN.png.
 * <pre>mvn -B test -Dtest=StartApp -Dstart.route=... -Dstart.steps="click:Market;back"</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int shot;

    @BeforeClass
    public static void server() {
        StandInServer.shared();
        String member = System.getProperty("start.member", "");
        if (!member.isEmpty()) TestMainApplication.returningMember = member;
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launcher);
        settle(3);
        String mobile = System.getProperty("start.signin", "");
        if (!mobile.isEmpty()) {
            signIn(mobile);
            settle(3);
        }
        report("launch");
        String route = System.getProperty("start.route", "");
        if (!route.isEmpty()) {
            Object result = ARouter.getInstance().build(route).navigation(top() != null ? top() : app);
            settle(2);
            report("route " + route + (result == null ? "" : " -> " + result.getClass().getName()));
        }
        for (String step : System.getProperty("start.steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            step(step);
            settle(2);
            report(step);
        }
    }

    /**
     * Signs in on the screen the launcher led to, as its code screen does: the code the stand-in
     * server sent, then the app's own completion of a sign-in, which goes on to the main screen.
     */
    private void signIn(String mobile) {
        Login login = login(mobile);
        AccountStateHolder.handleLoginSuccess(top(), login, "");
        System.out.println("[start] signed in as " + mobile + " (member " + login.member_id + ")");
    }

    /** The member's session: the code that the stand-in server sent, entered through the app's own calls. */
    @SuppressWarnings("unchecked")
    static Login login(String mobile) {
        AccountApi.service.sendVerificationCode("1", mobile, "sms", "login", new HashMap<>(), false).executeSync();
        String code = ((Map<String, String>) StandInServer.shared().state.get("acc_codes")).get("1 " + mobile);
        return AccountApi.service.loginWithMobile(mobile, 1, code, new HashMap<>(), new HashMap<>(), "", "").executeSync().getData();
    }

    private void step(String step) throws Exception {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("click:")) {
            View v = find(arg);
            while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            if (v == null) throw new AssertionError("no view " + arg);
            v.performClick();
        } else if (step.startsWith("type:")) {
            View v = field(find(arg.substring(0, arg.indexOf('='))));
            if (v == null) throw new AssertionError("no field " + arg);
            v.requestFocus();
            ((EditText) v).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (step.equals("back")) {
            top().onBackPressed();
        } else if (step.startsWith("wait:")) {
            settle(Integer.parseInt(arg));
        } else {
            throw new AssertionError("unknown step " + step);
        }
    }

    /** Starts the activity an intent names, on top of the stack (or in a fresh task). */
    private void open(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) stack.remove(i).pause().stop().destroy();
        } else if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("[start] not in the build: " + intent.getComponent().getClassName());
            return;
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        c.setup();
    }

    /**
     * Runs the main looper for some seconds, following started and finished activities; real time
     * passes too, so that the stand-in server's answers arrive.
     */
    private void settle(int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    System.out.println("[start] not an activity of the app: " + next);
                    continue;
                }
                open(next);
            }
            for (int k = stack.size() - 1; k >= 0; k--) {
                if (stack.get(k).get().isFinishing()) {
                    ActivityController<? extends Activity> gone = stack.remove(k);
                    gone.pause().stop().destroy();
                    if (k == stack.size() && k > 0) {
                        // a screen started for a result hands it to the one it returns to
                        Activity done = gone.get(), back = stack.get(k - 1).get();
                        try {
                            shadowOf(back).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                        } catch (NullPointerException e) {
                            if (e.getMessage() == null || !e.getMessage().startsWith("No intent matches")) throw e;
                        }
                        stack.get(k - 1).restart().resume();
                    }
                }
            }
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** A shown view by id name, or else by its text: in the newest window first (a dialog over its screen). */
    private View find(String key) {
        Activity a = top();
        int id = a.getResources().getIdentifier(key, "id", a.getPackageName());
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = id == 0 ? null : roots.get(i).findViewById(id);
            if (v == null || !v.isShown()) v = byText(roots.get(i), key);
            if (v != null) return v;
        }
        return null;
    }

    /** The field to type into: the view itself, or the first shown field inside it (an input row). */
    private static EditText field(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup && v.isShown()) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText f = field(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The shown windows' roots (the activities, then the dialogs and popups over them), oldest first. */
    private static List<View> roots() {
        List<View> out = new ArrayList<>();
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object wmg = g.getMethod("getInstance").invoke(null);
            for (String n : (String[]) g.getMethod("getViewRootNames").invoke(wmg)) {
                View v = (View) g.getMethod("getRootView", String.class).invoke(wmg, n);
                if (v != null && v.isShown()) out.add(v);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void report(String step) throws Exception {
        Activity a = top();
        System.out.println("[start] " + step + " | screen: " + (a == null ? "none" : a.getClass().getName()));
        if (a == null) return;
        View root = a.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[start] texts: " + texts);
        File dir = new File("target/start");
        dir.mkdirs();
        String name = String.format("%02d", shot++);
        draw(root, new File(dir, name + ".png"));
        // Dialogs and popups over the screen: their texts, and the newest one drawn beside the screen.
        List<View> roots = roots();
        List<View> over = roots.subList(roots.indexOf(root) + 1, roots.size());
        for (View w : over) {
            List<String> dialog = new ArrayList<>();
            collect(w, dialog);
            System.out.println("[start] over it: " + dialog);
        }
        if (!over.isEmpty()) draw(over.get(over.size() - 1), new File(dir, name + "-over.png"));
    }

    private static void draw(View root, File png) throws Exception {
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: " + png.getPath());
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
