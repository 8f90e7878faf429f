/*
 * Holds the relative paths of the server operations and turns any of them into a full request
 * address through getUrl, which puts the one shared base string in front. The base is computed
 * once, when the class is initialized, so a system property set after the first getUrl call is
 * never seen; a test must set it before its first getUrl call. Paths fall under two roots,
 * "/token/" and "/api/v1/". The second root is followed by a module segment such as user, msg,
 * att, park, acc, icm, vis, oa or pos. No method here sends a request; it only builds strings.
 */
package com.quanetia.zkbiosecurity.campus.http;

/**
 * The class keeps no per-object state: it has no instance fields and its one method is static, so
 * nothing needs to be constructed. Each URL_ field is a static final String set from a literal,
 * which makes it a compile-time constant that the Java compiler copies into every class that uses
 * it. After editing a path, recompile all of its users, or they keep the old text. Reading such a
 * constant does not initialize this class, so only getUrl triggers the base lookup. Some paths are
 * shared: URL_GET_APPROVER_LIST and URL_GET_SIGN_APPROVE both hold "/api/v1/att/getSignApprove",
 * so editing one leaves the other unchanged.
 */
public class Url {

    /**
     * Every path constant below starts with "/", so this base must not end with a slash. If it
     * did, each request would carry a doubled slash. For example, getUrl(URL_LOGIN) is this base
     * with "/token/login" appended. The system property campus.baseUrl overrides it, so that runs
     * and tests reach the stand-in server on this machine.
     */
    private final static String doMain = System.getProperty("campus.baseUrl", "https://campus-cloud.example/BiosecurityApp");

    /**
     * Builds the full address by joining the base and the argument as plain strings, with no
     * separator added, no check and no normalization. Trace: getUrl(URL_CHECK_IN) gives the base
     * followed by "/api/v1/att/checkIn". An empty argument returns the base alone. A path without
     * the leading slash, such as "api/v1/att/checkIn", is glued straight onto the base's last
     * segment. Java string concatenation turns null into the text "null", so getUrl(null) returns
     * the base plus "null" instead of throwing, and a missing constant shows up only as a failed
     * request.
     */
    public static String getUrl(String url) {
        // Builds a new String on each call, and nothing is cached. The argument is not
        // URL-encoded, so text the caller appends, such as URL_GET_MSG + "?page=1", passes through
        // exactly as written. Any escaping of spaces, reserved characters or non-ASCII text must
        // be done before the call.
        return doMain + url;
    }

    /**
     * 登录
     */
    public static final String URL_LOGIN = "/token/login";
    /**
     * 找回密码
     */
    public static final String URL_RESET_PASSWORD = "/token/login/resetPassword";


    /**
     * 校验发送短信验证码是否有效
     */
    public static final String URL_SENDMSG_VALID = "/token/sendMsg/valid";
    /**
     * 发送短信验证码
     */
    public static final String URL_SEND_MSG_VERIFICATION_CODE = "/token/sendMsg/verificationCode";
    //获取公司或组织信息
    public static final String URL_GET_COMPANY_LIST = "/token/register/getOrganization";
    //注册用户
    public static final String URL_REGISTER_SAVE_USER = "/token/register/saveUser";
    //注册用户-提交人脸照
    public static final String URL_REGISTER_SAVE_USER_PIC = "/token/register/saveUserPic";
    // 获取用户信息
    public static final String URL_GET_USER_INFO = "/api/v1/user/getUserInfo";
    //退出登录
    public static final String URL_LOGOUT = "/api/v1/user/loginOut";
    // 获取消息列表
    public static final String URL_GET_MSG = "/api/v1/msg/getMsg";
    // 获取公告消息
    public static final String URL_GET_NOTIFY_MSG = "/api/v1/msg/getNotifyMsg";
    // 获取待办消息
    public static final String URL_GET_TODO_MSG = "/api/v1/msg/getTodoMsg";
    // 获取预警消息
    public static final String URL_GET_WARN_MSG = "/api/v1/msg/getWarnMsg";
    // 获取提醒消息
    public static final String URL_GET_REMIND_MSG = "/api/v1/msg/getRemindMsg";
    // 获取来访趋势
    public static final String URL_GET_VISTENDENCY = "/api/v1/msg/getVisTendency";
    //统计各类消息数
    public static final String URL_STATISTICAL_MSG_COUNT = "/api/v1/msg/statisticalMsgCount";
    //更改消息状态
    public static final String URL_CHANGE_MSG_STATUS = "/api/v1/msg/changeMsgStatus";

