/*
 * Exercises the attendance HTTP API by sending one request per endpoint and printing what comes
 * back. Every helper follows the same path. It takes the customer id or app id from a
 * Credential4Test plus its own arguments. It turns them into a query-parameter map for a GET or a
 * hand-concatenated JSON string for a POST. It hands that, a URL from Url4Test.getUrl and the
 * access token to the shared HttpRequestUtil4Test instance. Each request gets its own
 * HttpListener4Test, whose callback prints the endpoint path, the request as built and the
 * response data. main fills one credential and one page search and calls only doGetNoApprovalSign.
 */
package com.quanetia.zkbiosecurity.campus.test.att;

import com.quanetia.zkbiosecurity.campus.test.common.Credential4Test;
import com.quanetia.zkbiosecurity.campus.test.common.HttpListener4Test;
import com.quanetia.zkbiosecurity.campus.test.common.HttpRequestUtil4Test;
import com.quanetia.zkbiosecurity.campus.test.common.PageSearch4Test;
import com.quanetia.zkbiosecurity.campus.test.common.Url4Test;
import com.quanetia.zkbiosecurity.campus.test.common.Utils4Test;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static and the class keeps no fields, so helpers share state only through the
 * Credential4Test and PageSearch4Test objects passed in to them.
 */
public class TestATT {

