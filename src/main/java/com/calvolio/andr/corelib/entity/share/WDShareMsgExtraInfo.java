/*
 * Extra display details reached from a shared message through WDShareMsgInfo.extra, all kept as
 * plain strings.
 */
package com.calvolio.andr.corelib.entity.share;

import java.io.Serializable;

public class WDShareMsgExtraInfo implements Serializable {
    public String country;//国家图标
    public String learn;//学习的语言名字 中文名
    public String nativeLng;//本地语言语言名字 中文名
    public String serve;
}
