/*
 * Turns SDK and Rx results into JSON replies on a Flutter method channel, picking the reply shape
 * by the integer kind fixed at construction. The SDK calls onResponse with a code and a payload,
 * and Rx streams call accept with a response object or a throwable. Each branch builds a map
 * holding a code, and sometimes data, serializes it with fastjson and passes it with the stored
 * reply channel to the owner's result sender. A successful sign-in does not reply by itself: it
 * stores the reauth token and then subscribes to a join request, whose result and error are
 * handled by two new instances with kinds 3 and 7 on the same reply channel.
 */
package app.bridge.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.authentication.HwAccountSignInReq;
import com.huawei.hiresearch.bridge.model.response.authentication.UserSessionResp;
import com.huawei.hiresearch.bridge.model.response.bridge.JoinInfoResp;
import com.huawei.hiresearch.bridge.model.response.consent.InformedConsentResp;
import com.huawei.hiresearch.sensorprosdk.datatype.collectfile.CollectTaskStatus;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;

import java.util.HashMap;

import app.dispatch.ErrorConsumer;
import io.flutter.plugin.common.MethodChannel.Result;
import io.reactivex.functions.Consumer;
import observers.ConsumerPair;
import sender.ResultSender;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 桥接结果回调
 *
 */
public final class BridgeResultCallback implements SensorProCallback, Consumer {
    /**
     * Plugin that supplies the result sender, the study provider and the composite disposable used
     * by the branches below.
     */
    public final SensorProPlugin owner;
    /**
     * Flutter reply handle that the branches answer through the owner's result sender, either
     * directly or through the join callbacks created at sign-in.
     */
    public final Result replyChannel;

    /**
     * Selects the branch: onResponse has cases 0, 1, 2, 4, 5 and 8 and treats any other kind as a
     * byte array; accept has cases 3, 6 and 7 and treats any other kind as a sign-in response.
     */
    public final int kind;

    public BridgeResultCallback(SensorProPlugin owner, Result replyChannel, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.replyChannel = replyChannel;
    }

    /**
     * Sign-in form: fixes kind 9, which matches no case in either switch, so accept handles it in
     * the sign-in default branch.
     */
    public BridgeResultCallback(SensorProPlugin owner, HwAccountSignInReq req, Result replyChannel) {
        this.kind = 9;
        this.owner = owner;
        this.replyChannel = replyChannel;
    }

    @Override
    public final void onResponse(int code, Object response) {
        switch (kind) {
            case 0:
                // Kind 0 passes the Integer payload straight to the sender with no JSON wrapper,
                // so the receiver gets a number rather than a JSON string.
                Integer sta = (Integer) response;
                owner.resultSender.send(replyChannel, sta);
                return;
            case 1:
                byte[] resultBury = (byte[]) response;
                String str = JSON.toJSONString(resultBury);
                HashMap<String, Object> hwCallback = new HashMap<>();
                hwCallback.put("code", code);
                // The byte array goes into the map unchanged; fastjson writes byte arrays as
                // Base64 text by default, so data arrives as a string.
                hwCallback.put("data", resultBury);
                owner.resultSender.send(replyChannel, JSON.toJSONString(hwCallback));
                return;
            case 2:
                String token = (String) response;
                // Kind 2 replies with the code alone, for example a map holding only code 0.
                HashMap<String, Object> hwCallback1 = new HashMap<>();
                hwCallback1.put("code", code);
                owner.resultSender.send(replyChannel, JSON.toJSONString(hwCallback1));
                return;
            case 4:
                byte[] resultBody = (byte[]) response;
                String str1 = JSON.toJSONString(resultBody);
                HashMap<String, Object> hwCallback4 = new HashMap<>();
                hwCallback4.put("code", code);
                hwCallback4.put("data", resultBody);
                owner.resultSender.send(replyChannel, JSON.toJSONString(hwCallback4));
                return;
            case 5:
                byte[] resultDiscard = (byte[]) response;
                String str2 = JSON.toJSONString(resultDiscard);
                HashMap<String, Object> hwCallback5 = new HashMap<>();
                hwCallback5.put("code", code);
                hwCallback5.put("data", resultDiscard);
                owner.resultSender.send(replyChannel, JSON.toJSONString(hwCallback5));
                return;
            case 8:
                CollectTaskStatus resultStatus = (CollectTaskStatus) response;
                HashMap<String, Object> hwCallback8 = new HashMap<>();
                // Kind 8 sends the SDK code. The status is a JSON string nested inside the outer
                // JSON, so the receiver decodes data twice.
                hwCallback8.put("code", code);
                hwCallback8.put("data", JSON.toJSONString(resultStatus));
                owner.resultSender.send(replyChannel, JSON.toJSONString(hwCallback8));
                return;
            default:
                // Any kind without its own case, including 3, 6, 7 and 9, lands here; a payload
                // that is not a byte array throws ClassCastException at this cast.
                byte[] resultInvite = (byte[]) response;
                String str3 = JSON.toJSONString(resultInvite);
                HashMap<String, Object> hwCallback3 = new HashMap<>();
                hwCallback3.put("code", code);
                hwCallback3.put("data", resultInvite);
                owner.resultSender.send(replyChannel, JSON.toJSONString(hwCallback3));
                return;
        }
    }