    //获取指定考勤人员指定分页数据
    public static final String URL_GET_USER_PAGE = "/api/v1/user/getUserPage";
    //获得个人当天考勤信息列表
    public static final String URL_GET_ATTENDANCE_INFO = "/api/v1/att/getAttendanceInfo";
    //获取个人月度考勤报表
    public static final String URL_GET_MONTH_REPORT = "/api/v1/att/getMonthReport";
    //获取当月考勤日历
    public static final String URL_GET_ATTENDANCE_CALENDAR = "/api/v1/att/getAttCalendar";
    //获取每日详细统计
    public static final String URL_GET_DAY_DETAIL_REPORT = "/api/v1/att/getDayDetailReport";
    //获取员工签到地址信息
    public static final String URL_GET_ATT_SIGN_ADDRESS = "/api/v1/att/getAttSignAddress";
    //考勤打卡
    public static final String URL_CHECK_IN = "/api/v1/att/checkIn";
    //签到
    public static final String URL_SIGN_IN = "/api/v1/att/signIn";
    //获取当天工作时间
    public static final String URL_GET_TODAY_WORK_TIME_ = "/api/v1/att/getTodayWorkTime";
    //获取审批人列表
    public static final String URL_GET_APPROVER_LIST = "/api/v1/att/getSignApprove";
    //获取请假类型列表
    public static final String URL_GET_LEAVE_TYPE_LIST = "/api/v1/att/getLeaveTypeList";
    //获取年假假期
    public static final String URL_GET_LEAVE_HOLIDAY = "/api/v1/att/getLeaveLaveHoliday";
    //获取假期类型列表
    public static final String URL_GET_LEVA_HOLIDAY_LIST = "/api/v1/att/getLaveHolidayTypeList";
    //计算申请时长
    public static final String URL_GET_CALCAPPLY_TIME = "/api/v1/att/calcApplyTimeLong";
    //提交请假申请
    public static final String URL_COMMIT_LEAVE = "/api/v1/att/saveAppLeave";
    //获取请假审批人列表
    public static final String URL_GET_LEAVE_APPROVE = "/api/v1/att/getLeaveApprove";
    //获取请假审批抄送人列表
    public static final String URL_GET_LEAVE_NOTIFIER = "/api/v1/att/getLeaveNotifier";
    //提交出差申请
    public static final String URL_COMMIT_TRIP = "/api/v1/att/saveAppTrip";
    //获取出差审批人列表
    public static final String URL_GET_TRIP_APPROVE = "/api/v1/att/getTripApprove";
    //获取出差审批抄送人列表
    public static final String URL_GET_TRIP_NOTIFIER = "/api/v1/att/getTripNotifier";
    //提交公出申请
    public static final String URL_COMMIT_OUT = "/api/v1/att/saveAppOut";
    //获取公出审批人列表
    public static final String URL_GET_OUT_APPROVE = "/api/v1/att/getOutApprove";
    //获取公出审批抄送人列表
    public static final String URL_GET_OUT_NOTIFIER = "/api/v1/att/getOutNotifier";
    //提交加班申请
    public static final String URL_COMMIT_OVERTIME = "/api/v1/att/saveOvertime";
    //获取加班审批人列表
    public static final String URL_GET_OUVERTIME_APPROVE = "/api/v1/att/getOvertimeApprove";
    //获取加班审批抄送人列表
    public static final String URL_GET_OUVERTIME_NOTIFIER = "/api/v1/att/getOvertimeNotifier";
    //提交补签申请
    public static final String URL_SAVE_APP_SIGN = "/api/v1/att/saveAppSign";
    //获取补签审批人列表
    public static final String URL_GET_SIGN_APPROVE = "/api/v1/att/getSignApprove";
    //获取补签审批抄送人列表
    public static final String URL_GET_SIGN_NOTIFIER = "/api/v1/att/getSignNotifier";
    //获取个人出勤统计
    public static final String URL_GET_PERSON_MONTH_SIGN_COUNT = "/api/v1/att/getPersonMonthSignCount";
    //获取加班时长
    public static final String URL_GET_OVERTIME_LIST = "/api/v1/att/getOvertimeList";
    //上传已签到的照片
    public static final String URL_UPLOAD_ATT_PHOTO = "/api/v1/att/photpUpload";
    //获取考勤审批详情
    public static final String URL_GET_APPROVAL_DETAIL_INFO = "/api/v1/att/getApprovalDetailInfo";
    //审核考勤异常
    public static final String URL_AUDIT_TASK = "/api/v1/att/auditTask";
    //请假审核通过消息列表
    public static final String URL_GET_HANDLED_LEAVE = "/api/v1/att/getHandledLeave";
    //公出通过消息列表
    public static final String URL_GET_HANDLED_OUT = "/api/v1/att/getHandledOut";
    //加班审核通过消息列表
    public static final String URL_GET_HANDLED_OVERTIME = "/api/v1/att/getHandledOvertime";
    //补签通过消息列表
    public static final String URL_GET_HANDLED_SIGN = "/api/v1/att/getHandledSign";
    //出差通过消息列表
    public static final String URL_GET_HANDLED_TRIP = "/api/v1/att/getHandledTrip";
    //请假待审核消息列表
    public static final String URL_GET_APPROVAL_LEAVE_TASK = "/api/v1/att/getApprovalLeaveTask";
    //公出待审核消息列表
    public static final String URL_GET_APPROVAL_OUT_TASK = "/api/v1/att/getApprovalOutTask";
    //加班待审核消息列表
    public static final String URL_GET_APPROVAL_OVERTIME_TASK = "/api/v1/att/getApprovalOvertimeTask";
    //补签待审核消息列表
    public static final String URL_GET_APPROVAL_SIGN_TASK = "/api/v1/att/getApprovalSignTask";
    //出差待审核消息列表
    public static final String URL_GET_APPROVAL_TRIP_TASK = "/api/v1/att/getApprovalTripTask";
    //请假未审批申请
    public static final String URL_GET_NO_APPROVAL_LEAVE = "/api/v1/att/getNoApprovalLeave";
    //公出未审批申请
    public static final String URL_GET_NO_APPROVAL_OUT = "/api/v1/att/getNoApprovaOut";
    //加班未审批申请
    public static final String URL_GET_NO_APPROVAL_OVERTIME = "/api/v1/att/getNoApprovalOvertime";
    //补签未审批申请
    public static final String URL_GET_NO_APPROVAL_SIGN = "/api/v1/att/getNoApprovalSign";
    //出差未审批申请
    public static final String URL_GET_NO_APPROVAL_TRIP = "/api/v1/att/getNoApprovaTrip";
    //请假待审核消息数量
    public static final String URL_GET_NO_APPROVAL_LEAVE_TASK = "/api/v1/att/getNoApprovalLeaveTask";
    //公出待审核消息数量
    public static final String URL_GET_NO_APPROVAL_OUT_TASK = "/api/v1/att/getNoApprovalOutTask";
    //加班待审核消息数量
    public static final String URL_GET_NO_APPROVAL_OVERTIME_TASK = "/api/v1/att/getNoApprovalOvertimeTask";
    //补签待审核消息数量
    public static final String URL_GET_NO_APPROVAL_SIGN_TASK = "/api/v1/att/getNoApprovalSignTask";
    //出差待审核消息数量
    public static final String URL_GET_NO_APPROVAL_TRIP_TASK = "/api/v1/att/getNoApprovalTripTask";
    //获取异常统计信息
    public static final String URL_GET_TRIP_EXCEPTION_COUNT = "/api/v1/att/getTripExceptionCount";
    //获取异常统计信息
    public static final String URL_GET_OUT_EXCEPTION_COUNT = "/api/v1/att/getOutExceptionCount";
    //获取团队加班分页数据
    public static final String URL_GET_TEAM_OVERTIME_PAGE = "/api/v1/att/getTeamOvertimePage";
    //获取异常统计信息
    public static final String URL_GET_TEAM_OVERTIME_COUNT = "/api/v1/att/getOvertimeExceptionCount";
    //获取团队加班时长
    public static final String URL_GET_TEAM_OVERTIME_HOURS = "/api/v1/att/getTeamOvertimeHours";
    //获取团队出差分页数据
    public static final String URL_GET_TEAM_TRIP_PAGE = "/api/v1/att/getTeamTripPage";
    //获取团队公出分页数据
    public static final String URL_GET_TEAM_OUT_PAGE = "/api/v1/att/getTeamOutPage";
    //获取团队请假分页数据
    public static final String URL_GET_TEAM_LEAVE_PAGE = "/api/v1/att/getTeamLeavePage";
    //获取团队补签分页数据
    public static final String URL_GET_TEAM_SIGN_PAGE = "/api/v1/att/getTeamSignPage";
    //获取异常统计信息
    public static final String URL_GET_TEAM_LEAVE_COUNT = "/api/v1/att/getLeaveExceptionCount";
    //获取异常统计信息
    public static final String URL_GET_TEAM_EXCEPTION_COUNT = "/api/v1/att/getSignExceptionCount";
    //获取团队签到次数
    public static final String URL_GET_TEAM_SIGN_TIMES = "/api/v1/att/getTeamSignTimes";
    //撤销申请
    public static final String URL_POST_CANCEL_APPLY = "/api/v1/att/cancelApply";
    //获取部门列表
    public static final String URL_DEPARTMENT_GET_LIST = "/api/v1/department/getList";
    //获取部门树结构数据
    public static final String URL_DEPARTMENT_GET_TREE_LIST = "/api/v1/department/getTreeList";
    //获取个人签到详情
    public static final String URL_GET_TEAM_PERSON_SIGN_TIMES = "/api/v1/att/getTeamPersonSignTimes";
    //按状态获取团队考勤
    public static final String URL_GET_TEAM_ATT_BY_STATUS = "/api/v1/att/getTeamAttByStatus";
    //按人员获取团队考勤
    public static final String URL_GET_TEAM_ATT_BY_PERS = "/api/v1/att/getTeamAttByPers";
    //获取正常考勤详情
    public static final String URL_GET_NORMAL_DETAIL = "/api/v1/att/getNormalDetail";
    //获取缺卡详情
    public static final String URL_GET_LACK_CARD_DETAIL = "/api/v1/att/getLackCardDetail";
    //获取迟到详情
    public static final String URL_GET_LATE_DETAIL = "/api/v1/att/getLateDetail";
    //获取早退详情
    public static final String URL_GET_EARLY_DETAIL = "/api/v1/att/getEarlyDetail";
    //获取公出详情
    public static final String URL_GET_OUT_DETAIL = "/api/v1/att/getOutDetail";
    //获取出差详情
    public static final String URL_GET_TRIP_DETAIL = "/api/v1/att/getTripDetail";
    //获取请假详情
    public static final String URL_GET_LEAVE_DETAIL = "/api/v1/att/getLeaveDetail";

