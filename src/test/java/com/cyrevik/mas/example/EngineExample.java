/*
 * Drives the bridge interactively. main runs the play test through JUnitCore, and play handles
 * each input line as a lifecycle move, a clock move, a server config change or a reflective call
 * to a bridge method. After each line it pumps the main looper and reports what the SDK put on
 * screen. The MasServer, the UnityPlayer sink and the game activity are created once and shared by
 * every line, so state built by one command carries into the next.
 */
package com.cyrevik.mas.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.cyrevik.mas.UntiyYodo1Mas;
import com.cyrevik.mas.server.MasServer;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the game engine under Robolectric. It starts the server stand-in, creates the
 * game's activity and reads one bridge call a line from standard input: the name of a static
 * method of UntiyYodo1Mas, then its arguments separated by spaces (the last one takes the rest of
 * the line, so JSON may hold spaces; "" is an empty string). The Activity argument is the game's;
 * initMas's game object and method, when left out, are MasGame and OnMasEvent. Two more words move
 * the game: "background" and "foreground"; "later <seconds>" moves its clock on (the SDK's config
 * check reads it), and "serve <appKey> <json>" has the server answer that init config from then on.
 * It prints each message that comes back through UnityPlayer ("-> ...") and each return value
 * ("<- ..."). A screen that the SDK starts is opened
 * and its title printed ("=> opened ..."), as are a toast and a dialog that it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cyrevik.mas.helper")
public class EngineExample {

    /**
     * Lets the example run as a program: every failure's stack trace is printed, and the exit code
     * is 0 only when all tests passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(EngineExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        MasServer server = new MasServer(MasServer.DEFAULT_FOLDER, 0);
        // The SDK is pointed at the local MasServer through this system property, so it has to be
        // set before any bridge call reads it.
        System.setProperty("cyrevik.mas.server", server.url());
        UnityPlayer.sink = (gameObject, method, message) -> System.out.println("-> " + gameObject + "." + method + " " + message);
        // On a device the manifest's initializer starts the process lifecycle; Robolectric only
        // creates providers when they are first asked for.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // setup takes the activity through create, start and resume, so the first "background"
        // command has a resumed activity to pause.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            // Echoes the command so each block of output follows the line that caused it.
            System.out.println(line);
            if (line.equals("background")) {
                // Pause before stop, and start before resume, keep the lifecycle steps in the
                // order a device delivers them.
                game.pause().stop();
            } else if (line.equals("foreground")) {
                game.start().resume();
            } else if (line.startsWith("later ")) {
                // Example: "later 60" strips the six-character prefix and idles the main looper
                // for 60 seconds of simulated time, running every delayed message due in that
                // span.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(line.substring(6).trim())));
            } else if (line.startsWith("serve ")) {
                // A limit of three parts keeps the JSON after the app key whole with its spaces;
                // parts[2] must exist, so both the key and the JSON are needed.
                String[] parts = line.split("\\s+", 3);
                server.changedConfigs.put(parts[1], parts[2]);
            } else {
                call(game.get(), line);
            }
            // Forty rounds of 25 ms advance the looper clock and also sleep in real time, about
            // one second in all. This gives work on other threads time to post its results to the
            // main looper before the screen is checked.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
                Thread.sleep(25);
            }
            printWhatShows(game.get());
        }
        server.stop();
    }

    private static void printWhatShows(Activity activity) throws ClassNotFoundException {
        // Reading the next started intent consumes it, so each screen is reported once; the screen
        // is built from that same intent so its title can be read.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("=> opened " + Robolectric.buildActivity(screen, started).setup().get().getTitle());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("=> toast " + ShadowToast.getTextOfLatestToast());
            // Resetting after printing keeps the same toast or dialog from being reported again
            // after the next command.
            ShadowToast.reset();
        }
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("=> dialog shown");
            ShadowDialog.reset();
        }
    }

    private static void call(Activity activity, String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        Method method = null;
        // If several static methods share the name, the last one that getMethods returns wins; the
        // arguments play no part in choosing.
        for (Method m : UntiyYodo1Mas.class.getMethods()) {
            if (m.getName().equals(parts[0]) && Modifier.isStatic(m.getModifiers())) {
                method = m;
            }
        }
        if (method == null) {
            System.out.println("<- no bridge method " + parts[0]);
            return;
        }
        Class<?>[] types = method.getParameterTypes();
        // Example: for initMas(Activity, String, String, String) and input "initMas key", count is
        // 3 and texts is ["key"]. The two missing strings are then polled from engineTarget as
        // MasGame and OnMasEvent.
        int count = (int) Arrays.stream(types).filter(type -> type != Activity.class).count();
        String[] texts = parts.length > 1 && count > 0 ? parts[1].split("\\s+", count) : new String[0];
        Deque<String> engineTarget = new ArrayDeque<>(Arrays.asList("MasGame", "OnMasEvent"));
        Object[] values = new Object[types.length];
        try {
            for (int i = 0, t = 0; i < types.length; i++) {
                if (types[i] == Activity.class) {
                    values[i] = activity;
                    continue;
                }
                String text = t < texts.length ? texts[t++] : engineTarget.poll();
                text = "\"\"".equals(text) ? "" : text;
                // Only boolean and int are converted; every other parameter gets the raw text. A
                // method taking another type makes invoke throw IllegalArgumentException, and a
                // bad int makes valueOf throw NumberFormatException; the RuntimeException branch
                // prints both.
                values[i] = types[i] == boolean.class ? Boolean.valueOf(text) : types[i] == int.class ? Integer.valueOf(text) : text;
            }
            Object value = method.invoke(null, values);
            if (method.getReturnType() != void.class) {
                System.out.println("<- " + value);
            }
        } catch (InvocationTargetException e) {
            // An exception thrown inside the bridge method arrives wrapped, so its cause is
            // printed to show the SDK's own error.
            System.out.println("<- " + e.getCause());
        } catch (RuntimeException e) {
            System.out.println("<- " + e);
        }
    }
}
