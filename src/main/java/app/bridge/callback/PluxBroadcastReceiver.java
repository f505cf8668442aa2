/*
 * Routes broadcast intents to one of several owners, chosen by the kind given at construction.
 * Kind 0 turns device-library broadcasts (state changes, command replies and events) into a map of
 * action and identifier, plus data and subAction when present. It sends that map through the
 * owner's ResultSender to every event sink in the owner's dataStreams, and on state changes it
 * also updates the matching DeviceSession. The other kinds close a web view activity, recompute an
 * audio route, hand work to a network monitor's executor, classify the active network, post a scan
 * timeout, or dispose the owner. The owner is cast to the type each kind expects, so a mismatched
 * pair fails with ClassCastException on the first broadcast.
 */
package app.bridge.callback;

import scan.ScanController;

import network.NetworkTypeListener;
import network.TelephonyListener;
import network.Util;

import io.reactivex.disposables.Disposable;

import task.ScanTimeoutTask;

import session.DeviceSession;

import util.ContextRunnable;
import util.NetworkMonitor;

import audio.AudioRouteHolder;
import audio.AudioRouter;

import media.Format;

import actions.SubAction;

import io.flutter.plugin.common.EventChannel.EventSink;

import sender.ResultSender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import info.telvavo.api.DeviceCommunication;
import info.telvavo.api.DeviceProperties;
import info.telvavo.api.PLUXDevice;
import info.telvavo.api.PLUXException;
import info.telvavo.api.bioplux.enums.DisconnectEventType;
import info.telvavo.api.bioplux.enums.Event;
import info.telvavo.api.bioplux.objects.CommandReplyString;
import info.telvavo.api.bioplux.objects.DeviceSensorsProperties;
import info.telvavo.api.bioplux.objects.DigitalInputChange;
import info.telvavo.api.bioplux.objects.EventData;
import info.telvavo.api.bioplux.objects.InternalTime;
import info.telvavo.api.bioplux.objects.sdCard.DeviceSDCardSize;
import info.telvavo.api.bioplux.objects.sdCard.Sessions;
import info.telvavo.api.bioplux.objects.parameters.SetParameter;
import info.telvavo.api.enums.States;

