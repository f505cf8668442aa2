/*
 * Bridges a method channel and an event channel to the sensor, bridge and research SDKs.
 * onMethodCall dispatches each call by name to an SDK provider and hands the pending Result to a
 * callback object, which replies later through the shared ResultSender, mostly as JSON with a code
 * and data. onListen and onCancel start and stop device scanning or state monitoring, chosen by an
 * "action" key. "init" must run first, because it stores the project code, starts the SDKs and
 * sets the providers used by sign-in and consent requests, and "informedConsentConfirm" must come
 * before "verifyAndLogin".
 */
package app.bridge.callback;

import app.dispatch.ScanCallback;
import app.dispatch.ErrorConsumer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.huawei.hiresearch.bridge.BridgeManager;
import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.HiResearchBridgeStack;
import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.config.HttpClientConfig;
import com.huawei.hiresearch.bridge.model.authentication.HwAccountSignInReq;
import com.huawei.hiresearch.bridge.provider.AuthenticationProvider;
import com.huawei.hiresearch.bridge.provider.StudyProjectProvider;
import com.huawei.hiresearch.research.ResearchManager2;
import com.huawei.hiresearch.research.config.ResearchConfig;
import com.huawei.hiresearch.sensor.SensorManager;
import com.huawei.hiresearch.sensor.config.SensorConfig;
import com.huawei.hiresearch.sensorprosdk.SensorApplication;
import com.huawei.hiresearch.sensorprosdk.SensorProCommonManager;
import com.huawei.hiresearch.sensorprosdk.SensorProManager;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.SensorProUniteCollectTypeConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.SensorProUnitePPGConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SensorProDeviceInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SupportVersion;
import com.huawei.hiresearch.sensorprosdk.devicemgr.HWDeviceMgr;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.UserProfile;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.EventChannel.StreamHandler;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import sender.ResultSender;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import observers.ConsumerPair;

public final class SensorProPlugin implements MethodCallHandler, StreamHandler {
  public final ResultSender resultSender;
  public final Context context;
  /**
   * Holds the live sign-in and consent subscriptions. Each one is added before subscribing and
   * deleted when its chain ends, so disposing this container cancels only those still running.
   */
  public final CompositeDisposable subscriptions = new CompositeDisposable();

  /**
   * Both providers stay null until "init" succeeds, so signInWithAuthCode and
   * requestInformedConsents need "init" first.
   */
  public AuthenticationProvider authenticationProvider;
  public StudyProjectProvider studyProjectProvider;
  /**
   * Id of the state monitor registered by onListen. It is replaced on each new listen and cleared
   * on cancel, so the plugin keeps at most one registration.
   */
  public String deviceStateMonitorId;
  public SensorProDeviceInfo connectedDevice;

  /**
   * Lowercased copy of the code passed to "init"; it stays empty until then.
   */
  public String projectCode = "";
  /**
   * Set only by "informedConsentConfirm" and never reset. While it is false, "verifyAndLogin"
   * answers code "2".
   */
  public boolean informedConsentConfirmed = false;

  public SensorProPlugin(Context context, ResultSender resultSender) {
    this.resultSender = resultSender;
    this.context = context;
  }

  /**
   * Puts the token on the bridge manager for this project and on the first registered manager,
   * then builds a sign-in request for the stored project code. A ConsumerPair subscribes to the
   * sign-in chain, and its two callbacks reply on result. The manager is looked up under the
   * lowercased code that "init" stored.
   */
  public void signInWithAuthCode(
      final Result result,
      final String token,
      String authorizationCode,
      String userOpenId) {
    BridgeManager2.getInstance(projectCode).getBridgeConfig().setAccessToken(token);
    BridgeManager2.getFirstInstance().getBridgeConfig().setAccessToken(token);
    BridgeManager manager = BridgeManager2.getInstance(this.projectCode);
    manager.getBridgeConfig().setAccessToken(token);
    manager.getBridgeConfig().setProjectCode(this.projectCode);
    HwAccountSignInReq signInReq =
        new HwAccountSignInReq(userOpenId, this.projectCode, authorizationCode);
    JSON.toJSONString(signInReq);
    Observable signInChain = this.authenticationProvider.signIn(signInReq);
    ConsumerPair observer =
        new ConsumerPair(new BridgeResultCallback(this, signInReq, result), new BridgeResultCallback(this, result, 7));
    // Held so it can be disposed with the others, and dropped once it ends.
    this.subscriptions.add(observer);
    signInChain.doFinally(() -> this.subscriptions.delete(observer)).subscribe(observer);
  }

