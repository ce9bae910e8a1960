/*
 * Names the analytics vocabulary: login and third-party source labels, endpoint addresses,
 * property keys, and the click, view and timing event names that pages report. Every event name
 * from the page-event block onward holds its own identifier as its text, so the string a report
 * shows is the constant's name. The constants above that block do not follow this rule, so their
 * text must be read from the value. As compile-time constants, these strings are inlined into each
 * caller.
 */
package com.calvolio.andr.corelib.finals.mobconstants;

public class SensorsConstants {
    /**
     * The two login labels are capitalized words, so a case-sensitive compare against them fails
     * on "phone" or "email".
     */
    public static final String SA_LOGIN_PHONE = "Phone";
    public static final String SA_LOGIN_EMAIL = "Email";
    /**
     * Each third-party label is a display-style word rather than the constant's suffix, so
     * WECHATMOMENTS sends "WechatMoments" and WECHAT sends "WeChat"; matching must use these exact
     * spellings.
     */
    public static final String SA_THIRDTYPE_QQ = "QQ";
    public static final String SA_THIRDTYPE_QZONE = "Qzone";
    public static final String SA_THIRDTYPE_WECHATMOMENTS = "WechatMoments";
    public static final String SA_THIRDTYPE_WEIBO = "Weibo";
    public static final String SA_THIRDTYPE_WECHAT = "WeChat";
    public static final String SA_THIRDTYPE_TWITTER = "Twitter";
    public static final String SA_THIRDTYPE_FACEBOOK = "Facebook";
    public static final String SA_THIRDTYPE_GOOGLE = "Google";
    public static final String SA_THIRDTYPE_HUAWEI = "Huawei";
    /**
     * POPON carries the label "Scan", which is unrelated to its identifier, so code sending or
     * filtering this source must use "Scan".
     */
    public static final String SA_THIRDTYPE_POPON = "Scan";

    /**
     * The three endpoints share host and port. The production and debug server addresses differ
     * only in their project query parameter, so choosing between them selects which project
     * receives events.
     */
    public static final String S_CONFIGURE_URL = "http://analytics.example:8006/config/?project=production";
    public static final String S_SERVER_URL = "http://analytics.example:8006/sa?project=production&token=YOUR_SENSORS_TOKEN";
    public static final String S_SERVER_URL_DEBUG = "http://analytics.example:8006/sa?project=default&token=YOUR_SENSORS_TOKEN";

    /**
     * The PO_ constants drop the underscore in their text: PO_APPINSTALL sends "POAppInstall", and
     * the market-name key sends "POUtmMarketName".
     */
    public static final String PO_APPINSTALL = "POAppInstall";
    /**
     * 市场 name
     */
    public static final String PO_UTM_MATKET_NAME = "POUtmMarketName";

    /**
     * The page-name keys are lowercase with an n_ prefix, unlike the camel-case event names, so
     * they cannot collide with any event text below.
     */
    public static final String S_PAGE_NAME = "n_page_name";

    public static final String S_PAGE_NAME_DESC = "n_page_name_desc";

    /**
     * Unlike the page events below, this constant's name differs from its text, ViewScreenPage.
     */
    public static final String S_VIEW_SCREEN_PAGE = "ViewScreenPage";

    /**
     * registerFrom has no code field, so any text taken from it is its name(), and renaming a
     * constant changes that text.
     */
    public enum registerFrom {
        login,
        thirdRegister,
        phoneRegister,
        emailRegister
    }