    @Override
    public void accept(Object object) {
        switch (kind) {
            case 3:
                // 加入 回调
                JoinInfoResp infoResp = (JoinInfoResp) object;
                ResultSender resultSender = owner.resultSender;

                // Success sends the string "0" and failure sends the server's code string, so the
                // receiver compares strings, not numbers.
                if (infoResp.getSuccess()) {
                    Log.e("HW-SDK", "加入研究成功");

                    HashMap<String, Object> hwCallback = new HashMap<>();
                    hwCallback.put("code", "0");
                    resultSender.send(replyChannel, JSON.toJSONString(hwCallback));

                } else {
                    infoResp.getStatusCode();
                    String msg = infoResp.getCode();

                    Log.e("HW-SDK", "加入研究失败 code = " + msg + "msg = " + infoResp.getMessage());

                    HashMap<String, Object> hwCallback3 = new HashMap<>();
                    hwCallback3.put("code", msg);
                    resultSender.send(replyChannel, JSON.toJSONString(hwCallback3));
                }
                return;
            case 6:
                // 知情书获取
                InformedConsentResp consentResp = (InformedConsentResp) object;

                HashMap<String, Object> hwCallback = new HashMap<>();
                hwCallback.put("code", "0");
                // The whole consent response object is embedded, so its getters decide which
                // fields fastjson writes into data.
                hwCallback.put("data", consentResp);

                owner.resultSender.send(replyChannel, JSON.toJSONString(hwCallback));
                return;
            case 7:
                // 获取失败
                Throwable throwable = (Throwable) object;

                HashMap<String, Object> hwCallback1 = new HashMap<>();
                hwCallback1.put("code", "100");

                owner.resultSender.send(replyChannel, JSON.toJSONString(hwCallback1));
                return;
            default:
                // signIn
                UserSessionResp userSessionResp = (UserSessionResp) object;
                if (userSessionResp.getSuccess()) {
                    Log.e("HW-SDK", "登录成功");
                    //记录AT
                    BridgeManager2.getFirstInstance().getBridgeConfig().setAccessToken(userSessionResp.getData().getReauthToken());

                    // 保存AT
                    String accessToken = userSessionResp.getData().getReauthToken();
                    owner.studyProjectProvider.bridgeService.bridgeConfig.setAccessToken(accessToken);

                    // 加入指定的研究
                    CompositeDisposable subscription = owner.subscriptions;
                    // Kind 3 handles the join response and kind 7 its error; both reply on the
                    // same channel, so the Flutter call is answered with the join result rather
                    // than with the sign-in result.
                    BridgeResultCallback bridgeCallback = new BridgeResultCallback(owner, replyChannel, 3);
                    ConsumerPair joinObserver = new ConsumerPair(bridgeCallback, new BridgeResultCallback(owner, replyChannel, 7));
                    owner.studyProjectProvider.join().subscribe(joinObserver);
                    // Registering the observer with the owner's composite disposable lets the
                    // owner dispose this join subscription along with its others.
                    subscription.add(joinObserver);

                } else {
                    userSessionResp.getStatusCode();
                    String msg = userSessionResp.getCode();

                    Log.e("HW-SDK", "登录失败signIn hwSignIn code = " + msg + "msg = " + userSessionResp.getMessage());

                    // On failure only the server's code string is returned; the message is written
                    // to the log and not sent.
                    HashMap<String, Object> hwCallback3 = new HashMap<>();
                    hwCallback3.put("code", msg);
                    owner.resultSender.send(replyChannel, JSON.toJSONString(hwCallback3));
                }
                return;
        }
    }

}
