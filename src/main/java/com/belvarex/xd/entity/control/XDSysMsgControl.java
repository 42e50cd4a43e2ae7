/*
 * Fetches the system message list, the details of one message and the count of new messages, each
 * as a single signed POST that returns the server's response string. Each method takes the current
 * time in seconds and builds its checksum as the upper-case MD5 of the app secret literal, that
 * time, the module, the action and its parameters in field order. It then posts the fields and
 * values paired by position.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;

/**
 * 处理关于信点系统消息的请求逻辑
 */
public class XDSysMsgControl {

    /**
     * 获取系统信息列表
     * 
     * @param uidStr
     * @return
     */
    public static String getSysMsgList(String uidStr) {
        String[] fields = {
                "uid", "time", "checksum"
        };
        String moduleStr = "Message";
        String actionStr = "readlist";
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // The hash input is the secret, time, "Message", "readlist" and the uid.
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr).toUpperCase();

        return HttpUtil.downMessageByPost(
                Constants.XDMSG_LIST_URL,
                fields,
                new String[] {
                        uidStr, timeStr, checksumStr
                });
    }

    /**
     * 获取系统信息详情
     * 
     * @param uidStr
     * @param midStr
     * @param typeStr
     * @return
     */
    public static String getTypeSysMsgContent(String uidStr, String midStr,
            String typeStr) {
        String[] fields = {
                "uid", "mid", "type", "time", "checksum"
        };
        String moduleStr = "Message";
        String actionStr = "readintro";
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // midStr and typeStr are appended in the same order as their fields, after uidStr.
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr + midStr + typeStr)
                .toUpperCase();
        return HttpUtil.downMessageByPost(
                Constants.XDMSG__MSG_CONTENT_URL,
                fields,
                new String[] {
                        uidStr, midStr, typeStr, timeStr, checksumStr
                });
    }

    /**
     * 获取新系统消息数量
     * 
     * @param uidStr
     * @return
     */
    public static String getNewMsg(String uidStr) {
        String[] fields = {
                "uid", "time", "checksum"
        };
        // Unlike the other two methods, this one uses the module "New" and the action "index".
        String moduleStr = "New";
        String actionStr = "index";
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr).toUpperCase();

        return HttpUtil.downMessageByPost(
                Constants.XDMSG__GET_NEW_MSG_NUM_URL,
                fields,
                new String[] {
                        uidStr, timeStr, checksumStr
                });
    }

}