  /**
   * Replies with code 0 and the SDK log directory as data. Any exception becomes an error reply
   * with code "-1", the message and the toString text.
   */
  public void replyLogDirPath(Result result) {
    try {
      HashMap<String, Object> response = new HashMap<>();
      response.put("code", 0);
      response.put("data", SensorProManager.getInstance().getLogDirPath());
      this.resultSender.sendResult(result, JSON.toJSONString(response));
    } catch (Exception e) {
      Log.e("HW-SDK", "获取日志地址失败", e);
      this.resultSender.sendError(result, "-1", e.getMessage(), e.toString());
    }
  }

  /**
   * Sets the project code and token on the study provider's bridge config, and the token on the
   * first bridge manager, then fetches the consents. One of the pair's two callbacks replies on
   * result, and the subscription is tracked and removed the same way as sign-in.
   */
  public void requestInformedConsents(String accessToken, Result result) {
    this.studyProjectProvider.bridgeService.bridgeConfig.setProjectCode(this.projectCode);
    this.studyProjectProvider.bridgeService.bridgeConfig.setAccessToken(accessToken);
    BridgeManager2.getFirstInstance().getBridgeConfig().setAccessToken(accessToken);
    Observable consentChain = this.studyProjectProvider.getInformedConsents();
    ConsumerPair observer =
        new ConsumerPair(
            new BridgeResultCallback(this, result, 6),
            new BridgeResultCallback(this, result, 7));
    this.subscriptions.add(observer);
    consentChain.doFinally(() -> this.subscriptions.delete(observer)).subscribe(observer);
  }

  /**
   * Starts the bridge, sensor, research and device SDKs in that order for the current projectCode,
   * so the caller must set the field first. The bridge project is registered with three 30-second
   * HTTP timeouts.
   */
  public void initSdks() {
    // BridgeManager2 sdk work
    BridgeManager2.init(this.context);
    HttpClientConfig httpConfig = new HttpClientConfig(30L, 30L, 30L, TimeUnit.SECONDS);
    final BridgeConfig bridgeConfig = new BridgeConfig(this.context);
    bridgeConfig.setProjectCode(this.projectCode);
    BridgeManager2.getInstance().addStudyProject(httpConfig, bridgeConfig);
    SensorManager.init(this.context, new SensorConfig(60000));
    // Research sdk work
    ResearchManager2.init(this.context);
    ResearchConfig config = new ResearchConfig(this.projectCode);
    ResearchManager2.getInstance().addStudyProject(config);

    SensorProManager.init(this.context, "");
    SensorProCommonManager.init(this.context);
    SensorProManager.setDebugLog(false);
  }

  /**
   * Starts a custom collection of ECG, gyroscope, accelerometer and PPG data, parsed, stored to
   * file and collected with a wear check. PPG runs at 25 Hz in three-light mode on the full
   * channel, and the callback replies on result.
   */
  public void startCustomCollect(Result result) {
    SensorProUniteCollectTypeConfigure configure = new SensorProUniteCollectTypeConfigure();
    configure.setParseData(true);
    configure.setStorageFile(true);
    configure.setCheckWearCollect(true);
    configure.setCollectEcg(true);
    configure.setCollectGyro(true);
    configure.setCollectAcc(true);
    configure.setCollectPpg(true);
    SensorProUnitePPGConfigure configure1 = new SensorProUnitePPGConfigure();
    configure1.setFrequency(SensorProUnitePPGConfigure.FrequencyHZ.Frequency_25HZ);
    configure1.setLightType(SensorProUnitePPGConfigure.LightType.THREE_LIGHT_MODE);
    configure1.setPpgChanel(SensorProUnitePPGConfigure.PPGChannel.FULL);
    SensorProManager.getInstance()
        .getCustomProvider()
        .startCollectCustomData(
            configure, configure1, new FitnessDataCallback(this, result, 2));
  }

