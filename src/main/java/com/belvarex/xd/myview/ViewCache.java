/*
 * Caches the child views of one inflated item view and finds each one only when it is first asked
 * for. Each getter tests its own field. When the field is null, the getter calls findViewById on
 * the root given to the constructor, casts the match to the type it returns, stores it and returns
 * it, so later calls skip the tree search. The getters share only that root and need no call
 * order. One instance can serve ids from many item layouts, so only getters whose ids exist under
 * the given root return views. A getter that finds nothing returns null and searches again on its
 * next call.
 */
package com.belvarex.xd.myview;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvarex.xd.R;

/*****
 * View 缓存类
 *********/
public class ViewCache {
    /**
     * The view fields start null, and each getter fills its own field on the first lookup that
     * finds a view. This class never sets a field back to null, so a cached reference stays in
     * place even if the children under baseView later change.
     */
    private ImageView talkImageAnswer_Iv;
    /**
     * Set by getActivity_img_item_Iv, which reads the activty_img_item_iv id.
     */
    private ImageView activity_img_item_Iv;
    /**
     * Set by gettalkimg_IV from the activity talk item's user image id. talkImageAnswer_Iv above
     * comes from the answer image id of the same item layout.
     */
    private ImageView talkimg_IV;
    /**
     * Set by getFriendImageView, which reads the same id as getfriendHead_Iv. Under one root, this
     * field and friendHead_Iv therefore end up pointing at the same view.
     */
    private ImageView friendImageView;
    /**
     * Set by getHeartUserImageView. The other contact heart item getters fill heartUsernameTv,
     * heartIntroTv, heartTimeTv, heartSexIv, heartAgeTv and heartCb from the same layout.
     */
    private ImageView heartUserImageVieiw;
    /**
     * 下边几个热门
     */
    private ImageView winnnerTalkIv, winnerHeadIv,
            winnertalkItemImageIv, winnertalkItemHeadIv;
    /**
     * 下边几个属于热门
     */
    private ImageView winnerItemPicIv;

    /**
     * getactivite_linestatueImv fills the second field from the activite_offline_iv id, so its id
     * does not follow the field name.
     */
    private ImageView activite_pic_Iv, activite_linestatueImv;
    /**
     * Activity item texts. activite_address_Tv reads the place id and activite_people_num_Tv reads
     * the people id, so the id suffixes differ from these field names.
     */
    private TextView activite_title_Tv, activite_time_Tv, activite_address_Tv,
            activite_talk_Tv, activite_people_num_Tv, activite_item_pic_Tv;
    /**
     * Texts from the winner detail, winner list, winner talk detail and activity talk item
     * layouts. winnermoodTv is looked up by the nearby list mood id, the same id getxdnearbyMoodTv
     * uses, so under one root both return one view.
     */
    private TextView winnerIntroTv, talktime_Tv, winnerNameTv, winnerageItemTv,
            winnernameItemTv, winnersexTv, winnermoodTv, winnerawardTv,
            winnertalkItemUserTv, winnertalkItemTimeTv, winnertalkdetailTv,
            winnertalkImagetagTv, talkintroTv, talkFloorTv,
            talkUserNameTv, talkTimeTv;
    /**
     * Returned as RelativeLayout, so the layout must declare these ids on a RelativeLayout or a
     * subclass, or the cast throws ClassCastException.
     */
    private RelativeLayout activite_item_statue_Rl, winnertalkitemRl;
    /**
     * friendName_Tv, friendAge_Tv and friendIntro_Tv share their ids with
     * activityInviteUsernameTV, friend_age_Tv and friend_slogan_Tv, so two fields can hold one
     * view. friendAdd_Tv has no such twin.
     */
    private TextView activite_item_statue_Tv, friendName_Tv, friendAge_Tv,
            friendIntro_Tv, friendAdd_Tv;
    /**
     * Set by getHeadRl from the nearby item container id.
     */
    private RelativeLayout xdHeadRl;
    /**
     * textView is filled by getTextView from the nearby item length id. The three heart texts come
     * from the contact heart item layout.
     */
    private TextView textView, heartUsernameTv, heartIntroTv, heartTimeTv;
    /**
     * Set by getgridisonlineImageView. The next field is set by getgridisvideoImageView from the
     * matching isvideo id.
     */
    private ImageView gridisonlineImageView;
    private ImageView gridisvideoImageView;
    /**
     * Set by getFriendVip_Iv from contact_fri_vip_item_pic_iv. That is a different id from the one
     * getfriendHeadVip_Iv reads, so the two getters are not interchangeable.
     */
    private ImageView friendVip_Iv;
    /**
     * friend_age_Tv and friend_slogan_Tv repeat the lookups behind friendAge_Tv and
     * friendIntro_Tv. talktypeTv is read from an id ending in iv and cast to TextView, so that
     * view must be a TextView or subclass, or the getter throws ClassCastException.
     */
    private TextView friend_isvideo_Tv, friend_age_Tv, friend_slogan_Tv,
            talktypeTv;
    /**
     * Set by getfriend_sex_Iv, which reads the same id as getfriendSex_Iv.
     */
    private ImageView friend_sex_Iv;

    /**
     * Set by getVip_Rl from the activity_vip_item_Rl id.
     */
    private RelativeLayout vip_Rl;
    /**
     * xdnearbyVipIv is filled by getVipImageView, not by a getter named after it.
     * xdnearbyListVipIv reads a separate vip id. The other images map to xdnearby_new_list_item
     * ids.
     */
    private ImageView xdnearbyAvatarImv, xdnearbyListVipIv,
            xdnearbyVipIv, xdnearbyConstellationsIv, xdnearbyJobIv,
            xdnearbyVoiceIv;
    /**
     * Each nearby list text reads the xdnearby_new_list_item id that matches its suffix.
     * xdnearbyMoodTv shares its id with winnermoodTv.
     */
    private TextView xdnearbypicTv, xdnearbyMoodTv, xdnearbyUsernameTv,
            xdnearbyIsvideoTv, xdnearbyIsonlineTv, xdnearbySexTv,
            xdnearbyAgeTv, xdnearbyDistanceTv;
    /**
     * friendHeadRl belongs to the friend picking item, together with friendNameTv and
     * friendCheckCb. dynamic_item_talk_rl is a block inside a dynamic item.
     */
    private RelativeLayout friendHeadRl, dynamic_item_talk_rl;
    /**
     * friendNameTv reads connect_yourfriend_name_tv and is separate from friendName_Tv, which
     * reads a contact_fri_item id. dynamic_comment_more_Tv reads dynamic_item_more_tv.
     */
    private TextView friendNameTv, dynamic_comment_more_Tv;
    /**
     * Both are cast to CheckBox, so their ids must sit on CheckBox views. heartCb comes from the
     * contact heart item and friendCheckCb from the friend picking item.
     */
    private CheckBox friendCheckCb, heartCb;
    /**
     * focusUserVipIv belongs to the nearby top item. The rest are the image parts of a dynamic
     * item and of a dynamic comment item.
     */
    private ImageView focusUserVipIv, dynamic_item_head_Iv, dynamic_item_sex_Iv,
            dynamic_item_pic_Iv, dynamic_comment_item_head_iv,
            dynamic_comment_item_pic_iv, dynamic_comment_item_comment_iv;
    /**
     * Container returned by getdynamic_comment_item_pic_vic_rl for a dynamic comment item.
     */
    private RelativeLayout dynamic_comment_item_pic_vic_rl;
    /**
     * dynamic_item_voice_Tv and dynamic_comment_item_voice_Tv are read from ids ending in iv and
     * cast to TextView, so those views must be TextView-based. dynamic_item_visitor_num_Tv reads
     * dynamic_item_vistory_num_tv.
     */
    private TextView dynamic_item_username_Tv, dynamic_item_time_Tv,
            dynamic_item_age_Tv, dynamic_item_content_Tv,
            dynamic_item_voice_Tv, dynamic_item_poistion_Tv,
            dynamic_item_visitor_num_Tv, dynamic_item_talk_num_Tv,
            dynamic_comment_item_commenter_tv,
            dynamic_comment_item_voice_Tv, dynamic_comment_item_time_tv,
            dynamic_comment_item_content_tv;
    /**
     * Held as a plain View with no cast, so the layout may use any view type for this id.
     */
    private View dynamic_item_talk_line;
    /**
     * Set by getFocusUserHeadIv from the nearby top item, the same layout as focusUserTimeTv.
     */
    private ImageView focusUserHeadIv;
    /**
     * focusUserTimeTv belongs to the nearby top item. The two friValidate texts come from the
     * contact friendvalidation item, like the buttons and image below.
     */
    private TextView focusUserTimeTv, friValidateName_Tv,
            friValidateIntro_Tv;
    /**
     * Cast to Button, so the agree and ignore ids must be declared on Button views or subclasses.
     */
    private Button friValidateAgree_Btn, friValidateIgnore_Btn;
    /**
     * Set by getfriValidateHead_Iv from the friend validation item's head image id.
     */
    private ImageView friValidateHead_Iv;
    /**
     * All homepage heart fields read myhomepage_heartme ids. homepageHeartVip_Iv reads
     * myhomepage_heartme_vip_item_pic_iv, whose word order differs from the other ids.
     */
    private ImageView homepageHeartHead_Iv, homepageHeartSex_Iv,
            homepageHeartVip_Iv;
    /**
     * Texts of the same homepage heart item, each cached by the getter named after it.
     */
    private TextView homepageHeartName_Tv, homepageHeartAge_Tv,
            homepageHeartIntro_Tv, homepageHeartTime_Tv;

