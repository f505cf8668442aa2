/*
 * Bridges a Flutter method channel and event channel to a biosignal device SDK: method calls scan
 * for, connect, query and disconnect devices, while event-channel listeners receive scan results
 * and acquisition frames. Each device gets a DeviceSession stored in sessions under its MAC
 * address, and every later call finds that session through its identifier argument. Scanning needs
 * a set order: onListen with action scanDevice creates the scanner, and only then can
 * startScanDevice start discovery, with a timeout posted on handler. Frames reach onDataAvailable
 * and are fanned out to every sink that onListen stored under deviceDataStream, until onCancel
 * removes it.
 */
package app.bridge.callback;

import app.dispatch.DispatchHandler;

import scheduler.ReceiverRegistrar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;

import app.parse.PermissionChecker;

import info.telvavo.api.DeviceCommunication;
import info.telvavo.api.DeviceScan;
import info.telvavo.api.PLUXException;
import info.telvavo.api.bioplux.BiopluxCommunication;
import info.telvavo.api.bioplux.OnBiopluxError;
import info.telvavo.api.bioplux.enums.CommandError;
import info.telvavo.api.bioplux.objects.BiopluxFrame;
import info.telvavo.api.bioplux.objects.Source;
import info.telvavo.api.enums.States;
import info.telvavo.api.interfaces.OnDataAvailable;

import session.DeviceSession;
import status.ErrorCode;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.EventChannel.StreamHandler;
import sender.ResultSender;
import task.ScanTimeoutTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the method handler, the stream handler and the SDK's data and error listener at once, so
 * every session created in connectDevice reports back to this same instance.
 */
