/*
 * Exercises the access-control HTTP endpoints by hand: main fills a credential and a page request,
 * then calls one request helper. Each helper puts its query values in a map, renders the same map
 * to a string with Utils4Test.getUrlParamsByMap for logging, and sends a GET through the shared
 * HttpRequestUtil4Test instance with the credential's access token. The listener prints the
 * endpoint path, the parameters and the raw response. Nothing parses or checks the response.
 */
package com.quanetia.zkbiosecurity.campus.test.acc;

import com.quanetia.zkbiosecurity.campus.test.common.Credential4Test;
import com.quanetia.zkbiosecurity.campus.test.common.HttpListener4Test;
import com.quanetia.zkbiosecurity.campus.test.common.HttpRequestUtil4Test;
import com.quanetia.zkbiosecurity.campus.test.common.PageSearch4Test;
import com.quanetia.zkbiosecurity.campus.test.common.Url4Test;
import com.quanetia.zkbiosecurity.campus.test.common.Utils4Test;

import java.util.HashMap;
import java.util.Map;

public class TestACC
{
    private static void doGetDoors(Credential4Test credential, PageSearch4Test pageSearch)
    {
        // Door listing is scoped by customerId rather than appId, and it is paged by currentPage
        // and pageSize, which are taken from pageSearch as strings.
        Map<String, String> map = new HashMap<>();
        map.put("customerId", credential.getCustomerId());
        map.put("currentPage", pageSearch.getPage());
        map.put("pageSize", pageSearch.getPageSize());
        // paramStr is final because the anonymous listener captures it. It only labels the printed
        // line; the map itself is what goes to onHttpGet.
        final String paramStr = Utils4Test.getUrlParamsByMap(map);

        // The result reaches the console only through onHttpCallBack, and the helper itself
        // returns nothing to the caller.
        HttpRequestUtil4Test.getInstance().onHttpGet(Url4Test.getUrl("/api/v1/acc/getDoors"), credential.getAccessToken(), map, new HttpListener4Test()
        {
            @Override
            public void onHttpCallBack(String response)
            {
                System.out.println("/api/v1/acc/getDoors:[" + paramStr + "][" + response + "]");
            }
        });
    }

    private static void doOpenDoor(Credential4Test credential, String doorId)
    {
        Map<String, String> map = new HashMap<>();
        // The open, close and cancel-alarm helpers send only doorId in the map; the token travels
        // separately as onHttpGet's second argument.
        map.put("doorId", doorId);
        final String paramStr = Utils4Test.getUrlParamsByMap(map);

        HttpRequestUtil4Test.getInstance().onHttpGet(Url4Test.getUrl("/api/v1/acc/openDoor"), credential.getAccessToken(), map, new HttpListener4Test()
        {
            @Override
            public void onHttpCallBack(String response)
            {
                System.out.println("/api/v1/acc/openDoor:[" + paramStr + "][" + response + "]");
            }
        });
    }

    private static void doCloseDoor(Credential4Test credential, String doorId)
    {
        Map<String, String> map = new HashMap<>();
        map.put("doorId", doorId);
        final String paramStr = Utils4Test.getUrlParamsByMap(map);

        HttpRequestUtil4Test.getInstance().onHttpGet(Url4Test.getUrl("/api/v1/acc/closeDoor"), credential.getAccessToken(), map, new HttpListener4Test()
        {
            @Override
            public void onHttpCallBack(String response)
            {
                System.out.println("/api/v1/acc/closeDoor:[" + paramStr + "][" + response + "]");
            }
        });
    }

    private static void doCancelAlarm(Credential4Test credential, String doorId)
    {
        Map<String, String> map = new HashMap<>();
        map.put("doorId", doorId);
        final String paramStr = Utils4Test.getUrlParamsByMap(map);

        HttpRequestUtil4Test.getInstance().onHttpGet(Url4Test.getUrl("/api/v1/acc/cancelAlarm"), credential.getAccessToken(), map, new HttpListener4Test()
        {
            @Override
            public void onHttpCallBack(String response)
            {
                System.out.println("/api/v1/acc/cancelAlarm:[" + paramStr + "][" + response + "]");
            }
        });
    }

