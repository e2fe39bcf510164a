/*
 * Third single-field wrapper around a MessageTypeItem, with no behaviour of its own.
 */
package com.peltebex.weddinglightning.usercenter.bean;

public class MessageTypeItemHolderC {
    public MessageTypeItem item;
}
