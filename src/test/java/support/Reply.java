package support;

import channel.CallResult;

// Records the answer to one call.
public final class Reply implements CallResult {
    public String kind = "none";
    public Object value;
    public String code;

    @Override
    public void success(Object result) {
        kind = "success";
        value = result;
    }

    @Override
    public void error(String errorCode, String message, Object details) {
        kind = "error";
        code = errorCode;
        value = message;
    }

    @Override
    public void notImplemented() {
        kind = "notImplemented";
    }

    @Override
    public String toString() {
        return kind + (code != null ? " " + code : "") + (value != null ? " " + value : "");
    }
}
