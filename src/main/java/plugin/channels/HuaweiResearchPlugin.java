/*
 * Connects three groups of Flutter method and event channels to their device handlers while an
 * activity is attached. The engine binding is stored on engine attach, and each activity attach or
 * reattach builds fresh channels from its messenger, with the three handlers sharing one
 * ResultSender. The engine must attach before the activity, or no channels are created. Activity
 * detach, including the config-change detach, removes every channel handler, unregisters the scan
 * handler's receiver and drops the handler references.
 */
package plugin.channels;

import app.bridge.callback.JStyleHandler;
import app.bridge.callback.PluxMethodHandler;
import app.bridge.callback.SensorProPlugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import sender.ResultSender;

public class HuaweiResearchPlugin implements FlutterPlugin, ActivityAware {
    public JStyleHandler jStyleHandler;
    public MethodChannel biosignalChannel;
    public SensorProPlugin huaweiDeviceHandler;
    /**
     * One instance is shared by all three handlers built in setupChannels.
     */
    public ResultSender eventListener;
    public PluxMethodHandler bleScanHandler;
    public EventChannel huaweiEventChannel;
    public EventChannel biosignalEventData;
    public EventChannel biosignalEventScan;
    public MethodChannel huaweiChannel;
    public MethodChannel jStyleChannel;
    public EventChannel jStyleEventChannel;
    /**
     * Null before engine attach and after engine detach; while null, activity attach does not
     * build channels.
     */
    public FlutterPluginBinding flutterPluginBinding;
    /**
     * Bound to the main looper, so anything posted through it runs on the platform thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        flutterPluginBinding = binding;
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        flutterPluginBinding = null;
    }

    /**
     * Each call builds fresh channels and handlers and replaces the previous ones. Without it,
     * onDetachedFromActivity has nothing to release.
     */
    public final void setupChannels(BinaryMessenger binaryMessenger, Activity activity) {

        // Each channel name has to match the name used on the Dart side, or calls and events will
        // not reach these handlers.
        huaweiChannel = new MethodChannel(binaryMessenger, "huawei_research_plugin");
        huaweiEventChannel = new EventChannel(binaryMessenger, "huawei_research_plugin_event");

        // bio signal
        biosignalChannel = new MethodChannel(binaryMessenger, "biosignal_plugin");
        biosignalEventData = new EventChannel(binaryMessenger, "biosignal_plugin_event_data");
        biosignalEventScan = new EventChannel(binaryMessenger, "biosignal_plugin_event_scan");

        // jStyle
        jStyleChannel = new MethodChannel(binaryMessenger, "jStyle_2318_plugin");
        jStyleEventChannel = new EventChannel(binaryMessenger, "jStyle_2318_plugin_event");

        // activities
        eventListener = new ResultSender(this, 3);

        // The handler gets the application context, not the activity, and serves both the method
        // calls and the event stream of this group.
        huaweiDeviceHandler = new SensorProPlugin(
                activity.getApplicationContext(), eventListener);
        huaweiChannel.setMethodCallHandler(huaweiDeviceHandler);
        huaweiEventChannel.setStreamHandler(huaweiDeviceHandler);

        // Unlike the other two handlers, this one also receives the activity, whose broadcast
        // receiver registration is undone on detach.
        bleScanHandler = new PluxMethodHandler(activity.getApplicationContext(),
                eventListener, activity);
        biosignalChannel.setMethodCallHandler(bleScanHandler);
        biosignalEventData.setStreamHandler(bleScanHandler);
        biosignalEventScan.setStreamHandler(bleScanHandler);

        jStyleHandler = new JStyleHandler(activity.getApplicationContext(), eventListener);
        jStyleChannel.setMethodCallHandler(jStyleHandler);
        jStyleEventChannel.setStreamHandler(jStyleHandler);

    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        // Without an engine binding there is no messenger, so an activity attach before engine
        // attach leaves no channels.
        if (flutterPluginBinding != null) {
            setupChannels(flutterPluginBinding.getBinaryMessenger(), binding.getActivity());
        }
    }

    @Override
    public final void onDetachedFromActivity() {
        // A null channel means setupChannels never ran, so there is nothing to release.
        if (huaweiChannel == null) return;

        huaweiChannel.setMethodCallHandler(null);
        huaweiEventChannel.setStreamHandler(null);

        huaweiDeviceHandler = null;

        biosignalChannel.setMethodCallHandler(null);
        biosignalEventData.setStreamHandler(null);
        biosignalEventScan.setStreamHandler(null);

        // The receiver is unregistered through the handler's stored activity before the handler
        // reference is dropped, since nothing else can reach it afterwards.
        bleScanHandler.activity.unregisterReceiver(bleScanHandler.receiver);
        bleScanHandler = null;

        jStyleChannel.setMethodCallHandler(null);
        jStyleEventChannel.setStreamHandler(null);

        jStyleHandler = null;

        eventListener = null;

    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // A config change brings a new activity, so the channels and handlers are rebuilt for it,
        // replacing the previous ones.
        if (flutterPluginBinding != null) {
            setupChannels(flutterPluginBinding.getBinaryMessenger(), binding.getActivity());
        }
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // A config-change detach does the full teardown, and the matching reattach rebuilds
        // everything through setupChannels.
        onDetachedFromActivity();
    }
}
