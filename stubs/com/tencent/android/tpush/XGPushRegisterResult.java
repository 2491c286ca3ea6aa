/* Stand-in for XG push 3.x's XGPushRegisterResult: the token a registration got. */
package com.tencent.android.tpush;

/**
 * Keeps only the token, unlike the SDK's class.
 */
public class XGPushRegisterResult {
    private final String token;

    XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + "]";
    }
}