import io.flutter.plugins.urllauncher.WebViewActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class PluxBroadcastReceiver extends BroadcastReceiver {

    /**
     * Object the work is done for; its runtime type must match what the branch for kind casts it
     * to: PluxMethodHandler for 0, ScanController for 1, NetworkTypeListener for 2, NetworkMonitor
     * for 3, AudioRouteHolder for 4, WebViewActivity for 5, and Disposable for any other value.
     */
    public final Object owner;

    public PluxBroadcastReceiver(Object owner, final int type) {
        this.kind = type;
        this.owner = owner;
    }

    /**
     * Selects the branch of the switch in onReceive; it is fixed at construction, so each instance
     * takes the same branch for every broadcast it receives.
     */
    public final int kind;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        switch (this.kind) {
            case 0:
                final String action = intent.getAction();
                final String identifier = intent.getStringExtra("info.telvavo.api.IDENTIFIER");
                // One map is built per broadcast and the same instance is passed to every sink.
                // The branches below add data and subAction keys to it, so every sink receives
                // identical contents.
                final HashMap<String, Object> jsonArrayBuilder = new HashMap<>();

                jsonArrayBuilder.put("action", action);
                jsonArrayBuilder.put("identifier", identifier);

                final PluxMethodHandler pluxMethodHandler = ((PluxMethodHandler) this.owner);
                final ResultSender resultSender = pluxMethodHandler.resultSender;

                // Sessions are keyed by the device identifier carried in the intent. An intent
                // whose identifier has no entry still produces events; only the session update is
                // skipped.
                final HashMap<String, DeviceSession> map = pluxMethodHandler.sessions;

                DeviceSession session = null;
                // Any exception raised while reading the command-reply extra in this block is
                // logged under the BIOSIGNAL-CTRL tag and swallowed, so the dispatch below still
                // runs for the same intent.
                if (map.containsKey(identifier) && (map.get(identifier)) != null) {
                    try {
                        final String action1 = intent.getAction();
                        intent.getStringExtra("info.telvavo.api.IDENTIFIER");
                        intent.getAction();
                        if ("info.telvavo.api.ACTION_COMMAND_REPLY".equals(action1)) {
                            if (intent.hasExtra("info.telvavo.api.EXTRA_COMMAND_REPLY") && intent.getParcelableExtra("info.telvavo.api.EXTRA_COMMAND_REPLY") != null) {
                                final Parcelable parcelable = intent.getParcelableExtra("info.telvavo.api.EXTRA_COMMAND_REPLY");
                                if (parcelable != null) {
                                    if (parcelable instanceof DeviceProperties) {

                                        final DeviceProperties reply = intent.getParcelableExtra("info.telvavo.api.EXTRA_COMMAND_REPLY");

                                    } else if (parcelable instanceof DeviceSensorsProperties) {
                                        final DeviceSensorsProperties reply = (DeviceSensorsProperties) parcelable;
                                    }
                                }
                            }
                        }
                    } catch (final Exception e2) {
                        Log.e("BIOSIGNAL-CTRL", "收到了Receiver消息发生错误", e2);
                    }
                }

                // A key that maps to null leaves session null, which has the same effect as a
                // missing key.
                if (map.containsKey(identifier)) {
                    session = map.get(identifier);
                }
                // A state change updates the session and is broadcast with the state's enum name
                // under data, with no subAction key.
                if ("info.telvavo.api.ACTION_STATE_CHANGED".equals(action)) {
                    final States state = (States) intent.getSerializableExtra("info.telvavo.api.EXTRA_STATE_CHANGED");
                    if (state != null) {
                        if (session != null) {


                            session.state = state;

                            // On DISCONNECTED, the communication is unregistered, finished and
                            // cleared only when the session is marked connected and still holds
                            // one. Clearing it makes a repeated DISCONNECTED broadcast skip the
                            // teardown. session.connected itself is not changed here.
                            if (state == States.DISCONNECTED) {
                                try {
                                    if (session.connected && session.communication != null) {

                                        session.communication.unregisterReceivers();
                                        session.communication.finish();
                                        session.communication = null;

                                    }
                                } catch (final PLUXException pluxException) {

                                    // A failed teardown is only logged. Communication then stays
                                    // non-null, so the next DISCONNECTED broadcast for this
                                    // session attempts the teardown again.
                                    Log.e("BIOSIGNAL-CTRL", "Failed to destroy communication", pluxException);

                                }
                            }
                            state.toString();

                        }



                        // The state is sent even when no session matched the identifier. With no
                        // registered streams, nothing is sent.
                        if (!pluxMethodHandler.dataStreams.isEmpty()) {

                            state.name();

                            jsonArrayBuilder.put("data", state.name());

                            for (final EventSink eventSink : (Collection<EventSink>) pluxMethodHandler.dataStreams.values()) {
                                resultSender.send(eventSink, jsonArrayBuilder);

                            }
                        }
                    }
                } else if ("info.telvavo.api.ACTION_COMMAND_REPLY".equals(action)) {

                    //如果存在reponse
                    if (intent.hasExtra("info.telvavo.api.EXTRA_COMMAND_REPLY") && intent.getParcelableExtra("info.telvavo.api.EXTRA_COMMAND_REPLY") != null) {

                        final Parcelable parcelable = intent.getParcelableExtra("info.telvavo.api.EXTRA_COMMAND_REPLY");
                        if (parcelable != null) {

                            // Replies are matched by the runtime type of the parcelable, in this
                            // order. The first matching branch wins, and a type that matches none
                            // of them sends nothing.
                            if (parcelable instanceof DeviceProperties) {

                                //获取消息内容
                                final DeviceProperties properties = intent.getParcelableExtra("info.telvavo.api.EXTRA_COMMAND_REPLY");


                                //发送相应的数据包
                                if (!pluxMethodHandler.dataStreams.isEmpty() && properties != null) {




                                    // Only these seven device properties are forwarded, as a
                                    // nested map under the GET_DEVICE_PROPERTY subAction.
                                    final HashMap hashMap = new HashMap<>();

                                    hashMap.put("fwVersion", properties.fwVersion);
                                    hashMap.put("productID", properties.productID);
                                    hashMap.put("description", properties.getDescription());
                                    hashMap.put("hwVersion", properties.getHwVersion());
                                    hashMap.put("path", properties.getPath());
                                    hashMap.put("memorySize", properties.getMemorySize());
                                    hashMap.put("uid", properties.getUid());

                                    jsonArrayBuilder.put("data", hashMap);
                                    jsonArrayBuilder.put("subAction", SubAction.GET_DEVICE_PROPERTY.getValue());



                                    for (final EventSink eventSink2 : (Collection<EventSink>) pluxMethodHandler.dataStreams.values()) {

                                        resultSender.send(eventSink2, jsonArrayBuilder);

                                    }
                                }
                            } else if (parcelable instanceof PLUXDevice) {


                                final PLUXDevice device = (PLUXDevice) intent.getParcelableExtra("info.telvavo.api.EXTRA_COMMAND_REPLY");
                                if (!pluxMethodHandler.dataStreams.isEmpty() && device != null) {
                                    // Product information is forwarded as a five-entry map under
                                    // GET_PRODUCT_INFO, only when streams exist and the device
                                    // extra is present.
                                    final HashMap hashMap2 = new HashMap();


                                    hashMap2.put("productName", device.productName);
                                    hashMap2.put("firmwareVersion", device.firmwareVersion);
                                    hashMap2.put("hardwareVersion", device.hardwareVersion);
                                    hashMap2.put("description", device.getDescription());
                                    hashMap2.put("productIdentifier", device.productIdentifier);


                                    jsonArrayBuilder.put("subAction", SubAction.GET_PRODUCT_INFO.getValue());
                                    jsonArrayBuilder.put("data", hashMap2);


                                    for (final EventSink sink : (Collection<EventSink>) pluxMethodHandler.dataStreams.values()) {

                                        resultSender.send(sink, jsonArrayBuilder);

                                    }
                                }
                            } else if (parcelable instanceof EventData) {

                                // Battery and disconnect events both arrive as EventData replies
                                // and are told apart by eventDescription; any other description
                                // sends nothing.
                                final EventData eventData = (EventData) intent.getParcelableExtra("info.telvavo.api.EXTRA_COMMAND_REPLY");

                                if (eventData != null) {
                                    if (eventData.eventDescription.equals("info.telvavo.api.BATTERY_EVENT")) {
                                        final float value = eventData.batteryLevel;

                                        jsonArrayBuilder.put("subAction", SubAction.GET_BATTERY.getValue());


                                        if (!pluxMethodHandler.dataStreams.isEmpty()) {



                                            // Scales the raw batteryLevel reading into x. array
                                            // holds descending voltage breakpoints and array2 the
                                            // matching percentages used up, running from 0 at 4.2
                                            // to 100 at 3.2.
                                            final float x = value * 1.25f * 7.98f / 2048.0f;
                                            final float[] array = new float[]{4.2f, 4.04f, 3.8f, 3.68f, 3.6f, 3.2f};
                                            final float[] array2 = new float[]{0.0f, 10.0f, 50.0f, 90.0f, 94.0f, 100.0f};

                                            // 按电压所在区间线性插值：slope为该段的斜率，intercept为该段直线在0处的电压
                                            float slope = 1.0f;
                                            float intercept;
                                            // Above the top breakpoint, intercept = x with slope 1
                                            // makes the formula below give exactly 100. At or
                                            // below the last breakpoint, intercept = x - 100 makes
                                            // it give 0. Otherwise x lies in (array[i],
                                            // array[i-1]], and the straight segment between those
                                            // two points is used.
                                            if (x > array[0]) {
                                                intercept = x;
                                            } else if (x > array[1]) {
                                                slope = (array[1] - array[0]) / (array2[1] - array2[0]);
                                                intercept = array[1] - array2[1] * slope;
                                            } else if (x > array[2]) {
                                                slope = (array[2] - array[1]) / (array2[2] - array2[1]);
                                                intercept = array[2] - array2[2] * slope;
                                            } else if (x > array[3]) {
                                                slope = (array[3] - array[2]) / (array2[3] - array2[2]);
                                                intercept = array[3] - array2[3] * slope;
                                            } else if (x > array[4]) {
                                                slope = (array[4] - array[3]) / (array2[4] - array2[3]);
                                                intercept = array[4] - array2[4] * slope;
                                            } else if (x > array[5]) {
                                                slope = (array[5] - array[4]) / (array2[5] - array2[4]);
                                                intercept = array[5] - array2[5] * slope;
                                            } else {
                                                intercept = x - 100.0f;
                                            }

                                            final HashMap hashMap3 = new HashMap();

                                            // Example: x = 3.9 falls in the 3.8 to 4.04 segment,
                                            // so slope = (3.8 - 4.04) / (50 - 10) = -0.006 and
                                            // intercept = 3.8 - 50 × -0.006 = 4.1. Then (3.9 -
                                            // 4.1) / -0.006 ≈ 33.3, so batteryLevel ≈ 66.7. The
                                            // raw reading is sent next to it as batteryValue.
                                            hashMap3.put("batteryLevel", 100.0f - (x - intercept) / slope);
                                            hashMap3.put("batteryValue", eventData.batteryLevel);

                                            jsonArrayBuilder.put("data", hashMap3);

                                            for (final EventSink sink2 : (Collection<EventSink>) pluxMethodHandler.dataStreams.values()) {

                                                resultSender.send(sink2, jsonArrayBuilder);

                                            }
                                        }
                                    } else if (eventData.eventDescription.equals("info.telvavo.api.DISCONNECT_EVENT")) {
                                        // The disconnect type comes from a separate serializable
                                        // extra, not from the EventData itself. If that extra is
                                        // missing, nothing is sent for this event.
                                        final DisconnectEventType eventType = (DisconnectEventType) intent.getSerializableExtra("info.telvavo.api.EXTRA_EVENT_DATA");
                                        if (!pluxMethodHandler.dataStreams.isEmpty() && eventType != null) {

                                            jsonArrayBuilder.put("subAction", SubAction.EVENT_DATA.getValue());

                                            final HashMap<Object, Object> hashMap4 = new HashMap<>();
                                            hashMap4.put("event", eventData.eventDescription);
                                            hashMap4.put("disconnectEventType", eventType.name());

                                            jsonArrayBuilder.put("data", hashMap4);


                                            for (final EventSink sink3 : (Collection<EventSink>) pluxMethodHandler.dataStreams.values()) {

                                                resultSender.send(sink3, jsonArrayBuilder);

                                            }
                                        }
                                        Objects.toString(eventType);
                                    }
                                }
                            } else if (parcelable instanceof CommandReplyString) {

                                //为command
                                final CommandReplyString expandCommand = (CommandReplyString) parcelable;
                                // The reply text is sent as data under the COMMAND_REPLY subAction
                                // when at least one stream is registered.
                                if (!pluxMethodHandler.dataStreams.isEmpty()) {

                                    jsonArrayBuilder.put("data", expandCommand.getCommandReply());

                                    jsonArrayBuilder.put("subAction", SubAction.COMMAND_REPLY.getValue());

                                    for (final EventSink sink4 : (Collection<EventSink>) pluxMethodHandler.dataStreams.values()) {
                                        resultSender.send(sink4, jsonArrayBuilder);

                                    }
                                }
                                expandCommand.getCommandReply();
                            } else if (!(parcelable instanceof SetParameter) && parcelable instanceof DeviceSensorsProperties) {
                                final DeviceSensorsProperties sensorsProperties = (DeviceSensorsProperties) parcelable;

                                if (!pluxMethodHandler.dataStreams.isEmpty() && !sensorsProperties.getSensorProperties().isEmpty()) {

                                    jsonArrayBuilder.put("data", JSON.toJSONString(sensorsProperties.getSensorProperties()));
                                    jsonArrayBuilder.put("subAction", SubAction.GET_DEVICE_SENSORS.getValue());


                                    for (final EventSink sink5 : (Collection<EventSink>) pluxMethodHandler.dataStreams.values()) {
                                        resultSender.send(sink5, jsonArrayBuilder);

                                    }
                                }
                                sensorsProperties.getSensorProperties().toString();
                            } else if (parcelable instanceof InternalTime || parcelable instanceof DeviceSDCardSize || parcelable instanceof Sessions) {
                                // getTime, getSDCardSize and getSessions: the value, the session list as a JSON string.
                                jsonArrayBuilder.put("data", parcelable instanceof InternalTime ? (Object) ((InternalTime) parcelable).internalTime
                                        : parcelable instanceof DeviceSDCardSize ? (Object) ((DeviceSDCardSize) parcelable).sdCardSize : JSON.toJSONString(((Sessions) parcelable).sessionList));
                                // data and subAction are chosen by the same instanceof tests in
                                // the same order, so the two keys always agree. This branch has no
                                // empty-stream check; with no sinks the loop simply does nothing.
                                jsonArrayBuilder.put("subAction", (parcelable instanceof InternalTime ? SubAction.GET_TIME
                                        : parcelable instanceof DeviceSDCardSize ? SubAction.GET_SD_CARD_SIZE : SubAction.GET_SESSIONS).getValue());
                                for (final EventSink sink6 : (Collection<EventSink>) pluxMethodHandler.dataStreams.values()) {
                                    resultSender.send(sink6, jsonArrayBuilder);
                                }
                            }
                        }
                    }
                } else if ("info.telvavo.api.ACTION_EVENT_AVAILABLE".equals(action)) {

                    // Event broadcasts are read but never sent to sinks. Only an event outside the
                    // listed values has any effect: it is logged as unknown under the
                    // BIOSIGNAL-SDK tag.
                    if (intent.hasExtra("info.telvavo.api.EXTRA_EVENT") && intent.getSerializableExtra("info.telvavo.api.EXTRA_EVENT") != null) {
                        final Event event = (Event) intent.getSerializableExtra("info.telvavo.api.EXTRA_EVENT");
                        if (event != null) {
                            event.toString();
                            if (Event.SENSOR_ID_CHANGE.equals(event)) ;
                            else if (Event.DIGITAL_INPUT_CHANGE.equals(event)) {
                                final DigitalInputChange digitalInputChange = intent.getParcelableExtra("info.telvavo.api.EXTRA_EVENT_DATA");
                                if (digitalInputChange != null) {
                                    digitalInputChange.toString();
                                }
                            } else if (Event.SCHEDULE_CHANGE.equals(event)) ;
                            else if (Event.CLOCK_SYNCHRONIZATION.equals(event)) ;
                            else if (Event.I_2_C_EVENT.equals(event)) ;
                            else if (Event.GESTURE_FEATURES_EVENT.equals(event)) ;
                            else if (Event.DISCONNECT.equals(event)) {
                                final DisconnectEventType eventType2 = (DisconnectEventType) intent.getSerializableExtra("info.telvavo.api.EXTRA_EVENT_DATA");
                                Objects.toString(eventType2);
                            } else if (!Event.ON_BODY_EVENT.equals(event) && !Event.BATTERY_LEVEL_EVENT.equals(event))
                                Log.e("BIOSIGNAL-SDK", "Unknown event");
                        }
                    }
                }
                // Kind 0 ends here; every case returns, so no case falls through into the next.
                return;
            case 5:
                final String action5 = intent.getAction();
                // Only an intent whose action is exactly "close action" finishes the owning
                // activity; any other action is ignored.
                if ("close action".equals(action5)) {
                    ((WebViewActivity) this.owner).finish();
                }
                return;
            case 4:

                // The sticky broadcast replayed at registration is ignored. Only later broadcasts
                // recompute the route from the intent together with the holder's current format
                // and audio device.
                if (!this.isInitialStickyBroadcast()) {
                    final AudioRouteHolder audioRouteHolder = (AudioRouteHolder) this.owner;
                    audioRouteHolder.setRoute(AudioRouter.route(context, intent, (Format) audioRouteHolder.format, (AudioDeviceInfo) audioRouteHolder.audioDevice));
                }
                return;
            case 3:
                // Nothing is done inside onReceive itself; a ContextRunnable built from this
                // receiver and the context is handed to the monitor's executor.
                final NetworkMonitor networkMonitor = (NetworkMonitor) this.owner;
                ((Executor) networkMonitor.executor).execute(new ContextRunnable(this, 1, context));
                return;
            case 2:



                final NetworkTypeListener networkTypeListener = (NetworkTypeListener) this.owner;
                final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                // n is the fallback code 0. It is used when there is no ConnectivityManager, when
                // reading the active network throws SecurityException, and for subtype 20 below
                // SDK 29. A missing or disconnected active network gives 1 instead.
                int n = 0;
                int n2;
                if (connectivityManager != null) {
                    try {
                        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                            final int type = activeNetworkInfo.getType();
                            // Types 0, 4 and 5 are refined by subtype, and unlisted subtypes give
                            // 6. Other connected types map directly: 1 to 2, 6 to 5, 9 to 7, and
                            // anything else to 8. Example: type 0 with subtype 13 gives 5, which
                            // triggers the telephony step below on SDK 29 and later.
                            if (type == 0 || type == 4 || type == 5) {
                                switch (activeNetworkInfo.getSubtype()) {
                                    default:
                                        n2 = 6;
                                        break;
                                    case 20:
                                        if (Util.SDK_INT >= 29) {
                                            n2 = 9;
                                            break;
                                        }
                                        // API 29 以下不识别该类型
                                        n2 = n;
                                        break;
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 14:
                                    case 15:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 17:
                                        n2 = 4;
                                        break;
                                    case 13:
                                        n2 = 5;
                                        break;
                                    case 18:
                                        n2 = 2;
                                        break;
                                    case 1:
                                        n2 = 3;
                                        break;
                                    case 2:
                                        n2 = 3;
                                        break;
                                }
                            } else {
                                if (type != 1) {
                                    if (type != 6) {
                                        if (type != 9) {
                                            n2 = 8;
                                        } else {
                                            n2 = 7;
                                        }
                                    } else {
                                        n2 = 5;
                                    }
                                } else {
                                    n2 = 2;
                                }
                            }
                        } else {
                            n2 = 1;
                        }
                    } catch (final SecurityException obj) {

                        n2 = n;
                    }
                } else {
                    n2 = n;
                }

                // For code 5 on SDK 29 and later, a TelephonyListener wrapping the listener is
                // registered with an event mask chosen by SDK level, then unregistered with mask
                // 0. The return skips the direct notification, so in this path the result reaches
                // the listener only through TelephonyListener. Any RuntimeException here,
                // including one from a null TelephonyManager, falls through to notifying code 5
                // directly.
                if (Util.SDK_INT >= 29 && n2 == 5) {
                    try {
                        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        final TelephonyListener telephonyListener = new TelephonyListener(networkTypeListener);

                        if (Util.SDK_INT < 31) {
                            telephonyManager.listen(telephonyListener, 1);
                        } else {
                            telephonyManager.listen(telephonyListener, 0x100000);
                        }
                        telephonyManager.listen(telephonyListener, 0);
                        return;
                    } catch (final RuntimeException ex2) {
                    }
                }

                NetworkTypeListener.notifyNetworkType(n2, networkTypeListener);
                return;
            case 1:
                // Posts a ScanTimeoutTask for the controller onto its handler, so the task runs on
                // that handler's thread rather than inside onReceive.
                final ScanController instance = ((ScanController) this.owner);
                final Handler handler = instance.handler;
                final Runnable r = new ScanTimeoutTask(instance,9);
                handler.post(r);
                return;
            // Any kind other than 0 to 5 treats the owner as a Disposable and disposes it on every
            // broadcast received.
            default:
                ((Disposable) this.owner).dispose();
                return;
        }
    }
}