    /**
     * 记录当前页面点击事件和曝光事件
     */
    public static final String PSScanGuideView = "PSScanGuideView";//scan新手引导页
    /**
     * From here on, PN marks the page events. PSScanGuideView above is the only PS name, and the
     * two vir names further down are the only ones in lowercase.
     */
    public static final String PNSplashPerKnowClick = "PNSplashPerKnowClick";//splash同意弹框
    public static final String PNGuideMainScanClick = "PNGuideMainScanClick";//新手引导页面跳转到扫描页
    public static final String PNGuideMainConfirmClick = "PNGuideMainConfirmClick";//新手引导页面跳转到首页
    public static final String PNGuideMainCloseClick = "PNGuideMainCloseClick";//新手引导页面关闭
    public static final String PNMainGuideView = "PNMainGuideView";//首页新手引导页
    public static final String PNMainTab = "PNMainTab";//首页tab点击
    public static final String PNMainQuClick = "PNMainQuClick";//首页快速提问
    public static final String PNMainResentBookClick = "PNMainResentBookClick";//首页最近学习
    public static final String PNMainCommandBookClick = "PNMainCommandBookClick";//首页推薦書籍
    public static final String PNMainCommandBookMoreClick = "PNMainCommandBookMoreClick";//首页推薦書籍-查看所有按钮
    public static final String PNUserCheckinClick = "PNUserCheckinClick";//我的签到
    public static final String PNUserCouponClick = "PNUserCouponClick";//我的優惠劵
    public static final String PNUserMarketClick = "PNUserMarketClick";//我的商城
    public static final String PNUserTaskClick = "PNUserTaskClick";//我的任务和popcoin
    public static final String PNScanAddWishListClick = "PNScanAddWishListClick";//识别页-加入生词本
    public static final String PNScanCommandBookClick = "PNScanCommandBookClick";//古典书籍专题推荐点击
    public static final String PNWishListAddClick = "PNWishListAddClick";//新识别结果-加入生词本
    public static final String PNScanResultRecomandBookClick = "PNScanResultRecomandBookClick";//推荐书籍
    public static final String PNScanResultRecomandMoreClick = "PNScanResultRecomandMoreClick";//更多推荐点击
    public static final String PNScanViewTime = "PNScanViewTime";//扫描时间统计
    /**
     * PNScanResultView and PNScanHitBookResultView carry the same trailing note but distinct
     * texts, so reports count them separately.
     */
    public static final String PNScanResultView = "PNScanResultView";//扫描结果页曝光
    public static final String PNScanResultBackClick = "PNScanResultBackClick";//扫描结果页返回按钮点击
    public static final String PNPlanBookClick = "PNPlanBookClick";//psan-书籍计划
    public static final String PNPlanScanClick = "PNPlanScanClick";//计划Tab扫描按钮点击
    public static final String PNPlanCheckinClick = "PNPlanCheckinClick";//计划-签到
    public static final String PNPlanLearnClick = "PNPlanLearnClick";//计划-去学习
    public static final String PNQuUnanswerDeleteClick = "PNQuUnanswerDeleteClick";//发起未回答-删除
    public static final String PNQuAnswerDeleteClick = "PNQuAnswerDeleteClick";//发起回答-删除
    /**
     * PNQuAlertPublishClick and PNQuPublishConfirmClick both describe the question button of the
     * same feature, yet they send different text and are counted apart.
     */
    public static final String PNQuAlertPublishClick = "PNQuAlertPublishClick";//提问专项-提问按钮
    public static final String PNQuAlertCouponClick = "PNQuAlertCouponClick";//提问专项-优惠券使用按钮
    public static final String PNTaskVIPClick = "PNTaskVIPClick";//任务中心-成为vip
    public static final String PNTaskCheckinClick = "PNTaskCheckinClick";//任务中心-签到
    public static final String PNTaskGoodsClick = "PNTaskGoodsClick";//任务中心-商品跳转
    public static final String PNTaskMoreGoodsClick = "PNTaskMoreGoodsClick";//任务中心-查看更多商品
    public static final String PNTaskGoldCoinClick = "PNTaskGoldCoinClick";//任务中心-购买popcoin
    public static final String PNTaskDoTaskClick = "PNTaskDoTaskClick";//任务中心-去完成
    public static final String PNVIPDetailTypeClick = "PNVIPDetailTypeClick";//开通会员-选择时间按钮
    public static final String PNVIPDetailExchangeClick = "PNVIPDetailExchangeClick";//开通会员-兑换码
    public static final String PNVIPDetailPayClick = "PNVIPDetailPayClick";//开通会员-立即支付
    public static final String PNVIPPayAlertClick = "PNVIPPayAlertClick";//开通会员-支付弹窗
    public static final String PNRecommandBookClick = "PNRecommandBookClick";//计划-相似书籍
    public static final String PNMsgCenterClick = "PNMsgCenterClick";//消息中心入口点击
    public static final String PNQuServiceTopUpClick = "PNQuServiceTopUpClick";//点击去充值按钮（提问专项）
    /**
     * PNWebviewPage is one shared name for all web pages, so on its own it cannot tell those pages
     * apart.
     */
    public static final String PNWebviewPage = "PNWebviewPage";//全局web使用