    /**
     * Sends doorId, appId, paging and the startTime and endTime strings exactly as given, with no
     * format check in this class.
     */
    private static void doGetDoorRecord(Credential4Test credential, PageSearch4Test pageSearch, String doorId, String startTime, String endTime)
    {
        Map<String, String> map = new HashMap<>();
        map.put("doorId", doorId);
        map.put("appId", credential.getAppId());
        map.put("currentPage", pageSearch.getPage());
        map.put("pageSize", pageSearch.getPageSize());
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        final String paramStr = Utils4Test.getUrlParamsByMap(map);

        HttpRequestUtil4Test.getInstance().onHttpGet(Url4Test.getUrl("/api/v1/acc/getDoorRecord"), credential.getAccessToken(), map, new HttpListener4Test()
        {
            @Override
            public void onHttpCallBack(String response)
            {
                System.out.println("/api/v1/acc/getDoorRecord:[" + paramStr + "][" + response + "]");
            }
        });
    }

    private static void doGetTodayDoorRecord(Credential4Test credential, PageSearch4Test pageSearch, String doorId)
    {
        // Unlike doGetDoorRecord, this sends neither appId nor a time range, only the door and the
        // paging values.
        Map<String, String> map = new HashMap<>();
        map.put("doorId", doorId);
        map.put("currentPage", pageSearch.getPage());
        map.put("pageSize", pageSearch.getPageSize());
        final String paramStr = Utils4Test.getUrlParamsByMap(map);

        HttpRequestUtil4Test.getInstance().onHttpGet(Url4Test.getUrl("/api/v1/acc/getTodayDoorRecord"), credential.getAccessToken(), map, new HttpListener4Test()
        {
            @Override
            public void onHttpCallBack(String response)
            {
                System.out.println("/api/v1/acc/getTodayDoorRecord:[" + paramStr + "][" + response + "]");
            }
        });
    }

    /**
     * This takes the same six parameters as doGetDoorRecord; only the endpoint path differs.
     */
    private static void doGetOpenDoorRecord(Credential4Test credential, PageSearch4Test pageSearch, String doorId, String startTime, String endTime)
    {
        Map<String, String> map = new HashMap<>();
        map.put("doorId", doorId);
        map.put("appId", credential.getAppId());
        map.put("currentPage", pageSearch.getPage());
        map.put("pageSize", pageSearch.getPageSize());
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        final String paramStr = Utils4Test.getUrlParamsByMap(map);

        HttpRequestUtil4Test.getInstance().onHttpGet(Url4Test.getUrl("/api/v1/acc/getOpenDoorRecord"), credential.getAccessToken(), map, new HttpListener4Test()
        {
            @Override
            public void onHttpCallBack(String response)
            {
                System.out.println("/api/v1/acc/getOpenDoorRecord:[" + paramStr + "][" + response + "]");
            }
        });
    }


    public static void main(String[] args)
    {
        // Every helper reads the token from this credential, doGetDoors also reads customerId, and
        // the ranged record queries also read appId, so these setters must run before any call.
        Credential4Test credential = new Credential4Test();
        credential.setAccessToken("YOUR_ACCESS_TOKEN");
        credential.setAppId("YOUR_APP_ID");
        credential.setCustomerId("YOUR_CUSTOMER_ID");

        // Page number and size are strings put into the query unchanged, here page "1" with "19"
        // rows per page. The filter set here is not read by any helper in this class.
        PageSearch4Test pageSearch = new PageSearch4Test();
        pageSearch.setFilter("");
        pageSearch.setPage("1");
        pageSearch.setPageSize("19");

        // main calls only doGetDoorRecord and passes the same date as both startTime and endTime.
        doGetDoorRecord(credential, pageSearch, "", "2019-03-04", "2019-03-04");
    }
}