    /**
     * Filled by getsetRecommendPic_Iv from the recommend_app_item picture id.
     */
    private ImageView setRecommendPic_Iv;
    /**
     * setRescommendIntro_Tv reads recommend_app_item_title_tv, not an id built from its own name.
     */
    private TextView setRecommendName_Tv, setRescommendIntro_Tv;
    /**
     * Set by getshow_detail_item_head_Iv from the id spelled like the field.
     */
    private ImageView show_detail_item_head_Iv;
    /**
     * show_detail_item_tag_Iv is a TextView despite its suffix, and getshow_detail_item_tag_Iv
     * casts it to TextView.
     */
    private TextView show_detail_item_username_Tv,
            show_detail_item_tag_Iv;
    /**
     * The show_* fields read ids spelled exactly like the field names, so each field can be
     * matched to its id by name.
     */
    private TextView show_top_Tv, show_tail_Tv;
    /**
     * Four images for the top block and four for the tail block, each with its own getter.
     */
    private ImageView show_top_second_Iv, show_top_third_Iv,
            show_top_gold_Iv, show_top_fourth_Iv, show_tail_second_Iv,
            show_tail_third_Iv, show_tail_gold_Iv, show_tail_fourth_Iv;
    /**
     * Containers of the first place in the top and tail blocks.
     */
    private RelativeLayout show_top_frist_Rl, show_tail_frist_Rl;

    /*
     * 下面属于新的自己发布图片
     */
    private ImageView homepageVisitorIv, homepagePicIv;
    /**
     * homepagePicFrom_Tv is filled by gethomepage_pic_item_from_Tv. homepageTagTv reads the same
     * id as heartBeat_Tv.
     */
    private TextView homepagePicCheck_Tv, homepageTagTv, homepagePicFrom_Tv;
    /*
     * 下面属于myhomepage 相册设置页面
     */
    private ImageView albumPic_Iv;
    /**
     * Album list item texts beside albumPic_Iv, read from myhomepage_album_list_item ids.
     */
    private TextView albumName_Tv, albumDel_Tv;
    /*
     * 下面属于我的个人资料显示页面
     */
    private TextView heartBeat_Tv, tagName_Tv;
    /**
     * vipPrivilege_Tv reads the activity vip item privilege id. vipPrivateTop_Tv reads the
     * activity vip top id.
     */
    private TextView vipPrivilege_Tv, vipPrivateTop_Tv;
    /**
     * The first three come from the homepage invite item. The two Sina fields come from the
     * homepage_sina_invite_item layout.
     */
    private TextView inviteNum_Tv, inviteUserName_Tv, inviteCheck_Tv,
            inviteSinaName_Tv, inviteSinaCheck_Tv;
    /**
     * Image of the homepage_sina_invite_item layout, filled by getinviteSinaUser_Iv.
     */
    private ImageView inviteSinaUser_Iv;
    /***
     * 下面几个属于myhomepage
     *
     */
    private ImageView homepageBgIv;
    /**
     * homepageBgNameTv and homepageCheckTv read background setting ids. The two mood fields read
     * mood edit ids.
     */
    private TextView homepageBgNameTv, homepageCheckTv,
            homepageMoodNameTv, homepageMoodCheckTv;
    /*
     * 原来画廊礼物ImageView
     */
    private ImageView giftshop_giftpic_Iv;
    /*
     * 原来画廊TextView
     */
    private TextView giftshop_gifname_Tv, giftshop_giftvalue_Tv;
    /*
     * pic_wall_item_user_pic
     */
    private LinearLayout lL, picwall_pic_Ll;

    /**
     * 新版礼物管理页面的
     */
    private TextView giftChoseItemImg_Tv, giftChoseItemName_Tv;
    /**
     * Filled by getgiftChoseItemRule_Tv from the gift_chose_item_rule_tv id.
     */
    private TextView giftChoseItemRule_Tv;
    /**
     * Filled by getgiftChoseItemMain_Ll from the gift_chose_item_content_ll id.
     */
    private LinearLayout giftChoseItemMain_Ll;

    /**
     * Gift manage item images. The field names match the ids read by getgiftManagePic_Iv and
     * getgiftManageUserPic_Iv.
     */
    private ImageView gift_manage_item_pic_iv,
            gift_manage_item_user_pic_iv;
    /**
     * Name fields of the gift manage item, read by getgiftManageUserName_Tv and
     * getgiftManageGiftName_Tv.
     */
    private TextView gift_manage_item_name_tv,
            gift_manage_item_gift_name_tv;
    /**
     * Intro and time texts of the same gift manage item.
     */
    private TextView gift_manage_item_intro_tv, gift_manage_item_time_tv;
    /**
     * Cast to Button, so gift_manage_item_send_gift_btn must be a Button in the layout.
     */
    private Button gift_manage_item_send_gift_btn;
    /**
     * Charm text of the gift manage item.
     */
    private TextView gift_manage_item_gift_charm_tv;

    /**
     * These read chat_gift_chose_item ids, so a chat gift item root fills only these fields and a
     * gift chose root fills only the giftChoseItem ones.
     */
    private TextView chatGiftChoseItemImg_Tv,
            chatGiftChoseItemName_Tv, chatGiftChoseItemRule_Tv;

    /***
     * 以下是礼物商城
     */
    private ImageView shopItemHead_Iv;

    /**
     * Shop item texts. Their ids are spelled like the field names.
     */
    private TextView shop_expression_tv, shop_expression_intro_tv, shop_item_tv;
    /**
     * Shop item container, filled by getShop_item_Ll.
     */
    private LinearLayout shop_item_Ll;

    /**
     * The root that every getter searches. It is set once in the constructor and never replaced,
     * so an instance is tied to one inflated view. A null root makes the first getter that
     * searches throw NullPointerException.
     */
    private View baseView;

    /**
     * Only stores the root and performs no lookups, so construction is cheap and each view is
     * found on demand.
     */
    public ViewCache(View baseView) {
        this.baseView = baseView;
    }

    /**
     * The first call searches baseView and its descendants and caches the match. Later calls
     * return the cached view without searching. For example, once the visitor image is found, a
     * second call skips findViewById entirely.
     */
    public ImageView getHomepageVisitorIv() {
        // Null means either never looked up or the last search found nothing. Both cases search
        // again, so a root without this id costs a tree walk on every call.
        if (homepageVisitorIv == null) {
            // The cast requires the matched view to be an ImageView or subclass. Otherwise
            // ClassCastException is thrown before the field is set.
            homepageVisitorIv = (ImageView) baseView
                    .findViewById(R.id.myhomepage_visitor_item_iv);
        }
        // Null when the root holds no view with this id, so callers must check before use.
        return homepageVisitorIv;

    }

    /**
     * Image of the homepage picture item. The next three getters read the check, tag and from
     * texts of the same item layout.
     */
    public ImageView gethomepagePicIv() {
        if (homepagePicIv == null) {
            homepagePicIv = (ImageView) baseView
                    .findViewById(R.id.myhomepage_pic_item_iv);
        }
        return homepagePicIv;

    }

    /**
     * Cached in homepagePicCheck_Tv.
     */
    public TextView gethomepagePicCheck_Tv() {
        if (homepagePicCheck_Tv == null) {
            homepagePicCheck_Tv = (TextView) baseView
                    .findViewById(R.id.myhomepage_pic_item_check_tv);
        }
        return homepagePicCheck_Tv;

    }

    /**
     * Reads myhomepage_tag_item_tv into homepageTagTv. getmyhomepage_new_tag_Tv reads the same id
     * into heartBeat_Tv, so under one root both getters return one view.
     */
    public TextView gethomepageTagTv() {
        if (homepageTagTv == null) {
            homepageTagTv = (TextView) baseView
                    .findViewById(R.id.myhomepage_tag_item_tv);
        }
        return homepageTagTv;
    }

    /**
     * Fills homepagePicFrom_Tv, although the method name follows the id rather than the field.
     */
    public TextView gethomepage_pic_item_from_Tv() {
        if (homepagePicFrom_Tv == null) {
            homepagePicFrom_Tv = (TextView) baseView
                    .findViewById(R.id.myhomepage_pic_item_from_tv);
        }
        return homepagePicFrom_Tv;
    }

    /**
     * Container of the friend picking item. It is cast to RelativeLayout, so the layout must use
     * that type for the id.
     */
    public RelativeLayout getfriendHeadRl() {
        if (friendHeadRl == null) {
            friendHeadRl = (RelativeLayout) baseView
                    .findViewById(R.id.conect_yourfridends_friendpic_rl);
        }
        return friendHeadRl;
    }
    /**
     * Reads connect_yourfriend_name_tv, which is a different id from the one getfriendName_Tv
     * reads.
     */
    public TextView getfriendNameTv () {
        if (friendNameTv == null) {
            friendNameTv = (TextView) baseView
                    .findViewById(R.id.connect_yourfriend_name_tv);
        }
        return friendNameTv;
    }
    /**
     * Cast to CheckBox, so its checked state can be read or set directly.
     */
    public CheckBox getfriendCheckCb() {
        if (friendCheckCb == null) {
            friendCheckCb = (CheckBox) baseView
                    .findViewById(R.id.conect_yourfridends_item_checkbox_cb);
        }
        return friendCheckCb;
    }

    /**
     * Fills lL from the nearby item user picture id. getpicwall_pic_Ll uses its own field and a
     * different id.
     */
    public LinearLayout getLlView() {
        if (lL == null) {
            lL = (LinearLayout) baseView
                    .findViewById(R.id.xdnearby_item_user_pic);
        }
        return lL;
    }

    /**
     * Fills xdHeadRl with the nearby item container.
     */
    public RelativeLayout getHeadRl() {
        if (xdHeadRl == null) {
            xdHeadRl = (RelativeLayout) baseView
                    .findViewById(R.id.xdnearby_item_rl);
        }
        return xdHeadRl;
    }

    /**
     * Fills textView from the nearby item length id.
     */
    public TextView getTextView() {
        if (textView == null) {
            textView = (TextView) baseView
                    .findViewById(R.id.xdnearby_item_length_tv);
        }
        return textView;
    }

