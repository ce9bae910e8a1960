/*
 * Stores one order chat message. It links a target, an order and the logged-in user, and holds the
 * message text and extra, its type, local media paths, a voice-to-text field and a creation time.
 * It also keeps four state values: read, send status, translation requested and upload done. All
 * fields are private with plain accessors, and no method ties one field to another. Booleans are
 * read through getXxx rather than isXxx.
 */
package com.calvolio.andr.corelib.entity.db;

/**
 * 订单消息类
 */
public class GDOrderMsgInfo {
    /**
     * A boxed Long, so it is null on a freshly built object until it is set.
     */
    private Long id;

    private String targetid;          //聊天对方Id

    private String orderid;          //订单Id

    private String loginid;       //登录用户Id

    private String messageid;     //消息id

    /**
     * A single boolean distinguishes the two directions. This class does not say which value means
     * which direction.
     */
    private boolean direction;  //消息方向

    private String message;        //消息内容

    private String messageextra;     //自定义消息

    private String messagetype;      //消息种类

    /**
     * The image and thumbnail paths are separate strings. Neither setter fills in or checks the
     * other.
     */
    private String imgsourcepath;      //本地图片完整路径

    private String imgthumbpath;       //本地视频截图完整路径

    private String trans;       //语音转文字

    /**
     * A long that defaults to 0 under the no-argument constructor.
     */
    private long creattime;     //生成时间

    /**
     * Defaults to false, so a new object reads as unread until setIsread(true).
     */
    private boolean isread;      //状态是否已读

    /**
     * A plain int, so values other than 0 and 1 are accepted without checks. It defaults to 0, so
     * under the field's own comment a new object reads as sent successfully until it is set
     * otherwise.
     */
    private int sentstatus;     //发送状态（0：成功；1：不成功）

    /**
     * istrans and isupload both default to false under the no-argument constructor.
     */
    private boolean istrans;    //是否已请求翻译

    private boolean isupload;   //图片，视频是否上传成功

    public long getCreattime() {
        return this.creattime;
    }

    public boolean getDirection() {
        return this.direction;
    }

    public Long getId() {
        return this.id;
    }

    public String getImgsourcepath() {
        return this.imgsourcepath;
    }

    public String getImgthumbpath() {
        return this.imgthumbpath;
    }

    public boolean getIsread() {
        return this.isread;
    }

    public boolean getIstrans() {
        return this.istrans;
    }

    public boolean getIsupload() {
        return this.isupload;
    }

    public String getLoginid() {
        return this.loginid;
    }

    public String getMessage() {
        return this.message;
    }

    public String getMessageextra() {
        return this.messageextra;
    }

    public String getMessageid() {
        return this.messageid;
    }

    public String getMessagetype() {
        return this.messagetype;
    }

    public String getOrderid() {
        return this.orderid;
    }

    public int getSentstatus() {
        return this.sentstatus;
    }

    public String getTargetid() {
        return this.targetid;
    }

    public String getTrans() {
        return this.trans;
    }

    public void setCreattime(long creattime) {
        this.creattime = creattime;
    }

    public void setDirection(boolean direction) {
        this.direction = direction;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImgsourcepath(String imgsourcepath) {
        this.imgsourcepath = imgsourcepath;
    }

    public void setImgthumbpath(String imgthumbpath) {
        this.imgthumbpath = imgthumbpath;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public void setIstrans(boolean istrans) {
        this.istrans = istrans;
    }

    public void setIsupload(boolean isupload) {
        this.isupload = isupload;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageextra(String messageextra) {
        this.messageextra = messageextra;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setSentstatus(int sentstatus) {
        this.sentstatus = sentstatus;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public GDOrderMsgInfo() {
    }

    /**
     * Takes all 17 fields in declaration order. Six adjacent Strings (message through trans) and
     * the boolean, int, boolean, boolean tail (isread, sentstatus, istrans, isupload) mean that
     * misplaced arguments of the same type compile silently. For example, swapping imgsourcepath
     * and imgthumbpath stores each path in the other's field.
     */
    public GDOrderMsgInfo(Long id, String targetid, String orderid, String loginid, String messageid, boolean direction, String message, String messageextra, String messagetype, String imgsourcepath, String imgthumbpath, String trans, long creattime, boolean isread, int sentstatus, boolean istrans, boolean isupload) {
        this.id = id;
        this.targetid = targetid;
        this.orderid = orderid;
        this.loginid = loginid;
        this.messageid = messageid;
        this.direction = direction;
        this.message = message;
        this.messageextra = messageextra;
        this.messagetype = messagetype;
        this.imgsourcepath = imgsourcepath;
        this.imgthumbpath = imgthumbpath;
        this.trans = trans;
        this.creattime = creattime;
        this.isread = isread;
        this.sentstatus = sentstatus;
        this.istrans = istrans;
        this.isupload = isupload;
    }
}