    /**
     * A second block of page events follows; its names keep the PN prefix and the rule that the
     * text equals the identifier.
     */
    public static final String PNScanHitBookResultView = "PNScanHitBookResultView";//扫描结果页曝光
    public static final String PNScanBackClick = "PNScanBackClick";//扫描页返回按钮点击
    public static final String PNScanJumpClick = "PNScanJumpClick";//扫描页跳过按钮点击
    public static final String PNScanAsynQuClick = "PNScanAsynQuClick";//异步问答提问入口点击
    public static final String PNScanMainView = "PNScanMainView";//扫描页曝光
    public static final String PNScanResultQuCallClick = "PNScanResultQuCallClick";//扫描结果页-发起问答点击
    public static final String PNScanResultLearnClick = "PNScanResultLearnClick";//扫描结果页-计划开始学习点击
    public static final String PNScanResultMoreClick = "PNScanResultMoreClick";//扫描结果页-更多计划
    public static final String PNReciteStartClick = "PNReciteStartClick";//计划详情页-开始背诵按钮
    public static final String PNQuCallRecordClick = "PNQuCallRecordClick";//发起问答页-点击录音按钮
    public static final String PNQuCallCancelClick = "PNQuCallCancelClick";//发起问答页-点击取消按钮
    public static final String PNQuCallConfirmClick = "PNQuCallConfirmClick";//发起问答页-点击确认发送按钮
    public static final String PNQuPublishConfirmClick = "PNQuPublishConfirmClick";//提问专项-点击提問按鈕
    /**
     * Differs from PNQuCallConfirmClick only by the TagNull marker, so the two sends are separate
     * strings in every report.
     */
    public static final String PNQuCallConfirmTagNullClick = "PNQuCallConfirmTagNullClick";//发起问答页-未选择异步标签点击确认发送按钮
    /**
     * The top-up and timeout alerts each pair one view event with two click events, one per
     * button.
     */
    public static final String PNQuCallTopUpAlertView = "PNQuCallTopUpAlertView";//余额不足弹窗展示
    public static final String PNQuCallTopUpConfirmClick = "PNQuCallTopUpConfirmClick";//余额不足弹窗立即充值点击
    public static final String PNQuCallTopUpPublishClick = "PNQuCallTopUpPublishClick";//余额不足弹窗发起提问点击
    public static final String PNQuCallTimeoutAlertView = "PNQuCallTimeoutAlertView";//超时弹窗展示
    public static final String PNQuCallTimeoutWaitClick = "PNQuCallTimeoutWaitClick";//超时弹窗继续等待点击
    public static final String PNQuCallTimeoutPublishClick = "PNQuCallTimeoutPublishClick";//超时弹窗切换异步提问点击
    public static final String PNBookListController = "PNBookListController";   //书籍列表页
    public static final String PNBookDetailView = "PNBookDetailView";   //书籍详情页
    public static final String PNBookQuClick = "PNBookQuClick"; //书籍详情点击发起提问
    public static final String PNBookAysnQuClick = "PNBookAysnQuClick"; //书籍详情点击发起提问后选择异步提问
    public static final String PNScanHelpView = "PNScanHelpView"; //扫描帮助弹窗展示
    public static final String PNScanHelpClick = "PNScanHelpClick";//点击帮家长付款按钮
    public static final String PNScanHelpConfirmClick = "PNScanHelpConfirmClick"; //点击确认分享按钮
    public static final String PNScanReultHelpClick = "PNScanReultHelpClick";   //分享成功后点击帮家长支付按钮
    public static final String PNQuSAHookQuClick = "PNQuSAHookQuClick";//免费问答Hook入口-发起问答按钮点击
    public static final String PNMainSearchButtonClick = "PNMainSearchButtonClick";//扫描页搜索按钮点击
    public static final String PNMainScanButtonClick = "PNMainScanButtonClick"; //扫描页扫描按钮点击
    public static final String PNMainBannerClick = "PNMainBannerClick";//首页banner点击
    /**
     * These two vir names are the only ones that start in lowercase, so a case-sensitive filter on
     * the PN prefix will not catch them.
     */
    public static final String virPulishQAView = "virPulishQAView";  //发布时候发起问答弹窗
    public static final String virQAView = "virQAView"; //拍照单词查询弹窗
    public static final String PNSearchResultClick = "PNSearchResultClick";//扫描结果列表点击跳转
    public static final String PNUserMainVIPBtnClick = "PNUserMainVIPBtnClick";//vip按钮跳转到开通界面
    public static final String PNUserMainVIPCouponClick = "PNUserMainVIPCouponClick";//领取优惠券跳转优惠券列表页
    public static final String PNVIPAlertConfirmClick = "PNVIPAlertConfirmClick";//ios弹窗去兑换按钮
    public static final String PNBookSenceLearnClick = "PNBookSenceLearnClick";//开始学习按钮
    public static final String PNBookVIPBtnClick = "PNBookVIPBtnClick";//书籍详情页会员入口按钮视图
    public static final String PNBookSenceJoinClick = "PNBookSenceJoinClick";//书籍详情页参与挑战按钮视图
    public static final String PNDictationMainConfirmClick = "PNDictationMainConfirmClick";//完成背诵按钮
    public static final String PNGradeConfirmClick = "PNGradeConfirmClick";//grade 1先进行水平测试按钮

    //vip
    public static final String PNVIPParentsPay = "PNVIPParentsPay";//帮家长付款按钮
    /**
     * The vip, Grade and vip-alert groups are marked only by line comments; the class has no
     * nesting, so all names share one flat namespace.
     */
    public static final String PNVIPPaySuccess = "PNVIPPaySuccess";//支付成功弹窗帮助家长按钮
    public static final String PNSceneView = "PNSceneView";//场景课展示
    public static final String PNTestPaperRecommandBookClick = "PNTestPaperRecommandBookClick";//测试结果弹窗

    //Grade
    public static final String PNGradeClick = "PNGradeClick";//首页插画入口
    public static final String PNGradeView = "PNGradeView";//Grade 页面展示
    public static final String PNRecommandGradeClick = "PNRecommandGradeClick";//Grade升级推荐点击

    //vip 弹框
    public static final String PNCounselorClick = "PNCounselorClick";//打开通会员弹窗顾问选择
    /**
     * PNCouponAlertUseClick and PNCouponUseClick carry the same note but different text, so the
     * two buttons are reported separately.
     */
    public static final String PNCouponAlertUseClick = "PNCouponAlertUseClick";//开通会员弹窗使用优惠券
    public static final String PNCouponUseClick = "PNCouponUseClick";//开通会员弹窗使用优惠券
}
