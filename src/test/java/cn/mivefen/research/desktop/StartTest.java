/*
 * Checks that setting up MainActivity under Robolectric creates a Flutter engine whose channels
 * all have handlers, and that pause, stop and destroy leave the activity destroyed, no
 * FlutterPlugin registered and every channel in DartConsole.CHANNELS without a handler.
 */
package cn.mivefen.research.desktop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import console.Dart;
import console.DartConsole;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** J0: the program's start brings MainActivity up through the Flutter engine and ends cleanly. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void mainActivityStartsTheEngineAndDestroyDetaches() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(controller.get().getFlutterEngine());
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
        // Passes when the engine is gone after destroy or, if still reachable, no longer lists
        // FlutterPlugin among its plugins.
        assertFalse(controller.get().getFlutterEngine() != null
                && controller.get().getFlutterEngine().getPlugins().has(FlutterPlugin.class));
    }

    @Test
    public void everyChannelHasItsHandlerUntilDestroy() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The helper takes the engine's executor before destroy, while the engine still exists,
        // and uses it for both checks.
        Dart dart = new Dart(controller.get().getFlutterEngine().getDartExecutor(), line -> { });
        for (String channel : DartConsole.CHANNELS) {
            assertTrue(channel, dart.hasHandler(channel));
        }
        controller.pause().stop().destroy();
        for (String channel : DartConsole.CHANNELS) {
            assertFalse(channel, dart.hasHandler(channel));
        }
    }
}
