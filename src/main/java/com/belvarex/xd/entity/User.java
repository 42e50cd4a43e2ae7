package com.belvarex.xd.entity;

import com.belvarex.xd.model.LineInfo;

/**
 * 用户实体类
 */
public class User {

    /**
     * Almost every field defaults to "" so views get blank text instead of null; level starts at
     * "1" and isVip, vip, sum_charm and rich at "0", so an unfilled user reads as level 1, not
     * VIP, with zero charm and wealth.
     */
    private String id = ""; // id
    private String xd_number = "";// 用户账号
    private String username = ""; // 昵称
    private String avatar = ""; // 头像
    /**
     * Coordinates and distance are kept as strings; parse them before any calculation and expect
     * "" when unset.
     */
    private String x_point = "";// 经度
    private String y_point = "";// 纬度
    private String like_num = "";// 赞数
    private String hate_num = "";// 踩数
    private String is_do = "";// 是否点过赞
    private String action_time = "";// 最后操作时间
    private String distance = "";// 距离
    // 登录用
    private String login_token = "";

    /**
     * isVip, is_vip, vip and vipTime are four separate fields with their own defaults ("0", "",
     * "0", ""); setting one never changes another, so getIsVip and getIs_vip can disagree.
     */
    private String isVip = "0"; // 如果是vip 时间
    private String is_vip = "";// 待删除
    private String sum_charm = "0";// 魅力
    private String rich = "0"; // 富豪

    /**
     * The default "" matches neither "0" nor "1", so an unfilled user matches neither sex.
     */
    private String sex = ""; // 性别,0女,1男
    private String slogan_text = "";// 签名内容
    private String slogan_radio_url = "";// 语音签名地址
    /**
     * score and avg_score carry the same description but are different fields; setting one leaves
     * the other at "".
     */
    private String score = ""; // 综合得分
    private String is_video = ""; // 是否有视频
    private String job = ""; // 用户自定义职业
    private String height = ""; // 身高
    private String salary = ""; // 月收入
    private String marital_status = ""; // 婚姻状况
    private String boold_type = ""; // 血型
    private String star = ""; // 星座
    private String mobile_type = ""; // 手机型号
    private String birthday = ""; // 生日
    private String age = ""; // 年龄
    private String qq_uid = "";// 是否qq绑定
    private String sina_uid = "";// 是否微博绑定
    private String source = ""; // 资料来源
    private String home = ""; // 家乡
    private String address = ""; // 居住地
    private String mood = ""; // 心情
    private String slogan_radio_time = "";// 语音长度
    private String is_online = ""; // 是否在线
    private String is_photo = "";// 待删除

    private String photo_num = ""; // 相册数量

    private String is_freeze = ""; // 是否冻结
    private String reason = ""; // 冻结理由
    private String level = "1"; // 等级
    /**
     * exp_now, exp_need and exp_least are plain strings with no relation enforced here; level
     * progress must be worked out by parsing all three.
     */
    private String exp_now = ""; // 当前经验值
    private String exp_need = ""; // 升级所需经验值
    private String exp_least = ""; // 当前等级的最低经验值
    private String vip = "0"; // vip开通天数
    /**
     * money, all_money, frozen_money, used_money and now_money are independent strings; this class
     * never derives one from another, so each holds only what was last set.
     */
    private String money = ""; // 个人虚拟币
    private String vipTime = ""; // vip开通时间
    private String all_money = "";// 累积总资产
    private String frozen_money = "";// 冻结资金
    private String used_money = "";// 累计收取
    private String now_money = "";// 当前资金
    private String avg_score = "";// 综合得分
    private String school = ""; // 学校
    private String background = "";// 待删除
    private String background_url = "";// 背景地址
    private String is_new = ""; // 是否新用户
    /**
     * brithday is a separate field from birthday; setBrithday never touches birthday, so code
     * reading either must know which one was filled.
     */
    private String brithday = "";// 新用户无生日(android)
    private String reward = ""; // 一行宣言总赏金
    private String lastLoginTime = "";
    // 个性签名
    private String sign = "";
    // 声控总赏金
    private String charm = "";
    // 用户的关注时间
    private String focus_time = "";
    // 用户的整体时间
    private String global_time = "";

