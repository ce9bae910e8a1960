package com.calvolio.andr.corelib.entity.sensorstrack;

/**
 * Unlike the other tracking models, this class does not extend BaseSensorsModel, so it has no page
 * name and is not Serializable.
 */
public class SensorsSerMatch {
    public String language;//服务语种
    public String sex;//服务对象性别
    public String serveUserId;//服务对象ID 匹配到才填充
    public String type;//服务类型 code id
    public String mode;//服务方式  return mySpeaks + toSpeaks
    public String serveLevels;//服务要求的达人等级 ""、a等
    public String interests;//服务要求的达人兴趣Id集合, 以下划线分隔 32_23_24
    public int duration;//时间
    public String resource;//服务资源
    public String from;//入口 activity、im、
    public String resourceType;// 资源类型
    public boolean useResourcePackage;// 是否使用资源包
    public String couponId;// 资源ID
}
