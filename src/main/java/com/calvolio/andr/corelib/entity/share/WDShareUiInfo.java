/*
 * Page details for a QR-code share, identifying the shared resource by its type and id.
 */
package com.calvolio.andr.corelib.entity.share;

import java.io.Serializable;

public class WDShareUiInfo implements Serializable {
    /**
     * 二维码分享的 页面部分信息
     */
    public String type;//[课程（music/course/lesson）,任务（task），视频（video），部落（tribe），游戏（game），直播间（liveRoom），钱包充值（recharge）]
    public String title;//标题
    public String cover;//封面图片
    public String id;//资源Id
    public String url;
}
