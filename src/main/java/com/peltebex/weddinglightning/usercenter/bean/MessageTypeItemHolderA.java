/*
 * Wraps one MessageTypeItem in a public field as a holder type of its own.
 */
package com.peltebex.weddinglightning.usercenter.bean;

public class MessageTypeItemHolderA {
    public MessageTypeItem item;
}
