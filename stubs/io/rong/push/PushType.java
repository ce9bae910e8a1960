// Stand-in for RongCloud's io.rong.push.PushType: the channel a push notification came through.
// In one process the only channel is the message service's own.
package io.rong.push;

public enum PushType {
    RONG("RONG");

    private final String name;

    PushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
