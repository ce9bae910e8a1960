package com.calvolio.andr.corelib.entity.share;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so extra and the runtime List used for avatars must serialize as well.
 */
public class WDShareMsgInfo implements Serializable {
    public String type;//类型
    public String content;//文本输入多级分享内容
    public List<String> avatars;//瀑布流式头像 数组
    /**
     * count is a string, so convert it before comparing or adding.
     */
    public String count;//已有人参加人数
    public String title;//标题+描述
    public String desc;//分享内容
    public String cover;//封面图地址
    public String pubilshUserId;//发布人Id
    public String resourceId;//资源Id
    public String pinTuanId;//云拼团ID
    public String tribeId;//部落ID
    public String period;//时间
    public String timeStr;//时间

    public WDShareMsgExtraInfo extra;// 额外信息
}
