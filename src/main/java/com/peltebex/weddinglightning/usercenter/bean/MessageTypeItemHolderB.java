/*
 * Same shape as the A holder: one public MessageTypeItem field and nothing else.
 */
package com.peltebex.weddinglightning.usercenter.bean;

public class MessageTypeItemHolderB {
    public MessageTypeItem item;
}