    /**
     * Nearby item online marker, cached in gridisonlineImageView.
     */
    public ImageView getgridisonlineImageView() {
        if (gridisonlineImageView == null) {
            gridisonlineImageView = (ImageView) baseView
                    .findViewById(R.id.xdnearby_item_isonline_iv);
        }
        return gridisonlineImageView;
    }

    /**
     * Nearby item video marker, cached in gridisvideoImageView.
     */
    public ImageView getgridisvideoImageView() {
        if (gridisvideoImageView == null) {
            gridisvideoImageView = (ImageView) baseView
                    .findViewById(R.id.xdnearby_item_isvideo_iv);
        }
        return gridisvideoImageView;
    }

    /**
     * Fills xdnearbyVipIv from xdnearby_item_vip_pic_iv. getxdnearbyListVipIv reads
     * xdnearby_vip_item_pic_iv into a different field.
     */
    public ImageView getVipImageView() {
        if (xdnearbyVipIv == null) {
            xdnearbyVipIv = (ImageView) baseView
                    .findViewById(R.id.xdnearby_item_vip_pic_iv);
        }
        return xdnearbyVipIv;
    }

    /**
     * Avatar of the nearby list item.
     */
    public ImageView getxdnearbyAvatarImv() {
        if (xdnearbyAvatarImv == null) {
            xdnearbyAvatarImv = (ImageView) baseView
                    .findViewById(R.id.xdnearby_new_list_item_user_iv);
        }
        return xdnearbyAvatarImv;
    }

    /**
     * Vip mark cached in xdnearbyListVipIv. It is independent of getVipImageView.
     */
    public ImageView getxdnearbyListVipIv() {
        if (xdnearbyListVipIv == null) {
            xdnearbyListVipIv = (ImageView) baseView
                    .findViewById(R.id.xdnearby_vip_item_pic_iv);
        }
        return xdnearbyListVipIv;
    }

    /**
     * Constellation image of the nearby list item.
     */
    public ImageView getXdnearbyConstellations_Iv() {
        if (xdnearbyConstellationsIv == null) {
            xdnearbyConstellationsIv = (ImageView) baseView
                    .findViewById(R.id.xdnearby_new_list_item_constellations_iv);
        }
        return xdnearbyConstellationsIv;
    }

    /**
     * Job image of the nearby list item.
     */
    public ImageView getXdnearbyJobIv() {
        if (xdnearbyJobIv == null) {
            xdnearbyJobIv = (ImageView) baseView
                    .findViewById(R.id.xdnearby_new_list_item_job_iv);
        }
        return xdnearbyJobIv;
    }

    /**
     * Voice image of the nearby list item.
     */
    public ImageView getXdnearbyVoiceIv() {
        if (xdnearbyVoiceIv == null) {
            xdnearbyVoiceIv = (ImageView) baseView
                    .findViewById(R.id.xdnearby_new_list_item_voice_iv);
        }
        return xdnearbyVoiceIv;
    }

    /**
     * Username text of the nearby list item.
     */
    public TextView getxdnearbyUsernameTv() {
        if (xdnearbyUsernameTv == null) {
            xdnearbyUsernameTv = (TextView) baseView
                    .findViewById(R.id.xdnearby_new_list_item_username_tv);
        }
        return xdnearbyUsernameTv;
    }

    /**
     * Video text of the nearby list item. getgridisvideoImageView reads a different id.
     */
    public TextView getxdnearbyIsvideoTv() {
        if (xdnearbyIsvideoTv == null) {
            xdnearbyIsvideoTv = (TextView) baseView
                    .findViewById(R.id.xdnearby_new_list_item_isvideo_tv);
        }
        return xdnearbyIsvideoTv;
    }

    /**
     * Online text of the nearby list item. getgridisonlineImageView reads a different id.
     */
    public TextView getxdnearbyIsonlineTv() {
        if (xdnearbyIsonlineTv == null) {
            xdnearbyIsonlineTv = (TextView) baseView
                    .findViewById(R.id.xdnearby_new_list_item_isonline_tv);
        }
        return xdnearbyIsonlineTv;
    }

    /**
     * Sex is shown as a TextView here, unlike the ImageView sex getters of other layouts.
     */
    public TextView getxdnearbySexTv() {
        if (xdnearbySexTv == null) {
            xdnearbySexTv = (TextView) baseView
                    .findViewById(R.id.xdnearby_new_list_item_sex_tv);
        }
        return xdnearbySexTv;
    }

    /**
     * Age text of the nearby list item.
     */
    public TextView getxdnearbyAgeTv() {
        if (xdnearbyAgeTv == null) {
            xdnearbyAgeTv = (TextView) baseView
                    .findViewById(R.id.xdnearby_new_list_item_age_tv);
        }
        return xdnearbyAgeTv;
    }

    /**
     * Distance text of the nearby list item. getTextView reads a separate length id.
     */
    public TextView getxdnearbyDistanceTv() {
        if (xdnearbyDistanceTv == null) {
            xdnearbyDistanceTv = (TextView) baseView
                    .findViewById(R.id.xdnearby_new_list_item_distance_tv);
        }
        return xdnearbyDistanceTv;
    }

    /**
     * Picture text of the nearby list item.
     */
    public TextView getxdnearbypicTv() {
        if (xdnearbypicTv == null) {
            xdnearbypicTv = (TextView) baseView
                    .findViewById(R.id.xdnearby_new_list_item_pic_tv);
        }
        return xdnearbypicTv;
    }

    /**
     * Reads the same mood id as getWinnermoodTv, so under one root both return one view through
     * two fields.
     */
    public TextView getxdnearbyMoodTv() {
        if (xdnearbyMoodTv == null) {
            xdnearbyMoodTv = (TextView) baseView
                    .findViewById(R.id.xdnearby_new_list_item_mood_tv);
        }
        return xdnearbyMoodTv;
    }

    /**
     * Head image of the nearby top item. getfocusUserVipIv and getfocusUserTimeTv read the same
     * layout.
     */
    public ImageView getFocusUserHeadIv() {
        if (focusUserHeadIv == null) {
            focusUserHeadIv = (ImageView) baseView
                    .findViewById(R.id.xdnearby_top_item_iv);
        }
        return focusUserHeadIv;
    }

    /**
     * Vip image of the nearby top item.
     */
    public ImageView getfocusUserVipIv() {
        if (focusUserVipIv == null) {
            focusUserVipIv = (ImageView) baseView
                    .findViewById(R.id.xdnearby_top_item_vip_iv);
        }
        return focusUserVipIv;
    }

    /**
     * Time text of the nearby top item.
     */
    public TextView getfocusUserTimeTv() {
        if (focusUserTimeTv == null) {
            focusUserTimeTv = (TextView) baseView
                    .findViewById(R.id.xdnearby_top_item_time_tv);
        }
        return focusUserTimeTv;
    }

    /**
     * Image of the homepage background setting item.
     */
    public ImageView gethomepageBgIv() {
        if (homepageBgIv == null) {
            homepageBgIv = (ImageView) baseView
                    .findViewById(R.id.myhomepage_bg_set_item_img_iv);
        }
        return homepageBgIv;
    }

    /**
     * Name text of the background setting item.
     */
    public TextView gethomepageBgNameTv() {
        if (homepageBgNameTv == null) {
            homepageBgNameTv = (TextView) baseView
                    .findViewById(R.id.myhomepage_bg_set_item_name_tv);
        }
        return homepageBgNameTv;
    }

    /**
     * Check text of the background setting item. The mood edit item has its own check getter
     * below.
     */
    public TextView gethomepageCheckTv() {
        if (homepageCheckTv == null) {
            homepageCheckTv = (TextView) baseView
                    .findViewById(R.id.myhomepage_bg_set_item_check_tv);
        }
        return homepageCheckTv;
    }

    /**
     * Text of the homepage mood edit item.
     */
    public TextView gethomepageMoodNameTv() {
        if (homepageMoodNameTv == null) {
            homepageMoodNameTv = (TextView) baseView
                    .findViewById(R.id.myhomepage_mood_edit_item_text_tv);
        }
        return homepageMoodNameTv;
    }

    /**
     * Check text of the mood edit item.
     */
    public TextView gethomepageMoodCheckTv() {
        if (homepageMoodCheckTv == null) {
            homepageMoodCheckTv = (TextView) baseView
                    .findViewById(R.id.myhomepage_mood_edit_item_check_tv);
        }
        return homepageMoodCheckTv;
    }

    /**
     * Gift image of the gift shop item.
     */
    public ImageView getGiftShopImage() {
        if (giftshop_giftpic_Iv == null) {
            giftshop_giftpic_Iv = (ImageView) baseView
                    .findViewById(R.id.giftshop_gift_iv);
        }
        return giftshop_giftpic_Iv;
    }

    /**
     * Gift name text of the gift shop item.
     */
    public TextView getGiftShopName() {
        if (giftshop_gifname_Tv == null) {
            giftshop_gifname_Tv = (TextView) baseView
                    .findViewById(R.id.giftshop_giftname_tv);
        }
        return giftshop_gifname_Tv;
    }

    /**
     * Reads giftshop_gifvalue_tv into giftshop_giftvalue_Tv.
     */
    public TextView getGiftShopVaue() {
        if (giftshop_giftvalue_Tv == null) {
            giftshop_giftvalue_Tv = (TextView) baseView
                    .findViewById(R.id.giftshop_gifvalue_tv);
        }
        return giftshop_giftvalue_Tv;
    }

    /**
     * 以下是extPage主页用户显示点击列表
     */
    public ImageView gethomepageHeartHead_Iv() {
        // Head image of the homepage heart item. Like every getter here, it searches only while
        // its field is still null.
        if (homepageHeartHead_Iv == null) {
            homepageHeartHead_Iv = (ImageView) baseView
                    .findViewById(R.id.myhomepage_heartme_item_user_iv);
        }
        return homepageHeartHead_Iv;
    }

    public ImageView gethomepageHeartSex_Iv() {
        // Sex image of the homepage heart item.
        if (homepageHeartSex_Iv == null) {
            homepageHeartSex_Iv = (ImageView) baseView
                    .findViewById(R.id.myhomepage_heartme_item_sex_iv);
        }
        return homepageHeartSex_Iv;
    }

