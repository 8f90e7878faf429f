/*
 * Collects, for each message category, a count and the latest entry from a JSON object. The
 * constructor hands the JSON to BaseData, and the pause override fills up to seven Statistic
 * sections, one for each category key that holds a JSON object. Statistic getters return an empty
 * string for flagged values. getLastDate converts the date with TimeDifferenceUtil.changeTime on
 * each read and leaves the stored value as it is. The section getters return each Statistic as
 * stored, which is null for a category the JSON did not supply.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;
import com.quanetia.zkbiosecurity.campus.util.TimeDifferenceUtil;

import org.json.JSONObject;

/**
 * 消息统计
 */
public class MessageStatisticData extends BaseData {
    /**
     * An inner, non-static class, so each instance belongs to a MessageStatisticData; code outside
     * this class must create one as data.new Statistic(). It holds a count and the latest entry's
     * id, text and date, all as strings.
     */
    public class Statistic {

        /**
         * Kept as the text received; nothing here turns it into a number, so a caller that needs
         * arithmetic must parse it.
         */
        private String count;

        private String lastContentId;

        private String lastContent;

        /**
         * Holds the value as parsed or set; conversion happens only when getLastDate reads it.
         */
        private String lastDate;

        /**
         * Returns an empty string where StringUtils.checkNull flags count, and count unchanged
         * otherwise.
         */
        public String getCount() {
            return StringUtils.checkNull(count) ? "" : count;
        }

        public String getLastContentId() {
            return StringUtils.checkNull(lastContentId) ? "" : lastContentId;

        }
        public void setLastContentId(String lastContentId) {
            this.lastContentId = lastContentId;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getLastContent() {
            return StringUtils.checkNull(lastContent) ? "" : lastContent;
        }

        public void setLastContent(String lastContent) {
            this.lastContent = lastContent;
        }

        /**
         * The converted lastDate is returned and the field keeps the stored value. Each call
         * therefore passes changeTime the original date.
         */
        public String getLastDate() {
            String date = TimeDifferenceUtil.changeTime(lastDate);
            return StringUtils.checkNull(date) ? "" : date;
        }

        /**
         * The value set here is what getLastDate converts on each later read.
         */
        public void setLastDate(String lastDate) {
            this.lastDate = lastDate;
        }

    }

    // 待办事宜消息
    private Statistic todoMsg;

    // 通知公告消息
    private Statistic notifyMsg;

    // 访客趋势消息
    private Statistic visTendency;

    // 告警信息消息
    private Statistic warnMsg;

    // 日程信息消息
    private Statistic remindMsg;

    // 公告栏信息消息
    private Statistic bulletinBoard;
    // 系统消息
    private Statistic systemMsg;


    /**
     * Parses nothing itself; the sections stay null unless pause runs, either from BaseData's
     * constructor or from a later direct call.
     */
    public MessageStatisticData(JSONObject json) {
        super(json, false);
    }

