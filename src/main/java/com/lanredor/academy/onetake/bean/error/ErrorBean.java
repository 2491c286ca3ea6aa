/*
 * Public fields bound by name from the body. toString prints both, for example ErrorBean{code=404,
 * message='Not found'}.
 */
package com.lanredor.academy.onetake.bean.error;

/**
 * An error answered by the backend: the JSON body {"code": ..., "message": ...} of a response
 * with an HTTP error status. code falls back to the HTTP status when the body has none.
 */
public class ErrorBean {

    public int code;
    public String message;

    @Override
    public String toString() {
        return "ErrorBean{code=" + code + ", message='" + message + "'}";
    }
}
