// Stand-in for OPPO (Heytap) push's callback.ICallBackResultService (com.heytap.msp.push, not served).
package com.heytap.msp.push.callback;

/** Results of HeytapPushManager calls; code 0 is success. */
public interface ICallBackResultService {
    void onRegister(int code, String registerID);

    void onUnRegister(int code);

    void onSetPushTime(int code, String result);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);
}