    public ImageView gethomepageHeartVip_Iv() {
        // Reads myhomepage_heartme_vip_item_pic_iv, whose word order differs from the other heart
        // item ids.
        if (homepageHeartVip_Iv == null) {
            homepageHeartVip_Iv = (ImageView) baseView
                    .findViewById(R.id.myhomepage_heartme_vip_item_pic_iv);
        }
        return homepageHeartVip_Iv;
    }

    public TextView gethomepageHeartName_Tv() {
        // Username text of the homepage heart item.
        if (homepageHeartName_Tv == null) {
            homepageHeartName_Tv = (TextView) baseView
                    .findViewById(R.id.myhomepage_heartme_item_username_tv);
        }
        return homepageHeartName_Tv;
    }

    public TextView gethomepageHeartAge_Tv() {
        // Age text of the homepage heart item.
        if (homepageHeartAge_Tv == null) {
            homepageHeartAge_Tv = (TextView) baseView
                    .findViewById(R.id.myhomepage_heartme_item_age_tv);
        }
        return homepageHeartAge_Tv;
    }

    public TextView gethomepageHeartIntro_Tv() {
        // Intro text of the homepage heart item.
        if (homepageHeartIntro_Tv == null) {
            homepageHeartIntro_Tv = (TextView) baseView
                    .findViewById(R.id.myhomepage_heartme_item_intro_tv);
        }
        return homepageHeartIntro_Tv;
    }

    public TextView gethomepageHeartTime_Tv() {
        // Time text of the homepage heart item.
        if (homepageHeartTime_Tv == null) {
            homepageHeartTime_Tv = (TextView) baseView
                    .findViewById(R.id.myhomepage_heartme_item_time_tv);
        }
        return homepageHeartTime_Tv;
    }

    /**
     * 下面是NEWDOUJILOCATION
     ************* 热门页面
     */

    public ImageView getactivite_pic_Iv() {
        // Picture of the activity item.
        if (activite_pic_Iv == null) {
            activite_pic_Iv = (ImageView) baseView
                    .findViewById(R.id.activite_item_pic_iv);
        }
        return activite_pic_Iv;
    }

    public ImageView getactivite_linestatueImv() {
        // Fills activite_linestatueImv from activite_offline_iv.
        if (activite_linestatueImv == null) {
            activite_linestatueImv = (ImageView) baseView
                    .findViewById(R.id.activite_offline_iv);
        }
        return activite_linestatueImv;
    }

    /**
     * 新的热门页面
     */
    public TextView getactivite_title_Tv() {
        // Reads activite_item_name_tv into activite_title_Tv.
        if (activite_title_Tv == null) {
            activite_title_Tv = (TextView) baseView
                    .findViewById(R.id.activite_item_name_tv);
        }
        return activite_title_Tv;
    }

    public TextView getactivite_time_Tv() {
        // Time text of the activity item.
        if (activite_time_Tv == null) {
            activite_time_Tv = (TextView) baseView
                    .findViewById(R.id.activite_item_time_tv);
        }
        return activite_time_Tv;
    }

    public TextView getactivite_item_pic_Tv() {
        // Picture text of the activity item. It is distinct from getactivite_pic_Iv, which reads
        // the image id.
        if (activite_item_pic_Tv == null) {
            activite_item_pic_Tv = (TextView) baseView
                    .findViewById(R.id.activite_item_pic_tv);
        }
        return activite_item_pic_Tv;
    }

    public TextView getactivite_address_Tv() {
        // Reads activite_item_place_tv into activite_address_Tv.
        if (activite_address_Tv == null) {
            activite_address_Tv = (TextView) baseView
                    .findViewById(R.id.activite_item_place_tv);
        }
        return activite_address_Tv;
    }

    public TextView getactivite_talk_Tv() {
        // Talk text of the activity item.
        if (activite_talk_Tv == null) {
            activite_talk_Tv = (TextView) baseView
                    .findViewById(R.id.activite_item_talk_tv);
        }
        return activite_talk_Tv;
    }

    public TextView getactivite_people_num_Tv() {
        // Reads activite_item_people_tv into activite_people_num_Tv.
        if (activite_people_num_Tv == null) {
            activite_people_num_Tv = (TextView) baseView
                    .findViewById(R.id.activite_item_people_tv);
        }
        return activite_people_num_Tv;
    }

    public RelativeLayout getactivite_item_statue_Rl() {
        // Status container of the activity item. It is paired with getactivite_item_statue_Tv.
        if (activite_item_statue_Rl == null) {
            activite_item_statue_Rl = (RelativeLayout) baseView
                    .findViewById(R.id.activite_item_statue_rl);
        }
        return activite_item_statue_Rl;
    }

    public TextView getactivite_item_statue_Tv() {
        // Status text inside the activity item's status area.
        if (activite_item_statue_Tv == null) {
            activite_item_statue_Tv = (TextView) baseView
                    .findViewById(R.id.activite_item_statue_tv);
        }
        return activite_item_statue_Tv;
    }

    /**
     * 下面是NEWDOUJILOCATION
     ******** 礼物管理
     */
    public ImageView getgiftManagePic_Iv() {
        // Gift image of the gift manage item. The field name equals the id.
        if (gift_manage_item_pic_iv == null) {
            gift_manage_item_pic_iv = (ImageView) baseView
                    .findViewById(R.id.gift_manage_item_pic_iv);
        }
        return gift_manage_item_pic_iv;
    }

    public ImageView getgiftManageUserPic_Iv() {
        // User image of the gift manage item.
        if (gift_manage_item_user_pic_iv == null) {
            gift_manage_item_user_pic_iv = (ImageView) baseView
                    .findViewById(R.id.gift_manage_item_user_pic_iv);
        }
        return gift_manage_item_user_pic_iv;
    }

    public TextView getgiftManageUserName_Tv() {
        // Reads gift_manage_item_name_tv, the user name text.
        if (gift_manage_item_name_tv == null) {
            gift_manage_item_name_tv = (TextView) baseView
                    .findViewById(R.id.gift_manage_item_name_tv);
        }
        return gift_manage_item_name_tv;
    }

    public TextView getgiftManageGiftName_Tv() {
        // Gift name text of the gift manage item.
        if (gift_manage_item_gift_name_tv == null) {
            gift_manage_item_gift_name_tv = (TextView) baseView
                    .findViewById(R.id.gift_manage_item_gift_name_tv);
        }
        return gift_manage_item_gift_name_tv;
    }

    public TextView getgiftManageIntro_Tv() {
        // Intro text of the gift manage item.
        if (gift_manage_item_intro_tv == null) {
            gift_manage_item_intro_tv = (TextView) baseView
                    .findViewById(R.id.gift_manage_item_intro_tv);
        }
        return gift_manage_item_intro_tv;
    }

    public TextView getgiftManageTime_Tv() {
        // Time text of the gift manage item.
        if (gift_manage_item_time_tv == null) {
            gift_manage_item_time_tv = (TextView) baseView
                    .findViewById(R.id.gift_manage_item_time_tv);
        }
        return gift_manage_item_time_tv;
    }

    public Button getgiftManageSend_Btn() {
        // Cast to Button, so the send gift id must be a Button in the layout.
        if (gift_manage_item_send_gift_btn == null) {
            gift_manage_item_send_gift_btn = (Button) baseView
                    .findViewById(R.id.gift_manage_item_send_gift_btn);
        }
        return gift_manage_item_send_gift_btn;
    }

    public TextView getgiftManageGiftCharm_Tv() {
        // Charm text of the gift manage item.
        if (gift_manage_item_gift_charm_tv == null) {
            gift_manage_item_gift_charm_tv = (TextView) baseView
                    .findViewById(R.id.gift_manage_item_gift_charm_tv);
        }
        return gift_manage_item_gift_charm_tv;
    }

    /**
     * 这个是NEWDOUJILOCATION 礼物选择
     ********
     */
    public TextView getgiftChoseItemImg_Tv() {
        // Image text of the gift chose item. It is kept apart from the chat_gift_chose_item
        // getters.
        if (giftChoseItemImg_Tv == null) {
            giftChoseItemImg_Tv = (TextView) baseView
                    .findViewById(R.id.gift_chose_item_img_tv);
        }
        return giftChoseItemImg_Tv;
    }

    public TextView getgiftChoseItemName_Tv() {
        // Name text of the gift chose item.
        if (giftChoseItemName_Tv == null) {
            giftChoseItemName_Tv = (TextView) baseView
                    .findViewById(R.id.gift_chose_item_name_tv);
        }
        return giftChoseItemName_Tv;
    }

    public TextView getgiftChoseItemRule_Tv() {
        // Rule text of the gift chose item.
        if (giftChoseItemRule_Tv == null) {
            giftChoseItemRule_Tv = (TextView) baseView
                    .findViewById(R.id.gift_chose_item_rule_tv);
        }
        return giftChoseItemRule_Tv;
    }

    public LinearLayout getgiftChoseItemMain_Ll() {
        // Reads gift_chose_item_content_ll into giftChoseItemMain_Ll.
        if (giftChoseItemMain_Ll == null) {
            giftChoseItemMain_Ll = (LinearLayout) baseView
                    .findViewById(R.id.gift_chose_item_content_ll);
        }
        return giftChoseItemMain_Ll;
    }

    /**
     * 下面是NEWDOUJILOCATION 我的好友
     *********** 好友选择
     */
    private ImageView friendHead_Iv, friendSex_Iv, friendHeadVip_Iv;

    /**
     * Shares its id with getFriendImageView. Each getter keeps its own field, but both end up with
     * the same view.
     */
    public ImageView getfriendHead_Iv() {
        if (friendHead_Iv == null) {
            friendHead_Iv = (ImageView) baseView
                    .findViewById(R.id.contact_fri_item_user_iv);
        }
        return friendHead_Iv;
    }