    // 该值设置不应该传给后台
    // 与他的亲密度
    private String to_him_cohesion = "";
    // 是否已经设置了连线失败的相关条件
    private boolean hasSetLine = false;

    /**
     * Returns the held object itself, so changes made through it alter this User.
     */
    public LineInfo getLineInfo() {
        return lineInfo;
    }

    public void setLineInfo(LineInfo lineInfo) {
        this.lineInfo = lineInfo;
    }

    /**
     * Declared below its accessors, which Java allows; the initializer still runs on construction,
     * so each User gets its own LineInfo and getLineInfo() returns non-null unless
     * setLineInfo(null) was called.
     */
    private LineInfo lineInfo = new LineInfo();

    public String getId() {
        return id;
    }

    /**
     * Setters store whatever they receive, including null, which replaces the "" default and makes
     * later getters return null.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getXd_number() {
        return xd_number;
    }

    public void setXd_number(String xd_number) {
        this.xd_number = xd_number;
    }

    /**
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * @param username the username to set
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @return the avatar
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * @param avatar the avatar to set
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * @return the x_point
     */
    public String getX_point() {
        return x_point;
    }

    /**
     * @param x_point the x_point to set
     */
    public void setX_point(String x_point) {
        this.x_point = x_point;
    }

    /**
     * @return the y_point
     */
    public String getY_point() {
        return y_point;
    }

    /**
     * @param y_point the y_point to set
     */
    public void setY_point(String y_point) {
        this.y_point = y_point;
    }

    /**
     * @return the like_num
     */
    public String getLike_num() {
        return like_num;
    }

    /**
     * @param like_num the like_num to set
     */
    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    /**
     * @return the hate_num
     */
    public String getHate_num() {
        return hate_num;
    }

    /**
     * @param hate_num the hate_num to set
     */
    public void setHate_num(String hate_num) {
        this.hate_num = hate_num;
    }

    /**
     * @return the is_do
     */
    public String getIs_do() {
        return is_do;
    }

    /**
     * @param is_do the is_do to set
     */
    public void setIs_do(String is_do) {
        this.is_do = is_do;
    }

    /**
     * @return the sex
     */
    public String getSex() {
        return sex;
    }

    /**
     * @param sex the sex to set
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * @return the slogan_text
     */
    public String getSlogan_text() {
        return slogan_text;
    }

    /**
     * @param slogan_text the slogan_text to set
     */
    public void setSlogan_text(String slogan_text) {
        this.slogan_text = slogan_text;
    }

    /**
     * @return the slogan_radio_url
     */
    public String getSlogan_radio_url() {
        return slogan_radio_url;
    }

    /**
     * @param slogan_radio_url the slogan_radio_url to set
     */
    public void setSlogan_radio_url(String slogan_radio_url) {
        this.slogan_radio_url = slogan_radio_url;
    }

    /**
     * @return the score
     */
    public String getScore() {
        return score;
    }

    /**
     * @param score the score to set
     */
    public void setScore(String score) {
        this.score = score;
    }

    /**
     * @return the is_video
     */
    public String getIs_video() {
        return is_video;
    }

    /**
     * @param is_video the is_video to set
     */
    public void setIs_video(String is_video) {
        this.is_video = is_video;
    }

    /**
     * @return the job
     */
    public String getJob() {
        return job;
    }

    /**
     * @param job the job to set
     */
    public void setJob(String job) {
        this.job = job;
    }

    /**
     * @return the height
     */
    public String getHeight() {
        return height;
    }

    /**
     * @param height the height to set
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * @return the salary
     */
    public String getSalary() {
        return salary;
    }

    /**
     * @param salary the salary to set
     */
    public void setSalary(String salary) {
        this.salary = salary;
    }

    /**
     * @return the marital_status
     */
    public String getMarital_status() {
        return marital_status;
    }

    /**
     * @param marital_status the marital_status to set
     */
    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    /**
     * @return the boold_type
     */
    public String getBoold_type() {
        return boold_type;
    }

