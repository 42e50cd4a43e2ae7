/*
 * Builds and sends the app's user-account and profile requests, one static method per server
 * action, each returning the raw response string from HttpUtil. Nearly every method follows the
 * same recipe: take the current Unix time in seconds, concatenate the shared key, that time, a
 * module name, an action name and chosen parameter values, MD5 the result, and post the uppercased
 * hash as the last "checksum" field beside the time. Field-name and value arrays are passed in
 * parallel and must line up position by position. One method adds a disk cache for profile
 * lookups, one turns a user's mood code into display text, and one starts a background retry loop
 * that registers push identifiers.
 */
package com.belvarex.xd.entity.control;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.belvarex.xd.Constants;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.User;

public class UserControl {

    /** Shared key prepended to every request checksum. */
    private static final String CHECKSUM_KEY = "CHECKSUM_KEY_PLACEHOLDER";

    /**
     * Always goes to the network. The checksum signs myUidStr and then otherUidStr, in the same
     * order as they are posted as uid and users_id, so swapping the arguments changes both the
     * request and its signature.
     */
    public static String getUserInfo(String myUidStr,String otherUidStr){
        String fields[] = { "uid","users_id", "time", "checksum" };
        String mStr="Users";
        String aStr="homepage";
        // Integer division drops the milliseconds, e.g. 12345678 ms becomes "12345". The same
        // string is both signed and posted, so the server can recompute the hash from the posted
        // fields.
        String timeStr=System.currentTimeMillis()/1000+"";
        // The parts are joined with no separators: key, time, "Users", "homepage", then both ids.
        // Every other method here builds its checksum the same way with its own module, action and
        // values.
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+myUidStr+otherUidStr).toUpperCase();