    /**
     * A section is rebuilt only when its key holds a JSON object. A missing key, or one holding
     * null or another type, leaves that field as it was, which is null on a new object.
     */
    @Override
    public void pause(JSONObject json) {
        // A null json changes nothing. The seven blocks below follow the same steps and each
        // touches only its own field, so their order does not matter.
        if (json != null) {
            // 待办事宜消息
            if (json.optJSONObject("todoMsg") != null) {
                // The Statistic is created before any key is read, so a section given as an empty
                // object still becomes a non-null Statistic whose four fields are null.
                todoMsg = new Statistic();
                // Fetches again the object the test above found non-null, under the same key.
                JSONObject todoMsgJson = json.optJSONObject("todoMsg");
                // Each of the four keys is copied only when present; for example {"count":"3"}
                // sets count from "3" and leaves the other three fields null.
                if (todoMsgJson.has("count")) todoMsg.setCount(trimNull(todoMsgJson.optString("count")));

                if (todoMsgJson.has("lastContentId")) todoMsg.setLastContentId(trimNull(todoMsgJson.optString("lastContentId")));
                if (todoMsgJson.has("lastContent")) todoMsg.setLastContent(trimNull(todoMsgJson.optString("lastContent")));
                // lastDate is stored as received; getLastDate converts it on each read.
                if (todoMsgJson.has("lastDate")) todoMsg.setLastDate(trimNull(todoMsgJson.optString("lastDate")));
            }

            // 通知公告消息
            if (json.optJSONObject("notifyMsg") != null) {
                notifyMsg = new Statistic();
                JSONObject notifyMsgJson = json.optJSONObject("notifyMsg");
                if (notifyMsgJson.has("count"))
                    notifyMsg.setCount(trimNull(notifyMsgJson.optString("count")));

                if (notifyMsgJson.has("lastContentId"))
                    notifyMsg.setLastContentId(trimNull(notifyMsgJson.optString("lastContentId")));
                if (notifyMsgJson.has("lastContent"))
                    notifyMsg.setLastContent(trimNull(notifyMsgJson.optString("lastContent")));
                if (notifyMsgJson.has("lastDate")) notifyMsg.setLastDate(trimNull(notifyMsgJson.optString("lastDate")));
            }

            // 访客趋势消息
            if (json.optJSONObject("visTendency") != null) {
                visTendency = new Statistic();
                JSONObject visTendencyJson = json.optJSONObject("visTendency");
                if (visTendencyJson.has("count"))
                    visTendency.setCount(trimNull(visTendencyJson.optString("count")));

                if (visTendencyJson.has("lastContentId"))
                    visTendency.setLastContentId(trimNull(visTendencyJson.optString("lastContentId")));
                if (visTendencyJson.has("lastContent"))
                    visTendency.setLastContent(trimNull(visTendencyJson.optString("lastContent")));
                if (visTendencyJson.has("lastDate"))
                    visTendency.setLastDate(trimNull(visTendencyJson.optString("lastDate")));
            }

            // 告警信息消息
            if (json.optJSONObject("warnMsg") != null) {
                warnMsg = new Statistic();
                JSONObject warnMsgJson = json.optJSONObject("warnMsg");
                if (warnMsgJson.has("count")) warnMsg.setCount(trimNull(warnMsgJson.optString("count")));

                if (warnMsgJson.has("lastContentId"))
                    warnMsg.setLastContentId(trimNull(warnMsgJson.optString("lastContentId")));
                if (warnMsgJson.has("lastContent"))
                    warnMsg.setLastContent(trimNull(warnMsgJson.optString("lastContent")));
                if (warnMsgJson.has("lastDate")) warnMsg.setLastDate(trimNull(warnMsgJson.optString("lastDate")));
            }

            // 日程信息消息
            if (json.optJSONObject("remindMsg") != null) {
                remindMsg = new Statistic();
                JSONObject remindMsgJson = json.optJSONObject("remindMsg");
                if (remindMsgJson.has("count")) remindMsg.setCount(trimNull(remindMsgJson.optString("count")));

                if (remindMsgJson.has("lastContentId"))
                    remindMsg.setLastContentId(trimNull(remindMsgJson.optString("lastContentId")));
                if (remindMsgJson.has("lastContent"))
                    remindMsg.setLastContent(trimNull(remindMsgJson.optString("lastContent")));
                if (remindMsgJson.has("lastDate")) remindMsg.setLastDate(trimNull(remindMsgJson.optString("lastDate")));
            }


            // 公告栏信息消息
            if (json.optJSONObject("bulletinBoard") != null) {
                bulletinBoard = new Statistic();
                JSONObject bulletinBoardJson = json.optJSONObject("bulletinBoard");
                if (bulletinBoardJson.has("count")) bulletinBoard.setCount(trimNull(bulletinBoardJson.optString("count")));

                if (bulletinBoardJson.has("lastContentId"))
                    bulletinBoard.setLastContentId(trimNull(bulletinBoardJson.optString("lastContentId")));
                if (bulletinBoardJson.has("lastContent"))
                    bulletinBoard.setLastContent(trimNull(bulletinBoardJson.optString("lastContent")));
                if (bulletinBoardJson.has("lastDate")) bulletinBoard.setLastDate(trimNull(bulletinBoardJson.optString("lastDate")));
            }

            // 系统消息
            if (json.optJSONObject("systemMsg") != null) {
                systemMsg = new Statistic();
                JSONObject systemMsgJson = json.optJSONObject("systemMsg");
                if (systemMsgJson.has("count")) systemMsg.setCount(trimNull(systemMsgJson.optString("count")));

                if (systemMsgJson.has("lastContentId"))
                    systemMsg.setLastContentId(trimNull(systemMsgJson.optString("lastContentId")));
                if (systemMsgJson.has("lastContent"))
                    systemMsg.setLastContent(trimNull(systemMsgJson.optString("lastContent")));
                if (systemMsgJson.has("lastDate")) systemMsg.setLastDate(trimNull(systemMsgJson.optString("lastDate")));
            }
        }
    }

    public Statistic getTodoMsg() {
        return todoMsg;
    }

    public void setTodoMsg(Statistic todoMsg) {
        this.todoMsg = todoMsg;
    }

    public Statistic getNotifyMsg() {
        return notifyMsg;
    }

    public void setNotifyMsg(Statistic notifyMsg) {
        this.notifyMsg = notifyMsg;
    }

    public Statistic getVisTendency() {
        return visTendency;
    }

    public void setVisTendency(Statistic visTendency) {
        this.visTendency = visTendency;
    }

    public Statistic getWarnMsg() {
        return warnMsg;
    }

    public void setWarnMsg(Statistic warnMsg) {
        this.warnMsg = warnMsg;
    }

    public Statistic getRemindMsg() {
        return remindMsg;
    }

    public void setRemindMsg(Statistic remindMsg) {
        this.remindMsg = remindMsg;
    }

    public Statistic getBulletinBoard() {
        return bulletinBoard;
    }

    public void setBulletinBoard(Statistic bulletinBoard) {
        this.bulletinBoard = bulletinBoard;
    }

    /**
     * Null until a systemMsg object is parsed or a section is set.
     */
    public Statistic getSystemMsg() {
        return systemMsg;
    }

    /**
     * Stores the section as given; like the other setters it does no copying or checking.
     */
    public void setSystemMsg(Statistic systemMsg) {
        this.systemMsg = systemMsg;
    }
}
