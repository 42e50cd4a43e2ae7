/*
 * Requests nearby-people searches, listings for users who are not logged in, focus price lists and
 * purchases, and global focus lists from the server. Each request is signed with an upper-case MD5
 * over the app secret literal, a seconds timestamp, module and action names and some parameters.
 * Three overloads that take cacheAble wrap the plain request methods with a file cache in
 * FileUtils.FolderType.HOMEPAGE_URL. They return a cached body when it exists and is non-empty;
 * otherwise they call the network method and save the body only when CommFuc.parseResult accepts
 * it with "9004". Cache file names are the MD5 of the uid joined by "_" to a page number or a
 * Constants URL, plus ".cache".
 */
package com.belvarex.xd.entity.control;

import com.belvarex.xd.Constants;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.common.util.StringUtils;

/**
 * 附近的人功能
 */
public class XDNearByControl {

    /**
     * 高级搜索附近的人，并记录请求耗时
     * 
     * @param uidStr
     * @param sexStr
     * @param is_videoStr
     * @param is_onlineStr
     * @param mPage
     * @return
     */
    public static String xdNearBySearch(String uidStr, String sexStr,
            String is_videoStr, String is_onlineStr, String addressStr,
            String mx_pointStr, String my_pointStr, String mConstellationsStr,
            String mJobStr, int mPage) {
        // startTime is used only to log how long the request took.
        Long startTime = System.currentTimeMillis();
        // There are seventeen field names, and the value array below must match them one to one.
        // Several of these fields are always posted empty.
        String[] mfields = {
                "uid", "sex", "is_video", "is_online", "age", "height", "job",
                "home", "address", "salary", "star", "marry", "x_point",
                "y_point", "page", "time", "checksum"
        };
        String moduleStr = "Location";
        String actionStr = "senior";
        String timeStr = ""
                + System.currentTimeMillis()
                / 1000;
        // The hash order differs from the field order: job comes before address, then
        // constellations, the two points and the page. Empty strings add nothing, and with mPage 2
        // the input ends in "2".
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr + sexStr + is_videoStr
                        + is_onlineStr + mJobStr + addressStr
                        + mConstellationsStr + mx_pointStr + my_pointStr
                        + mPage).toUpperCase();
        // The age, height, home, salary and marry positions are always sent as "", and the page is
        // sent as its decimal string.
        String resultStr = HttpUtil.downMessageByPost(Constants.XDNEARBY_SENIOR_URL,
                mfields, new String[] {
                        uidStr, sexStr, is_videoStr, is_onlineStr, "", "",
                        mJobStr, "", addressStr, "", mConstellationsStr, "",
                        mx_pointStr, my_pointStr, "" + mPage, timeStr,
                        checksumStr
                });
        // The elapsed time is logged in whole seconds by integer division, so a 900 ms call logs
        // "0".
        MyLog.v("time",
                ""
                        + ((System.currentTimeMillis() - startTime) / 1000)
                        + "");
        return resultStr;
    }

    /**
     * This is a cached wrapper around the search above, keyed by the MD5 of uid + "_" + page.
     * Being synchronized on the class, concurrent calls of this overload run one at a time. The
     * other filter arguments are not part of the key, so a cached body is returned whatever
     * filters are passed.
     */
    public synchronized static String xdNearBySearch(String uidStr,
            String sexStr, String is_videoStr, String is_onlineStr,
            String addressStr, String mx_pointStr, String my_pointStr,
            String mConstellationsStr, String mJobStr, int mPage,
            boolean cacheAble) {
        String resultStr = "";
        boolean readSuccess = false;
        // The hash is computed twice, once for hasFile and once for getFileBytes, and both must
        // use the same key text.
        if (cacheAble
                && FileUtils.hasFile(
                        FileUtils.FolderType.HOMEPAGE_URL,
                        EncodeUtil.getEncode("MD5",
                                uidStr + "_" + mPage) +
                                ".cache")) {
            resultStr = new String(FileUtils.getFileBytes(
                    FileUtils.FolderType.HOMEPAGE_URL, EncodeUtil.getEncode(
                            "MD5", uidStr + "_" + mPage)
                            + ".cache"));
            // An empty cached file leaves readSuccess false, so the code falls through to a
            // network request.
            if (StringUtils.isNotEmpty(resultStr))
                readSuccess = true;
        }
        // This runs when caching is off or the read failed. Even with cacheAble false, an accepted
        // page-0 result is still written to the cache.
        if (!cacheAble || !readSuccess) {
            resultStr = xdNearBySearch(uidStr, sexStr, is_videoStr, is_onlineStr,
                    addressStr, mx_pointStr, my_pointStr, mConstellationsStr,
                    mJobStr, mPage);
            if (CommFuc.parseResult("9004", resultStr)) {
                // 只缓存第一页
                if (mPage == 0) {
                    // The key is the same uid_page MD5 used for reading, so a later cacheAble call
                    // for page 0 returns this body without a request.
                    FileUtils.saveFile(FileUtils.FolderType.HOMEPAGE_URL, EncodeUtil.getEncode(
                            "MD5", uidStr + "_" + mPage) +
                            ".cache", resultStr.getBytes());
                }
            }
        }
        return resultStr;
    }

    /**
     * 未登录习惯首页
     * sex page
     */
    public static String xdNearByNotLogin(String sexStr, String pageStr) {
        String[] mfields = {
                "sex", "page", "time", "checksum"
        };
        String moduleStr = "Users";
        String actionStr = "getUnloginList";
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // Only the secret, time, module and action are hashed here; sex and page are posted but
        // not signed.
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr).toUpperCase();
        return HttpUtil.downMessageByPost(Constants.XDNEARBY_NOLOGIN_URL, mfields,
                new String[] {
                        sexStr, pageStr, timeStr, checksumStr
                });
    }

    /**
     * 获取关注价格列表
     * uid
     */
    public static String xdNearByFocusPriceList(String uidStr) {
        String[] mfields = {
                "uid", "time", "checksum"
        };
        String moduleStr = "Focus";
        String actionStr = "getFocusList";
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // Only uid is signed with the module "Focus" and the action "getFocusList".
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr).toUpperCase();
        return HttpUtil.downMessageByPost(Constants.XDNEARBY_FOCUS_PRICES,
                mfields, new String[] {
                        uidStr, timeStr, checksumStr
                });
    }

    /**
     * 购买
     * uid,fid
     */
    public static String xdNearByBuyFocus(String uidStr, String fidStr) {
        String[] mfields = {
                "uid", "fid", "time", "checksum"
        };
        String moduleStr = "Focus";
        String actionStr = "buyFocus";
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // fidStr is hashed after uidStr and posted as "fid".
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr + fidStr)
                .toUpperCase();
        return HttpUtil.downMessageByPost(Constants.XDNEARBY_FOCUS_BUY,
                mfields, new String[] {
                        uidStr, fidStr, timeStr, checksumStr
                });
    }

    /**
     * 已关注的用户列表
     * uid
     */
    public static String xdNearByFocusUserList(String uidStr) {
        String[] mfields = {
                "uid", "time", "checksum"
        };
        String moduleStr = "Focus";
        String actionStr = "locationFocus";
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // Only uid is signed with the action "locationFocus".
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr).toUpperCase();
        return HttpUtil.downMessageByPost(Constants.XDNEARBY_FOCUS_LIST,
                mfields, new String[] {
                        uidStr, timeStr, checksumStr
                });
    }

    /**
     * 已关注的用户列表（可读写本地缓存）
     * uid
     */
    public static String xdNearByFocusUserList(String uidStr,
            boolean cacheAble) {

        // The key joins uid with the XDNEARBY_FOCUS_LIST URL constant, so this cache file differs
        // from the search cache for the same uid.
        String resultStr = "";
        boolean readSuccess = false;
        if (cacheAble
                && FileUtils.hasFile(
                        FileUtils.FolderType.HOMEPAGE_URL,
                        EncodeUtil.getEncode(
                                "MD5", uidStr + "_"
                                        + Constants.XDNEARBY_FOCUS_LIST)
                                + ".cache")) {
            resultStr = new String(FileUtils.getFileBytes(
                    FileUtils.FolderType.HOMEPAGE_URL,
                    EncodeUtil.getEncode("MD5", uidStr + "_"
                            + Constants.XDNEARBY_FOCUS_LIST) + ".cache"));
            if (StringUtils.isNotEmpty(resultStr))
                readSuccess = true;
        }
        if (!cacheAble || !readSuccess) {
            resultStr = xdNearByFocusUserList(uidStr);
            // With no page here, every accepted response overwrites the single cached file for
            // this uid.
            if (CommFuc.parseResult("9004", resultStr)) {
                FileUtils.saveFile(FileUtils.FolderType.HOMEPAGE_URL, EncodeUtil.getEncode(
                        "MD5", uidStr + "_"
                                + Constants.XDNEARBY_FOCUS_LIST) + ".cache",
                        resultStr.getBytes());
            }
        }
        return resultStr;
    }

    /**
     * 全球关注列表（可读写本地缓存）
     * uid、page
     */
    public static String globalFocusList(String uidStr, int mPage,
            boolean cacheAble) {

        String resultStr = "";
        boolean readSuccess = false;
        // Only page 0 is read from cache. Any other page skips the read and always goes to the
        // network.
        if (cacheAble && mPage == 0
                && FileUtils.hasFile(
                        FileUtils.FolderType.HOMEPAGE_URL,
                        EncodeUtil.getEncode(
                                "MD5",
                                uidStr + "_" + Constants.GLOBAL_LIST_URL) +
                                ".cache")) {
            resultStr = new String(FileUtils.getFileBytes(
                    FileUtils.FolderType.HOMEPAGE_URL, EncodeUtil.getEncode(
                            "MD5", uidStr + "_" + Constants.GLOBAL_LIST_URL)
                            + ".cache"));
            if (StringUtils.isNotEmpty(resultStr))
                readSuccess = true;
        }
        if (!cacheAble || !readSuccess) {
            // This calls the two-argument overload, which performs the signed request without
            // caching.
            resultStr = globalFocusList(uidStr, mPage);
            if (CommFuc.parseResult("9004", resultStr)) {
                // 只缓存第一页
                if (mPage == 0) {
                    // Writes only page 0, under the same uid plus GLOBAL_LIST_URL key that the
                    // read above checks.
                    FileUtils.saveFile(FileUtils.FolderType.HOMEPAGE_URL, EncodeUtil.getEncode(
                            "MD5", uidStr + "_" + Constants.GLOBAL_LIST_URL) +
                            ".cache", resultStr.getBytes());
                }
            }
        }
        return resultStr;
    }

    /**
     * 全球关注列表
     * uid、page
     */
    public static String globalFocusList(String uidStr, int page) {
        String[] mfields = {
                "uid", "page", "time", "checksum"
        };
        String moduleStr = "Focus";
        String actionStr = "getGlobalList";
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // The page is posted but not hashed, so the checksum is the same for every page within the
        // same second.
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr).toUpperCase();
        return HttpUtil.downMessageByPost(Constants.GLOBAL_LIST_URL, mfields,
                new String[] {
                        uidStr, page + "", timeStr, checksumStr
                });
    }

    /**
     * 购买全球关注
     * uid、money
     */
    public static String globalFocusBuy(String uidStr, String moneyStr) {
        String[] mfields = {
                "uid", "money", "time", "checksum"
        };
        String moduleStr = "Focus";
        String actionStr = "buyGlobalFocus";
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // moneyStr is hashed after uidStr and posted as "money" unchanged.
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr + moneyStr)
                .toUpperCase();
        return HttpUtil.downMessageByPost(Constants.GLOBAL_BUY_URL, mfields,
                new String[] {
                        uidStr, moneyStr, timeStr, checksumStr
                });
    }

    /**
     * 获取全球关注数量
     */
    public static String getGlobalNumber(String uidStr) {
        String[] mfields = {
                "uid", "time", "checksum"
        };
        String moduleStr = "Focus";
        String actionStr = "getGlobalNumber";
        String timeStr = ""
                + System.currentTimeMillis() / 1000;
        // Only uid is signed with the action "getGlobalNumber".
        String checksumStr = EncodeUtil.getEncode(
                "MD5",
                "YOUR_APP_SECRET" + timeStr
                        + moduleStr + actionStr + uidStr).toUpperCase();
        return HttpUtil.downMessageByPost(Constants.GLOBAL_GETNUMBER_URL, mfields,
                new String[] {
                        uidStr, timeStr, checksumStr
                });
    }
}
