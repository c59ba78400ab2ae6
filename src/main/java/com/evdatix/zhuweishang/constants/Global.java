/*
 * Holds the server request addresses as compile-time string constants, with no state or methods.
 * Most are built as the API prefix, then the VISON version segment, then a resource path. Several
 * end in "=", "?" or "/" so callers append a value such as a phone number or user id before
 * sending. Some skip VISON (COMMON_QUESTION, HELP_URL, DOWNLOAD_APP, ABUOT_US, GET_SPREAD_RULE,
 * GET_SPREAD_URL). VISON_STATE spells the version segment out literally, and ACTIVATE_VIEW spells
 * out the host. FANS and ADDFENS_COUNT resolve to the same string.
 */
package com.evdatix.zhuweishang.constants;

/**
 *
 * 全局变量
 */
public class Global {

    /**
     * Version segment placed between API and each resource path; it has no leading slash because
     * API already ends in one, and it keeps a trailing slash so the path can follow directly. For
     * example LOGIN becomes API + "api/v2.1/" + "account/signIn", i.e. the host followed by
     * "api/v2.1/account/signIn". Changing this value moves every VISON-based address, but not
     * VISON_STATE, which repeats the segment literally.
     */
    public static final String VISON ="api/v2.1/";


    /** 接口前缀 **/
     public static final String API = "http://app.example/";

    /** 分享url **/
     public static final String SHAREURL = "http://app.example/Share/";

    /** 注册 **/
    public static final String REGISTER = API +VISON+ "account/register";

    /** 登录 **/
    public static final String LOGIN = API +VISON+ "account/signIn";

    /** 获取banner图列表**/
    public static final String BANNER_LIST = API +VISON+ "Global/BannerList";

    /**获取注册 验证码**/
    public static final String GET_REGISTER_CODER = API +VISON+ "Account/GetRegisterCode?phone=";

    /**获取找回密码 验证码**/
    public static final String GET_RESET_CODE = API +VISON+ "Account/GetResetPasswordCode?phone=";

    /** 找回密码 **/
    public static final String RESET_PASSWORD = API +VISON+ "Account/ResetPassword";

    /** 获取签到记录**/
    public static final String GET_CHEKCIN_RECORD = API +VISON+ "CheckIn/Record?";

    /** 签到 **/
    public static final String CHECK_IN = API +VISON+ "CheckIn?userId=";

    /** 获取每天推荐资讯 **/
    public static final String DIALY_RECOMMEND_NEWS = API +VISON+ "Article/Recommend";

    /** 获取最美文章 **/
    public static final String VAULBLE_NEWS = API +VISON+ "Article/Best";

    /** 获取文章资讯 **/
    public static final String GET_ARTICLE = API +VISON+ "Article/Default";

    /** 获取其他软件 **/
    public static final String GET_OTHER_APP = API +VISON+ "Global/SoftRecommend?app=android&version=2";

    /** 反馈意见 **/
    public static final String FEEDBACK = API +VISON+ "Suggestion";

    /** 获取常见问题 **/
    public static final String COMMON_QUESTION = API + "QA?f=m";

    /** 帮助 **/
    public static final String HELP_URL = API + "Help";


    /**视图激活码激活**/
    public static final String ACTIVATE_VIEW = "http://app.example/Activation?deviceId=";

    /**更新**/
    public static final String VISON_STATE = API + "api/v2.1/Global/Version?app=android";


    /** 修改密码 **/
    public static final String CHANGE_PASSWORD = API +VISON+ "Account/ChangePassword";

    /** 下载APP**/
    public static final String DOWNLOAD_APP = API +"Download/Android";

    /** 关于我们 **/
    public static final String ABUOT_US = API +"About";

    /** 获取用户信息**/
    public static final String USER_INFO = API+VISON+"UserInfo";

    /** 上传头像 **/
    public static final String UPLOAD_HEADIMAGE = API + VISON +"Upload/HeadImage?userId=";

    /** 修改用户信息 **/
    public static final String UPDATE_QR_CODE = API + VISON +"UserExtendInfo";

    /** 获取用户二维码信息**/
    public static final String GET_ER_CODE_INFO = API + VISON + "UserExtendInfo/";






    /**资料设置**/
    public static final String GET_EXTEND_INFO = API + VISON +"UserExtendInfo?userId=";

    /**获取通用行业信息**/
    public static final String PHONE_INDUSTRY = API + VISON +"PhoneResource/Industry?id=";

    /**省份信息**/
    public static final String PHONE_AREA = API + VISON +"PhoneResource/Area?provinceId=";

    /**精准人群**/
    public static final String PHONE_PRECISE = API + VISON +"PhoneResource/Precise?";

    /**地域人群**/
    public static final String PHONE_REGIONAL = API + VISON +"PhoneResource/Local?";
    /**分享设置**/
    public static final String GET_SPREAD_RULE = API + "api/Config/SpreadRule";

    /**上传二维码**/
    public static final String UP_LOAD_QR_CODE = API + VISON + "Upload/QRCode?";

    /**获取自己的分享地址**/
    public static final String GET_SPREAD_URL=  API +  "Spread";

    /**获取置顶规则**/
    public static final String TOP_MOST_RULE = API +VISON+"Global/TopMostRule";

    /**打开置顶界面的设置**/
    public static final String TOP_MOST = API +VISON+"TopMost?";

    /** 获取签到相关的规则 **/
    public static final String CHICKIN_RULE = API +VISON+ "Global/CheckInRule";

    /** 获取积分信息 **/
    public static final String GET_ACCOUNT_POINTS = API + VISON +"Account/Points?userId=";


    /** 首页粉丝排行榜 **/
    public static final String FANS_RANK = API + VISON + "Rank?";

    /** 获取粉丝信息（idOnly=true） **/
    public static final String GET_FANS_IDONLY = API + VISON + "Fans?idOnly=true&userId=";

    /** 获取新增粉丝记录（idOnly=false） **/
    public static final String GET_ADDFANS_RECORD= API + VISON + "Fans?idOnly=false&userId=";

    /** 获取微商界面前三信息 **/
    public static final String FANS = API + VISON + "Fans";

    /** 新增粉丝 **/
    public static final String ADDFENS_COUNT = API + VISON + "Fans";


    /** 激活接口地址**/
    public static final String  GET_ACTIVITY_STATE = API + VISON + "Activation";


}
