// Stand-in for RongCloud's io.rong.push.notification.PushNotificationMessage: the notification a
// push carries, naming the message type it announces.
package io.rong.push.notification;

public class PushNotificationMessage {
    private final String objectName;

    public PushNotificationMessage(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectName() {
        return objectName;
    }
}
