/* Stand-in for XG push 3.x's XGIOperateCallback: the answer to XGPushManager.registerPush. */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    /** data is the device token; flag is 0. */
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