    /**
     * Shares its id with getfriend_sex_Iv.
     */
    public ImageView getfriendSex_Iv() {
        if (friendSex_Iv == null) {
            friendSex_Iv = (ImageView) baseView
                    .findViewById(R.id.contact_fri_item_sex_iv);
        }
        return friendSex_Iv;
    }

    /**
     * Reads contact_fri_item_vip_pic_iv. getFriendVip_Iv reads contact_fri_vip_item_pic_iv, a
     * different id.
     */
    public ImageView getfriendHeadVip_Iv() {
        if (friendHeadVip_Iv == null) {
            friendHeadVip_Iv = (ImageView) baseView
                    .findViewById(R.id.contact_fri_item_vip_pic_iv);
        }
        return friendHeadVip_Iv;
    }

    /**
     * Shares its id with getactivityInviteUsernameTV.
     */
    public TextView getfriendName_Tv() {
        if (friendName_Tv == null) {
            friendName_Tv = (TextView) baseView
                    .findViewById(R.id.contact_fri_item_username_tv);
        }
        return friendName_Tv;
    }

    /**
     * Shares its id with getfriend_age_Tv.
     */
    public TextView getfriendAge_Tv() {
        if (friendAge_Tv == null) {
            friendAge_Tv = (TextView) baseView
                    .findViewById(R.id.contact_fri_item_age_tv);
        }
        return friendAge_Tv;
    }

    /**
     * Shares its id with getfriend_slogan_Tv.
     */
    public TextView getfriendIntro_Tv() {
        if (friendIntro_Tv == null) {
            friendIntro_Tv = (TextView) baseView
                    .findViewById(R.id.contact_fri_item_intro_tv);
        }
        return friendIntro_Tv;
    }

    /**
     * Add text of the contact friend item. No other getter reads this id.
     */
    public TextView getfriendAdd_Tv() {
        if (friendAdd_Tv == null) {
            friendAdd_Tv = (TextView) baseView
                    .findViewById(R.id.contact_fri_item_add_tv);
        }
        return friendAdd_Tv;
    }

    /**
     * Reads activty_img_item_iv into activity_img_item_Iv.
     */
    public ImageView getActivity_img_item_Iv() {
        if (activity_img_item_Iv == null) {
            activity_img_item_Iv = (ImageView) baseView
                    .findViewById(R.id.activty_img_item_iv);
        }
        return activity_img_item_Iv;
    }

    /**
     * Talk image of the new activity detail layout.
     */
    public ImageView getWinnnerTalkIv() {
        if (winnnerTalkIv == null) {
            winnnerTalkIv = (ImageView) baseView
                    .findViewById(R.id.new_activite_detail_talk_iv);
        }
        return winnnerTalkIv;
    }

    /**
     * Winner head image of the new activity detail layout.
     */
    public ImageView getWinnerHeadIv() {
        if (winnerHeadIv == null) {
            winnerHeadIv = (ImageView) baseView
                    .findViewById(R.id.new_activite_detail_talk_winnerhead_iv);
        }
        return winnerHeadIv;
    }

    /**
     * Reads new_activite_detail_talk_tv into winnerIntroTv.
     */
    public TextView getWinnerIntroTv() {
        if (winnerIntroTv == null) {
            winnerIntroTv = (TextView) baseView
                    .findViewById(R.id.new_activite_detail_talk_tv);
        }
        return winnerIntroTv;
    }

    /**
     * Talk time text of the new activity detail layout.
     */
    public TextView getTalktime_Tv() {
        if (talktime_Tv == null) {
            talktime_Tv = (TextView) baseView
                    .findViewById(R.id.new_activite_detail_talk_time_tv);
        }
        return talktime_Tv;
    }

    /**
     * Username text of the new activity detail layout.
     */
    public TextView getWinnerNameTv() {
        if (winnerNameTv == null) {
            winnerNameTv = (TextView) baseView
                    .findViewById(R.id.new_activite_detail_talk_username_tv);
        }
        return winnerNameTv;
    }

    /**
     * A second field for the contact_fri_item_user_iv view already reachable through
     * getfriendHead_Iv.
     */
    public ImageView getFriendImageView() {
        if (friendImageView == null) {
            friendImageView = (ImageView) baseView
                    .findViewById(R.id.contact_fri_item_user_iv);
        }
        return friendImageView;
    }

    /**
     * Reads contact_fri_vip_item_pic_iv into friendVip_Iv.
     */
    public ImageView getFriendVip_Iv() {
        if (friendVip_Iv == null) {
            friendVip_Iv = (ImageView) baseView
                    .findViewById(R.id.contact_fri_vip_item_pic_iv);
        }
        return friendVip_Iv;
    }

    /**
     * Video text of the contact friend item.
     */
    public TextView getfriend_isvideo_Tv() {
        if (friend_isvideo_Tv == null) {
            friend_isvideo_Tv = (TextView) baseView
                    .findViewById(R.id.contact_fri_item_isvideo_tv);
        }
        return friend_isvideo_Tv;
    }

    /**
     * 邀请的衬团
     */
    private TextView activityInviteUsernameTV;

    /**
     * 邀请的界面
     */

    public TextView getactivityInviteUsernameTV() {
        // Reads the same username id as getfriendName_Tv. An invite layout reusing that id gets
        // the same lookup.
        if (activityInviteUsernameTV == null) {
            activityInviteUsernameTV = (TextView) baseView
                    .findViewById(R.id.contact_fri_item_username_tv);
        }
        return activityInviteUsernameTV;
    }

    /**
     * A second field for the age view also returned by getfriendAge_Tv.
     */
    public TextView getfriend_age_Tv() {
        if (friend_age_Tv == null) {
            friend_age_Tv = (TextView) baseView
                    .findViewById(R.id.contact_fri_item_age_tv);
        }
        return friend_age_Tv;
    }

    /**
     * A second field for the intro view also returned by getfriendIntro_Tv.
     */
    public TextView getfriend_slogan_Tv() {
        if (friend_slogan_Tv == null) {
            friend_slogan_Tv = (TextView) baseView
                    .findViewById(R.id.contact_fri_item_intro_tv);
        }
        return friend_slogan_Tv;
    }

    /**
     * A second field for the sex view also returned by getfriendSex_Iv.
     */
    public ImageView getfriend_sex_Iv() {
        if (friend_sex_Iv == null) {
            friend_sex_Iv = (ImageView) baseView
                    .findViewById(R.id.contact_fri_item_sex_iv);
        }
        return friend_sex_Iv;
    }

    /**
     * User image of the activity talk item.
     */
    public ImageView gettalkimg_IV() {
        if (talkimg_IV == null) {
            talkimg_IV = (ImageView) baseView
                    .findViewById(R.id.activite_talk_item_user_iv);
        }
        return talkimg_IV;
    }

    /**
     * Answer image of the activity talk item.
     */
    public ImageView gettalkImageAnswer_Iv() {
        if (talkImageAnswer_Iv == null) {
            talkImageAnswer_Iv = (ImageView) baseView
                    .findViewById(R.id.activite_talk_item_answer_iv);
        }
        return talkImageAnswer_Iv;
    }

    /**
     * Reads activite_talk_item_type_iv and casts it to TextView, so that id must be a
     * TextView-based view.
     */
    public TextView gettalktypeTv() {
        if (talktypeTv == null) {
            talktypeTv = (TextView) baseView
                    .findViewById(R.id.activite_talk_item_type_iv);
        }
        return talktypeTv;
    }

    /**
     * Intro text of the activity talk item.
     */
    public TextView gettalkintroTv() {
        if (talkintroTv == null) {
            talkintroTv = (TextView) baseView
                    .findViewById(R.id.activite_talk_item_intro_tv);
        }
        return talkintroTv;
    }

    /**
     * Fills talkFloorTv, although the method name follows the id.
     */
    public TextView getActivite_talk_item_floor_tv() {
        if (talkFloorTv == null) {
            talkFloorTv = (TextView) baseView
                    .findViewById(R.id.activite_talk_item_floor_tv);
        }
        return talkFloorTv;
    }

    /**
     * Username text of the activity talk item.
     */
    public TextView gettalkUserNameTv() {
        if (talkUserNameTv == null) {
            talkUserNameTv = (TextView) baseView
                    .findViewById(R.id.activite_talk_item_username_tv);
        }
        return talkUserNameTv;
    }

    /**
     * Time text of the activity talk item.
     */
    public TextView gettalkTimeTv() {
        if (talkTimeTv == null) {
            talkTimeTv = (TextView) baseView
                    .findViewById(R.id.activite_talk_item_time_tv);
        }
        return talkTimeTv;
    }

    /**
     * User image of the activity winner item.
     */
    public ImageView getWinnerItemPicIv() {
        if (winnerItemPicIv == null) {
            winnerItemPicIv = (ImageView) baseView
                    .findViewById(R.id.activite_winner_item_user_iv);
        }
        return winnerItemPicIv;
    }

    /**
     * Winner name text of the activity winner item.
     */
    public TextView getWinnernameItemTv() {
        if (winnernameItemTv == null) {
            winnernameItemTv = (TextView) baseView
                    .findViewById(R.id.activite_winner_item_winnername_tv);
        }
        return winnernameItemTv;
    }

    /**
     * Age text of the activity winner item.
     */
    public TextView getWinnerageItemTv() {
        if (winnerageItemTv == null) {
            winnerageItemTv = (TextView) baseView
                    .findViewById(R.id.activite_winner_item_age_tv);
        }
        return winnerageItemTv;
    }

    /**
     * Sex text of the activity winner item.
     */
    public TextView getWinnersexTv() {
        if (winnersexTv == null) {
            winnersexTv = (TextView) baseView
                    .findViewById(R.id.activite_winner_item_sex_tv);
        }
        return winnersexTv;
    }