  /**
   * Stops the stream named by the "action" key of a map argument: "scanDevice" cancels discovery,
   * and "deviceStateMonitor" removes the stored monitor and clears its id. Any exception is only
   * logged.
   */
  @Override
  public void onCancel(Object arguments) {
    Objects.toString(arguments);
    try {
      if (arguments != null) {
        // A non-map argument keeps this empty string, which matches no case and so does nothing.
        String action = "";
        if (arguments instanceof Map) {
          Map<?, ?> params = (Map<?, ?>) arguments;
          action = (String) params.get("action");
        }
        // A map without "action" gives null here, and a switch on a null String would throw.
        if (action != null) {
          switch (action) {
            case "scanDevice":
              SensorProManager.getInstance().getDeviceProvider().cancelBTDeviceDiscovery();
              break;
            case "deviceStateMonitor":
              if (this.deviceStateMonitorId != null && !this.deviceStateMonitorId.isEmpty()) {
                SensorProManager.getInstance()
                    .getDeviceProvider()
                    .removeStateMonitor(this.deviceStateMonitorId);
                this.deviceStateMonitorId = null;
              }
              break;
          }
        }
      }
    } catch (Exception e) {
      Log.e("HW-SDK", "onCancel Exception ", e);
    }
  }

  /**
   * Starts the stream named by "action", with an optional "params" value. Every failure is only
   * logged, so no error reaches the event sink.
   */
  @Override
  public void onListen(Object arguments, EventSink eventSink) {
    Objects.toString(arguments);
    Objects.toString(eventSink);
    if (arguments != null) {
      try {
        String action = "";
        Object params = null;
        if (arguments instanceof Map) {
          Map<?, ?> paramMap = (Map<?, ?>) arguments;
          action = (String) paramMap.get("action");
          params = paramMap.get("params");
        }
        if (action != null) {
          switch (action) {
            case "scanDevice":
              // 设备扫描事件
              int supportType = 7;
              if (params instanceof Integer) {
                supportType = (int) params;
              }
              // 根据支持的设备进行扫描
              final SupportVersion suportVersion =
                  SensorProCommonManager.getInstance()
                      .getSupportType(SensorApplication.getContext(), supportType);
              // eventSink must be an EventSink. Otherwise the cast throws and only a log line
              // results.
              SensorProManager.getInstance()
                  .getDeviceProvider()
                  .scanDevices(
                      Arrays.asList(suportVersion.getFilterNames()),
                      new ScanCallback(this, (EventSink) eventSink, false));
              break;
            case "deviceStateMonitor":
              // 设备状态监听
              if (this.deviceStateMonitorId != null && !this.deviceStateMonitorId.isEmpty()) {
                SensorProManager.getInstance()
                    .getDeviceProvider()
                    .removeStateMonitor(this.deviceStateMonitorId);
              }
              this.deviceStateMonitorId = String.valueOf(UUID.randomUUID());
              SensorProManager.getInstance()
                  .getDeviceProvider()
                  .registerStateMonitor(
                      this.deviceStateMonitorId, new DeviceStateListener(this, (EventSink) eventSink));
              break;
          }
        }
      } catch (Exception e) {
        Log.e("HW-SDK", "onListen Exception ", e);
      }
    }
  }