    /**
     * @param boold_type the boold_type to set
     */
    public void setBoold_type(String boold_type) {
        this.boold_type = boold_type;
    }

    /**
     * @return the star
     */
    public String getStar() {
        return star;
    }

    /**
     * @param star the star to set
     */
    public void setStar(String star) {
        this.star = star;
    }

    /**
     * @return the mobile_type
     */
    public String getMobile_type() {
        return mobile_type;
    }

    /**
     * @param mobile_type the mobile_type to set
     */
    public void setMobile_type(String mobile_type) {
        this.mobile_type = mobile_type;
    }

    /**
     * @return the birthday
     */
    public String getBirthday() {
        return birthday;
    }

    /**
     * @param birthday the birthday to set
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * @return the age
     */
    public String getAge() {
        return age;
    }

    /**
     * @param age the age to set
     */
    public void setAge(String age) {
        this.age = age;
    }

    /**
     * @return the qq_uid
     */
    public String getQq_uid() {
        return qq_uid;
    }

    /**
     * @param qq_uid the qq_uid to set
     */
    public void setQq_uid(String qq_uid) {
        this.qq_uid = qq_uid;
    }

    /**
     * @return the sina_uid
     */
    public String getSina_uid() {
        return sina_uid;
    }

    /**
     * @param sina_uid the sina_uid to set
     */
    public void setSina_uid(String sina_uid) {
        this.sina_uid = sina_uid;
    }

    /**
     * @return the source
     */
    public String getSource() {
        return source;
    }

    /**
     * @param source the source to set
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * @return the home
     */
    public String getHome() {
        return home;
    }

    /**
     * @param home the home to set
     */
    public void setHome(String home) {
        this.home = home;
    }

    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * @return the mood
     */
    public String getMood() {
        return mood;
    }

    /**
     * @param mood the mood to set
     */
    public void setMood(String mood) {
        this.mood = mood;
    }

    /**
     * @return the slogan_radio_time
     */
    public String getSlogan_radio_time() {
        return slogan_radio_time;
    }

    /**
     * @param slogan_radio_time the slogan_radio_time to set
     */
    public void setSlogan_radio_time(String slogan_radio_time) {
        this.slogan_radio_time = slogan_radio_time;
    }

    /**
     * @return the is_online
     */
    public String getIs_online() {
        return is_online;
    }