    /**
     * Reads xdnearby_new_list_item_mood_tv, the same id as getxdnearbyMoodTv, so it only finds a
     * view under a root that contains that id.
     */
    public TextView getWinnermoodTv() {
        if (winnermoodTv == null) {
            winnermoodTv = (TextView) baseView
                    .findViewById(R.id.xdnearby_new_list_item_mood_tv);
        }
        return winnermoodTv;
    }

    /**
     * Reads activite_winner_item_winneraward_iv and casts it to TextView, so that id must be
     * TextView-based.
     */
    public TextView getWinnerawardTv() {
        if (winnerawardTv == null) {
            winnerawardTv = (TextView) baseView
                    .findViewById(R.id.activite_winner_item_winneraward_iv);
        }
        return winnerawardTv;
    }

    /**
     * Winner name text of the winner talk detail item.
     */
    public TextView getWinnertalkItemUserTv() {
        if (winnertalkItemUserTv == null) {
            winnertalkItemUserTv = (TextView) baseView
                    .findViewById(R.id.winnertalk_detail_item_winnername_tv);
        }
        return winnertalkItemUserTv;
    }

    /**
     * Time text of the winner talk detail item.
     */
    public TextView getWinnertalkItemTimeTv() {
        if (winnertalkItemTimeTv == null) {
            winnertalkItemTimeTv = (TextView) baseView
                    .findViewById(R.id.winnertalk_detail_item_time_tv);
        }
        return winnertalkItemTimeTv;
    }

    /**
     * Reads winnertalk_detail_item_wordtalk_tv into winnertalkdetailTv.
     */
    public TextView getWinnertalkdetailTv() {
        if (winnertalkdetailTv == null) {
            winnertalkdetailTv = (TextView) baseView
                    .findViewById(R.id.winnertalk_detail_item_wordtalk_tv);
        }
        return winnertalkdetailTv;
    }

    /**
     * Reads winnertalk_detail_item_talk_tv into winnertalkImagetagTv.
     */
    public TextView getWinnertalkImagetagTv() {
        if (winnertalkImagetagTv == null) {
            winnertalkImagetagTv = (TextView) baseView
                    .findViewById(R.id.winnertalk_detail_item_talk_tv);
        }
        return winnertalkImagetagTv;
    }

    /**
     * Reads acttivitedetail_winnertalk_detail_item_user_iv. Its prefix differs from the other
     * winner talk ids.
     */
    public ImageView getWinnertalkItemHeadIv() {
        if (winnertalkItemHeadIv == null) {
            winnertalkItemHeadIv = (ImageView) baseView
                    .findViewById(R.id.acttivitedetail_winnertalk_detail_item_user_iv);
        }
        return winnertalkItemHeadIv;
    }

    /**
     * Talk image of the winner talk detail item.
     */
    public ImageView getWinnertalkItemImageIv() {
        if (winnertalkItemImageIv == null) {
            winnertalkItemImageIv = (ImageView) baseView
                    .findViewById(R.id.winnertalk_detail_item_talk_iv);
        }
        return winnertalkItemImageIv;
    }

    /**
     * Talk container of the winner talk detail item.
     */
    public RelativeLayout getWinnertalkitemRl() {
        if (winnertalkitemRl == null) {
            winnertalkitemRl = (RelativeLayout) baseView
                    .findViewById(R.id.winnertalk_detail_item_talk_rl);
        }
        return winnertalkitemRl;
    }

    /**
     * Reads pic_wall_item_user_pic into picwall_pic_Ll. getLlView uses a different id and field.
     */
    public LinearLayout getpicwall_pic_Ll() {
        if (picwall_pic_Ll == null) {
            picwall_pic_Ll = (LinearLayout) baseView
                    .findViewById(R.id.pic_wall_item_user_pic);
        }
        return picwall_pic_Ll;
    }

    /**
     * User image of the contact heart item.
     */
    public ImageView getHeartUserImageView() {
        if (heartUserImageVieiw == null) {
            heartUserImageVieiw = (ImageView) baseView
                    .findViewById(R.id.contact_heart_item_user_iv);
        }
        return heartUserImageVieiw;
    }

    /**
     * Username text of the contact heart item.
     */
    public TextView getheartUsernameTv() {
        if (heartUsernameTv == null) {
            heartUsernameTv = (TextView) baseView
                    .findViewById(R.id.contact_heart_item_username_tv);
        }
        return heartUsernameTv;
    }

    /**
     * Intro text of the contact heart item.
     */
    public TextView getheartIntroTv() {
        if (heartIntroTv == null) {
            heartIntroTv = (TextView) baseView
                    .findViewById(R.id.contact_heart_item_intro_tv);
        }
        return heartIntroTv;
    }

    /**
     * Time text of the contact heart item.
     */
    public TextView getheartTimeTv() {
        if (heartTimeTv == null) {
            heartTimeTv = (TextView) baseView
                    .findViewById(R.id.contact_heart_item_time_tv);
        }
        return heartTimeTv;
    }

    /**
     * Declared beside its getter rather than with the other fields. It behaves the same way,
     * starting null until getheartSexIv finds the view.
     */
    private ImageView heartSexIv;

    /**
     * Sex image of the contact heart item.
     */
    public ImageView getheartSexIv() {
        if (heartSexIv == null) {
            heartSexIv = (ImageView) baseView
                    .findViewById(R.id.contact_heart_item_sex_iv);
        }
        return heartSexIv;
    }

    /**
     * Declared beside its getter. It stays null until getheartAgeTv finds the view.
     */
    private TextView heartAgeTv;

    /**
     * Age text of the contact heart item.
     */
    public TextView getheartAgeTv() {
        if (heartAgeTv == null) {
            heartAgeTv = (TextView) baseView
                    .findViewById(R.id.contact_heart_item_age_tv);
        }
        return heartAgeTv;
    }

    /**
     * Cast to CheckBox, so the contact heart item checkbox id must be a CheckBox.
     */
    public CheckBox getheartCb() {
        if (heartCb == null) {
            heartCb = (CheckBox) baseView
                    .findViewById(R.id.contact_heart_item_checkbox_cb);
        }
        return heartCb;
    }

    /**
     * Picture of the homepage album list item.
     */
    public ImageView getalbumPic_Iv() {
        if (albumPic_Iv == null) {
            albumPic_Iv = (ImageView) baseView
                    .findViewById(R.id.myhomepage_album_list_item_pic_iv);
        }
        return albumPic_Iv;
    }

    /**
     * Name text of the album list item.
     */
    public TextView getalbumName_Tv() {
        if (albumName_Tv == null) {
            albumName_Tv = (TextView) baseView
                    .findViewById(R.id.myhomepage_album_list_item_name_tv);
        }
        return albumName_Tv;
    }

    /**
     * Delete text of the album list item.
     */
    public TextView getalbumDel_Tv() {
        if (albumDel_Tv == null) {
            albumDel_Tv = (TextView) baseView
                    .findViewById(R.id.myhomepage_album_list_item_del_tv);
        }
        return albumDel_Tv;
    }

    /**
     * Fills heartBeat_Tv from myhomepage_tag_item_tv, the same id gethomepageTagTv reads into
     * homepageTagTv.
     */
    public TextView getmyhomepage_new_tag_Tv() {
        if (heartBeat_Tv == null) {
            heartBeat_Tv = (TextView) baseView
                    .findViewById(R.id.myhomepage_tag_item_tv);
        }
        return heartBeat_Tv;
    }

    /**
     * Reads mytag_detail_edit_item_value_tv into tagName_Tv.
     */
    public TextView gettagName_Tv() {
        if (tagName_Tv == null) {
            tagName_Tv = (TextView) baseView
                    .findViewById(R.id.mytag_detail_edit_item_value_tv);
        }
        return tagName_Tv;
    }

    /**
     * Number text of the homepage invite item.
     */
    public TextView getinviteNum_Tv() {
        if (inviteNum_Tv == null) {
            inviteNum_Tv = (TextView) baseView
                    .findViewById(R.id.homepage_invite_item_num_tv);
        }
        return inviteNum_Tv;
    }

    /**
     * Name text of the homepage invite item.
     */
    public TextView getinviteUserName_Tv() {
        if (inviteUserName_Tv == null) {
            inviteUserName_Tv = (TextView) baseView
                    .findViewById(R.id.homepage_invite_item_name_tv);
        }
        return inviteUserName_Tv;
    }

    /**
     * Reads homepage_invite_item_checkbox_tv as a TextView, not as a CheckBox.
     */
    public TextView getinviteCheck_Tv() {
        if (inviteCheck_Tv == null) {
            inviteCheck_Tv = (TextView) baseView
                    .findViewById(R.id.homepage_invite_item_checkbox_tv);
        }
        return inviteCheck_Tv;
    }

    /**
     * User image of the homepage_sina_invite_item layout.
     */
    public ImageView getinviteSinaUser_Iv() {
        if (inviteSinaUser_Iv == null) {
            inviteSinaUser_Iv = (ImageView) baseView
                    .findViewById(R.id.homepage_sina_invite_item_user_iv);
        }
        return inviteSinaUser_Iv;
    }

    /**
     * Username text of the homepage_sina_invite_item layout.
     */
    public TextView getinviteSinaName_Tv() {
        if (inviteSinaName_Tv == null) {
            inviteSinaName_Tv = (TextView) baseView
                    .findViewById(R.id.homepage_sina_invite_item_username_tv);
        }
        return inviteSinaName_Tv;
    }

    /**
     * Check text of the homepage_sina_invite_item layout.
     */
    public TextView getinviteSinaCheck_Tv() {
        if (inviteSinaCheck_Tv == null) {
            inviteSinaCheck_Tv = (TextView) baseView
                    .findViewById(R.id.homepage_sina_invite_item_check_tv);
        }
        return inviteSinaCheck_Tv;
    }

    /**
     * Image text of the chat gift chose item.
     */
    public TextView getchatGiftChoseItemImg_Tv() {
        if (chatGiftChoseItemImg_Tv == null) {
            chatGiftChoseItemImg_Tv = (TextView) baseView
                    .findViewById(R.id.chat_gift_chose_item_img_tv);
        }
        return chatGiftChoseItemImg_Tv;
    }

