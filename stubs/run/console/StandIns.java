package console;

import android.app.Application;

/**
 * Starts and stops the stand-ins (stubs/run) that the program talks to: the research cloud
 * server, the wearable and the biosignal device. The console and the tests call it before they
 * start MainActivity.
 */
public final class StandIns {
    private StandIns() {
    }

    /** Starts every stand-in; they keep running until {@link #stop()}. */
    public static void start(Application application) {
        // the research cloud
        try {
            cloud.CloudServer.start(application.getString(huawei.com.bridge.R.string.url_production));
        } catch (java.net.BindException e) {
            // Another run on this machine already serves the port; its stand-in answers the same way.
            System.out.println("research cloud stand-in: port in use, " + e.getMessage());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("research cloud stand-in did not start", e);
        }

        // the wearable
        wearable.WearableStandIn.start();

        // the biosignal device
        try {
            biosignal.BiosignalStandIn.start(application);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }

        // the health kit
        com.huawei.hihealthkit.data.store.HiHealthDataStore.reset();
        com.huawei.hihealthkit.auth.HiHealthAuth.reset();
    }

    public static void stop() {
        // the research cloud
        cloud.CloudServer.stop();

        // the wearable
        wearable.WearableStandIn.stop();

        // the biosignal device
        biosignal.BiosignalStandIn.stop();

        // the health kit
        com.huawei.hihealthkit.data.store.HiHealthDataStore.reset();
        com.huawei.hihealthkit.auth.HiHealthAuth.reset();
    }
}
