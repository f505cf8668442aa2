package info.telvavo.api;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothDevice;

import biosignal.BiosignalStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Scanning finds the biosignal device in reach, over classic discovery and the LE scanner, and
 * reports it once per scan.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScanTest {
    private final DeviceHarness app = new DeviceHarness();
    private final List<BluetoothDevice> found = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        BiosignalStandIn.stop();
        System.clearProperty("biosignal.device");
    }

    private void scanFor(String spec) throws Exception {
        System.setProperty("biosignal.device", spec);
        BiosignalStandIn.start(app.app);
        DeviceScan scan = new DeviceScan(app.app, found::add);
        scan.doDiscovery();
        app.await("a device", () -> !found.isEmpty());
        // over LE the device keeps advertising; a scan reports it once
        app.await("more adverts", () -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return true;
        });
        scan.stopScan();
        // A device reported twice would make this count 2 and fail the test.
        assertEquals(1, found.size());
        assertEquals(BiosignalStandIn.getDevice().address, found.get(0).getAddress());
    }

    @Test
    public void classicDiscoveryFindsTheDevice() throws Exception {
        scanFor(BiosignalStandIn.DEFAULT);
    }

    @Test
    public void leScanFindsTheDevice() throws Exception {
        // The last field, ble, is what sets this spec apart from the classic discovery case.
        scanFor("00:07:80:8C:11:22,OpenBANPlux-11:22,OPENBANPLUX2,ble");
    }
}