    /**
     * @param is_online the is_online to set
     */
    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }

    /**
     * @return the is_photo
     */
    public String getIs_photo() {
        return is_photo;
    }

    /**
     * @param is_photo the is_photo to set
     */
    public void setIs_photo(String is_photo) {
        this.is_photo = is_photo;
    }

    /**
     * @return the photo_num
     */
    public String getPhoto_num() {
        return photo_num;
    }

    /**
     * @param photo_num the photo_num to set
     */
    public void setPhoto_num(String photo_num) {
        this.photo_num = photo_num;
    }

    /**
     * @return the is_freeze
     */
    public String getIs_freeze() {
        return is_freeze;
    }

    /**
     * @param is_freeze the is_freeze to set
     */
    public void setIs_freeze(String is_freeze) {
        this.is_freeze = is_freeze;
    }

    /**
     * @return the reason
     */
    public String getReason() {
        return reason;
    }

    /**
     * @param reason the reason to set
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * @return the level
     */
    public String getLevel() {
        return level;
    }

    /**
     * @param level the level to set
     */
    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * @return the exp_now
     */
    public String getExp_now() {
        return exp_now;
    }

    /**
     * @param exp_now the exp_now to set
     */
    public void setExp_now(String exp_now) {
        this.exp_now = exp_now;
    }

    /**
     * @return the exp_need
     */
    public String getExp_need() {
        return exp_need;
    }

    /**
     * @param exp_need the exp_need to set
     */
    public void setExp_need(String exp_need) {
        this.exp_need = exp_need;
    }

    /**
     * @return the vip
     */
    public String getVip() {
        return vip;
    }

    /**
     * @param vip the vip to set
     */
    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * @return the money
     */
    public String getMoney() {
        return money;
    }

    /**
     * @param money the money to set
     */
    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * @return the exp_least
     */
    public String getExp_least() {
        return exp_least;
    }

    /**
     * @param exp_least the exp_least to set
     */
    public void setExp_least(String exp_least) {
        this.exp_least = exp_least;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    /**
     * @return the avg_score
     */
    public String getAvg_score() {
        return avg_score;
    }

    /**
     * @param avg_score the avg_score to set
     */
    public void setAvg_score(String avg_score) {
        this.avg_score = avg_score;
    }

    /**
     * @return the school
     */
    public String getSchool() {
        return school;
    }

    /**
     * @param school the school to set
     */
    public void setSchool(String school) {
        this.school = school;
    }

    /**
     * @return the background
     */
    public String getBackground() {
        return background;
    }

    /**
     * @param background the background to set
     */
    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * @return the all_money
     */
    public String getAll_money() {
        return all_money;
    }

    /**
     * @param all_money the all_money to set
     */
    public void setAll_money(String all_money) {
        this.all_money = all_money;
    }

    /**
     * @return the frozen_money
     */
    public String getFrozen_money() {
        return frozen_money;
    }

    /**
     * @param frozen_money the frozen_money to set
     */
    public void setFrozen_money(String frozen_money) {
        this.frozen_money = frozen_money;
    }

    /**
     * @return the used_money
     */
    public String getUsed_money() {
        return used_money;
    }

    /**
     * @param used_money the used_money to set
     */
    public void setUsed_money(String used_money) {
        this.used_money = used_money;
    }

    /**
     * @return the now_money
     */
    public String getNow_money() {
        return now_money;
    }

    /**
     * @param now_money the now_money to set
     */
    public void setNow_money(String now_money) {
        this.now_money = now_money;
    }

    /**
     * @return the action_time
     */
    public String getAction_time() {
        return action_time;
    }

    /**
     * @param action_time the action_time to set
     */
    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    /**
     * @return the is_new
     */
    public String getIs_new() {
        return is_new;
    }

    /**
     * @param is_new the is_new to set
     */
    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    /**
     * @return the background_url
     */
    public String getBackground_url() {
        return background_url;
    }

    /**
     * @param background_url the background_url to set
     */
    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    /**
     * @return the distance
     */
    public String getDistance() {
        return distance;
    }

    /**
     * @param distance the distance to set
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * @return the brithday
     */
    public String getBrithday() {
        return brithday;
    }

    /**
     * @param brithday the brithday to set
     */
    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    /**
     * @return the reward
     */
    public String getReward() {
        return reward;
    }

    /**
     * @param reward the reward to set
     */
    public void setReward(String reward) {
        this.reward = reward;
    }

    /**
     * is_pay is an int, not a String like its neighbours, so it defaults to 0 and can never be
     * empty; hasSetLine is likewise a primitive defaulting to false.
     */
    private int is_pay;

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public String getVipTime() {
        return vipTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCharm() {
        return charm;
    }

    public void setCharm(String charm) {
        this.charm = charm;
    }

    public String getFocus_time() {
        return focus_time;
    }

    public void setFocus_time(String focus_time) {
        this.focus_time = focus_time;
    }

    public String getGlobal_time() {
        return global_time;
    }

    public void setGlobal_time(String global_time) {
        this.global_time = global_time;
    }

    /**
     * Defaults to "" here but to "0" in Homepage, so an unset value parses differently in the two
     * classes.
     */
    public String getTo_him_cohesion() {
        return to_him_cohesion;
    }

    public void setTo_him_cohesion(String to_him_cohesion) {
        this.to_him_cohesion = to_him_cohesion;
    }

    /**
     * Only setHasSetLine changes this flag; nothing in this class resets it, so a reused User
     * keeps true once set.
     */
    public boolean isHasSetLine() {
        return hasSetLine;
    }

    public void setHasSetLine(boolean hasSetLine) {
        this.hasSetLine = hasSetLine;
    }

    public String getSum_charm() {
        return sum_charm;
    }

    public void setSum_charm(String sum_charm) {
        this.sum_charm = sum_charm;
    }

    public String getRich() {
        return rich;
    }

    public void setRich(String rich) {
        this.rich = rich;
    }

}
