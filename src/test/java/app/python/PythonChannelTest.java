/*
 * Drives the MiveFenPyRuntime method channel the way Dart does, through the Dart console helper
 * bound to a real MainActivity's engine, and checks the replies the Python modules produce. Each
 * test gets a freshly set-up activity in start and tears it down in stop, so the tests share no
 * engine. Signals and recordings come from PythonRuntimeTest's static helpers, so expected beat
 * counts and RMSSD are computed from the same RR table that built the input.
 */
package app.python;

import static app.python.PythonRuntimeTest.RR;
import static app.python.PythonRuntimeTest.breathing;
import static app.python.PythonRuntimeTest.ecg;
import static app.python.PythonRuntimeTest.record;
import static app.python.PythonRuntimeTest.rmssd;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Collections;

import cn.mivefen.research.desktop.MainActivity;
import console.Dart;

/** P1-P7: the channel MiveFenPyRuntime, called as Dart calls it, answering from the real modules. */
@RunWith(RobolectricTestRunner.class)
public class PythonChannelTest {
    /**
     * Each test gets its own directory, deleted afterwards, for its recordings and for the missing
     * paths the bad-input test builds.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<MainActivity> controller;
    private Dart dart;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The helper is bound to the engine's DartExecutor, so calls go through the messenger the
        // plugins registered on; the lambda drops every line passed to it.
        dart = new Dart(controller.get().getFlutterEngine().getDartExecutor(), line -> { });
    }

    @After
    public void stop() {
        // Pausing, stopping and destroying in this order runs the activity's full teardown, so the
        // next test's setup builds a new engine.
        controller.pause().stop().destroy();
    }

    /** The success value of the call. */
    private Object call(String method, String arguments) {
        Dart.Reply reply = dart.call("MiveFenPyRuntime", method, Dart.decode(arguments));
        // Any error or notImplemented reply fails here, with describe(method) as the assertion
        // message.
        assertEquals(reply.describe(method), "success", reply.kind);
        return reply.value;
    }

    /** The data of a file method's reply, the Python module's own JSON text. */
    private JSONObject fileData(String method, String arguments) {
        // File methods wrap their answer twice: the outer JSON holds code 0 and a data string that
        // is itself the module's JSON, and that JSON's own data object is returned.
        JSONObject reply = JSON.parseObject((String) call(method, arguments));
        assertEquals(0, reply.getIntValue("code"));
        return JSON.parseObject(reply.getString("data")).getJSONObject("data");
    }

    @Test
    public void ensureInitializedAndGetPlatformVersionReply() {
        assertEquals(true, call("ensureInitialized", null));
        assertEquals("Android 15", call("getPlatformVersion", null));
        // A method the handler does not know answers notImplemented, not an error.
        assertEquals("notImplemented", dart.call("MiveFenPyRuntime", "other", null).kind);
    }

    @Test
    public void hrvRepliesRmssdAndStressAtTheDefaultRate() {
        // The rri argument is one comma-separated string and no sample rate is sent, so the
        // default applies; the differences 50, -70, 120 and -80 square to a sum of 28200, divided
        // by 4 gives 7050, whose root is 83.96.
        JSONObject data = JSON.parseObject((String) call("hrv", "{\"rri\":\"800,850,780,900,820\"}")).getJSONObject("data");
        assertEquals(rmssd(new int[] {800, 850, 780, 900, 820}), data.getDoubleValue("hrv"), 0.01);
        assertEquals(14.21, data.getDoubleValue("stress"), 0.01);
    }

    @Test
    public void rspRepliesTheRateOfEachBreath() {
        StringBuilder samples = new StringBuilder();
        // 300 samples of a 0.25 Hz sine at 10 Hz span 30 s; 0.25 Hz is 15 breaths a minute, and
        // six breaths are expected, each at 15.0.
        for (int i = 0; i < 300; i++) {
            samples.append(i > 0 ? "," : "").append(Math.sin(2 * Math.PI * 0.25 * i / 10));
        }
        JSONObject reply = JSON.parseObject((String) call("rsp", "{\"data\":\"" + samples + "\",\"sampleRate\":10}"));
        assertEquals(Collections.nCopies(6, 15.0), reply.getJSONArray("data").toJavaList(Double.class));
    }

    @Test
    public void ecgFromFileRepliesTheBeatsWithTheDefaults() throws IOException {
        // The ECG is recorded with gain 500 and vcc 2.5, which the defaults must invert for the 1
        // mV amplitude to come back.
        String path = record(folder, ecg(500.0, 2.5)).getPath();
        JSONObject segment = fileData("ecgFromFile", "{\"path\":\"" + path + "\"}").getJSONArray("segments").getJSONObject(0);
        assertEquals(RR.length + 1, segment.getIntValue("beats"));
        assertEquals(1.0, segment.getDoubleValue("amplitude"), 0.05);
    }

    @Test
    public void respiFromFileRepliesTheBreathsWithTheLists() throws IOException {
        String path = record(folder, breathing(24)).getPath();
        // The split list [0.5,1.5] gives ratioCounts three bins, and all three breaths of the
        // 24-a-minute signal land in the middle one.
        JSONObject segment = fileData("respiFromFile", "{\"path\":\"" + path + "\",\"sampleRate\":1000,"
                + "\"rspContactRatioSplitList\":[0.5,1.5],\"breathConfList\":[10,40]}").getJSONArray("segments").getJSONObject(0);
        assertEquals(3, segment.getIntValue("breaths"));
        assertEquals("[0,3,0]", segment.getJSONArray("ratioCounts").toJSONString());
    }

    @Test
    public void calcBySensorsFromFileRepliesEachSensor() throws IOException {
        // Channel one is a constant raw 20000 listed as TEMP, so its mean is exact:
        // 20000/65536*3.0 = 0.9155, minus 0.5, times 100 = 41.55.
        String path = record(folder, t -> 20000, ecg(1019.0, 3.0)).getPath();
        JSONObject data = fileData("calcBySensorsFromFile", "{\"path\":\"" + path + "\",\"sensorList\":[\"TEMP\",\"ECG\"]}");
        assertEquals(41.55, data.getJSONArray("TEMP").getJSONObject(0).getDoubleValue("mean"), 0);
        assertEquals(RR.length + 1, data.getJSONArray("ECG").getJSONObject(0).getIntValue("beats"));
    }

    @Test
    public void badInputRepliesCodeZero() {
        // A non-numeric rri, a zero sample rate and a missing file, with or without extra options,
        // all give exactly {"code":0} as a success value rather than a channel error.
        assertEquals("{\"code\":0}", call("hrv", "{\"rri\":\"800,abc\"}"));
        assertEquals("{\"code\":0}", call("rsp", "{\"data\":\"1,2,3,4\",\"sampleRate\":0}"));
        assertEquals("{\"code\":0}", call("ecgFromFile", "{\"path\":\"" + folder.getRoot() + "/none\"}"));
        assertEquals("{\"code\":0}", call("calcBySensorsFromFile", "{\"path\":\"" + folder.getRoot() + "/none\",\"ecgGain\":1}"));
    }
}