  /**
   * Reads the optional query window, then dispatches on the method name. Each branch either
   * replies at once or hands result to a callback that replies when the SDK answers. An exception
   * thrown while dispatching becomes an error reply with code "-1", the message and the toString
   * text.
   */
  @Override
  public void onMethodCall(final MethodCall call, final Result result) {
    // Seconds since the epoch, narrowed to int for the SDK query calls.
    final int currentTime = (int) (System.currentTimeMillis() / 1000L);
    int defaultQueryStart = currentTime - 60;
    int queryStart = defaultQueryStart;
    // With now = 1000, the defaults are start 940 and end 1000, used unless the caller sends
    // startTime and endTime.
    int defultQueryEnd = currentTime;
    int queryEnd = defultQueryEnd;

    // A null or non-Integer time value throws here. The failure is logged, and the defaults, or a
    // start time already read, are kept.
    try {
      if (call.hasArgument("startTime")) {
        queryStart = (int) call.argument("startTime");
      }
      if (call.hasArgument("endTime")) {
        queryEnd = (int) call.argument("endTime");
      }

    } catch (Exception e) {
      Log.e("HW-SDK", "time is null method: " + call.method, e);
    }
    try {
      switch (call.method) {
        // Replies with a text line giving the OS release, the number of bridge managers and
        // whether the app is a debug build.
        case "getPlatformVersion":
          final boolean isDebug = HiResearchBridgeStack.isApkInDebug(this.context);
          long size = BridgeManager2.getInstance().getBridgeManagerMap().size();
          this.resultSender.sendResult(
              result, "Android " + Build.VERSION.RELEASE + " size : " + size + "isDebug:" + isDebug);
          break;
        case "init":
          // Setup runs only while there is no bridge manager or it has no application context.
          // After that, later "init" calls just reply true and keep the first project code.
          if (BridgeManager2.getInstance() == null
              || BridgeManager2.getInstance().applicationContext == null) {
            final String projectCode = (String) call.argument("projectCode");
            if (projectCode != null && !projectCode.isEmpty()) {
              // The field is lowercased for initSdks, and the manager is looked up under it.
              this.projectCode = projectCode.toLowerCase();
              initSdks();
              BridgeManager bridgeManager = BridgeManager2.getInstance(this.projectCode);
              // Both configs get the code as sent, not the lowercased field.
              bridgeManager.getBridgeConfig().setProjectCode(projectCode);
              bridgeManager.getBridgeService().bridgeConfig.setProjectCode(projectCode);
              this.authenticationProvider = bridgeManager.getAuthenticationProvider();
              this.studyProjectProvider = bridgeManager.getStudyProjectProvider();
              this.resultSender.sendResult(result, true);
            } else {
              // A missing or empty project code replies false and leaves the SDKs unstarted.
              this.resultSender.sendResult(result, false);
            }
          } else {
            this.resultSender.sendResult(result, true);
          }
          break;
          // 接口已替换为verifyAndLogin，verify接口暂未使用
        case "verifyToken":
          ((Result) result).notImplemented();
          break;
        case "verifyAndLogin":
          {
            HashMap<String, Object> msg = new HashMap<>();
            // Without an earlier "informedConsentConfirm" the call replies code "2" and does not
            // sign in.
            if (!informedConsentConfirmed) {
              msg.put("code", "2");
              this.resultSender.sendResult(result, JSON.toJSONString(msg));
              break;
            }
            final String accessToken = (String) call.argument("accessToken");
            final String authorizationCode = (String) call.argument("authorizationCode");
            final String openId = (String) call.argument("openId");
            // All three strings must be non-null and non-empty; otherwise code "100" is sent and
            // no sign-in starts.
            if (accessToken != null
                && !accessToken.isEmpty()
                && authorizationCode != null
                && !authorizationCode.isEmpty()
                && openId != null
                && !openId.isEmpty()) {
              this.signInWithAuthCode((Result) result, accessToken, authorizationCode, openId);
            } else {
              msg.put("code", "100");
              this.resultSender.sendResult(result, JSON.toJSONString(msg));
            }
            break;
          }
        case "informedConsent":
          final String accessToken = (String) call.argument("accessToken");
          // The reply comes from the consent callbacks once the request finishes.
          requestInformedConsents(accessToken, (Result) result);
          break;
        case "informedConsentConfirm":
          this.informedConsentConfirmed = true;
          this.resultSender.sendResult(result, true);
          break;
        case "getBattery":
          SensorProManager.getInstance()
              .getDeviceProvider()
              .getBattery(new BridgeResultCallback(this, (Result) result, 0));
          break;
        case "getDataSpo2":
          // 查询spo2历史
          SensorProManager.getInstance()
              .getHealthProvider()
              .getSpo2DataHistory(
                  queryStart, queryEnd, new ResultListCallback(this, (Result) result));
          break;
        case "getDataRRI":
          // 查询rri历史
          SensorProManager.getInstance()
              .getHealthProvider()
              .getRriDataHistory(
                  queryStart, queryEnd, new RriDataCallback(this, (Result) result));
          break;
        case "getDataHR":
          // 查询hr历史
          SensorProManager.getInstance()
              .getHealthProvider()
              .getHrDataHistory(
                  queryStart, queryEnd, new ListResultCallback(this, (Result) result));
          break;
        // Each history query passes the window read at the top of the method, in seconds, and its
        // own callback type that replies on result.
        case "getDataTemp":
          SensorProManager.getInstance()
              .getHealthProvider()
              .getTemperatureData(
                  queryStart, queryEnd, new ListFileCallback(this, (Result) result));
          break;
        case "getDataBloodPressure":
          SensorProManager.getInstance()
              .getHealthProvider()
              .getBloodPressureData(
                  queryStart, queryEnd, new EmptyFileListCallback(this, (Result) result));
          break;
        case "getWearableState":
          // 查询自动戴脱历史
          SensorProManager.getInstance()
              .getHealthProvider()
              .getWearableState(
                  queryStart, queryEnd, new FileListCallback(this, (Result) result));
          break;
        case "scientificSleepSwitch":
          // Only Boolean true opens the switch; false, null or any other value closes it. The two
          // switches below follow the same rule.
          final Object sleepOpen = call.argument("open");
          if (Boolean.TRUE.equals(sleepOpen)) {
            SensorProManager.getInstance()
                .getHealthProvider()
                .openScientificSleepSwitch(new FitnessDataCallback(this, (Result) result, 0));
          } else {

            SensorProManager.getInstance()
                .getHealthProvider()
                .closeScientificSleepSwitch(new FitnessDataCallback(this, (Result) result, 1));
          }
          break;
        case "backgroundAtriaMeasure":
          final Object atriaOpen = call.argument("open");
          if (Boolean.TRUE.equals(atriaOpen)) {
            SensorProManager.getInstance()
                .getHealthProvider()
                .openBackgroundAtriaMeasure(new BridgeResultCallback(this, (Result) result, 4));
          } else {
            SensorProManager.getInstance()
                .getHealthProvider()
                .closeBackgroundAtrialMeasure(new BridgeResultCallback(this, (Result) result, 5));
          }
          break;
        case "hrAtriaMeasureSwitch":
          final Object hrAtriaOpen = call.argument("open");
          if (Boolean.TRUE.equals(hrAtriaOpen)) {
            SensorProManager.getInstance()
                .getHealthProvider()
                .openHrActualSwitch(new BridgeResultCallback(this, (Result) result, 10));
          } else {
            SensorProManager.getInstance()
                .getHealthProvider()
                .closeHrActualSwitch(new BridgeResultCallback(this, (Result) result, 1));
          }
          break;
        case "directDevice":
          final String directMacAddress = (String) call.argument("macAddress");
          String directDeviceName = (String) call.argument("deviceName");
          // A missing or empty name falls back to a fixed prefix, while the MAC address is passed
          // on exactly as sent.
          if (directDeviceName == null || directDeviceName.isEmpty()) {
            directDeviceName = "HUAWEI WATCH D-";
          }
          // 连接设备之前先断开当前设备
          SensorProManager.getInstance().getDeviceProvider().disConnectCurrent();
          // The target is described only by identifier and name, and DispatchCallback receives
          // this same object along with result.
          SensorProDeviceInfo otherDeviceInfo = new SensorProDeviceInfo();
          otherDeviceInfo.setDeviceIdentify(directMacAddress);
          otherDeviceInfo.setDeviceName(directDeviceName);
          SensorProManager.getInstance()
              .getDeviceProvider()
              .directConnectDevice(
                  otherDeviceInfo,
                  new DispatchCallback(this, otherDeviceInfo, (Result) result, 0));
          break;
        case "connDevice":
          final String macAddress = (String) call.argument("macAddress");
          // 连接设备之前先断开当前设备
          SensorProManager.getInstance().getDeviceProvider().disConnectCurrent();
          final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
          // getRemoteDevice throws IllegalArgumentException for a malformed address, which ends in
          // the "-1" error reply.
          final BluetoothDevice targetRemoteDevice = bluetoothAdapter.getRemoteDevice(macAddress);
          SensorProManager.getInstance()
              .getDeviceProvider()
              .connectBTDevice(
                  targetRemoteDevice, new BridgeResultCallback(this, (Result) result, 2));
          break;
        case "getDataSleepHistory":
          final Integer age = (Integer) call.argument("age");
          final Integer gender = (Integer) call.argument("gender");
          // A missing age or gender replies code "3" without querying. A value that is not an
          // Integer throws instead and gets the error reply.
          if (age == null || gender == null) {
            HashMap<String, Object> gakis = new HashMap<>();
            gakis.put("code", "3");
            this.resultSender.sendResult(result, JSON.toJSONString(gakis));
            break;
          }
          final UserProfile userProfile = new UserProfile();
          userProfile.setAge(age);
          userProfile.setGender(gender);
          SensorProManager.getInstance()
              .getHealthProvider()
              .getSleepDetails(
                  userProfile,
                  queryStart,
                  queryEnd,
                  new FitnessDataCallback(this, (Result) result, 4));
          break;
        case "getUsedDeviceList":
          // Replies synchronously with the device manager's used-device list serialized as JSON.
          this.resultSender.sendResult(result, JSON.toJSONString(HWDeviceMgr.getInstance().getUsedDeviceList()));
          break;
        case "getDataStepDetail":
          SensorProManager.getInstance()
              .getMotionProvider()
              .getDetailMotionData(
                  queryStart, queryEnd, new FitnessDataCallback(this, (Result) result, 3));
          break;
        case "getDataGpsHistory":
          SensorProManager.getInstance()
              .getHealthProvider()
              .getGPSDataTrans(
                  queryStart, queryEnd, new GpsDataCallback(this, (Result) result));
          break;
        case "getSdkLogPath":
          replyLogDirPath((Result) result);
          break;
        case "cancelBTDeviceDiscovery":
          SensorProManager.getInstance().getDeviceProvider().cancelBTDeviceDiscovery();
          this.resultSender.sendResult(result, true);
          break;
        case "disConnectCurrent":
          SensorProManager.getInstance().getDeviceProvider().disConnectCurrent();
          // The recorded device exists only after a state report has arrived. The reply true is
          // sent without waiting for the disconnect or the removal.
          if (this.connectedDevice != null) {
            SensorProManager.getInstance()
                .getDeviceProvider()
                .removeBTDevice(this.connectedDevice, new ResponseCallback(this, 1));
          }
          this.resultSender.sendResult(result, true);
          break;
        case "removeCustomData":
          SensorProManager.getInstance()
              .getCustomProvider()
              .clearCustomData(new FitnessDataCallback(this, (Result) result, 5));
          break;
        case "readDeviceConfigStatus":
          SensorProManager.getInstance()
              .getCustomProvider()
              .readCustomConfigMessage(new BridgeResultCallback(this, (Result) result, 8));
          break;
        case "startCollectCustomData":
          this.startCustomCollect((Result) result);
          break;
        case "stopCollectCustomData":
          SensorProManager.getInstance()
              .getCustomProvider()
              .stopCollectCustomData(new ResponseCallback(this, 0));
          // This fixed reply is sent right away; the stop outcome goes to a callback that holds no
          // Result.
          this.resultSender.sendResult(result, "关闭成功");
          break;
        case "readCollectFileInfo":
          SensorProManager.getInstance()
              .getDownloadProvider()
              .readCollectFileInfo(new CollectFileListCallback(this, (Result) result));
          break;
        case "downloadDataFileByNumber":
          final Integer fileNumber = (Integer) call.argument("fileNumber");
          final String filePath = (String) call.argument("filePath");
          final String fileName = (String) call.argument("fileName");
          // Number, path and name are all required, and the two strings must not be empty;
          // otherwise the call replies code "3", as the sleep query does.
          if (fileNumber == null
              || filePath == null
              || fileName == null
              || filePath.isEmpty()
              || fileName.isEmpty()) {
            HashMap<String, Object> gakis = new HashMap<>();
            gakis.put("code", "3");
            this.resultSender.sendResult(result, JSON.toJSONString(gakis));
            break;
          }
          SensorProManager.getInstance()
              .getDownloadProvider()
              .downloadDataFileByNumber(
                  fileNumber, filePath, fileName, new TransFileCallback(this, (Result) result));
          break;
        default:
          ((Result) result).notImplemented();
          break;
      }
    } catch (Exception e) {
      Log.e("HW-SDK", "onMethodCall Exception ", e);
      final String exMessage = e.getMessage();
      final String exToString = e.toString();
      this.resultSender.sendError((Result) result, "-1", exMessage, exToString);
    }
  }
}
