package com.calvolio.andr.corelib.entity.sensorstrack;

//播放音频 播放时长 音频总时长
public class SensorsAudioInfo extends BaseSensorsModel {
    public String code;//语言
    public String type;//类型 toDemand、group、club
    public String targetId;//targetId  記錄所在嘅讨论组、俱乐部、单聊、班级ID
    public String resourceId;//resourceId  记录粒度 目前只有课程才有,其他都没有
    public String resourceType;//resourceType  資源類型 課程lesson、任務task
    public String from;//入口  平台
    /**
     * Both durations are primitive ints, so an unset duration reads as 0 rather than absent.
     */
    public int durPlay;//播放音頻总時長
    public int durAudio;//整个存储音频时长
}
