package com.calvolio.andr.corelib.entity.sensorstrack;

/**
 * Tag click model; type, from and the resource fields repeat those of SensorsType rather than
 * being inherited.
 */
public class SensorsTag extends BaseSensorsModel {
    public String type;//类型 toDemand、group、club
    public String tagId;//点击的标签ID
    public String display;//标签名
    public String targetId;//targetId  點擊標籤嚟自邊一個討論組、俱乐部
    public String from;//入口 activity、im、
    public String resourceId;//resourceId  记录粒度 目前只有课程才有,其他都没有
    public String resourceType;//resourceType  資源類型 課程lesson、任務task
}
