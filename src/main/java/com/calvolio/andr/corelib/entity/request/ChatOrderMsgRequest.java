/*
 * Serializable carrier for one chat message: sender id, send time, message id, content and type,
 * all kept as strings and exposed through plain getters and setters.
 */
package com.calvolio.andr.corelib.entity.request;

import java.io.Serializable;

public class ChatOrderMsgRequest implements Serializable {

    /**
     * 	用户ID
     */
    private String send_user_id;
    /**
     * 	消息发送时间
     */

    private String send_time;
    /**
     * 	消息id
     */

    private String im_msg_id;
    /**
     * 	消息内容
     */

    private String content;
    /**
     * 	消息类型
     */
    private String type;

    public String getContent() {
        return content;
    }

    public String getIm_msg_id() {
        return im_msg_id;
    }

    /**
     * Returns the time exactly as stored text; no parsing or format check happens here, so callers
     * must agree on the format among themselves.
     */
    public String getSend_time() {
        return send_time;
    }

    public String getSend_user_id() {
        return send_user_id;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIm_msg_id(String im_msg_id) {
        this.im_msg_id = im_msg_id;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public void setSend_user_id(String send_user_id) {
        this.send_user_id = send_user_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
