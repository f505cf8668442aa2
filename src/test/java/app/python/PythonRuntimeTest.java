/*
 * Runs the project's Python analysis modules through PythonRuntime and checks their JSON against
 * signals whose answers are known by construction. The static helpers describe each channel as a
 * function of time, record the channels into 1000 Hz JSON-line files in a TemporaryFolder, and
 * compute RMSSD for comparison; PythonChannelTest reuses them. Tests call calcEcg, calcAllSensors
 * or a module attribute directly and compare beats, RR statistics, amplitudes, rates and means
 * with the values the generators imply.
 */
package app.python;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.DoubleUnaryOperator;

/** The Python runtime running the project's modules through the Chaquopy stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PythonRuntimeTest {
    /** The RR intervals (ms) of the ECG the tests record at 1000 Hz. */
    static final int[] RR = {800, 850, 780, 900, 820, 800, 880, 790, 840, 810, 860};

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /** A raw 16-bit ECG value at t (s): R waves of 1 mV at the RR intervals from 0.3 s. */
    static DoubleUnaryOperator ecg(double gain, double vcc) {
        // Each R wave is a Gaussian 10 ms wide and 1 mV high; peaks start at 0.3 s and advance by
        // each RR, so the 11 intervals give 12 peaks, the last at 0.3 + 9.13 = 9.43 s, inside the
        // 9.73 s recording.
        return t -> {
            double mv = 0;
            double beat = 0.3;
            for (int rr : RR) {
                mv += Math.exp(-Math.pow((t - beat) / 0.01, 2) / 2);
                beat += rr / 1000.0;
            }
            mv += Math.exp(-Math.pow((t - beat) / 0.01, 2) / 2);
            // Millivolts become a 16-bit raw value centred on 32768: with gain 500 and vcc 2.5 a 1
            // mV peak gives (0.001*200 + 0.5)*65536 = 45875.
            return (mv / 1000 * gain / vcc + 0.5) * 65536;
        };
    }

    /** A raw respiration value at t (s): breaths at the rate given (a minute). */
    static DoubleUnaryOperator breathing(double perMinute) {
        // The wave swings 0.2 of full scale around mid-scale; at 15 a minute one cycle lasts 4 s.
        return t -> (0.2 * Math.sin(2 * Math.PI * perMinute / 60 * t) + 0.5) * 65536;
    }

    /** Writes 9.73 s of frames at 1000 Hz, one a line as the biosignal channel streams them. */
    static File record(TemporaryFolder folder, DoubleUnaryOperator... channels) throws IOException {
        List<String> lines = new ArrayList<>();
        // 9730 frames 1 ms apart make 9.73 s; each channel is sampled at i/1000 s and rounded to a
        // long.
        for (int i = 0; i < 9730; i++) {
            long[] analog = new long[channels.length];
            for (int c = 0; c < channels.length; c++) {
                analog[c] = Math.round(channels[c].applyAsDouble(i / 1000.0));
            }
            // Arrays.toString writes "[a, b]", which parses as a JSON array.
            lines.add("{\"sequence\":" + i + ",\"analogData\":" + Arrays.toString(analog) + ",\"digitalInput\":[0]}");
        }
        File file = folder.newFile();
        Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        return file;
    }

    /**
     * RMSSD of successive differences, rounded to two decimals; it needs at least two intervals,
     * since the divisor is rr.length - 1.
     */
    static double rmssd(int[] rr) {
        double sum = 0;
        for (int i = 1; i < rr.length; i++) {
            sum += Math.pow(rr[i] - rr[i - 1], 2);
        }
        return Math.round(Math.sqrt(sum / (rr.length - 1)) * 100) / 100.0;
    }

    static PythonRuntime runtime() {
        return PythonRuntime.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void ecgFileGivesBeatsAndRrStatisticsWithTheDefaults() throws IOException {
        String path = record(folder, ecg(500.0, 2.5)).getPath();
        // Null rate, gain and vcc take the defaults; no figure is saved and the empty split list
        // keeps one segment.
        String reply = runtime().calcEcg(path, null, null, null, false, Collections.emptyList());

        JSONObject data = JSON.parseObject(reply).getJSONObject("data");
        JSONObject segment = data.getJSONArray("segments").getJSONObject(0);
        assertEquals(RR.length + 1, segment.getIntValue("beats"));
        // The mean of the 11 intervals is 9130/11 = 830 ms.
        assertEquals(Arrays.stream(RR).average().getAsDouble(), segment.getDoubleValue("meanRR"), 0.01);
        assertEquals(rmssd(RR), segment.getDoubleValue("hrv"), 0.01);
        // gain 500 and vcc 2.5 by default turn the raw values back into 1 mV R waves
        assertEquals(1.0, segment.getDoubleValue("amplitude"), 0.05);
        assertNull(data.get("figure"));
        // negative numbers take the defaults too
        assertEquals(reply, runtime().calcEcg(path, -1, -1.0, -1.0, false, Collections.emptyList()));
    }

    @Test
    public void splitListCutsTheRecordingAndSaveFigWritesTheFigure() throws IOException {
        String path = record(folder, ecg(500.0, 2.5)).getPath();
        // With a split at 5 s, beats at 0.3, 1.1, 1.95, 2.73, 3.63 and 4.45 s fall before it and
        // those from 5.25 to 9.43 s after it, six each.
        JSONObject data = JSON.parseObject(runtime().calcEcg(path, 1000, 500.0, 2.5, true, Collections.singletonList(5)))
                .getJSONObject("data");

        JSONArray segments = data.getJSONArray("segments");
        assertEquals(2, segments.size());
        assertEquals(5.0, segments.getJSONObject(0).getDoubleValue("end"), 0);
        assertEquals(6, segments.getJSONObject(0).getIntValue("beats"));
        assertEquals(6, segments.getJSONObject(1).getIntValue("beats"));
        // The figure sits beside the recording: the last extension of the path is stripped and
        // _ecg.svg appended.
        assertEquals(path.replaceFirst("\\.[^./]*$", "") + "_ecg.svg", data.getString("figure"));
        assertTrue(new java.io.File(data.getString("figure")).length() > 0);
    }

    @Test
    public void allSensorsConvertEachChannelWithTheDefaults() throws IOException {
        // Channels map to ECG, RESP, EDA and TEMP by position; the ECG uses gain 1019 and vcc 3.0,
        // so its 1 mV amplitude comes back only if the defaults invert those.
        String path = record(folder, ecg(1019.0, 3.0), breathing(15), t -> 8000, t -> 20000).getPath();
        List<Object> none = Collections.emptyList();
        JSONObject data = JSON.parseObject(runtime().calcAllSensors(path, null, null, null, null, null, false,
                none, none, none, none)).getJSONObject("data");

        assertEquals(1.0, data.getJSONArray("ECG").getJSONObject(0).getDoubleValue("amplitude"), 0.05);
        // The rate matches the 15-a-minute wave given to breathing.
        assertEquals(15.0, data.getJSONArray("RESP").getJSONObject(0).getDoubleValue("rate"), 0.01);
        // EDA(uS) = raw / 2^16 * 3.0 / 0.12; TEMP(C) = (raw / 2^16 * 3.0 - 0.5) * 100
        assertEquals(3.05, data.getJSONArray("EDA").getJSONObject(0).getDoubleValue("mean"), 0);
        // Constant channels make both means exact: 8000/65536*3.0 = 0.3662, divided by 0.12 gives
        // 3.05, and 20000 gives (0.9155 - 0.5)*100 = 41.55.
        assertEquals(41.55, data.getJSONArray("TEMP").getJSONObject(0).getDoubleValue("mean"), 0);
    }

    @Test
    public void breathConfDropsBreathsOutsideItsRates() throws IOException {
        String path = record(folder, breathing(24)).getPath();
        // The module is called directly with positional arguments: path, rate 1000, no figure, two
        // empty lists and the breath range [10,20]; the 24-a-minute breaths lie outside it, so
        // none remain.
        JSONObject segment = JSON.parseObject(runtime().rspModule.callAttr("calc_respi_file", path, 1000, false,
                new Object[0], new Object[0], new Object[] {10, 20}).toString())
                .getJSONObject("data").getJSONArray("segments").getJSONObject(0);
        assertEquals(0, segment.getIntValue("breaths"));
    }
}
