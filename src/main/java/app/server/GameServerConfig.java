/*
 * Builds game server request URLs from a base server address plus fixed API paths, held in a
 * lazily created singleton. init picks the base address from a stored server id. It then submits a
 * job that fetches JSON from the URL stored under warrior_server_whitelist_url, and that job may
 * replace the address with the response's data.gameServerUrl. Getter results therefore depend on
 * timing: before the job finishes they use the init choice, and afterwards they may use the remote
 * one. Progress and failures of both steps are recorded as ints under the WarriorGameServer key in
 * AppConfig.
 */
package app.server;

import app.task.EarlyTier;
import app.task.TimedEntry;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import config.AppConfig;
import app.login.LoginSession;

/**
 * 游戏服务器配置信息
 */
public class GameServerConfig {

    private static GameServerConfig m_Instance;

    /**
     * Must stay declared above m_ServerUrl, whose initializer reads entry 0; field initializers
     * run in order, so the array would still be null if declared later. The stored server id
     * indexes this array.
     */
    private String[] m_ServerUrls = {
            "https://server1.example",
            "https://server2.example",
    };

    // 当前游戏服务器地址
    private String m_ServerUrl = m_ServerUrls[0];

    //登录接口
    private String m_ServerLoginPath = "/gameapi/v1/users/login/v2"; //登录
    private String m_ServerGetGameDataPath = "/gameapi/v1/data/game"; //获取游戏数据
    private String m_ServerGetGameDataByUserIdPath = "/gameapi/v1/data/getGameDataByUserId"; //按用户ID获取游戏数据
    private String m_ServerClearGameDataPath = "/gameapi/v1/data/clear"; //清理游戏数据
    private String m_ServerAddGemPath = "/gameapi/v1/data/gem/add"; //增加钻石
    private String m_ServerGetAwardPath = "/gameapi/v1/code/getAward";//获取优惠码奖励
    private String m_ServerCostCodePath = "/gameapi/v1/code/costCode";//消耗优惠码

    private String m_ServerCreateRechargePath = "/gameapi/v1/payment/createRecharge"; //创建充值
    private String m_ServerAndroidPaymentPath = "/gameapi/v1/payment/android";
    private String m_ServerCostPath = "/gameapi/v1/payment/cost";
    private String m_ServerAddPaymentPath = "/gameapi/v1/payment/add/v2";

    private String m_ServerGetUserMailPath = "/gameapi/v1/mail/getUserMail";  //获取邮件列表
    private String m_ServerChangeMailStatePath = "/gameapi/v1/mail/changeMailState";  //更改邮件的状态

    private String m_ServerGetPointsPath = "/gameapi/v1/points/user-get";  //获取点券
    private String m_ServerDeductPointsPath = "/gameapi/v1/points/deduct";  //扣除点券
    public  String getVersion(){ return  m_Version;}

    private String m_Version = "1.0.2";

    /**
     * 获取实例
     */
    public static GameServerConfig getInstance()
    {
        if ( m_Instance == null )
        {
            m_Instance = new GameServerConfig();
        }
        return m_Instance;
    }

    /**
     * 清除游戏数据
     * @return String
     */
    public String getClearUrl()
    {
        // The uuid is read from LoginSession at each call and concatenated as returned, so the URL
        // follows whichever session is current when the getter runs.
        return m_ServerUrl+ m_ServerClearGameDataPath + "?uuid=" + LoginSession.getInstance().getUuid();
    }

    public String getCostUrl()
    {
        return m_ServerUrl + m_ServerCostPath;
    }

    public String getRechargeUrl()
    {
        return m_ServerUrl + m_ServerCreateRechargePath;
    }

    public String getLoginNewUrl()
    {
        return m_ServerUrl + "/gameapi/v1/users/login/new";
    }
    public String getAddPaymentUrl()
    {
        return m_ServerUrl + m_ServerAddPaymentPath;
    }

    /**
     * 初始化
     */
    public void init()
    {
        // Makes init run once per instance, so the server choice and the submitted fetch happen
        // only on the first call.
        if ( m_ManualInit )
        {
            Log.e( "WarriorGameServer", "重复初始化" );
            return;
        }
        m_ManualInit = true;

        // Step 1 marks init as started, and step 2 below marks the server choice as done before
        // the fetch is submitted.
        AppConfig.getInstance().putInt( "WarriorGameServer", 1 );
        // 读取服务器分区
        String val = AppConfig.getInstance().getString("warrior_server_id");
        // An empty stored id selects the first server. Otherwise the value must parse as an int
        // index into m_ServerUrls, so with two entries only "0" or "1" fit; for example "1"
        // selects the second address.
        if (val.equals(""))
        {
            m_ServerUrl = m_ServerUrls[0];
        }
        else
        {
            int id = Integer.parseInt(val);
            m_ServerUrl = m_ServerUrls[id];
        }

        // startFetch only submits the job, so m_ServerUrl can still change after init returns.
        AppConfig.getInstance().putInt( "WarriorGameServer", 2 );
        // 异步载入动态参数
        startFetch();
    }