    //获取申请详情
    public static final String URL_GET_APPLY_DETAIL_INFO = "/api/v1/att/getApplyDetailInfo";

    /**
     * This park-module path differs from the next constant only by the "All" in the operation
     * name. Choosing the wrong one of the pair still gives a well-formed address, so a mix-up
     * shows only in what the server returns, not as an error at this point.
     */
    public static final String URL_PARK_CAR_RECORD_IN_TRANSACTION = "/api/v1/park/getCarRecordInTransaction";

    /**
     * Each park constant repeats the "/api/v1/park/" root as literal text. Moving that root
     * therefore means editing every one of them, this one included, since getUrl only prefixes the
     * base and adds nothing per module.
     */
    public static final String URL_PARK_ALL_CAR_RECORD_IN_TRANSACTION = "/api/v1/park/getAllCarRecordInTransaction";

    /**
     * Mirrors the first constant of the pair above, with "Out" in place of "In" in the operation
     * name. Like every constant here, it is a relative path. Using it without getUrl leaves out
     * the base, so the request would have no scheme or host.
     */
    public static final String URL_PARK_CAR_RECORD_OUT_TRANSACTION = "/api/v1/park/getCarRecordOutTransaction";
    //获取个人当前停车信息
    public static final String URL_GET_CAR_RECORD_INFO = "/api/v1/park/getCarRecordInInfo";
    //获取车位
    public static final String URL_GET_PAKING_SPACE_BY_FULL = "/api/v1/park/getParkingSpaceByFull";
    //停车场识别
    public static final String URL_GET_PARKING_LOT_MODEL = "/api/v1/park/getParkingLotModel";
    //停车授权列表
    public static final String URL_PARK_CAR_AUTHORIZE = "/api/v1/park/getCarAuthorize";
    //停车延时
    public static final String URL_PARK_AUTHORIZE_DELAY = "/api/v1/park/authorizeDelay";
    //停车授权记录
    public static final String URL_PARK_CAR_AUTHORIZE_RECORD = "/api/v1/park/getCarAuthorizeRecord";
    //完整的停车授权记录列表
    public static final String URL_GET_CAR_AUTHORIZE = "/api/v1/park/getCarAuthorizeByAd";
    //固定车辆需要缴纳的费用
    public static final String URL_GET_FIXED_SCALE_LIST = "/api/v1/park/getFixedScaleList";
    //获得出入人员信息
    public static final String URL_GET_PERSONNEL_RECORD = "/api/v1/acc/getPersonnelRecord";
    //获取设备门禁信息
    public static final String URL_GET_DOOR_RECORD = "/api/v1/acc/getDoorRecord";
    //打开门禁
    public static final String URL_OPEN_DOOR = "/api/v1/acc/openDoor";
    //关闭门禁
    public static final String URL_CLOSE_DOOR = "/api/v1/acc/closeDoor";
    //门禁置顶
    public static final String URL_DOOR_PLACED_TOP = "/api/v1/acc/topDoor";
    //取消门禁置顶
    public static final String URL_DOOR_CANCEL_TOP = "/api/v1/acc/cancleTopDoor";
    //开关类业务操作
    public static final String URL_DOOR_LOCK = "/api/v1/acc/getDoors";
    //开关类业务查看
    public static final String URL_DOOR_LOCK_LIST = "/api/v1/acc/getDoorsList";
    //闸机业务查看
    public static final String URL_GET_AREA_LIST = "/api/v1/icm/getIcmDeviceArea";
    //查询区域设备
    public static final String URL_GET_SUB_DEVICE = "/api/v1/icm/getSubDevice";
    //打开道闸
    public static final String URL_OPEN_SWITCH = "/api/v1/icm/openSubDevice";
    //关闭道闸
    public static final String URL_CLOSE_SWITCH = "/api/v1/icm/closeSubDevice";
    //获取交易明细
    public static final String URL_GET_TRANSACTION_DETAIL = "/api/v1/acc/getTransactionDetail";

