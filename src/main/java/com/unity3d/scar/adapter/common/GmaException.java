/*
 * A ScarException whose domain is "GMA", with static factories that pair each ScarErrorCode with a
 * message and, where an ad is involved, its placement and creative ids.
 */
package com.unity3d.scar.adapter.common;

import ads.AdInfo;

public class GmaException extends ScarException{
    /**
     * Passes a null message. Calls whose second argument is a String bind to the more specific
     * constructor below instead.
     */
    public GmaException(ScarErrorCode code, Object... params) {
        super(code, null, params);
    }

    public static GmaException createNotLoadedError(AdInfo adInfo){
        String message = String.format("Cannot show ad that is not loaded for placement %s", adInfo.getPlacementId());
        // The message is both the exception message and the last format parameter, after the
        // placement and creative ids.
        return new GmaException(ScarErrorCode.AD_NOT_LOADED_ERROR, message, adInfo.getPlacementId(), adInfo.getCreativeId(), message);
    }

    public static GmaException createUnsupportedError(String message){
        // This binds to the (code, String, Object...) constructor, so params is empty.
        return new GmaException(ScarErrorCode.SCAR_UNSUPPORTED, message);
    }

    public static GmaException createLoadError(AdInfo adInfo, String message){
        return new GmaException(ScarErrorCode.INTERNAL_LOAD_ERROR, message, adInfo.getPlacementId(), adInfo.getCreativeId(), message);
    }

    public static GmaException createShowError(AdInfo adInfo, String message){
        return new GmaException(ScarErrorCode.INTERNAL_SHOW_ERROR, message, adInfo.getPlacementId(), adInfo.getCreativeId(), message);
    }

    public static GmaException createSignalsError(String message){
        // Signals are not tied to an ad, so the only parameter is the message itself.
        return new GmaException(ScarErrorCode.INTERNAL_SIGNALS_ERROR, message, message);
    }

    public static GmaException createNoAdError(String placementId, String creativeId, String message){
        return new GmaException(ScarErrorCode.NO_AD_ERROR, message, placementId, creativeId, message);
    }

    @Override
    public String getDomain() {
        return "GMA";
    }

    public GmaException(ScarErrorCode code, String message, Object... params) {
        super(code, message, params);
    }
}
