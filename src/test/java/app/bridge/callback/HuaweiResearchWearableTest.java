package app.bridge.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import console.Dart;
import wearable.WearableStandIn;

/**
 * H7-H15 on huawei_research_plugin and its event channel, against the wearable stand-in: scan,
 * connect, state, battery, the histories, the switches, collection and the collected files.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiResearchWearableTest extends ChannelTestBase {
    private static final String CHANNEL = "huawei_research_plugin";
    private static final String EVENTS = "huawei_research_plugin_event";
    private static final String MAC = WearableStandIn.DEFAULT_MAC;

    /** The state event of the given SensorPro state code, as the console prints it. */
    private static String state(int code) {
        return "{\\\"code\\\":\\\"" + code + "\\\"";
    }

    @Test
    public void scanConnectAndReadTheHistories() throws Exception {
        assertEquals(true, success(CHANNEL, "init", "{\"projectCode\":\"demo\"}"));
        // H7
        dart.listen(EVENTS, Dart.decode("{\"action\":\"scanDevice\",\"params\":7}"));
        assertTrue(dart.awaitEvent(WearableStandIn.DEFAULT_NAME, 5000));
        dart.cancel(EVENTS, Dart.decode("{\"action\":\"scanDevice\"}"));
        assertEquals(true, success(CHANNEL, "cancelBTDeviceDiscovery", null));
        // H8, H9
        dart.listen(EVENTS, Dart.decode("{\"action\":\"deviceStateMonitor\"}"));
        assertEquals(0, json(CHANNEL, "connDevice", "{\"macAddress\":\"" + MAC + "\"}").getInt("code"));
        assertTrue(dart.awaitEvent(state(2), 5000));
        assertTrue(((String) success(CHANNEL, "getUsedDeviceList", null)).contains(MAC));
        assertEquals(80, success(CHANNEL, "getBattery", null));
        // H10: the last day's records of each history
        int now = (int) (System.currentTimeMillis() / 1000);
        String day = "{\"startTime\":" + (now - 86400) + ",\"endTime\":" + now + "}";
        for (String method : new String[] {"getDataSpo2", "getDataRRI", "getDataHR", "getDataTemp",
                "getDataBloodPressure", "getWearableState", "getDataGpsHistory"}) {
            JSONObject reply = json(CHANNEL, method, day);
            assertEquals(method, 0, reply.getInt("code"));
            assertTrue(method, reply.getJSONArray("data").length() > 0);
        }
        // without times the last minute is read, an empty list but no range error
        assertEquals(0, json(CHANNEL, "getDataHR", null).getInt("code"));
        // H11, H12
        JSONObject steps = json(CHANNEL, "getDataStepDetail", day);
        assertEquals(0, steps.getInt("code"));
        assertTrue(steps.getJSONObject("data").getJSONArray("fitnessDetails").length() > 0);
        assertEquals("3", json(CHANNEL, "getDataSleepHistory", "{\"age\":30}").getString("code"));
        JSONObject sleep = json(CHANNEL, "getDataSleepHistory", "{\"age\":30,\"gender\":1,\"startTime\":" + (now - 86400)
                + ",\"endTime\":" + now + "}");
        assertEquals(0, sleep.getInt("code"));
        assertTrue(sleep.getJSONObject("data").getJSONArray("sleepAlgSampleDataArray").length() > 0);
        // H8: disconnect, then connect again by address alone
        assertEquals(true, success(CHANNEL, "disConnectCurrent", null));
        assertTrue(dart.awaitEvent(state(3), 5000));
        dart.events.clear();
        assertEquals(0, json(CHANNEL, "directDevice", "{\"macAddress\":\"" + MAC + "\"}").getInt("code"));
        assertTrue(dart.awaitEvent(state(2), 5000));
        dart.cancel(EVENTS, Dart.decode("{\"action\":\"deviceStateMonitor\"}"));
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void switchesCollectionAndFiles() throws Exception {
        assertEquals(true, success(CHANNEL, "init", "{\"projectCode\":\"demo\"}"));
        assertEquals(0, json(CHANNEL, "directDevice", "{\"macAddress\":\"" + MAC + "\"}").getInt("code"));
        // H8: a connect while connected drops the old link first and answers for the new one
        assertEquals(0, json(CHANNEL, "connDevice", "{\"macAddress\":\"" + MAC + "\"}").getInt("code"));
        // H13: each switch opens and closes with the device's acknowledgement
        for (String method : new String[] {"scientificSleepSwitch", "backgroundAtriaMeasure", "hrAtriaMeasureSwitch"}) {
            for (String open : new String[] {"true", "false"}) {
                JSONObject reply = json(CHANNEL, method, "{\"open\":" + open + "}");
                assertEquals(method, 0, reply.getInt("code"));
                assertTrue(method, reply.getString("data").length() > 0);
            }
        }
        // H14
        assertEquals(0, json(CHANNEL, "startCollectCustomData", null).getInt("code"));
        assertTrue(json(CHANNEL, "readDeviceConfigStatus", null).getString("data").contains("\"collecting\":true"));
        dart.idle(1100);
        assertEquals("关闭成功", success(CHANNEL, "stopCollectCustomData", null));
        // H15: the file the collection wrote, read into a folder; a file number without its path and
        // name is refused
        JSONObject file = json(CHANNEL, "readCollectFileInfo", null).getJSONArray("data").getJSONObject(0);
        String folder = temp.getRoot().getPath();
        JSONObject download = json(CHANNEL, "downloadDataFileByNumber", "{\"fileNumber\":" + file.getInt("fileNumber")
                + ",\"filePath\":\"" + folder + "\",\"fileName\":\"f.bin\"}");
        assertEquals(0, download.getInt("code"));
        assertEquals(file.getLong("fileSize"), new File(folder, "f.bin").length());
        assertEquals("3", json(CHANNEL, "downloadDataFileByNumber", "{\"fileNumber\":1}").getString("code"));
        assertEquals(0, json(CHANNEL, "removeCustomData", null).getInt("code"));
        assertEquals(0, json(CHANNEL, "readCollectFileInfo", null).getJSONArray("data").length());
        assertEquals(true, success(CHANNEL, "disConnectCurrent", null));
    }

}