    //访客获取来访记录
    public static final String URL_GET_VISIT_RECORD = "/api/v1/vis/getVisitRecord";
    //访客获取邀约记录
    public static final String URL_GET_INVITE_RECORD = "/api/v1/vis/getInviteRecord";
    //邀约数据
    public static final String URL_INVITE_VISITOR = "/api/v1/vis/inviteVisitor";
    //重新邀约事务
    public static final String URL_AGAIN_INVITATION = "/api/v1/vis/againInvitation";
    //获取预约信息
    public static final String URL_GET_RESVERVATION_INFO = "/api/v1/vis/getReservationInfo";
    //获取审批通过
    public static final String URL_GET_AUDITED_RESVERVATION = "/api/v1/vis/getAuditedReservation";
    //获取审批未通过
    public static final String URL_GET_NO_AUDITED_RESVERVATION = "/api/v1/vis/getNoAuditedReservation";
    //邀约时获取审批人信息
    public static final String URL_GET_VISITOR_LEVEL_PAGE = "/api/v1/vis/getVisitorLevelPager";
    //新增接待点
    public static final String URL_SAVE_VIS_LEVEL = "/api/v1/vis/saveVisLevel";
    //获取邀约权限
    public static final String URL_GET_INVITATION_PERMISSION = "/api/v1/vis/getInvitationPermission";
    //预约拜访审批页面
    public static final String URL_GET_VISTENDENCY_INFO = "/api/v1/vis/getVisTendencyInfo";
    //未审核前访客取消拜访
    public static final String URL_CANCEL_INVITATION = "/api/v1/vis/cancelInvitation";
    //取消门禁报警
    public static final String URL_CANCEL_ALARM = "/api/v1/acc/cancelAlarm";
    //接待人审核通过
    public static final String URL_VISITOR_RESERVATION_AUDIT = "/api/v1/vis/visitorReservationAudit";
    //接待人审核未通过
    public static final String URL_VISITOR_RESERVATION_REFUSE = "/api/v1/vis/visitorReservationRefuse";
    //发送修改用户信息验证码
    public static final String URL_CHANGE_PHONE_VERIFICATION = "/api/v1/user/sendChangeUserInfoCode";
    //修改密码
    public static final String URL_CHANGE_PASSWORD = "/api/v1/user/changePassword";
    //更换手机
    public static final String URL_CHANGE_PHONE = "/api/v1/user/changeUserPhone";
    //更换公司
    public static final String URL_CHANGE_COMPANY = "/api/v1/user/changeUserOrganization";
    //更换个人资料
    public static final String URL_CHANGE_USERINFO = "/api/v1/user/changeUserInfo";
    //授权审核
    public static final String URL_AUDIT_USER = "/api/v1/user/auditUser";
    //人员删除
    public static final String URL_DELETE_PERSON = "/api/v1/user/delPerson";
    //新增人员
    public static final String URL_SAVE_PERSON = "/api/v1/user/savePerson";
    //更改人员头像
    public static final String URL_SAVE_USER_PIC = "/api/v1/user/updatePersonPic";
    //app重置密码
    public static final String URL_RESET_PASSWORD_BY_ADMIN = "/api/v1/user/resetPassword";
    //修改设备密码
    public static final String URL_UPDATE_DEVICE_PASSWORD = "/api/v1/user/updateDevicePassword";
    //查询出入级别
    public static final String URL_GET_LEVEL_PAGE = "/api/v1/acc/getAccLevelPage";
    //查询出入级别
    public static final String URL_GET_VIS_ACC_LEVEL_PAGE = "/api/v1/vis/getVisAccLevelPager";
    //查询梯控级别
    public static final String URL_GET_VIS_ELE_LEVEL_PAGE = "/api/v1/vis/getVisEleLevelPager";
    //获取公司信息
    public static final String URL_GET_COMPANY_INFO = "/token/register/getCompanyInfo";
    //查询访客级别
    public static final String URL_GET_VIS_LEVEL_PAGE = "/api/v1/vis/getVisLevelPage";
    //获取证件类型
    public static final String URL_GET_CERT_TYPE = "/api/v1/user/getCertType";
    //获取会议室列表
    public static final String URL_GET_MEETING_ROOM_LIST = "/api/v1/oa/getMeetingRoomList";
    //获取会议预约信息
    public static final String URL_GET_MEETING_RESVERVATION_INFO = "/api/v1/oa/getMeetingReservationInfo";
    //获取会议审批人信息
    public static final String URL_GET_MEETING_APPROVER = "/api/v1/oa/meetingApprover";
    //预约会议室
    public static final String URL_MEETING_RESERVATION = "/api/v1/oa/meetingReservation";
    //会议预约审批
    public static final String URL_GET_MEETING_APPROVER_LIST = "/api/v1/oa/getMeetingApproverList";
    //已预定会议
    public static final String URL_GET_MEETING_RESERVAL_LIST = "/api/v1/oa/getMeetingReservationList";
    //取消预约会议室
    public static final String URL_GET_MEETING_CANCEL = "/api/v1/oa/cancelMeetingReservation";
    //获取会议审批流程审批人
    public static final String URL_GET_MEETING_FLOW_APPROVER = "/api/v1/oa/getMeetingFlowApprover";
    //获取OA申请班车页面信息
    public static final String URL_GET_OA_BUS_LIST = "/api/v1/oa/getOaBusList";
    //获取OA申请班车页面信息
    public static final String URL_GET_OA_BUS_REMARK = "/api/v1/oa/getOaBusRemark";
    //获取OA申请班车页面信息
    public static final String URL_GET_OA_BUS_DRIVER_LIST = "/api/v1/oa/getOaBusDriverList";
    //获取OA申请班车页面信息
    public static final String URL_GET_OA_BUS_TYPE_LIST = "/api/v1/oa/getOaBusTypeList";
    //获取OA申请班车审批信息
    public static final String URL_GET_OA_BUS_FLOW_APPROVER = "/api/v1/oa/getBusFlowApprover";
    //添加OA申请班车
    public static final String URL_ADD_OA_BUS_APPLY = "/api/v1/oa/addOaBusApply";
    //获取OA申请班车列表
    public static final String URL_GET_OA_GET_BUS_APPLY_LIST = "/api/v1/oa/getOaBusApplyList";
    //通过id获取班车信息
    public static final String URL_GET_OA_GET_APPLY_BY_ID = "/api/v1/oa/getOaBusApplyById";
    //获取班车审批信息
    public static final String URL_GET_BUS_APPROCAL_DETAIL_BY_BUSINESSID = "/api/v1/oa/getBusApprovalDetailByBusinessId";
    //取消班车申请
    public static final String URL_GET_BUS_CANCEL_OABUS_APPLY = "/api/v1/oa/cancelOaBusApply";
    //班车申请的审批结果
    public static final String URL_GET_OA_GET_BUS_APPROVE_LIST = "/api/v1/oa/getOaBusApproveList";
    //获取班车司机列表
    public static final String URL_GET_BUS_MANAGER = "/api/v1/oa/getBusManager";
    //班车审批流程
    public static final String URL_OA_APPROVE_ADD_BUS = "/api/v1/oa/approveAddBus";
    //会议室流程
    public static final String URL_GET_MEETING_APPROVAL_DETAIL_BY_BUSINESS_ID = "/api/v1/oa/getMeetingApprovalDetailByBusinessId";
    //获取房间申请
    public static final String URL_OA_GET_ROOM_APP = "/api/v1/oa/getRoomApplication";
    //获取房间审批
    public static final String URL_OA_GET_ROOM_APPLYOVAL = "/api/v1/oa/getRoomApproval";
    //获取房间申请详情
    public static final String URL_OA_GET_ROOM_APPLY_DETAIL = "/api/v1/oa/getRoomApplyDetail";
    //获取房间结构
    public static final String URL_OA_GET_ROOM_STRUC = "/api/v1/oa/getRoomStruc";
    //服务台查看房间流程
    public static final String URL_GET_ROOM_APPROVAL_DETAIL_BY_BUSINESSID = "/api/v1/oa/getRoomApprovalDetailByBusinessId";
    //服务台查看房间类型
    public static final String URL_OA_GET_ROOM_TYPE = "/api/v1/oa/getRoomType";
    //服务台查看所有房间
    public static final String URL_OA_GET_ALL_ROOM = "/api/v1/oa/getAllRoom";
    //服务台审批房间申请
    public static final String URL_OA_APPROVE_ROOM = "/api/v1/oa/approveRoom";
    //还车
    public static final String URL_OA_RETURN_CAR = "/api/v1/oa/returnCar";
    //确认归还
    public static final String URL_OA_CONFIRM_RETURN = "/api/v1/oa/confirmReturn";
    //服务台取消申请的房间
    public static final String URL_GET_ROOM_CANCEL_ROOM = "/api/v1/oa/cancelRoomApplication";
    //服务台申请房间
    public static final String URL_OA_APPLY_ROOM = "/api/v1/oa/applyRoom";
    //获取房间审批流程审批人
    public static final String URL_GET_ROOM_FLOW_APPROVE = "/api/v1/oa/getRoomFlowApprover";
    //自己退房
    public static final String URL_OA_CHECKOUT = "/api/v1/oa/checkout";
    //预订班车
    public static final String URL_COMMIT_SHUTTLEBUS = "/api/v1/oa/addOaShuttleBus";
    //班车详情
    public static final String URL_GET_SHUTTLEBUS_DETAIL = "/api/v1/oa/getShuttleBusDetail";
    //获取班车、班次列表
    public static final String URL_GET_SHUTTLEBUS_LIST = "/api/v1/oa/getOaShuttleBusList";
    //获取运行详情
    public static final String URL_GET_SHUTTLEBUS_RUN = "/api/v1/oa/getOaShuttleBusRunsList";
    //取消预定运行班车
    public static final String URL_GET_CANCEL_SHUTTLE_BUS_RESERVATION = "/api/v1/oa/cancelShuttleBusReservation";
    //获取版本信息
    public static final String URL_CHECK_VERSION = "/token/version/checkUpdate";