	// 考勤打卡
	private static void doCheckIn(Credential4Test credential4Test) {
		// GET endpoints take their inputs as a map; the same map is both handed to the request
		// utility and turned into the string used for printing.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("customerId", credential4Test.getCustomerId());
		
		// The string form is built before the request and held in a final local so the anonymous
		// listener below can read it when it prints.
		final String paramStr  = Utils4Test.getUrlParamsByMap(paramsMap);
		// The customer id travels in the parameter map, while the access token goes in its own
		// argument next to the resolved URL.
		HttpRequestUtil4Test.getInstance().onHttpGet(
				Url4Test.getUrl("/api/v1/att/checkIn"), 
				credential4Test.getAccessToken(),
				paramsMap,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						// Output puts the path first, then the request and the response each in
						// brackets, e.g. "/api/v1/att/checkIn:[params][data]".
						System.out.println("/api/v1/att/checkIn:[" + paramStr + "][" + data + "]");
					}
				});
	}
	
	// 获取某天的签到记录
	private static void doGetDayDetailReport(Credential4Test credential4Test, String date) {
		// Same GET pattern as doCheckIn with a date key added; the date string is passed through
		// as given, with no format check here.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("customerId", credential4Test.getCustomerId());
		paramsMap.put("date", date);
		final String paramStr  = Utils4Test.getUrlParamsByMap(paramsMap);
		HttpRequestUtil4Test.getInstance().onHttpGet(
				Url4Test.getUrl("/api/v1/att/getDayDetailReport"), 
				credential4Test.getAccessToken(),
				paramsMap,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/getDayDetailReport:[" + paramStr + "][" + data + "]");
					}
				});
	}
	
	// 获取某个月的统计信息
	private static void doGetMonthReport(Credential4Test credential4Test, String date) {
		// Uses the same customerId and date keys as the day report; only the endpoint path
		// differs, so how the date is read is left to the server.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("customerId", credential4Test.getCustomerId());
		paramsMap.put("date", date);
		final String paramStr  = Utils4Test.getUrlParamsByMap(paramsMap);

		// The callback only prints; nothing is returned to main, so the response can be checked
		// only by reading the console.
		HttpRequestUtil4Test.getInstance().onHttpGet(
				Url4Test.getUrl("/api/v1/att/getMonthReport"), 
				credential4Test.getAccessToken(),
				paramsMap,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/getMonthReport:[" + paramStr + "][" + data + "]");
					}
				});
	}
	
	// 获取待审批的签到
	private static void doGetNoApprovalSign(Credential4Test credential4Test, PageSearch4Test search) {
		// The POST body is built by string concatenation, so every value, page numbers included,
		// ends up quoted as a JSON string. With customerId "c1", page "1" and pageSize "19" the
		// body is {"customerId": "c1","pageNo": "1","pageSize": "19"}. The search filter is not
		// put into the body.
		final String json = "{\"customerId\": \""+credential4Test.getCustomerId()+"\","
				+ "\"pageNo\": \""+search.getPage()+"\","
				+ "\"pageSize\": \""+search.getPageSize()+"\"}";
		// onHttpPost takes the JSON string in the place where onHttpGet takes the parameter map;
		// URL and token are passed the same way.
		HttpRequestUtil4Test.getInstance().onHttpPost(
				Url4Test.getUrl("/api/v1/att/getNoApprovalSign"), 
				credential4Test.getAccessToken(),
				json,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						// For POST helpers the printed request is the raw JSON body rather than a
						// parameter string.
						System.out.println("/api/v1/att/getNoApprovalSign:[" + json + "][" + data + "]");
					}
				});
	}
	
	// 获取已审批的签到
	private static void doGetHandledSign(Credential4Test credential4Test, PageSearch4Test search) {
		// Same three-key paging body as doGetNoApprovalSign; the pending and handled sign lists
		// differ only in endpoint path.
		final String json = "{\"customerId\": \""+credential4Test.getCustomerId()+"\","
				+ "\"pageNo\": \""+search.getPage()+"\","
				+ "\"pageSize\": \""+search.getPageSize()+"\"}";
		HttpRequestUtil4Test.getInstance().onHttpPost(
				Url4Test.getUrl("/api/v1/att/getHandledSign"), 
				credential4Test.getAccessToken(),
				json,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/getHandledSign:[" + json + "][" + data + "]");
					}
				});
	}

    // 获取待审批的请假
	private static void doGetNoApprovalLeave(Credential4Test credential4Test, PageSearch4Test search) {
		// Leave lists reuse the three-key paging body used for sign records.
		final String json = "{\"customerId\": \""+credential4Test.getCustomerId()+"\","
				+ "\"pageNo\": \""+search.getPage()+"\","
				+ "\"pageSize\": \""+search.getPageSize()+"\"}";
		HttpRequestUtil4Test.getInstance().onHttpPost(
				Url4Test.getUrl("/api/v1/att/getNoApprovalLeave"), 
				credential4Test.getAccessToken(),
				json,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/getNoApprovalLeave:[" + json + "][" + data + "]");
					}
				});
	}
	
	// 获取已审批的请假
	private static void doGetHandledLeave(Credential4Test credential4Test, PageSearch4Test search) {
		final String json = "{\"customerId\": \""+credential4Test.getCustomerId()+"\","
				+ "\"pageNo\": \""+search.getPage()+"\","
				+ "\"pageSize\": \""+search.getPageSize()+"\"}";
		HttpRequestUtil4Test.getInstance().onHttpPost(
				Url4Test.getUrl("/api/v1/att/getHandledLeave"), 
				credential4Test.getAccessToken(),
				json,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/getHandledLeave:[" + json + "][" + data + "]");
					}
				});
	}

    // 获取待审批的加班
	private static void doGetNoApprovalOvertime(Credential4Test credential4Test, PageSearch4Test search) {
		// Overtime lists follow the same paging body; only the path selects the record kind.
		final String json = "{\"customerId\": \""+credential4Test.getCustomerId()+"\","
				+ "\"pageNo\": \""+search.getPage()+"\","
				+ "\"pageSize\": \""+search.getPageSize()+"\"}";
		HttpRequestUtil4Test.getInstance().onHttpPost(
				Url4Test.getUrl("/api/v1/att/getNoApprovalOvertime"), 
				credential4Test.getAccessToken(),
				json,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/getNoApprovalOvertime:[" + json + "][" + data + "]");
					}
				});
	}
	
	// 获取已审批的加班
	private static void doGetHandledOvertime(Credential4Test credential4Test, PageSearch4Test search) {
		final String json = "{\"customerId\": \""+credential4Test.getCustomerId()+"\","
				+ "\"pageNo\": \""+search.getPage()+"\","
				+ "\"pageSize\": \""+search.getPageSize()+"\"}";
		HttpRequestUtil4Test.getInstance().onHttpPost(
				Url4Test.getUrl("/api/v1/att/getHandledOvertime"), 
				credential4Test.getAccessToken(),
				json,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/getHandledOvertime:[" + json + "][" + data + "]");
					}
				});
	}
	
	// 获取考勤单据详情
	private static void doGetApplyDetailInfo(Credential4Test credential4Test, String taskId) {
		// Identifies the record by appId instead of customerId, together with a task id the caller
		// must supply.
		final String json = "{\"appId\": \""+credential4Test.getAppId()+"\","
				+ "\"taskId\": \""+taskId+"\"}";
		HttpRequestUtil4Test.getInstance().onHttpPost(
				Url4Test.getUrl("/api/v1/att/getApplyDetailInfo"), 
				credential4Test.getAccessToken(),
				json,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/getApplyDetailInfo:[" + json + "][" + data + "]");
					}
				});
	}
	
	// 考勤单据审批
	private static void doAuditTask(Credential4Test credential4Test, 
			String taskId, String result, String remark) {
		// Sends both appId and customerId; result and remark are inserted verbatim inside quotes,
		// so whatever result value the server expects must be passed as text.
		final String json = "{\"appId\": \""+credential4Test.getAppId()+"\","
				+ "\"customerId\": \""+credential4Test.getCustomerId()+"\","
				+ "\"taskId\": \""+taskId+"\","
				+ "\"result\": \""+result+"\","
				+ "\"remark\": \""+remark+"\"}";
		HttpRequestUtil4Test.getInstance().onHttpPost(
				Url4Test.getUrl("/api/v1/att/auditTask"), 
				credential4Test.getAccessToken(),
				json,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/auditTask:[" + json + "][" + data + "]");
					}
				});
	}
	
	// 获取补签初始化信息（补签审批人）
	private static void doGetSignApprove(Credential4Test credential4Test) {
		// The approver and notifier lookups send only the customer id and carry no paging.
		final String json = "{\"customerId\": \""+credential4Test.getCustomerId()+"\"}";
		HttpRequestUtil4Test.getInstance().onHttpPost(
				Url4Test.getUrl("/api/v1/att/getSignApprove"), 
				credential4Test.getAccessToken(),
				json,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/getSignApprove:[" + json + "][" + data + "]");
					}
				});
	}
	
	// 获取补签初始化信息（补签抄送人）
	private static void doGetSignNotifier(Credential4Test credential4Test) {
		final String json = "{\"customerId\": \""+credential4Test.getCustomerId()+"\"}";
		HttpRequestUtil4Test.getInstance().onHttpPost(
				Url4Test.getUrl("/api/v1/att/getSignNotifier"), 
				credential4Test.getAccessToken(),
				json,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/getSignNotifier:[" + json + "][" + data + "]");
					}
				});
	}
	
	// 申请补签单据
	private static void doSaveAppSign(Credential4Test credential4Test, 
			String signTime, String notifierPersIds, String remark) {
		// notifierPersIds goes out as one quoted string, not a JSON array, so several ids must
		// already be joined into that single value by the caller.
		final String json = "{\"customerId\": \""+credential4Test.getCustomerId()+"\","
				+ "\"signTime\": \""+signTime+"\","
				+ "\"notifierPersIds\": \""+notifierPersIds+"\","
				+ "\"remark\": \""+remark+"\"}";
		HttpRequestUtil4Test.getInstance().onHttpPost(
				Url4Test.getUrl("/api/v1/att/saveAppSign"), 
				credential4Test.getAccessToken(),
				json,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/saveAppSign:[" + json + "][" + data + "]");
					}
				});
	}
	
	// 获取假种列表
	private static void doGetLeaveTypeList(Credential4Test credential4Test) {
		// Type lists are keyed by appId alone, unlike the approver and notifier lookups, which
		// send customerId.
		final String json = "{\"appId\": \""+credential4Test.getAppId()+"\"}";
		HttpRequestUtil4Test.getInstance().onHttpPost(
				Url4Test.getUrl("/api/v1/att/getLeaveTypeList"), 
				credential4Test.getAccessToken(),
				json,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/getLeaveTypeList:[" + json + "][" + data + "]");
					}
				});
	}
	
	// 获取请假初始信息（请假的审批人）
	private static void doGetLeaveApprove(Credential4Test credential4Test) {
		final String json = "{\"customerId\": \""+credential4Test.getCustomerId()+"\"}";
		HttpRequestUtil4Test.getInstance().onHttpPost(
				Url4Test.getUrl("/api/v1/att/getLeaveApprove"), 
				credential4Test.getAccessToken(),
				json,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/getLeaveApprove:[" + json + "][" + data + "]");
					}
				});
	}
	
	// 获取请假初始信息（请假的抄送人）
	private static void doGetLeaveNotifier(Credential4Test credential4Test) {
		final String json = "{\"customerId\": \""+credential4Test.getCustomerId()+"\"}";
		HttpRequestUtil4Test.getInstance().onHttpPost(
				Url4Test.getUrl("/api/v1/att/getLeaveNotifier"), 
				credential4Test.getAccessToken(),
				json,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/getLeaveNotifier:[" + json + "][" + data + "]");
					}
				});
	}
	
	// 申请请假单据
	private static void doSaveAppLeave(Credential4Test credential4Test, 
			String businessType, 
			String startTime,
			String endTime,
			String timeLong,
			String notifierPersIds,
			String remark) {
		// businessType, start and end time, timeLong, notifiers and remark are all sent as
		// strings. Nothing here checks that timeLong agrees with the span from startTime to
		// endTime.
		final String json = "{\"customerId\": \""+credential4Test.getCustomerId()+"\","
				+ "\"businessType\": \""+businessType+"\","
				+ "\"startTime\": \""+startTime+"\","
				+ "\"endTime\": \""+endTime+"\","
				+ "\"timeLong\": \""+timeLong+"\","
				+ "\"notifierPersIds\": \""+notifierPersIds+"\","
				+ "\"remark\": \""+remark+"\"}";
		HttpRequestUtil4Test.getInstance().onHttpPost(
				Url4Test.getUrl("/api/v1/att/saveAppLeave"), 
				credential4Test.getAccessToken(),
				json,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/saveAppLeave:[" + json + "][" + data + "]");
					}
				});
	}
	
	// 获取加班种类列表
	private static void doGetOvertimeList(Credential4Test credential4Test) {
		final String json = "{\"appId\": \""+credential4Test.getAppId()+"\"}";
		HttpRequestUtil4Test.getInstance().onHttpPost(
				Url4Test.getUrl("/api/v1/att/getOvertimeList"), 
				credential4Test.getAccessToken(),
				json,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/getOvertimeList:[" + json + "][" + data + "]");
					}
				});
	}
	
	// 获取加班初始信息（加班的审批人）
	private static void doGetOvertimeApprove(Credential4Test credential4Test) {
		final String json = "{\"customerId\": \""+credential4Test.getCustomerId()+"\"}";
		HttpRequestUtil4Test.getInstance().onHttpPost(
				Url4Test.getUrl("/api/v1/att/getOvertimeApprove"), 
				credential4Test.getAccessToken(),
				json,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/getOvertimeApprove:[" + json + "][" + data + "]");
					}
				});
	}
	
	// 获取加班初始信息（加班的抄送人）
	private static void doGetOvertimeNotifier(Credential4Test credential4Test) {
		final String json = "{\"customerId\": \""+credential4Test.getCustomerId()+"\"}";
		HttpRequestUtil4Test.getInstance().onHttpPost(
				Url4Test.getUrl("/api/v1/att/getOvertimeNotifier"), 
				credential4Test.getAccessToken(),
				json,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/getOvertimeNotifier:[" + json + "][" + data + "]");
					}
				});
	}
	
	// 申请加班单据
	private static void doSaveOvertime(Credential4Test credential4Test, 
			String businessType, 
			String startTime,
			String endTime,
			String timeLong,
			String notifierPersIds,
			String remark) {
		// Same keys and layout as doSaveAppLeave; only the endpoint path marks this as an overtime
		// request.
		final String json = "{\"customerId\": \""+credential4Test.getCustomerId()+"\","
				+ "\"businessType\": \""+businessType+"\","
				+ "\"startTime\": \""+startTime+"\","
				+ "\"endTime\": \""+endTime+"\","
				+ "\"timeLong\": \""+timeLong+"\","
				+ "\"notifierPersIds\": \""+notifierPersIds+"\","
				+ "\"remark\": \""+remark+"\"}";
		HttpRequestUtil4Test.getInstance().onHttpPost(
				Url4Test.getUrl("/api/v1/att/saveOvertime"), 
				credential4Test.getAccessToken(),
				json,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/saveOvertime:[" + json + "][" + data + "]");
					}
				});
	}
	
	// 获取某天的考勤日历
	private static void doGetAttCalendar(Credential4Test credential4Test, String schDate) {
		final String json = "{\"customerId\": \""+credential4Test.getCustomerId()+"\","
				+ "\"schDate\": \""+schDate+"\"}";
		
		// This GET sends customerId and schDate as query parameters; the printed request is this
		// map's string form.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("customerId", credential4Test.getCustomerId());
		paramsMap.put("schDate", schDate);
		final String paramStr  = Utils4Test.getUrlParamsByMap(paramsMap);
		// Passes the map rather than a body, like the other GET helpers, so the request follows
		// the doCheckIn pattern.
		HttpRequestUtil4Test.getInstance().onHttpGet(
				Url4Test.getUrl("/api/v1/att/getAttCalendar"), 
				credential4Test.getAccessToken(),
				paramsMap,
				new HttpListener4Test() {
					
					@Override
					public void onHttpCallBack(String data) {
						System.out.println("/api/v1/att/getAttCalendar:[" + paramStr + "][" + data + "]");
					}
				});
	}
	
	/**
	 * Sets up one credential and one page search, then issues a single request with them.
	 */
	public static void main(String[] args) {
		Credential4Test credential4Test = new Credential4Test();
		credential4Test.setAccessToken("YOUR_ACCESS_TOKEN");
		credential4Test.setAppId("YOUR_APP_ID");
		credential4Test.setCustomerId("YOUR_CUSTOMER_ID");
		
		// Page values are set as strings and copied unchanged into quoted JSON fields. The empty
		// filter is not read by any helper in this class.
		PageSearch4Test search = new PageSearch4Test();
		search.setFilter("");
		search.setPage("1");
		// The page size is sent exactly as set here, so the helpers ask for page 1 with 19
		// entries.
		search.setPageSize("19");
		
		// Only this call runs. Testing another endpoint means calling a different helper here with
		// the same credential and, where needed, the same search.
		doGetNoApprovalSign(credential4Test, search);
	}

}
