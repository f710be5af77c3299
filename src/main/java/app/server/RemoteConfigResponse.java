/*
 * Parses a JSON string into three string fields, of which only gameServerUrl has a getter. Any
 * parse exception is swallowed, so fields not yet read stay null, and all stay null if parsing
 * fails at once.
 */
package app.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class RemoteConfigResponse
{
    private String reviewVersion;
    private String updateUrl;
    private String gameServerUrl;


    RemoteConfigResponse(String data)
    {
        try
        {
            JSONObject root = JSON.parseObject( data );
            reviewVersion = root.getString( "reviewVersion" );
            updateUrl = root.getString( "updateUrl" );
            gameServerUrl = root.getString( "gameServerUrl" );
        }
        catch ( Exception ex )
        {

        }
    }


    public String getGameServerUrl()
    {
        return gameServerUrl;
    }



}