public final class PluxMethodHandler implements MethodCallHandler, StreamHandler,
        OnDataAvailable, OnBiopluxError {
    /**
     * True from startScan until this class stops the scanner again; checked before each stopScan
     * call so that a scanner which is not running is never stopped.
     */
    public boolean scanning;
    public final Context context;
    public final Activity activity;
    /**
     * A single handler carries both the scan timeout task and the non-frame data messages, so
     * clearing it in startScan affects both.
     */
    public final Handler handler = new Handler();
    public final ResultSender resultSender;
    /**
     * Keyed by the MAC address given to connectDevice; the identifier argument of every later call
     * must equal that address or the call finds no session.
     */
    public final HashMap<String, DeviceSession> sessions = new HashMap<>();
    /**
     * Keyed by the client-chosen key of each deviceDataStream listener; a second listen with the
     * same key replaces the earlier sink.
     */
    public final HashMap<String, EventSink> dataStreams = new HashMap<>();
    public final PluxBroadcastReceiver receiver = new PluxBroadcastReceiver(this, 0);
    /**
     * Null until the first onListen with action scanDevice, and replaced on every later one;
     * startScanDevice replies false while it is null.
     */
    public DeviceScan scanner;

    public PluxMethodHandler(Context context, ResultSender resultSender, Activity activity) {
        this.resultSender = resultSender;
        this.context = context;
        this.activity = activity;

        // Both branches register the same three actions; only the registration call differs from
        // API 33 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("info.telvavo.api.ACTION_STATE_CHANGED");
            filter.addAction("info.telvavo.api.ACTION_EVENT_AVAILABLE");
            filter.addAction("info.telvavo.api.ACTION_COMMAND_REPLY");
            // The receiver is registered on the activity rather than on the stored context.
            ReceiverRegistrar.registerReceiver(activity,receiver,filter);
        }else {
            IntentFilter filter = new IntentFilter();
            filter.addAction("info.telvavo.api.ACTION_STATE_CHANGED");
            filter.addAction("info.telvavo.api.ACTION_EVENT_AVAILABLE");
            filter.addAction("info.telvavo.api.ACTION_COMMAND_REPLY");
            activity.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onMethodCall(@androidx.annotation.NonNull MethodCall call, @androidx.annotation.NonNull Result result) {
        String method = call.method;
        Object argument = call.arguments;
        // Defaults to an empty string when the caller sends no identifier, which matches no
        // session, so per-device commands then do nothing and still reply true.
        String identifier = "";

        if (argument != null && call.hasArgument("identifier"))
            identifier = call.argument("identifier");
        try {
            DeviceSession dev = null;
            DeviceCommunication dc;
            BiopluxCommunication bc;

            switch (method) {
                case "getPlatformVersion":
                    resultSender.success(result,"Android " + Build.VERSION.RELEASE);
                    break;
                case "getDeviceList":
                    getDeviceList((Result) result);
                    break;
                case "startScanDevice":
                    // The scanner only exists once the event channel has been listened to with
                    // action scanDevice, so calling this first replies false and starts nothing.
                    if (scanner != null) {
                        startScan(call);
                        resultSender.success(result,true);
                    } else {
                        resultSender.success(result,false);
                    }
                    break;
                case "stopScanDevice":
                    // Replies true even when no scan was running, so repeated stop calls are
                    // harmless.
                    if (scanning && scanner != null) {
                        scanner.stopScan();
                        scanning = false;
                    }
                    resultSender.success(result,true);
                    break;
                case "connectDevice":
                    final String deviceId = call.argument("macAddress");
                    final String deviceName = call.argument("deviceName");
                    final Integer deviceType = call.argument("deviceType");

                    // All three arguments are required, but only the address and type are passed
                    // on; a missing one replies false without touching any session.
                    if (deviceId == null || deviceId.isEmpty()
                            || deviceName == null || deviceName.isEmpty()
                            || deviceType == null) {
                        Log.e("BIOSIGNAL-SDK", "macAddress or deviceName or deviceType is null");
                        resultSender.success(result,false);
                        break;
                    }
                    // connectDevice logs SDK failures itself, so a true reply only means the
                    // connect request was handled, not that the device is connected.
                    connectDevice(deviceId, deviceType);
                    resultSender.success(result,true);
                    break;
                case "disconnectDevice":
                    disconnectDevice(identifier);
                    resultSender.success(result,true);
                    break;
                case "startAcquisition":
                    startAcquisition(call, identifier);
                    resultSender.success(result,true);
                    break;
                case "stopAcquisition":
                    // Stop is only sent while the session is active and acquiring; in any other
                    // state the call does nothing and still replies true.
                    try {
                        if (sessions.containsKey(identifier)) {
                            dev = sessions.get(identifier);
                            if (dev != null && dev.active) {
                                if (dev.state == States.ACQUISITION_OK || dev.state == States.ACQUISITION_TRYING) {
                                    bc = dev.communication;
                                    if (bc != null) {
                                        bc.stop();
                                    }
                                }
                            }
                        }
                    } catch (PLUXException e) {
                        Log.e("BIOSIGNAL-SDK", "Failed to stop acquisition", e);
                    }

                    resultSender.success(result,true);
                    break;
                // Each query below follows one pattern: look up the session, require a state other
                // than DISCONNECTED and a communication object, send the command, and reply true
                // whether or not it was sent; a PLUXException is only logged.
                case "readSensors":
                    try {
                        if (sessions.containsKey(identifier)) {
                            dev = sessions.get(identifier);
                            if (dev != null && dev.state != States.DISCONNECTED) {
                                dc = dev.communication;
                                if (dc != null) {
                                    // A communication object of another type would fail this cast
                                    // with a ClassCastException, which the outer catch turns into
                                    // an error reply.
                                    bc = (BiopluxCommunication) dc;
                                    bc.getSensors();
                                }
                            }
                        }
                    } catch (PLUXException e) {
                        Log.e("BIOSIGNAL-SDK", "Failed to read sensors", e);
                    }
                    resultSender.success(result,true);
                    break;
                case "getVersion":
                    try {
                        if (sessions.containsKey(identifier)) {
                            dev = sessions.get(identifier);
                            if (dev != null && dev.state != States.DISCONNECTED) {
                                dc = dev.communication;
                                if (dc != null) {
                                    bc = (BiopluxCommunication) dc;
                                    bc.getVersion();
                                }
                            }
                        }
                    } catch (PLUXException e) {
                        Log.e("BIOSIGNAL-SDK", "Failed to get version", e);
                    }
                    resultSender.success(result,true);
                    break;
                case "getBattery":
                    try {
                        if (sessions.containsKey(identifier)) {
                            dev = sessions.get(identifier);
                            if (dev != null && dev.state != States.DISCONNECTED) {
                                dc = dev.communication;
                                if (dc != null) {
                                    bc = (BiopluxCommunication) dc;
                                    bc.getBattery();
                                }
                            }
                        }
                    } catch (PLUXException e) {
                        Log.e("BIOSIGNAL-SDK", "Failed to get battery", e);
                    }
                    resultSender.success(result,true);
                    break;
                case "getDescription":
                    try {
                        if (sessions.containsKey(identifier)) {
                            dev = sessions.get(identifier);
                            if (dev != null && dev.state != States.DISCONNECTED) {
                                dc = dev.communication;
                                if (dc != null) {
                                    bc = (BiopluxCommunication) dc;
                                    bc.getDescription();
                                }
                            }
                        }
                    } catch (PLUXException e) {
                        Log.e("BIOSIGNAL-SDK", "Failed to get description", e);
                    }
                    resultSender.success(result,true);
                    break;
                case "getSDCardSize":
                    try {
                        if (sessions.containsKey(identifier)) {
                            dev = sessions.get(identifier);
                            if (dev != null && dev.state != States.DISCONNECTED) {
                                dc = dev.communication;
                                if (dc != null) {
                                    bc = (BiopluxCommunication) dc;
                                    bc.getSDCardSize();
                                }
                            }
                        }
                    } catch (PLUXException e) {
                        Log.e("BIOSIGNAL-SDK", "Failed to get SDCardSize", e);
                    }
                    resultSender.success(result,true);
                    break;
                case "getTime":
                    try {
                        if (sessions.containsKey(identifier)) {
                            dev = sessions.get(identifier);
                            if (dev != null && dev.state != States.DISCONNECTED) {
                                dc = dev.communication;
                                if (dc != null) {
                                    bc = (BiopluxCommunication) dc;
                                    bc.getTime();
                                }
                            }
                        }
                    } catch (PLUXException e) {
                        Log.e("BIOSIGNAL-SDK", "Failed to getTime", e);
                    }
                    resultSender.success(result,true);
                    break;
                case "setTime":
                    // The time must arrive as a Long, which epoch milliseconds do as they exceed
                    // the 32-bit range; if absent, the device is given the phone's current time.
                    Long ms = call.argument("time");
                    if (ms == null) {
                        ms = System.currentTimeMillis();
                    }
                    try {
                        if (sessions.containsKey(identifier)) {
                            dev = sessions.get(identifier);
                            if (dev != null && dev.state != States.DISCONNECTED) {
                                dc = dev.communication;
                                if (dc != null) {
                                    bc = (BiopluxCommunication) dc;
                                    bc.setTime(ms);
                                }
                            }
                        }
                    } catch (PLUXException e) {
                        Log.e("BIOSIGNAL-SDK", "Failed to setTime", e);
                    }
                    resultSender.success(result,true);
                    break;
                case "getSessions":
                    try {
                        if (sessions.containsKey(identifier)) {
                            dev = sessions.get(identifier);
                            // Stricter than the other queries: sessions are only requested in the
                            // CONNECTED state, not while acquiring or connecting.
                            if (dev != null && dev.state == States.CONNECTED) {
                                dc = dev.communication;
                                if (dc != null) {
                                    bc = (BiopluxCommunication) dc;
                                    bc.getSessions();
                                }
                            }
                        }
                    } catch (PLUXException e) {
                        Log.e("BIOSIGNAL-SDK", "Failed to get Sessions", e);
                    }
                    resultSender.success(result,true);
                    break;
                case "getProperties":
                    try {
                        if (sessions.containsKey(identifier)) {
                            dev = sessions.get(identifier);
                            if (dev != null && dev.state != States.DISCONNECTED) {
                                dc = dev.communication;
                                if (dc != null) {
                                    bc = (BiopluxCommunication) dc;
                                    bc.getProperties();
                                }
                            }
                        }
                    } catch (PLUXException e) {
                        Log.e("BIOSIGNAL-SDK", "Failed to get Properties", e);
                    }
                    resultSender.success(result,true);
                    break;
                default:
                    ((Result) result).notImplemented();
            }

        } catch (Exception e) {
            // Only exceptions escaping the inner handlers land here, and they are reported with
            // the generic error code and the exception's message as details.
            resultSender.error((Result) result, ErrorCode.ERROR.code(), ErrorCode.ERROR.message(), e.getMessage());
        }
    }

    @Override
    public void onCancel(Object arguments) {
        if (arguments != null) {
            String action = "";
            if (arguments instanceof Map) {
                Map<String, String> events = (Map<String, String>) arguments;
                action = events.get("action");
            }

            if (action != null) {
                switch (action) {
                    case "scanDevice":
                        // Stops a running scan but keeps the scanner, so a later startScanDevice
                        // can still use it.
                        if (scanner != null && scanning) {
                            scanner.stopScan();
                            scanning = false;
                        }
                        break;
                    case "deviceDataStream":
                        try {
                            // Only the sink stored under this key is dropped; sinks registered
                            // under other keys keep receiving frames.
                            String key = ((Map<String, String>) arguments).get("key");
                            if (key != null && !key.isEmpty()) {
                                dataStreams.remove(key);
                            }
                        } catch (Exception e) {
                            Log.e("BIOSIGNAL-SDK", "deviceDataStream cancel Exception ", e);
                        }
                        break;
                    default:
                }
            }
        }
    }

    @Override
    public void onListen(Object arguments, EventSink events) {
        // A listen without arguments gets no reply and no sink is kept.
        if (arguments == null) {
            return;
        } else {
            String action = "";
            if (arguments instanceof Map) {
                Map<String, String> eventmap = (Map<String, String>) arguments;
                action = eventmap.get("action");
            }

            // A Map without an action key yields null here and is rejected with EVENT_NOT_EXIST,
            // whereas a non-Map argument leaves the action empty and falls to the default case.
            if (action == null) {
                resultSender.streamError(events, ErrorCode.EVENT_NOT_EXIST.code(), ErrorCode.EVENT_NOT_EXIST.message(), "");
                return;
            }

            switch (action) {
                case "scanDevice":
                    // From API 31 onward scanning needs BLUETOOTH_SCAN; without it the stream gets
                    // NO_AUTH and the old scanner, if any, is left in place.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                            resultSender.streamError(events, ErrorCode.NO_AUTH.code(), ErrorCode.NO_AUTH.message(), "");
                            break;
                        }
                    }
                    // A running scan on the old scanner is stopped before it is replaced, because
                    // after the assignment below it could no longer be stopped.
                    if (scanner != null && scanning) {
                        scanner.stopScan();
                        scanning = false;
                    }
                    DispatchHandler dataStream = new DispatchHandler(this, 4, (EventSink) events);
                    // Only creates the scanner bound to this sink; discovery does not begin until
                    // startScanDevice calls startScan.
                    scanner = new DeviceScan(context, dataStream);
                    break;
                case "deviceDataStream":
                    try {
                        String key = ((Map<String, String>) arguments).get("key");
                        if (key != null && !key.isEmpty()) {
                            // Any number of sinks may be registered; each one receives every
                            // frame, whatever device it comes from.
                            dataStreams.put(key, events);
                        }
                    } catch (Exception e) {
                        Log.e("BIOSIGNAL-SDK", "deviceDataStream Exception ", e);
                    }
                    break;
                default:
                    ((EventSink) events).endOfStream();
                    break;
            }
        }
    }

    /**
     * Assumes scanner is non-null, which the startScanDevice branch checks before calling.
     */
    public void startScan(MethodCall call) {
        // Restarting ends the current discovery first so only one scan runs at a time.
        if (scanning) {
            scanner.stopScan();
            scanning = false;
        }

        Long timeOut = 10000L;
        final Object rawTimeOut = call.argument("scanPeriod");
        // Any whole number is honoured (Dart ints arrive as Integer or Long); none leaves the
        // default of 10000 ms (10 s).
        if (rawTimeOut instanceof Number) {
            // For example, a scanPeriod of 5000 stops discovery after 5 s, while a non-numeric
            // value keeps the default.
            timeOut = ((Number) rawTimeOut).longValue();
        }

        // The timeout is posted before discovery starts, so it runs even if doDiscovery throws.
        // An earlier scan's timeout is removed first, so it cannot stop this scan.
        handler.removeCallbacksAndMessages(null);
        ScanTimeoutTask scanTimeoutTask = new ScanTimeoutTask(this, 5);
        handler.postDelayed(scanTimeoutTask, timeOut);
        // The flag is set before discovery so the timeout and stop paths see the scan as running
        // even if doDiscovery throws.
        scanning = true;
        scanner.doDiscovery();
    }

    /**
     * Reuses an existing session for the address and ignores deviceType in that case; only a new
     * address creates a session with the given type.
     */
    public void connectDevice(String deviceId, Integer deviceType) {
        try {
            DeviceSession dev = null;
            if (sessions.containsKey(deviceId)) {
                dev = sessions.get(deviceId);
            } else {
                int type = deviceType;
                dev = new DeviceSession();
                // A new session starts as DISCONNECTED and active, with this handler as both the
                // data and error listener.
                dev.state = States.DISCONNECTED;
                dev.active = true;
                dev.address = deviceId;
                dev.deviceType = type;
                dev.context = this.context;
                dev.dataListener = this;
                dev.errorListener = this;
                try {
                    // A failed setup is only logged so the session is still stored; the check
                    // below retries setup before connecting.
                    dev.setUpCommunication();
                } catch (Exception e) {
                    Log.e("BIOSIGNAL-CTRL", "Failed to setUpCommunication", e);
                }
                // Storing the session before connecting lets later calls find it while the
                // connection is still in progress.
                sessions.put(deviceId, dev);
            }

            // An inactive session is kept in the map but never connected.
            if (dev != null && dev.active) {
                if (dev.communication == null) {
                    // A second setup failure that is not a PLUXException escapes this method and
                    // reaches onMethodCall's catch as an error reply.
                    dev.setUpCommunication();
                }
                // Only a session already in CONNECTED returns early; any other state, including
                // CONNECTING, sends connect again.
                if (dev.state == States.CONNECTED) {
                    return;
                }
                dev.communication.connect(dev.address);
            }

        } catch (PLUXException e) {
            Log.e("BIOSIGNAL-SDK", "Failed to connect", e);
        }
    }

    /**
     * An unknown address is a no-op.
     */
    public void disconnectDevice(String deviceId) {
        try {
            if (sessions.containsKey(deviceId)) {
                DeviceSession dev = sessions.get(deviceId);
                if (dev != null) {
                    // Teardown order is stop acquisition, disconnect, unregister receivers,
                    // finish, then drop the communication. An already disconnected session skips
                    // the stop and disconnect; an inactive session is only removed from the map.
                    if (dev.active && dev.state != States.DISCONNECTED) {
                        // Acquisition is stopped before disconnecting, so the device is not left
                        // streaming when the link drops.
                        if (dev.state == States.ACQUISITION_OK || dev.state == States.ACQUISITION_TRYING) {
                            BiopluxCommunication bc = dev.communication;
                            if (bc != null) {
                                bc.stop();
                            }
                        }
                        DeviceCommunication dc = dev.communication;
                        if (dc != null) {
                            dc.disconnect();
                        }
                    }
                    if (dev.active) {
                        DeviceCommunication communication = dev.communication;
                        if (communication != null) {
                            communication.unregisterReceivers();
                            dev.communication.finish();
                            dev.communication = null;
                        }
                    }
                    // If stop or disconnect throws a PLUXException, the steps after it, including
                    // this removal, are skipped and the session stays in the map.
                    sessions.remove(deviceId);
                }
            }

        } catch (PLUXException e) {
            Log.e("BIOSIGNAL-SDK", "Failed to disconnect", e);
        }
    }

    /**
     * Lists the stored sessions that have a device object, not scan results, so only devices
     * passed to connectDevice can appear.
     */
    public void getDeviceList(Result result) {
        Map<String, Object> mapResult = new HashMap<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From API 31 onward the list needs BLUETOOTH_SCAN; without it the call gets an
                // error reply rather than an empty list.
                if (PermissionChecker.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    resultSender.error(result, ErrorCode.NO_AUTH.code(), ErrorCode.NO_AUTH.message(), "");
                    return;
                }
            }
            ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

            if (!sessions.isEmpty()) {
                for (DeviceSession s : sessions.values()) {
                    if (s.device != null) {
                        Map<String, Object> d = new HashMap<>();
                        d.put("deviceName", s.device.getName());
                        d.put("address", s.device.getAddress());
                        d.put("bondState", s.device.getBondState());
                        d.put("deviceType", s.device.getType());
                        d.put("connStateStr", s.state.name());
                        // Each entry pairs the device's own name, address, bond state and type
                        // with the session's state name.
                        list.add(d);
                    }
                }
            }

            mapResult.put("code", ErrorCode.SUCCESS.code());
            mapResult.put("data", list);

            resultSender.success(result,mapResult);

        } catch (Exception e) {
            Log.e("BIOSIGNAL-SDK", "Failed to get device list", e);

            // A failure still replies through success, but with the ERROR code and no data key, so
            // callers must check code before reading data.
            mapResult.put("code", ErrorCode.ERROR.code());
            resultSender.success(result,mapResult);
        }
    }

    /**
     * Does nothing unless both samplingRate and sources are present; a null samplingRate falls
     * back to 1000.
     */
    public void startAcquisition(MethodCall call, String deviceId) {
        try {
            if (call.hasArgument("samplingRate") && call.hasArgument("sources")) {
                Integer samplingRate = call.argument("samplingRate");

                if (samplingRate == null)
                    samplingRate = 1000;

                List<Map<String, Integer>> sourceList = (List<Map<String, Integer>>) call.argument("sources");

                List<Source> sources = new ArrayList<>();
                if (sourceList != null) {
                    for (Map<String, Integer> s : sourceList) {
                        Integer port = s.get("port");
                        Integer nBits = s.get("nBits");
                        Integer channelMask = s.get("channelMask");
                        Integer freqDivisor = s.get("freqDivisor");
                        // An entry missing any of the four keys is skipped silently, so a list of
                        // only incomplete entries ends up empty and the start is refused below.
                        if (port != null && nBits != null && channelMask != null && freqDivisor != null) {
                            // The channel mask is narrowed to a byte, keeping only its low 8 bits:
                            // 3 stays 3, but 256 becomes 0 and 511 becomes -1.
                            Source source = new Source(port, nBits, channelMask.byteValue(), freqDivisor);
                            sources.add(source);
                        }
                    }
                }

                if (sessions.containsKey(deviceId)) {
                    DeviceSession dev = sessions.get(deviceId);
                    if (dev != null) {
                        // Starting is only allowed from a state outside this list, such as
                        // CONNECTED, and with a communication object present.
                        if (dev.state == States.DISCONNECTED
                                || dev.state == States.ACQUISITION_OK
                                || dev.state == States.ACQUISITION_TRYING
                                || dev.state == States.CONNECTING
                                || dev.state == States.LISTEN
                                || dev.communication == null) {
                            Log.w("BIOSIGNAL-SDK", "start acquisition failed");
                            return;
                        } else if (samplingRate > 0 && !sources.isEmpty()) {
                            dev.communication.start(samplingRate.intValue(), sources);
                        } else {
                            Log.w("BIOSIGNAL-CTRL", "Missing samplingRate or sources");
                            Log.w("BIOSIGNAL-SDK", "start acquisition failed");
                        }
                    }

                }
            }

        } catch (PLUXException e) {
            Log.e("BIOSIGNAL-SDK", "Failed to start", e);
        }
    }

    //region PluxCallback

    @Override
    public void onDataAvailable(Parcelable parcelable) {
        // Frames are reshaped into a map holding the action ACTION_DATA_PUSH, the frame's
        // identifier and its fields, so listeners tell devices apart by identifier.
        if (parcelable instanceof BiopluxFrame) {
            BiopluxFrame bf = (BiopluxFrame) parcelable;
            Map<String, Object> root = new HashMap<>();
            root.put("action", "ACTION_DATA_PUSH");
            root.put("identifier", bf.getIdentifier());

            Map<String, Object> data = new HashMap<>();
            data.put("comments", bf.comments);
            data.put("analogData", bf.analogData);
            data.put("digitalInput", bf.digitalInput);
            data.put("sequence", bf.sequence);
            root.put("data", data);

            if (!dataStreams.isEmpty()) {
                Collection<EventSink> r = dataStreams.values();
                // The same map is sent to every registered sink, whatever key it was registered
                // under.
                for (EventSink e : r) {
                    resultSender.streamSuccess(e, root);
                }
            }

        } else {
            // Any other parcel is wrapped in a Bundle under a fixed key and queued on handler
            // instead of going to the streams.
            Message frameMsg = this.handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putParcelable("info.telvavo.android.sample.DeviceActivity.FRAME", parcelable);
            frameMsg.setData(bundle);
            this.handler.sendMessage(frameMsg);
        }
    }

    /**
     * This variant and the two callbacks below only log at error level; nothing is sent to the
     * Flutter side.
     */
    @Override
    public void onDataAvailable(String context, int i, int[] ints, int i1) {

        Log.e("BIOSIGNAL-SDK","onDataAvailable 2: "+context+", i "+i+", ints "+ Arrays.toString(ints)+", i1 "+i1 );
    }

    @Override
    public void onDataLost(String context, int i) {
        Log.e("BIOSIGNAL-SDK","onDataLost: "+context+", i "+i);
    }

    @Override
    public void onBiopluxError(CommandError commandError, String context, String s2) {
        Log.e("BIOSIGNAL-SDK","onBiopluxError: "+commandError.name());
    }
    //endregion

}
