// Stand-in for RongCloud IMLib's io.rong.imlib.model.ReadReceiptInfo. The in-process message
// service sends no read receipts, so a Message's receipt info is always null.
package io.rong.imlib.model;

public class ReadReceiptInfo {
}
