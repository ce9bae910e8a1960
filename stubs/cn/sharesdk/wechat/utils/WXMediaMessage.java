// Stand-in for ShareSDK's WeChat message (cn.sharesdk.wechat.utils.WXMediaMessage).
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    /** The content carried by a message. */
    public interface IMediaObject {
    }
}
