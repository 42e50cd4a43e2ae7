/*
 * Builds and sends signed POST requests for Sina and QQ weibo features: fetching friend lists to
 * invite or follow, sending invites, reporting shares and unbinding. Every method follows the same
 * steps. It takes the current Unix time in seconds and computes an MD5 over the app secret
 * literal, that time, a module name, an action name and chosen parameters, then upper-cases the
 * digest. It posts the field names and values to a URL from Constants through
 * HttpUtil.downMessageByPost and returns the response string unchanged. The methods share no state
 * and can be called in any order, since each call makes its own timestamp.
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;

/**
 * 第三方微博分享相关应用： 获取邀请地址、获取好友邀请列表、发送好友邀请、分享成功后调活动接口
 */
public class WeiboControl {

    /**
     * 获取新浪邀请列表
     */
    public static String weiboGetSinaFriendsList(String uidStr) {
        // HttpUtil.downMessageByPost pairs these names with the value array by position, so both
        // arrays must keep the same length and order.
        String[] fields = {
                "uid", "time", "checksum"
        };
        // The module and action names are never posted as fields. They enter only the checksum
        // input.
        String moduleStr = "Setting";
        String actionStr = "getsinafriend";
        // Milliseconds are divided down to whole seconds and turned into a string by
        // concatenation, so 1700000000123 ms becomes "1700000000". The same timeStr is both hashed
        // and posted.
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // The hash input order is secret, time, module, action, then uid. With time "100" and uid
        // "7", the input ends in "100Settinggetsinafriend7", and the hex digest is upper-cased
        // before it is sent.
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr).toUpperCase();
        // The response string is returned as given by HttpUtil, and nothing here parses or checks
        // it.
        return HttpUtil.downMessageByPost(
                Constants.HOMEPAGE_SINAINVITE_ADRESS_URL,
                fields,
                new String[] {
                        uidStr, timeStr, checksumStr
                });
    }

    /**
     * 获取QQ邀请列表
     */
    public static String weiboGetQQFriendsList(String uidStr) {
        String[] fields = {
                "uid", "page", "time", "checksum"
        };
        String moduleStr = "Setting";
        String actionStr = "getqqfriend";
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // The trailing "0" matches the page value "0" posted below, so this call always asks for
        // the first page and hashes that page value.
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr + "0").toUpperCase();
        // The page field is fixed at "0", and the value order follows fields: uid, page, time,
        // checksum.
        return HttpUtil.downMessageByPost(
                Constants.HOMEPAGE_QQINVITE_ADRESS_URL,
                fields,
                new String[] {
                        uidStr, "0", timeStr, checksumStr
                });
    }

    /**
     * 新浪好友列表（以关注的形式）
     */
    public static String followSinaList(String uidStr) {
        String[] fields = {
                "uid", "time", "checksum"
        };
        String moduleStr = "Setting";
        String actionStr = "getsinafollower";
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // The steps match weiboGetSinaFriendsList, but the action name and target URL differ, so
        // the checksum differs too.
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr).toUpperCase();
        return HttpUtil.downMessageByPost(
                Constants.REGIST_FOLLOW_SINA_URL,
                fields,
                new String[] {
                        uidStr, timeStr, checksumStr
                });
    }

    /**
     * QQ好友列表（以关注的形式）
     */
    public static String followQQList(String uidStr) {
        String[] fields = {
                "uid", "page", "time", "checksum"
        };
        String moduleStr = "Setting";
        String actionStr = "qqgetfollower";
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // Like weiboGetQQFriendsList, the page "0" is appended to the hash input and also posted
        // as the page value.
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr + "0").toUpperCase();
        return HttpUtil.downMessageByPost(
                Constants.REGIST_FOLLOW_QQ_URL,
                fields,
                new String[] {
                        uidStr, "0", timeStr, checksumStr
                });
    }

    /**
     * 邀请新浪好友
     */
    public static String weiboInviteSinaFriends(String uidStr,
            String friendsStr) {
        String[] fields = {
                "uid", "friend", "time", "checksum"
        };
        String moduleStr = "Setting";
        String actionStr = "sinasendmsg";
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // friendsStr is hashed and posted verbatim, so whatever separator format the caller uses
        // appears identically in both. A null would be concatenated as the text "null".
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr + friendsStr)
                .toUpperCase();
        return HttpUtil.downMessageByPost(
                Constants.HOMEPAGE_SINAFRIENDINVITE_ADRESS_URL,
                fields,
                new String[] {
                        uidStr, friendsStr, timeStr, checksumStr
                });
    }

    /**
     * 邀请QQ好友
     */
    public static String weiboInviteQQFriends(String uidStr, String friendsStr) {
        String moduleStr = "Setting";
        String actionStr = "qqsendmsg";
        String[] fields = {
                "uid", "friend", "time", "checksum"
        };
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // The checksum uses the same parameter order as the Sina invite, and only the action name
        // "qqsendmsg" and the URL differ.
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr + friendsStr)
                .toUpperCase();

        return HttpUtil.downMessageByPost(
                Constants.HOMEPAGE_QQFRIENDINVITE_ADRESS_URL,
                fields,
                new String[] {
                        uidStr, friendsStr, timeStr, checksumStr
                });
    }

    /**
     * 新浪分享活动成功回调
     */
    public static String activitySinaShared(String uidStr, String aidStr) {
        String moduleStr = "Setting";
        String actionStr = "sinashare";
        String[] fields = {
                "uid", "aid", "time", "checksum"
        };
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // aidStr is appended after uidStr in the hash and sent as the "aid" field.
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr + aidStr).toUpperCase();
        return HttpUtil.downMessageByPost(
                Constants.ACTIVITE_SINASHAERED_URL,
                fields,
                new String[] {
                        uidStr, aidStr, timeStr, checksumStr
                });
    }

    /**
     * QQ分享活动
     */
    public static String activityQQShared(String uidStr, String aidStr) {
        String moduleStr = "Setting";
        String actionStr = "qqshare";
        String[] fields = {
                "uid", "aid", "time", "checksum"
        };
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // The action name "qqshare" distinguishes this checksum from the Sina share callback,
        // which has identical fields.
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr + aidStr).toUpperCase();
        return HttpUtil.downMessageByPost(
                Constants.ACTIVITE_QQSHAERED_URL,
                fields,
                new String[] {
                        uidStr, aidStr, timeStr, checksumStr
                });
    }

    /**
     * 微博解除绑定
     */
    public static String weiboUnbind(String uidStr, String typeStr) {
        String[] fields = {
                "uid", "type", "time", "checksum"
        };
        String moduleStr = "Setting";
        String actionStr = "weibounbind";
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // typeStr is passed through unchanged into both the hash and the "type" field. Which weibo
        // it selects is decided by the caller's value.
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr + typeStr)
                .toUpperCase();
        return HttpUtil.downMessageByPost(
                Constants.SET_UNBIND_WEIBO_URL,
                fields,
                new String[] {
                        uidStr, typeStr, timeStr, checksumStr
                });
    }

    /**
     * 新浪分享图片
     */
    public static String weiboScoreSinaShare(String uidStr) {
        String[] fields = {
                "uid", "time", "checksum"
        };
        // This method and those after it use the module name "Share" instead of "Setting" in the
        // checksum input.
        String moduleStr = "Share";
        String actionStr = "photosina";
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr).toUpperCase();
        return HttpUtil.downMessageByPost(
                Constants.XDMSG__SCORE_SINA_SHARE_URL,
                fields,
                new String[] {
                        uidStr, timeStr, checksumStr
                });
    }

    /**
     * 腾讯分享图片
     */
    public static String weiboScoreQqShare(String uidStr) {
        String[] fields = {
                "uid", "time", "checksum"
        };
        String moduleStr = "Share";
        String actionStr = "phototencent";
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // Only uid is signed here, together with the module "Share" and the action "phototencent".
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr).toUpperCase();
        return HttpUtil.downMessageByPost(
                Constants.XDMSG__SCORE_QQ_SHARE_URL,
                fields,
                new String[] {
                        uidStr, timeStr, checksumStr
                });
    }

    /**
     * 个人动态（新鲜事） 新浪分享
     */
    public static String dynamicSinaShare(String uidStr, String pidStr) {
        String moduleStr = "Share";
        String actionStr = "sinadynamic";
        String[] fields = {
                "uid", "id", "time", "checksum"
        };
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // pidStr is hashed after uidStr and posted under the field name "id", not "pid".
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr + pidStr)
                .toUpperCase();
        return HttpUtil.downMessageByPost(
                Constants.DYNAMIC_DETAIL_SINA_SHARE_URL,
                fields,
                new String[] {
                        uidStr, pidStr, timeStr, checksumStr
                });
    }

    /**
     * 个人动态（新鲜事） 腾讯分享
     */
    public static String dynamicQQShare(String uidStr, String pidStr) {
        String moduleStr = "Share";
        String actionStr = "tencentdynamic";
        String[] fields = {
                "uid", "id", "time", "checksum"
        };
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr + pidStr)
                .toUpperCase();
        return HttpUtil.downMessageByPost(
                Constants.DYNAMIC_DETAIL_QQ_SHARE_URL,
                fields,
                new String[] {
                        uidStr, pidStr, timeStr, checksumStr
                });
    }

    /**
     * 个人图片 新浪分享图片
     */
    public static String photoSinaShare(String uidStr, String pic_idStr,
            String is_actStr) {
        String moduleStr = "Share";
        String actionStr = "photosharesina";
        String[] fields = {
                "uid", "pic_id", "is_act", "time", "checksum"
        };
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // is_actStr is posted as "is_act" but is not part of the hash input, which ends with
        // uidStr and pic_idStr.
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr + pic_idStr)
                .toUpperCase();
        return HttpUtil.downMessageByPost(
                Constants.USER_HOMEPAGE_PIC_SINA_SHARE,
                fields,
                new String[] {
                        uidStr, pic_idStr, is_actStr, timeStr, checksumStr
                });
    }

    /**
     * 个人图片 腾讯分享图片
     */
    public static String photoQQShare(String uidStr, String pic_idStr,
            String is_actStr) {
        String moduleStr = "Share";
        String actionStr = "photosharetencent";
        String[] fields = {
                "uid", "pic_id", "is_act", "time", "checksum"
        };
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // As in photoSinaShare, is_act is posted but left out of the checksum, which covers uid
        // and pic_id only.
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr + pic_idStr)
                .toUpperCase();
        return HttpUtil.downMessageByPost(
                Constants.USER_HOMEPAGE_PIC_TENCRENT_SHARE,
                fields,
                new String[] {
                        uidStr, pic_idStr, is_actStr, timeStr, checksumStr
                });
    }

}
