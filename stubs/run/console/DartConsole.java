package console;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import cn.mivefen.research.desktop.MainActivity;

/**
 * The Dart console, a stand-in for the app's Dart side (stubs/run). It starts the stand-ins
 * and MainActivity under Robolectric, then reads one command a line from standard input:
 * <pre>
 * call &lt;channel&gt; &lt;method&gt; [json]
 * listen &lt;channel&gt; [json]
 * cancel &lt;channel&gt; [json]
 * wait &lt;ms&gt;
 * # a comment
 * </pre>
 * The Android log is printed among the replies. The end of input ends the run and destroys the
 * activity.
 */
@RunWith(RobolectricTestRunner.class)
public class DartConsole {
    /** The channels that the program's start registers. */
    public static final String[] CHANNELS = {"huawei_research_plugin", "huawei_research_plugin_event",
            "biosignal_plugin", "biosignal_plugin_event_data", "biosignal_plugin_event_scan",
            "jStyle_2318_plugin", "jStyle_2318_plugin_event", "MiveFenPyRuntime"};

    public static void main(String[] args) {
        Result result = new JUnitCore().run(DartConsole.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("console failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        StandIns.start((Application) RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dart dart = new Dart(controller.get().getFlutterEngine().getDartExecutor(), System.out::println);
        int served = 0;
        for (String channel : CHANNELS) {
            if (dart.hasHandler(channel)) {
                served++;
            } else {
                System.out.println("no handler on " + channel);
            }
        }
        System.out.println("ready: " + served + " of " + CHANNELS.length + " channels have handlers");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                run(dart, line);
            } catch (RuntimeException e) {
                System.out.println("console: " + e);
            }
        }
        controller.pause().stop().destroy();
        StandIns.stop();
        System.out.println("bye");
    }

    private static void run(Dart dart, String line) {
        String[] words = line.split("\\s+", 4);
        switch (words[0]) {
            case "call":
                if (words.length < 3) {
                    throw new IllegalArgumentException("call <channel> <method> [json]");
                }
                System.out.println(dart.call(words[1], words[2], Dart.decode(words.length > 3 ? words[3] : null))
                        .describe(words[2]));
                break;
            case "listen":
            case "cancel":
                if (words.length < 2) {
                    throw new IllegalArgumentException(words[0] + " <channel> [json]");
                }
                String rest = line.substring(line.indexOf(words[1]) + words[1].length());
                if ("listen".equals(words[0])) {
                    dart.listen(words[1], Dart.decode(rest));
                } else {
                    dart.cancel(words[1], Dart.decode(rest));
                }
                break;
            case "wait":
                dart.idle(Long.parseLong(words[1]));
                break;
            default:
                throw new IllegalArgumentException("unknown command " + words[0]);
        }
    }
}
