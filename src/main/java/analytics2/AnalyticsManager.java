/*
 * Wraps Firebase Analytics in a lazily created singleton. init must run once with a Context before
 * logEvent forwards anything; until then logEvent drops the event and logs an error. A second init
 * call is logged and ignored, so the first FirebaseAnalytics instance stays in use.
 */
package analytics2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsManager {
    private static AnalyticsManager m_Instance;

    public static AnalyticsManager getInstance()
    {
        if ( m_Instance == null )
        {
            m_Instance = new AnalyticsManager();
        }
        return m_Instance;
    }


    private FirebaseAnalytics m_firebase;
    private boolean m_initialized = false;

    /**
     * 发送事件
     */
    public void logEvent(String type, Bundle params) {
        if( m_initialized == false ) {
            Log.e("Warrior fa", "SDK未初始化");
            return;
        }
        m_firebase.logEvent(type, params);
    }

    /**
     * 初始化SDK
     */
    public void init(Context context) {
        if (m_initialized) {
            Log.e("Warrior fa", "SDK重复初始化");
            return;
        }
        m_firebase = FirebaseAnalytics.getInstance(context);
        m_initialized = true;
    }


}
