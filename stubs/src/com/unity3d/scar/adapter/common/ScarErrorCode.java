// Stand-in for Unity Ads' ScarErrorCode (the GMA adapter isn't served).
package com.unity3d.scar.adapter.common;

public enum ScarErrorCode {
    AD_NOT_LOADED_ERROR,
    SCAR_UNSUPPORTED,
    INTERNAL_LOAD_ERROR,
    INTERNAL_SHOW_ERROR,
    INTERNAL_SIGNALS_ERROR,
    NO_AD_ERROR
}