    /**
     * Point-of-sale path. The operation segment is sent verbatim, and the path part of a URL is
     * case-sensitive, so "getPosOrderStats" must match the server's spelling exactly, letter case
     * included.
     */
    public static final String URL_GET_POS_ORDER_STATS = "/api/v1/pos/getPosOrderStats";

    /**
     * Only the path is fixed here. The string has no placeholders for the person or date in its
     * name, so any such values must travel in the request the caller builds around getUrl's
     * result.
     */
    public static final String URL_GET_ORDER_LIST_BY_PERSON_AND_DATE = "/api/v1/pos/getOrderListByPersonAndDate";

    /**
     * The name and value agree here, but that does not hold across the whole class.
     * URL_GET_LEVEL_PAGE holds "getAccLevelPage", and URL_GET_TEAM_OVERTIME_COUNT holds
     * "getOvertimeExceptionCount". Always read the string itself rather than deriving the path
     * from the constant's name.
     */
    public static final String URL_GET_POS_STATISTICAL_INFO = "/api/v1/pos/getPosStatisticalInfo";
    //用餐状态
    public static final String URL_GET_DINING_INFO = "/api/v1/pos/getDiningInfo";
    //获取用餐记录详情
    public static final String URL_GET_STORE_DETAIL_BY_PERSON = "/api/v1/pos/getStoreDetailByPerson";
    //获取订餐参数
    public static final String URL_GET_ORDER_PARM = "/api/v1/pos/getOrderParm";
    //发布餐厅评论
    public static final String URL_SEND_COMMENT = "/api/v1/pos/sendComment";
    //创建订单
    public static final String URL_UNIFIED_ORDER = "/api/v1/pos/unifiedOrder";
    //商品列表带销量
    public static final String URL_GET_MEAL_PRODUCT_INFO = "/api/v1/pos/getMealProductInfo";
    //获取个人余额
    public static final String URL_GET_USER_BALANCE = "/api/v1/pos/getUserBalance";
    //获取个人未用餐详情
    public static final String URL_GET_ORDER_INFO = "/api/v1/pos/getOrderInfo";
    //确认订单
    public static final String URL_CHECK_ORDER = "/api/v1/pos/checkOrder";
    //取消订单
    public static final String URL_CANCEL_ORDER = "/api/v1/pos/cancelOrder";


}