        return HttpUtil.downMessageByPost(Constants.USER_HOMEPAGE_URL,fields,new String[]{myUidStr,otherUidStr,timeStr,checksumStr});
    }

    /**
     * 获取其他用户信息
     * @param myUidStr
     * @param otherUidStr
     * @param cacheAble 是否 可以使用缓存
     * @return
     */
    public synchronized static String getUserInfo(String myUidStr,String otherUidStr,boolean cacheAble){
        // Ends up empty only when the cache is skipped and the network call itself returns an
        // empty string.
        String resultStr="";
        boolean useCaceh=false;
        // The cache file name is the MD5 of "myUid_otherUid" plus ".cache" in the HOMEPAGE_URL
        // folder, so each viewer/viewed pair has its own file. The method is static synchronized,
        // so within the process one caller's read cannot interleave with another's write.
        if(cacheAble&& FileUtils.hasFile(FileUtils.FolderType.HOMEPAGE_URL,
                EncodeUtil.getEncode("MD5", myUidStr +"_"+otherUidStr)+".cache")){
            resultStr = new String(FileUtils.getFileBytes(FileUtils.FolderType.HOMEPAGE_URL
                    , EncodeUtil.getEncode("MD5", myUidStr +"_"+otherUidStr)+".cache") );
            // A cached file with empty contents counts as a miss and falls through to the network
            // fetch below.
            if(StringUtils.isNotEmpty(resultStr)){
                useCaceh=true;
            }
        }

        // With cacheAble false the cache is never read but is still rewritten on success, so a
        // forced reload refreshes what later cached calls return. Nothing here expires an entry
        // otherwise.
        if(!cacheAble||!useCaceh){
            resultStr=getUserInfo(myUidStr,otherUidStr);
            // Only a response that CommFuc.parseResult accepts for "9004" is stored. Any other
            // response is still returned to the caller but leaves the existing cache file
            // untouched.
            if( CommFuc.parseResult("9004",resultStr)) {
                // The bytes are written here and read back above with the platform default charset
                // on both sides, so the text round-trips unchanged.
                FileUtils.saveFile(FileUtils.FolderType.HOMEPAGE_URL
                        , EncodeUtil.getEncode("MD5",myUidStr+"_"+otherUidStr)+".cache", resultStr.getBytes());
            }
        }

        return resultStr;
    }

    /**
     * Stores the plain password in StaticPool.password before sending, whatever the outcome. Uses
     * the no-token post variant. Platform "2" is posted but not signed; only the user name and
     * password follow the action name in the checksum.
     */
    public static String userLogin(String userNameStr,String passwordStr){
        StaticPool.password=passwordStr;

        String fields[] = {"username", "password", "platform", "time", "checksum" };
        String mStr="Public";
        String aStr="login";
        String timeStr= System.currentTimeMillis()/1000+"";
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+userNameStr+passwordStr).toUpperCase();
        return HttpUtil.downMessageByPostNoToken(Constants.LOGIN_URL, fields, new String[]{userNameStr, passwordStr, "2",timeStr,checksumStr});
    }

    /**
     * Logout signs only the uid after "Public" and "logout".
     */
    public static String userLogOut(String uidStr){
        String fields[] = {"uid", "time", "checksum" };
        String mStr="Public";
        String aStr="logout";
        String timeStr= System.currentTimeMillis()/1000+"";
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr).toUpperCase();
        return HttpUtil.downMessageByPost(Constants.LOGIN_OUT_URL, fields,  new String[]{uidStr,timeStr, checksumStr});
    }

    /**
     * Signs uid, nickname, sex, birthday, invite number and device id in that order. other_uidStr
     * is posted as users_id but is not part of the checksum.
     */
    public static String userUploadUserInfo(String uidStr,String nNicknameStr,String sexStr,String birthdayStr,String inviteNumberStr,String deviceIdStr,String other_uidStr){
        String mStr="Public";
        String aStr="improveinformation";
        String timeStr= System.currentTimeMillis()/1000+"";

        String fields[] = { "uid", "username", "sex", "birthday", "invite_number", "device","users_id", "time", "checksum" };
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr+nNicknameStr+sexStr+birthdayStr+inviteNumberStr+deviceIdStr).toUpperCase();
        return HttpUtil.downMessageByPost(Constants.REGIST_PERFECT_INFO_URL, fields, new String[]{uidStr, nNicknameStr, sexStr, birthdayStr, inviteNumberStr, deviceIdStr,other_uidStr, timeStr, checksumStr});
    }

    /**
     * Multipart upload: the file at mPath goes under the "avatar" file field. Only the uid is
     * signed, so the file content plays no part in the checksum.
     */
    public static String userUploadAvatar(String uidStr,String mPath){
        String mStr="Users";
        String aStr="uploadavatar";
        String timeStr= System.currentTimeMillis()/1000+"";


        String fields[] = {"uid", "time", "checksum" };
        String mchecksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr).toUpperCase();
        return HttpUtil.getContentByPostWithFile(Constants.USER_UPLOADAVATAR_URL, new String[] { "avatar" }, new String[] { mPath },
                fields, new String[] {uidStr, timeStr, mchecksumStr });
    }

    /**
     * Posts the "newvideolist" action of the "Users" module and signs only the uid.
     */
    public static String userVailidatingUserList(String uidStr){
        String fields[] = {"uid", "time", "checksum" };
        String mStr="Users";
        String aStr="newvideolist";
        String timeStr= System.currentTimeMillis()/1000+"";

        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr).toUpperCase();

        return HttpUtil.downMessageByPost(Constants.VALIDATE_NEW_USER_LIST_URL, fields, new String[]{uidStr, timeStr, checksumStr});
    }

    /**
     * Uploads the file at mAvatarPath under the "users_vide_pic" file field for the "videocheck"
     * action. The checksum covers only the uid.
     */
    public static String userVailidateUserViedo(String uidStr,String mAvatarPath){
        String mStr="Users";
        String aStr="videocheck";
        String fields[] = { "uid", "time", "checksum" };
        String timeStr= System.currentTimeMillis()/1000+"";
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr).toUpperCase();

        return 	HttpUtil.getContentByPostWithFile(Constants.UPLOADVIDEO_URL, new String[] { "users_vide_pic" }, new String[] { mAvatarPath }, fields, new String[] { uidStr, timeStr, checksumStr });

    }

    /**
     * Fetches the "getBgList" action, signed by uid alone.
     */
    public static String userBgList(String uidStr){
        String mStr="Users";
        String aStr="getBgList";
        String fields[] = {"uid", "time", "checksum" };
        String timeStr= System.currentTimeMillis()/1000+"";
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr).toUpperCase();
        return HttpUtil.downMessageByPost(Constants.USER_HOMEPAGE_BG_LIST_URL, fields, new String[]{uidStr,timeStr, checksumStr});
    }


    /**
     * Eleven values are posted and all of them are signed in parameter order. The field array, the
     * value array and the checksum concatenation must therefore change together, or the
     * server-side hash will no longer match.
     */
    public static String userRestInfo(String uidStr,String usernameStr,String jobStr,String heightStr,String salaryStr,
                                        String marital_statusStr,String blood_typeStr,String homeStr,
                                        String addressStr,String schoolStr,String backgroundStr){

        String mStr="Users";
        String aStr="updateextend";
        String fields[] = {"uid", "username", "job", "height", "salary", "marital_status", "blood_type","home","address","school","background","time", "checksum" };
        String timeStr= System.currentTimeMillis()/1000+"";
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr+usernameStr+jobStr+heightStr+salaryStr+marital_statusStr+blood_typeStr+homeStr+addressStr+schoolStr+backgroundStr).toUpperCase();
        return HttpUtil.downMessageByPost(Constants.USER_HOMEPAGE_INFO_UPDATE, fields,new String[] {uidStr, usernameStr, jobStr, heightStr, salaryStr, marital_statusStr, blood_typeStr,homeStr,addressStr,schoolStr,backgroundStr,timeStr, checksumStr});
    }


    /**
     * Requests "leveldetail" for the uid; nothing beyond the uid is signed.
     */
    public static String userLevelDetail(String uidStr){
        String mStr="Users";
        String aStr="leveldetail";

        String fields[] = {"uid", "time", "checksum" };
        String timeStr= System.currentTimeMillis()/1000+"";
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr).toUpperCase();

        return HttpUtil.downMessageByPost(Constants.USER_HOMEPAGE_LEVEL_DETAIL, fields,new String[] {uidStr, timeStr, checksumStr});
    }

    /**
     * Audio upload under the "slogan_audio" file field. timeLengthStr is posted as
     * slogan_radio_time and also signed right after the uid.
     */
    public static String userUpdateSloganAudio(String uidStr,String timeLengthStr,String mAudioPath){
        String mStr="Users";
        String aStr="slogan_audio";

        String[] mAduioFileFields = {
                "slogan_audio"
        } ;
        String[] mAudiofields={"uid","slogan_radio_time","time","checksum"};

        String timeStr= System.currentTimeMillis()/1000+"";

        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr+timeLengthStr).toUpperCase();
        return HttpUtil.getContentByPostWithFile(Constants.USER_HOMEPAGE_UPDATE_AUDIO_URL, mAduioFileFields,
                new String[] {
                        mAudioPath
                }, mAudiofields, new String[] {
                        uidStr,timeLengthStr, timeStr, checksumStr
                });
    }



    /**
     * The mood value is both posted and signed after the uid, so any encoding of it must be
     * applied before this call.
     */
    public static String userMoodEdit(String uidStr,String moodStr){
        String mStr="Users";
        String aStr="savemood";
        String fields[] = {"uid", "mood", "time", "checksum" };
        String timeStr= System.currentTimeMillis()/1000+"";
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr+moodStr).toUpperCase();

        return HttpUtil.downMessageByPost(Constants.USER_HOMEPAGE_MOOD_SET_URL, fields,new String[] {uidStr, moodStr, timeStr, checksumStr});
    }
    /**
     * Same shape as the mood edit, with the slogan text posted as "slogan" and signed after the
     * uid.
     */
    public static String userSloganEdit(String uidStr,String sloganStr){
        String mStr="Users";
        String aStr="slogan";
        String fields[] = {"uid", "slogan", "time", "checksum" };
        String timeStr= System.currentTimeMillis()/1000+"";
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr+sloganStr).toUpperCase();
        return HttpUtil.downMessageByPost(Constants.USER_HOMEPAGE_SLOGAN_SET_URL, fields,new String[] {uidStr, sloganStr, timeStr, checksumStr});
    }

    /**
     * 解析用户的心情
     *
     * @param u
     */
    public static String parseMood(Context context, User u, String defaultStr) {
        if (!u.getId().equals("0")
                && !u.getId().equals(CommFuc.getUid(context))) {

        }
        // u must be non-null, because its id is dereferenced above. defaultStr is returned
        // whenever neither the mood code nor the slogan text qualifies.
        String moodStr = defaultStr;
        // A missing or non-numeric mood parses to the default 0, which sends control to the slogan
        // branch.
        int num=CommFuc.parseInt(u.getMood(),0);
        if (num>0) {
            // Mood codes are 1-based: a mood of "3" selects index 2 of R.array.moods. A code
            // larger than the array length throws instead of falling back.
            moodStr = context.getResources().getStringArray(R.array.moods)[num-1];
        } else {
            // The slogan text is used only when it is non-null and, once trimmed, neither empty
            // nor the literal "null". The untrimmed text is what gets returned.
            if (u.getSlogan_text()!=null&&!"".equals(u.getSlogan_text().trim())&&!"null".equals(u.getSlogan_text().trim())) {
                moodStr = u.getSlogan_text();
            } else {
                moodStr = defaultStr;
            }
        }
        return moodStr;
    }

    /**
     * Paged request for the "Commend" module's "getDateList" action. The page string is signed
     * after the uid.
     */
    public static String userHeartMeUserList(String uidStr,String pageStr){
        String mStr="Commend";
        String aStr="getDateList";
        String fields[] = {"uid", "page", "time", "checksum" };
        String timeStr= System.currentTimeMillis()/1000+"";
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr+pageStr).toUpperCase();
        return HttpUtil.downMessageByPost(Constants.USER_HOMEPAGE_HEART_ME_URL, fields,new String[] {uidStr, pageStr, timeStr, checksumStr});
    }

    /**
     * Posts and signs the birthday string after the uid. No format check happens here.
     */
    public static String userUpBirth(String uidStr,String birthStr){
        String mStr="Users";
        String aStr="upbirth";
        String fields[] = {"uid", "birthday", "time", "checksum" };
        String timeStr= System.currentTimeMillis()/1000+"";
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr+birthStr).toUpperCase();
        return HttpUtil.downMessageByPost(Constants.USER_HOMEPAGE_UPBIRTH_URL, fields,new String[] {uidStr, birthStr, timeStr, checksumStr});
    }

    /**
     * usersIdStr names the profile whose visitors are listed, and it is signed after the uid.
     */
    public static String userGetVisitorList(String uidStr,String usersIdStr){
        String mStr = "Users";
        String aStr = "visitorlist";
        String fields[] = {"uid", "users_id", "time", "checksum" };
        String timeStr=System.currentTimeMillis()/1000+"";
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr+usersIdStr).toUpperCase();
        return HttpUtil.downMessageByPost(Constants.USER_HOMEPAGE_VISITORLIST, fields,new String[] {uidStr,usersIdStr, timeStr, checksumStr});

    }

    /**
     * Uses the "TagsNew" module with the "style" action. typeStr selects the tag category and is
     * signed after the uid.
     */
    public static String tagGetTypeTagsList(String uidStr,String typeStr){
        String mStr="TagsNew";
        String aStr="style";
        String fields[] = {"uid", "type", "time", "checksum" };
        String timeStr=System.currentTimeMillis()/1000+"";
        String checksumStr = EncodeUtil.getEncode("MD5",CHECKSUM_KEY+timeStr+mStr+aStr+uidStr+typeStr).toUpperCase();
        return  HttpUtil.downMessageByPost(Constants.TAG_GET_TYPETAGS_URL, fields,new String[] {uidStr,typeStr, timeStr, checksumStr});

    }

    /**
     * tagsStr is posted as input_tags and passed through unchanged. Both the type and the tags are
     * signed.
     */
    public static String tagSetTags(String uidStr,String typeStr,String tagsStr){
        String mStr="Users";
        String aStr="newtagsedit";
        String fields[] = {"uid", "type", "input_tags", "time", "checksum" };
        String timeStr=System.currentTimeMillis()/1000+"";
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr+typeStr+tagsStr).toUpperCase();
        return  HttpUtil.downMessageByPost(Constants.TAG_SET_TAGS_URL, fields,new String[] {uidStr,typeStr,tagsStr, timeStr, checksumStr});

    }

    /**
     * The feedback text is posted as "intro" and signed after the uid.
     */
    public static String opnionUp(String uidStr,String opinionStr){
        String mStr="Setting";
        String aStr="feedback";
        String fields[] = {"uid", "intro", "time", "checksum" };
        String timeStr=System.currentTimeMillis()/1000+"";
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr+opinionStr).toUpperCase();
        return  HttpUtil.downMessageByPost(Constants.SET_OPINION_URL, fields,new String[] {uidStr,opinionStr, timeStr, checksumStr});

    }

    /**
     * Takes only the uid and signs it under "Boutique"/"getList".
     */
    public static String setRecommend(String uidStr){
        String mStr="Boutique";
        String aStr="getList";
        String fields[] = {"uid", "time", "checksum" };
        String timeStr=System.currentTimeMillis()/1000+"";
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr).toUpperCase();
        return  HttpUtil.downMessageByPost(Constants.SET_APP_RECOMMEND_URL, fields,new String[] {uidStr, timeStr, checksumStr});

    }

    /**
     * Takes only the uid and signs it under "Setting"/"ViewGloden".
     */
    public static String setBounty(String uidStr){
        String mStr="Setting";
        String aStr="ViewGloden";
        String fields[] = {"uid", "time", "checksum" };
        String timeStr=System.currentTimeMillis()/1000+"";
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr).toUpperCase();
        return  HttpUtil.downMessageByPost(Constants.SET_VIEWGLODEN_URL, fields,new String[] {uidStr, timeStr, checksumStr});

    }


    /**
     * Signs uid, target user id and the intro text in the same order they are posted.
     */
    public static String userUrep(String uidStr,String users_idStr,String introStr){
        String fields[] = {"uid", "users_id","intro","time", "checksum" };
        String mStr="Users";
        String aStr="userrep";
        String timeStr=System.currentTimeMillis()/1000 + "";
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr+users_idStr+introStr).toUpperCase();

        return HttpUtil.downMessageByPost(Constants.HOMEPAGE_USERREP_URL, fields, new String[]{uidStr,users_idStr,introStr,timeStr, checksumStr});
    }

    /**
     * Signs only the uid under the "sign" action.
     */
    public static String userSign(String uidStr){

        String fields[] = {"uid","time", "checksum" };
        String mStr="Users";
        String aStr="sign";
        String timeStr=System.currentTimeMillis()/1000 + "";
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr).toUpperCase();
        return HttpUtil.downMessageByPost(Constants.USER_HOMEPAGE_SIGN_URL, fields, new String[]{uidStr,timeStr, checksumStr});
    }

    /**
     * Returns the empty string at once; the registration runs on a new thread. Each call starts
     * its own independent loop, so repeated calls run loops in parallel.
     */
    public static String userAddToken(final Context context){

        MyLog.v("xd","绑定百度收到");
        MyLog.v("xd", "绑定百度收到"+CommFuc.getUid(context));
        MyLog.v("xd", "绑定百度收到" + StaticPool.baidu_uid);
        MyLog.v("xd", "绑定百度收到"+StaticPool.baidu_channel);

        final String result="";

        new Thread(){
            @Override
            public void run() {
                boolean flag=true;
                int time=0;
                boolean sent=false;
                while(flag){


                    // Posts only when the app uid and both push identifiers in StaticPool are
                    // non-empty. These are read fresh on every pass, so values filled in after the
                    // thread starts are picked up on the next pass.
                    if(!StringUtils.isEmpty(CommFuc.getUid(context))
                                  &&!StringUtils.isEmpty(StaticPool.baidu_uid)
                            &&!StringUtils.isEmpty(StaticPool.baidu_channel)){

                        String fields[] = {"xd_uid", "baidu_users_id", "channel_id", "time", "checksum" };
                        String mStr="Setting";
                        String aStr="androidToken";
                        String timeStr=System.currentTimeMillis()/1000 + "";
                        // Signs app uid, push user id and channel id in that order, matching the
                        // posted values.
                        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+CommFuc.getUid(context)+StaticPool.baidu_uid
                                +StaticPool.baidu_channel).toUpperCase();
                        String tempStr = HttpUtil.downMessageByPost(Constants.ADD_BAIDU_TOKEN, fields, new String[]{CommFuc.getUid(context),StaticPool.baidu_uid,StaticPool.baidu_channel,timeStr, checksumStr});

                        MyLog.v("xd","绑定百度"+tempStr);
                        // Once set, sent never goes back to false. The response is only logged, so
                        // a rejected post still counts as sent.
                        sent=true;
                    }else{
                        MyLog.v("xd","绑定百度返回");
                    }

                    // back off between attempts: 10s, 30s, 60s, 5min, then 50min
                    if(time<10000){
                        time=10000;
                    }else if(time<30000){
                        time=30000;
                    }else if(time<60000){
                        time=60000;
                    }else if(time<300000){
                        time=300000;
                    }else if(time<3000000){
                        time=3000000;
                    }

                    try {
                        // An interrupt is only logged. The loop carries on to its exit check
                        // without finishing the wait.
                        Thread.sleep(time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                    // The loop ends only after at least one post has gone out and PushManager
                    // reports a connection. Otherwise the next pass posts again whenever the
                    // identifiers are present.
                    if(sent&&PushManager.isConnected(context)){
                        flag=false;
                        MyLog.v("xd","绑定百度停止");
                    }

                }




            }
        }.start();
        // Always the empty string; nothing from the background post reaches the caller.
        return result;
    }

    /**
     * The caller supplies parallel file-field names and file paths, so any number of files can be
     * sent under a checksum that covers only the uid.
     */
    public static String userSetHomeBg(String uidStr,String[] filefields,String[] filevalues){
        String fields[] = {"uid", "time", "checksum" };
        String mStr="Setting";
        String aStr="setHomeBg";
        String timeStr=System.currentTimeMillis()/1000 + "";
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr).toUpperCase();
        return 	HttpUtil.getContentByPostWithFile(Constants.USER_HOMEPAGE_SET_HOME_BG_URL,filefields,
                filevalues , fields, new String[]{uidStr, timeStr, checksumStr});
    }


    /**
     * The checksum covers the uid and the old password only. The new password and its repeat are
     * posted but not signed.
     */
    public static String userModifyPassword(String uidStr,String old_passwordStr,String passwordStr,String repasswordStr){
        String fields[] = { "uid", "old_password", "password", "repassword", "time", "checksum" };
        String mStr="Public";
        String aStr="editPassword";
        String timeStr=System.currentTimeMillis()/1000 + "";
        String checksumStr = EncodeUtil.getEncode(
                "MD5", CHECKSUM_KEY
                        + timeStr + mStr + aStr
                        + uidStr +old_passwordStr
        ).toUpperCase();
        return HttpUtil.downMessageByPost(Constants.LOGIN_MODIFY_PASSWORD_URL,fields,new String[]{uidStr,old_passwordStr,passwordStr,repasswordStr,timeStr,checksumStr});
    }


    /**
     * Sends the "Dating"/"add" action for usersIdStr, signing both ids in posted order.
     */
    public static String userAppointment(String uidStr,String usersIdStr) {

        String fields[] = { "uid", "users_id", "time", "checksum" };
        String mStr = "Dating";
        String aStr = "add";
        String timeStr = System.currentTimeMillis() / 1000 + "";
        String checksumStr = EncodeUtil
                .getEncode(
                        "MD5",
                        CHECKSUM_KEY + timeStr + mStr
                                + aStr + uidStr +usersIdStr).toUpperCase();
        return HttpUtil
                .downMessageByPost(
                        Constants.USER_HOMEPAGE_APPOINTMENT_URL, fields, new String[] { uidStr, usersIdStr, timeStr,
                                checksumStr });
    }

    /**
     * typeStr is signed last, after the two ids, matching its position in the posted values.
     */
    public static String userAgreeAppointMentOrNot(String uidStr,String users_idStr,String typeStr) {
        String fields[] = { "uid", "users_id", "type", "time", "checksum" };
        String mStr = "Dating";
        String aStr = "check";
        String timeStr = System.currentTimeMillis() / 1000 + "";
        String checksumStr = EncodeUtil
                .getEncode(
                        "MD5",
                        CHECKSUM_KEY + timeStr + mStr
                                + aStr + uidStr +users_idStr +typeStr
                ).toUpperCase();
        return HttpUtil
                .downMessageByPost(
                        Constants.USER_HOMEPAGE_APPOINTMENT_CHECK_URL, fields, new String[] {
                                uidStr,
                                users_idStr,
                                typeStr,
                                timeStr,
                                checksumStr
                        });
    }


    /**
     * keywordsStr is posted and signed after the uid. An empty string is still appended, so the
     * checksum then covers only the uid.
     */
    public static String userAppointMentUsers(String uidStr,String keywordsStr) {
        String fields[] = { "uid", "keywords", "time", "checksum" };
        String mStr = "Dating";
        String aStr = "dateList";

        String timeStr = System.currentTimeMillis() / 1000 + "";
        String checksumStr = EncodeUtil
                .getEncode(
                        "MD5",
                        CHECKSUM_KEY + timeStr + mStr
                                + aStr + uidStr +keywordsStr
                ).toUpperCase();
        return HttpUtil
                .downMessageByPost(
                        Constants.USER_HOMEPAGE_APPOINTMENT_USERS_URL, fields, new String[] {
                                uidStr,
                                keywordsStr,
                                timeStr,
                                checksumStr
                        });
    }

    /**
     * Same uid-only pattern as userBgList, but with the "getChatBgList" action and the chat
     * background URL.
     */
    public static  String chatBgList(String uidStr){
        String mStr="Users";
        String aStr="getChatBgList";
        String fields[] = {"uid", "time", "checksum" };
        String timeStr= System.currentTimeMillis()/1000+"";
        String checksumStr = EncodeUtil.getEncode("MD5", CHECKSUM_KEY+timeStr+mStr+aStr+uidStr).toUpperCase();
        return HttpUtil.downMessageByPost(Constants.CHAT_BGLIST_URL, fields, new String[]{uidStr,timeStr, checksumStr});
    }

}
