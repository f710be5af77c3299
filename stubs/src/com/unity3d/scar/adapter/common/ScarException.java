// Stand-in for Unity Ads' ScarException (the GMA adapter isn't served): an ad error with its code
// and parameters.
package com.unity3d.scar.adapter.common;

public class ScarException extends Exception {
    private final ScarErrorCode code;
    private final Object[] params;

    public ScarException(ScarErrorCode code, String message, Object... params) {
        super(message);
        this.code = code;
        this.params = params;
    }

    public ScarErrorCode getCode() {
        return code;
    }

    public Object[] getParams() {
        return params;
    }

    public String getDomain() {
        return "SCAR";
    }
}
