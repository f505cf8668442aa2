/*
 * Records what the API hands back to an app, in thread-safe lists: broadcasts on the application
 * (command replies, events, state changes) and calls on its listener methods (frames, lost-frame
 * counts, errors). The constructor grants the Bluetooth permissions and registers the receiver
 * before any test code runs. Broadcasts reach the receiver only when the Robolectric main looper
 * runs, so await idles that looper while it polls a condition. reply, ask and connect note how
 * many replies exist before they wait, then search only the replies added after that point.
 */
package info.telvavo.api;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import info.telvavo.api.bioplux.OnBiopluxError;
import info.telvavo.api.bioplux.enums.CommandError;
import info.telvavo.api.enums.States;
import info.telvavo.api.interfaces.OnDataAvailable;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * What an app sees of one device: the replies, events and states broadcast by the API, and the
 * frames, losses and errors handed to its listeners.
 */
class DeviceHarness implements OnDataAvailable, OnBiopluxError {
    final Application app = RuntimeEnvironment.getApplication();
    /** The context the API gets: its broadcasts are parcelled on sending, as Android's IPC does. */
    final Context context = new ContextWrapper(app) {
        @Override
        public void sendBroadcast(Intent intent) {
            // The round trip through a Parcel delivers a fresh Intent, so a receiver gets only
            // extras that survive parcelling, as it would across processes on a device.
            Parcel parcel = Parcel.obtain();
            try {
                intent.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                Intent copy = Intent.CREATOR.createFromParcel(parcel);
                // Without this class loader, getParcelableExtra on the copy could not find the
                // API's reply classes when unparcelling the extras.
                copy.setExtrasClassLoader(getClassLoader());
                super.sendBroadcast(copy);
            } finally {
                // The finally block releases the parcel even when writing or reading it throws.
                parcel.recycle();
            }
        }
    };
    /**
     * Copy-on-write lists let the test thread read and take sublists while callbacks add entries,
     * without locking.
     */
    final List<Parcelable> replies = new CopyOnWriteArrayList<>();
    final List<Intent> events = new CopyOnWriteArrayList<>();
    final List<States> states = new CopyOnWriteArrayList<>();
    final List<Parcelable> frames = new CopyOnWriteArrayList<>();
    final List<Integer> lost = new CopyOnWriteArrayList<>();
    final List<CommandError> errors = new CopyOnWriteArrayList<>();

    DeviceHarness() {
        // The API's permission checks pass only because these grants are made first.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        IntentFilter filter = new IntentFilter("info.telvavo.api.ACTION_COMMAND_REPLY");
        filter.addAction("info.telvavo.api.ACTION_EVENT_AVAILABLE");
        filter.addAction("info.telvavo.api.ACTION_STATE_CHANGED");
        // The receiver is registered on the application, not on the wrapping context, so it gets
        // the parcelled copies that super.sendBroadcast passes on to the application.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "info.telvavo.api.ACTION_COMMAND_REPLY":
                        replies.add(intent.getParcelableExtra("info.telvavo.api.EXTRA_COMMAND_REPLY"));
                        break;
                    case "info.telvavo.api.ACTION_EVENT_AVAILABLE":
                        events.add(intent);
                        break;
                    default:
                        // Any other action that matches the filter can only be the state change.
                        states.add((States) intent.getSerializableExtra("info.telvavo.api.EXTRA_STATE_CHANGED"));
                }
            }
        }, filter);
    }

    /** Idles the main looper until the condition holds; fails after 5 s. */
    void await(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, so slow background work counts against the 5000 ms.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; replies " + replies + ", errors " + errors);
            }
            // Each pass advances the paused looper by 5 ms and runs what has come due; the sleep
            // gives real threads time to work. A post delayed by 100 ms therefore runs after about
            // 20 passes.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next reply of the given type, and returns it. */
    <T extends Parcelable> T reply(Class<T> type) {
        // The snapshot is taken when reply is called, so a matching reply that arrived earlier is
        // not found.
        int from = replies.size();
        await(type.getSimpleName(), () -> replies.subList(from, replies.size()).stream().anyMatch(type::isInstance));
        // This returns the first matching reply after the snapshot, not the latest one.
        return replies.subList(from, replies.size()).stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    /** Calls a request and returns the reply of the given type that follows it. */
    <T extends Parcelable> T ask(Runnable request, Class<T> type) {
        // ask takes its snapshot before running the request, so it also catches a reply delivered
        // while the request runs.
        int from = replies.size();
        request.run();
        await(type.getSimpleName(), () -> replies.subList(from, replies.size()).stream().anyMatch(type::isInstance));
        return replies.subList(from, replies.size()).stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    /** Connects and waits for the properties that the connection reads. */
    DeviceProperties connect(DeviceCommunication communication, String address) {
        int from = replies.size();
        // The properties reply comes some time after connect returns, so the same
        // snapshot-and-await pattern is used here.
        communication.connect(address);
        await("properties", () -> replies.subList(from, replies.size()).stream().anyMatch(DeviceProperties.class::isInstance));
        return (DeviceProperties) replies.subList(from, replies.size()).stream().filter(DeviceProperties.class::isInstance).findFirst().get();
    }

    @Override
    public void onDataAvailable(Parcelable data) {
        frames.add(data);
    }

    @Override
    public void onDataAvailable(String identifier, int sequence, int[] data, int digitalInput) {
    }

    @Override
    public void onDataLost(String identifier, int lostFrames) {
        // Each call adds one entry holding that call's count of lost frames.
        lost.add(lostFrames);
    }

    @Override
    public void onBiopluxError(CommandError error, String message, String data) {
        errors.add(error);
    }
}
