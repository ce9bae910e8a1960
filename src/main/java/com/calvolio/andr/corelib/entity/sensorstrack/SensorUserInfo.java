package com.calvolio.andr.corelib.entity.sensorstrack;

public class SensorUserInfo extends BaseSensorsModel {
    public String userId;//加入路径+onresume时+定位-获取userId 打开注册页面不需要
    public String collaboratorCode;//邀请码
    public String platform;//懒加载 国内还是国外 1国内 2国外
    public String marketName;//渠道 渠道名称 googleplay、huawei、wandoujia、xiaomi、yingyongbao等 自动获取google, ocpa, ksa, unkown
    /**
     * The login date stays in the string form shown above and is never parsed here.
     */
    public String lastestLoginDate;//最后一次登陆时间，来自user接口的lastLogin字段，格式：2017-04-12T17:35:11.000+0800，收集用户信息时候生成
}