    /**
     * Name text of the chat gift chose item.
     */
    public TextView getchatGiftChoseItemName_Tv() {
        if (chatGiftChoseItemName_Tv == null) {
            chatGiftChoseItemName_Tv = (TextView) baseView
                    .findViewById(R.id.chat_gift_chose_item_name_tv);
        }
        return chatGiftChoseItemName_Tv;
    }

    /**
     * Rule text of the chat gift chose item.
     */
    public TextView getchatGiftChoseItemRule_Tv() {
        if (chatGiftChoseItemRule_Tv == null) {
            chatGiftChoseItemRule_Tv = (TextView) baseView
                    .findViewById(R.id.chat_gift_chose_item_rule_tv);
        }
        return chatGiftChoseItemRule_Tv;
    }

    /**
     * Text of the top block. The field and id share the name show_top_Tv.
     */
    public TextView getShow_top_Tv() {
        if (show_top_Tv == null) {
            show_top_Tv = (TextView) baseView
                    .findViewById(R.id.show_top_Tv);
        }
        return show_top_Tv;
    }

    /**
     * Reads show_top_frist_Rl into a field of the same name.
     */
    public RelativeLayout getshow_top_frist_Rl() {
        if (show_top_frist_Rl == null) {
            show_top_frist_Rl = (RelativeLayout) baseView
                    .findViewById(R.id.show_top_frist_Rl);
        }
        return show_top_frist_Rl;
    }

    /**
     * Gold image of the top block.
     */
    public ImageView getshow_top_gold_Iv() {
        if (show_top_gold_Iv == null) {
            show_top_gold_Iv = (ImageView) baseView
                    .findViewById(R.id.show_top_gold_Iv);
        }
        return show_top_gold_Iv;
    }

    /**
     * Second image of the top block.
     */
    public ImageView getshow_top_second_Iv() {
        if (show_top_second_Iv == null) {
            show_top_second_Iv = (ImageView) baseView
                    .findViewById(R.id.show_top_second_Iv);
        }
        return show_top_second_Iv;
    }

    /**
     * Third image of the top block.
     */
    public ImageView getshow_top_third_Iv() {
        if (show_top_third_Iv == null) {
            show_top_third_Iv = (ImageView) baseView
                    .findViewById(R.id.show_top_third_Iv);
        }
        return show_top_third_Iv;
    }

    /**
     * Fourth image of the top block.
     */
    public ImageView getshow_top_fourth_Iv() {
        if (show_top_fourth_Iv == null) {
            show_top_fourth_Iv = (ImageView) baseView
                    .findViewById(R.id.show_top_fourth_Iv);
        }
        return show_top_fourth_Iv;
    }

    /**
     * Text of the tail block.
     */
    public TextView getshow_tail_Tv() {
        if (show_tail_Tv == null) {
            show_tail_Tv = (TextView) baseView
                    .findViewById(R.id.show_tail_Tv);
        }
        return show_tail_Tv;
    }

    /**
     * First place container of the tail block.
     */
    public RelativeLayout getshow_tail_frist_Rl() {
        if (show_tail_frist_Rl == null) {
            show_tail_frist_Rl = (RelativeLayout) baseView
                    .findViewById(R.id.show_tail_frist_Rl);
        }
        return show_tail_frist_Rl;
    }

    /**
     * Gold image of the tail block.
     */
    public ImageView getshow_tail_gold_Iv() {
        if (show_tail_gold_Iv == null) {
            show_tail_gold_Iv = (ImageView) baseView
                    .findViewById(R.id.show_tail_gold_Iv);
        }
        return show_tail_gold_Iv;
    }

    /**
     * Second image of the tail block.
     */
    public ImageView getshow_tail_second_Iv() {
        if (show_tail_second_Iv == null) {
            show_tail_second_Iv = (ImageView) baseView
                    .findViewById(R.id.show_tail_second_Iv);
        }
        return show_tail_second_Iv;
    }

    /**
     * Third image of the tail block.
     */
    public ImageView getshow_tail_third_Iv() {
        if (show_tail_third_Iv == null) {
            show_tail_third_Iv = (ImageView) baseView
                    .findViewById(R.id.show_tail_third_Iv);
        }
        return show_tail_third_Iv;
    }

    /**
     * Fourth image of the tail block.
     */
    public ImageView getshow_tail_fourth_Iv() {
        if (show_tail_fourth_Iv == null) {
            show_tail_fourth_Iv = (ImageView) baseView
                    .findViewById(R.id.show_tail_fourth_Iv);
        }
        return show_tail_fourth_Iv;
    }

    /**
     * Head image of the show detail item.
     */
    public ImageView getshow_detail_item_head_Iv() {
        if (show_detail_item_head_Iv == null) {
            show_detail_item_head_Iv = (ImageView) baseView
                    .findViewById(R.id.show_detail_item_head_Iv);
        }
        return show_detail_item_head_Iv;
    }

    /**
     * Username text of the show detail item.
     */
    public TextView getshow_detail_item_username_Tv() {
        if (show_detail_item_username_Tv == null) {
            show_detail_item_username_Tv = (TextView) baseView
                    .findViewById(R.id.show_detail_item_username_Tv);
        }
        return show_detail_item_username_Tv;
    }

    /**
     * Reads show_detail_item_tag_Iv and casts it to TextView, so that id must be TextView-based.
     */
    public TextView getshow_detail_item_tag_Iv() {
        if (show_detail_item_tag_Iv == null) {
            show_detail_item_tag_Iv = (TextView) baseView
                    .findViewById(R.id.show_detail_item_tag_Iv);
        }
        return show_detail_item_tag_Iv;
    }

    /**
     * Picture of the recommend app item.
     */
    public ImageView getsetRecommendPic_Iv() {
        if (setRecommendPic_Iv == null) {
            setRecommendPic_Iv = (ImageView) baseView
                    .findViewById(R.id.recommend_app_item_pic_iv);
        }
        return setRecommendPic_Iv;
    }

    /**
     * Name text of the recommend app item.
     */
    public TextView getsetRecommendName_Tv() {
        if (setRecommendName_Tv == null) {
            setRecommendName_Tv = (TextView) baseView
                    .findViewById(R.id.recommend_app_item_name_tv);
        }
        return setRecommendName_Tv;
    }

    /**
     * Reads recommend_app_item_title_tv into setRescommendIntro_Tv.
     */
    public TextView getsetRescommendIntro_Tv() {
        if (setRescommendIntro_Tv == null) {
            setRescommendIntro_Tv = (TextView) baseView
                    .findViewById(R.id.recommend_app_item_title_tv);
        }
        return setRescommendIntro_Tv;
    }

    /**
     * Head image of the friend validation item.
     */
    public ImageView getfriValidateHead_Iv() {
        if (friValidateHead_Iv == null) {
            friValidateHead_Iv = (ImageView) baseView
                    .findViewById(R.id.contact_friendvalidation_head_iv);
        }
        return friValidateHead_Iv;
    }

    /**
     * Username text of the friend validation item.
     */
    public TextView getfriValidateName_Tv() {
        if (friValidateName_Tv == null) {
            friValidateName_Tv = (TextView) baseView
                    .findViewById(R.id.contact_friendvalidation_username_tv);
        }
        return friValidateName_Tv;
    }

    /**
     * Reads contact_friendvalidation_info_tv into friValidateIntro_Tv.
     */
    public TextView getfriValidateIntro_Tv() {
        if (friValidateIntro_Tv == null) {
            friValidateIntro_Tv = (TextView) baseView
                    .findViewById(R.id.contact_friendvalidation_info_tv);
        }
        return friValidateIntro_Tv;
    }

    /**
     * Cast to Button, so the agree id must be declared on a Button.
     */
    public Button getfriValidateAgree_Btn() {
        if (friValidateAgree_Btn == null) {
            friValidateAgree_Btn = (Button) baseView
                    .findViewById(R.id.contact_friendvalidation_agree_btn);
        }
        return friValidateAgree_Btn;
    }

    /**
     * Cast to Button, so the ignore id must be declared on a Button.
     */
    public Button getfriValidateIgnore_Btn() {
        if (friValidateIgnore_Btn == null) {
            friValidateIgnore_Btn = (Button) baseView
                    .findViewById(R.id.contact_friendvalidation_ignore_btn);
        }
        return friValidateIgnore_Btn;
    }

    /**
     * Head image of the dynamic item.
     */
    public ImageView getDynamic_item_head_Iv() {
        if (dynamic_item_head_Iv == null) {
            dynamic_item_head_Iv = (ImageView) baseView
                    .findViewById(R.id.dynamic_item_head_iv);
        }
        return dynamic_item_head_Iv;
    }

    /**
     * Sex image of the dynamic item.
     */
    public ImageView getDynamic_item_sex_Iv() {
        if (dynamic_item_sex_Iv == null) {
            dynamic_item_sex_Iv = (ImageView) baseView
                    .findViewById(R.id.dynamic_item_sex_iv);
        }
        return dynamic_item_sex_Iv;
    }

    /**
     * Picture of the dynamic item.
     */
    public ImageView getDynamic_item_pic_Iv() {
        if (dynamic_item_pic_Iv == null) {
            dynamic_item_pic_Iv = (ImageView) baseView
                    .findViewById(R.id.dynamic_item_pic_iv);
        }
        return dynamic_item_pic_Iv;
    }

    /**
     * Reads dynamic_item_voice_iv and casts it to TextView, so that id must be TextView-based.
     */
    public TextView getDynamic_item_voice_Tv() {
        if (dynamic_item_voice_Tv == null) {
            dynamic_item_voice_Tv = (TextView) baseView
                    .findViewById(R.id.dynamic_item_voice_iv);
        }
        return dynamic_item_voice_Tv;
    }

