/*
 * Adds four to-do strings to MessageData, read from the same JSON object after the parent
 * constructor has parsed its own part. Each getter returns "" instead of a checkNull-flagged
 * value.
 */
package com.quanetia.zkbiosecurity.campus.model;

import com.quanetia.zkbiosecurity.campus.util.StringUtils;

import org.json.JSONObject;

/**
 * 待办消息
 */
public class ToDoMessageData extends MessageData {
    private String personInfo;                  // 人员数据
    private String photoPath;                   // 人员图片
    private String todoContent1;                // 待办内容1
    private String todoContent2;                // 待办内容2

    public ToDoMessageData(JSONObject object) {
        // The parent constructor always runs first and receives the object even when it is null;
        // the check below guards only this class's fields.
        super(object);
        if (object != null) {
            // Each key is copied only when present, so a missing key leaves its field null and the
            // other fields are still read.
            if (object.has("personInfo")) {
                this.personInfo = trimNull(object.optString("personInfo"));
            }
            if (object.has("photoPath")) {
                this.photoPath = trimNull(object.optString("photoPath"));
            }
            if (object.has("todoContent1")) {
                this.todoContent1 = trimNull(object.optString("todoContent1"));
            }
            if (object.has("todoContent2")) {
                this.todoContent2 = trimNull(object.optString("todoContent2"));
            }
        }
    }

    public String getPersonInfo() {
        return StringUtils.checkNull(this.personInfo) ? "" : this.personInfo;
    }

    public String getPhotoPath() {
        return StringUtils.checkNull(this.photoPath) ? "" : this.photoPath;
    }

    public String getTodoContent1() {
        return StringUtils.checkNull(this.todoContent1) ? "" : this.todoContent1;
    }

    public String getTodoContent2() {
        return StringUtils.checkNull(this.todoContent2) ? "" : this.todoContent2;
    }
}
