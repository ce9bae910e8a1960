// Stand-in for BeeCloud's request parameters (cn.beecloud.entity.BCReqParams): the pay channels.
package cn.beecloud.entity;

public class BCReqParams {

    public enum BCChannelTypes {
        WX_APP("WeChat app pay"),
        ALI_APP("Alipay app pay"),
        UN_APP("UnionPay app pay");

        private final String displayName;

        BCChannelTypes(String displayName) {
            this.displayName = displayName;
        }

        /** The readable name of a channel type's name, or the name itself when unknown. */
        public static String getTranslatedChannelName(String channel) {
            for (BCChannelTypes type : values()) {
                if (type.name().equals(channel)) {
                    return type.displayName;
                }
            }
            return channel;
        }
    }
}