    /**
     * 拉取动态参数
     */
    private void fetchDynamicParams()
    {
        String result = "";

        // putInt traces progress with steps 3 to 7. Failures are logged as -1 for a parse error,
        // -2 for a non-200 status and -3 for a connection or other error.
        AppConfig.getInstance().putInt( "WarriorGameServer", 3 );

        // 检查白名单地址是否存在
        String url = AppConfig.getInstance().getString("warrior_server_whitelist_url");
        // Without a configured URL no request is made; the flag is set and the server chosen in
        // init is kept.
        if (url.equals(""))
        {
            if (AppConfig.getInstance().isDebug())
            {
                Log.e("WarriorGameServer", "warrior_server_whitelist_url is null");
            }
            m_DynamicParamsCompleted = true;
            return;
        }

        AppConfig.getInstance().putInt( "WarriorGameServer", 4 );

        try
        {
            // 请求数据
            URL pathUrl = new URL(url);
            // The cast requires an https URL. Any other scheme fails the cast, which the outer
            // catch records as -3.
            HttpsURLConnection con = (HttpsURLConnection) pathUrl.openConnection();

            con.setRequestMethod("GET");
            con.setRequestProperty("accept", "*/*");
            con.setRequestProperty("connection", "Keep-Alive");
            con.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // Both timeouts are 6000 milliseconds; exceeding either throws and is recorded as -3.
            con.setConnectTimeout(6000);
            con.setReadTimeout(6000);
            con.connect();

            // Any status other than 200, including other 2xx codes, is recorded as -2 and the body
            // is not read.
            if (con.getResponseCode() != 200) {
                Log.d("WarriorGameServer", "访问url报错 : " + con.getResponseCode());
                AppConfig.getInstance().putInt( "WarriorGameServer", -2 );
            } else {
                AppConfig.getInstance().putInt( "WarriorGameServer", 5 );
                InputStream inputStream = con.getInputStream();
                BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuffer retdata = new StringBuffer();
                String line = null;
                // readLine strips line breaks, so the lines are joined with no separators before
                // parsing.
                while ((line = bf.readLine()) != null) {
                    retdata.append(line);
                }

                try {
                    AppConfig.getInstance().putInt( "WarriorGameServer", 6 );
                    // 解析json
                    JSONObject root = JSON.parseObject(retdata.toString());
                    // Only the data object is used; it is serialized back to a string, which
                    // RemoteConfigResponse parses again.
                    JSONObject jsonResult = root.getJSONObject("data");

                    RemoteConfigResponse resp = new RemoteConfigResponse(JSON.toJSONString(jsonResult));
                    // Overwrites the server chosen in init. If gameServerUrl is absent or "data"
                    // is missing, the server chosen in init stays.
                    if (resp.getGameServerUrl() != null) {
                        m_ServerUrl = resp.getGameServerUrl();
                    }
                    AppConfig.getInstance().putInt( "WarriorGameServer", 7 );

                    result = JSON.toJSONString(jsonResult);

                    Log.d( "WarriorGameServer", "GetGameDynamicParam result : " + result + "   m_ServerUrl:" + m_ServerUrl );
                }
                catch (Exception e)
                {
                    Log.e("WarriorGameServer", "无法解析json数据(" + e.getMessage() + ") -> " + result);
                    AppConfig.getInstance().putInt( "WarriorGameServer", -1 );
                }
            }
        } catch (Exception e) {
            Log.e("WarriorGameServer", "GetGameDynamicParam 访问url报错:" + e.toString());
            AppConfig.getInstance().putInt( "WarriorGameServer", -3 );
        }

        // Set after success and after each caught failure alike, so it marks the attempt as
        // finished rather than successful.
        m_DynamicParamsCompleted = true;
    }

    /**
     * 启动异步拉取
     */
    private void startFetch()
    {
        // Defers fetchDynamicParams by wrapping it in a TimedEntry submitted to EarlyTier instead
        // of calling it inline.
        EarlyTier.getInstance().submit(new TimedEntry()
        {
            @Override
            public void execute()
            {
                fetchDynamicParams();
            }
        });
    }
    public String getUserGameDataUrl()
    {
        // Example: with base B, uuid u and app id a stored under warrior_server_app_id, the result
        // is B/gameapi/v1/data/getGameDataByUserId?uuid=u&appId=a.
        return m_ServerUrl + m_ServerGetGameDataByUserIdPath + "?uuid=" + LoginSession.getInstance().getUuid() + "&appId=" + AppConfig.getInstance().getString("warrior_server_app_id");
    }
    public String getGameDataUrl()
    {
        return m_ServerUrl + m_ServerGetGameDataPath;
    }
    // 是否手动初始化
    private boolean m_ManualInit = false;
    // 游戏服务器动态参数是否访问完毕
    private boolean m_DynamicParamsCompleted = false;
}
