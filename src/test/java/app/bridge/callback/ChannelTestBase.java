package app.bridge.callback;

import static org.junit.Assert.assertEquals;

import com.huawei.hiresearch.bridge.BridgeManager;
import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.research.ResearchManager2;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import cn.mivefen.research.desktop.MainActivity;
import console.Dart;
import console.StandIns;

/**
 * Starts the program as console.DartConsole does (the stand-ins, then MainActivity) and drives
 * its channels through console.Dart. The SDK singletons that "init" fills are cleared first, so
 * each test starts the SDKs as a fresh app does.
 */
public abstract class ChannelTestBase {
    protected ActivityController<MainActivity> controller;
    protected Dart dart;

    @Before
    public void startProgram() throws ReflectiveOperationException {
        for (Class<?> singleton : new Class<?>[] {BridgeManager.class, BridgeManager2.class, ResearchManager2.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        StandIns.start(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        dart = new Dart(controller.get().getFlutterEngine().getDartExecutor(), line -> { });
    }

    @After
    public void endProgram() {
        controller.pause().stop().destroy();
        StandIns.stop();
    }

    /** Calls method with the JSON arguments and returns the value of its success reply. */
    protected Object success(String channel, String method, String json) {
        Dart.Reply reply = dart.call(channel, method, Dart.decode(json));
        assertEquals(reply.describe(method), "success", reply.kind);
        return reply.value;
    }

    /** The success reply of method, read as the JSON object text it is. */
    protected JSONObject json(String channel, String method, String json) throws JSONException {
        return new JSONObject((String) success(channel, method, json));
    }
}
