// Stand-in for AppLovin MAX's AppLovinSdkConfiguration (served only as an AAR).
package com.applovin.sdk;

import java.util.Locale;

public class AppLovinSdkConfiguration {
    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
