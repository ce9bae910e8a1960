/*
 * Deprecated, empty subclass of ChatBaseActivity that adds no behaviour.
 */
package com.calvolio.andr.chat;

@Deprecated
public class ChatSettingActivity extends ChatBaseActivity {

}