    /**
     * Username text of the dynamic item.
     */
    public TextView getDynamic_item_username_Tv() {
        if (dynamic_item_username_Tv == null) {
            dynamic_item_username_Tv = (TextView) baseView
                    .findViewById(R.id.dynamic_item_username_tv);
        }
        return dynamic_item_username_Tv;
    }

    /**
     * Time text of the dynamic item.
     */
    public TextView getDynamic_item_time_Tv() {
        if (dynamic_item_time_Tv == null) {
            dynamic_item_time_Tv = (TextView) baseView
                    .findViewById(R.id.dynamic_item_time_tv);
        }
        return dynamic_item_time_Tv;
    }

    /**
     * Age text of the dynamic item.
     */
    public TextView getDynamic_item_age_Tv() {
        if (dynamic_item_age_Tv == null) {
            dynamic_item_age_Tv = (TextView) baseView
                    .findViewById(R.id.dynamic_item_age_tv);
        }
        return dynamic_item_age_Tv;
    }

    /**
     * Content text of the dynamic item.
     */
    public TextView getDynamic_item_content_Tv() {
        if (dynamic_item_content_Tv == null) {
            dynamic_item_content_Tv = (TextView) baseView
                    .findViewById(R.id.dynamic_item_content_tv);
        }
        return dynamic_item_content_Tv;
    }

    /**
     * Reads dynamic_item_poistion_tv into a field of matching spelling.
     */
    public TextView getDynamic_item_poistion_Tv() {
        if (dynamic_item_poistion_Tv == null) {
            dynamic_item_poistion_Tv = (TextView) baseView
                    .findViewById(R.id.dynamic_item_poistion_tv);
        }
        return dynamic_item_poistion_Tv;
    }

    /**
     * Reads dynamic_item_vistory_num_tv into dynamic_item_visitor_num_Tv.
     */
    public TextView getDynamic_item_visitor_num_Tv() {
        if (dynamic_item_visitor_num_Tv == null) {
            dynamic_item_visitor_num_Tv = (TextView) baseView
                    .findViewById(R.id.dynamic_item_vistory_num_tv);
        }
        return dynamic_item_visitor_num_Tv;
    }

    /**
     * Talk count text of the dynamic item.
     */
    public TextView getDynamic_item_talk_num_Tv() {
        if (dynamic_item_talk_num_Tv == null) {
            dynamic_item_talk_num_Tv = (TextView) baseView
                    .findViewById(R.id.dynamic_item_talk_num_tv);
        }
        return dynamic_item_talk_num_Tv;
    }

    /**
     * Reads dynamic_item_more_tv, an item id, into dynamic_comment_more_Tv.
     */
    public TextView getDynamic_comment_more_Tv() {
        if (dynamic_comment_more_Tv == null) {
            dynamic_comment_more_Tv = (TextView) baseView
                    .findViewById(R.id.dynamic_item_more_tv);
        }
        return dynamic_comment_more_Tv;
    }

    /**
     * Declared beside its getter and filled from dynamic_item_main_ll.
     */
    private LinearLayout dynamic_item_more_main_Ll;

    /**
     * The getter name ends in more_main_Ll, but the id it reads is dynamic_item_main_ll.
     */
    public LinearLayout getdynamic_item_more_main_Ll() {
        if (dynamic_item_more_main_Ll == null) {
            dynamic_item_more_main_Ll = (LinearLayout) baseView
                    .findViewById(R.id.dynamic_item_main_ll);
        }
        return dynamic_item_more_main_Ll;
    }

    /**
     * Talk block container of the dynamic item.
     */
    public RelativeLayout getdynamic_item_talk_rl() {
        if (dynamic_item_talk_rl == null) {
            dynamic_item_talk_rl = (RelativeLayout) baseView
                    .findViewById(R.id.dynamic_item_talk_rl);
        }
        return dynamic_item_talk_rl;
    }

    /**
     * Head image of the dynamic comment item.
     */
    public ImageView getdynamic_comment_item_head_iv() {
        if (dynamic_comment_item_head_iv == null) {
            dynamic_comment_item_head_iv = (ImageView) baseView
                    .findViewById(R.id.dynamic_comment_item_head_iv);
        }
        return dynamic_comment_item_head_iv;
    }

    /**
     * Picture of the dynamic comment item.
     */
    public ImageView getdynamic_comment_item_pic_iv() {
        if (dynamic_comment_item_pic_iv == null) {
            dynamic_comment_item_pic_iv = (ImageView) baseView
                    .findViewById(R.id.dynamic_comment_item_pic_iv);
        }
        return dynamic_comment_item_pic_iv;
    }

    /**
     * Reads dynamic_comment_item_voice_iv and casts it to TextView, so that id must be
     * TextView-based.
     */
    public TextView getdynamic_comment_item_voice_Tv() {
        if (dynamic_comment_item_voice_Tv == null) {
            dynamic_comment_item_voice_Tv = (TextView) baseView
                    .findViewById(R.id.dynamic_comment_item_voice_iv);
        }
        return dynamic_comment_item_voice_Tv;
    }

    /**
     * Comment image of the dynamic comment item.
     */
    public ImageView getdynamic_comment_item_comment_iv() {
        if (dynamic_comment_item_comment_iv == null) {
            dynamic_comment_item_comment_iv = (ImageView) baseView
                    .findViewById(R.id.dynamic_comment_item_comment_iv);
        }
        return dynamic_comment_item_comment_iv;
    }

    /**
     * Container for the comment item's picture and voice views.
     */
    public RelativeLayout getdynamic_comment_item_pic_vic_rl() {
        if (dynamic_comment_item_pic_vic_rl == null) {
            dynamic_comment_item_pic_vic_rl = (RelativeLayout) baseView
                    .findViewById(R.id.dynamic_comment_item_pic_vic_rl);
        }
        return dynamic_comment_item_pic_vic_rl;
    }

    /**
     * Commenter text of the dynamic comment item.
     */
    public TextView getdynamic_comment_item_commenter_tv() {
        if (dynamic_comment_item_commenter_tv == null) {
            dynamic_comment_item_commenter_tv = (TextView) baseView
                    .findViewById(R.id.dynamic_comment_item_commenter_tv);
        }
        return dynamic_comment_item_commenter_tv;
    }

    /**
     * Time text of the dynamic comment item.
     */
    public TextView getdynamic_comment_item_time_tv() {
        if (dynamic_comment_item_time_tv == null) {
            dynamic_comment_item_time_tv = (TextView) baseView
                    .findViewById(R.id.dynamic_comment_item_time_tv);
        }
        return dynamic_comment_item_time_tv;
    }

    /**
     * Content text of the dynamic comment item.
     */
    public TextView getdynamic_comment_item_content_tv() {
        if (dynamic_comment_item_content_tv == null) {
            dynamic_comment_item_content_tv = (TextView) baseView
                    .findViewById(R.id.dynamic_comment_item_content_tv);
        }
        return dynamic_comment_item_content_tv;
    }

    /**
     * The only getter without a cast, so it works for whatever view type the layout gives
     * dynamic_item_talk_line.
     */
    public View getdynamic_item_talk_line() {
        if (dynamic_item_talk_line == null) {
            // Returns a View straight from findViewById, so no ClassCastException is possible
            // here.
            dynamic_item_talk_line = baseView
                    .findViewById(R.id.dynamic_item_talk_line);
        }
        return dynamic_item_talk_line;
    }

    /***********************************************************************************************
     * 新样式
     ****************************************************************************************/
    public RelativeLayout getVip_Rl() {
        // Reads activity_vip_item_Rl and casts it to RelativeLayout.
        if (vip_Rl == null) {
            vip_Rl = (RelativeLayout) baseView
                    .findViewById(R.id.activity_vip_item_Rl);
        }
        return vip_Rl;
    }

    /**
     * Privilege text of the activity vip item.
     */
    public TextView getVipPrivilege_Tv() {
        if (vipPrivilege_Tv == null) {
            vipPrivilege_Tv = (TextView) baseView
                    .findViewById(R.id.activity_vip_item_privilege_Tv);
        }
        return vipPrivilege_Tv;
    }

    /**
     * Reads activity_vip_top_Tv into vipPrivateTop_Tv.
     */
    public TextView getVipPrivateTop_Tv() {
        if (vipPrivateTop_Tv == null) {
            vipPrivateTop_Tv = (TextView) baseView
                    .findViewById(R.id.activity_vip_top_Tv);
        }
        return vipPrivateTop_Tv;
    }

    /**
     * Reads shop_item_iv into shopItemHead_Iv.
     */
    public ImageView getShopItemHead_Iv() {
        if (shopItemHead_Iv == null) {
            shopItemHead_Iv = (ImageView) baseView
                    .findViewById(R.id.shop_item_iv);
        }
        return shopItemHead_Iv;
    }

    /**
     * Shop item container, cast to LinearLayout.
     */
    public LinearLayout getShop_item_Ll() {
        if (shop_item_Ll == null) {
            shop_item_Ll = (LinearLayout) baseView
                    .findViewById(R.id.shop_item_Ll);
        }
        return shop_item_Ll;
    }

    /**
     * Expression text of the shop item.
     */
    public TextView getShop_expression_tv() {
        if (shop_expression_tv == null) {
            shop_expression_tv = (TextView) baseView
                    .findViewById(R.id.shop_expression_tv);
        }
        return shop_expression_tv;
    }

    /**
     * Expression intro text of the shop item.
     */
    public TextView getShop_expression_intro_tv() {
        if (shop_expression_intro_tv == null) {
            shop_expression_intro_tv = (TextView) baseView
                    .findViewById(R.id.shop_expression_intro_tv);
        }
        return shop_expression_intro_tv;
    }

    /**
     * Plain text of the shop item, cached in shop_item_tv.
     */
    public TextView getShop_item_tv() {
        if (shop_item_tv == null) {
            shop_item_tv = (TextView) baseView
                    .findViewById(R.id.shop_item_tv);
        }
        return shop_item_tv;
    }
}
