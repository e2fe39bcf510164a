// Stand-in for the 7moor customer-service SDK's card (not served here): the product card sent
// along when a chat starts.
package com.moor.imkf.model.entity;

public class CardInfo {
    public String icon;
    public String title;
    public String content;
    public String rightContent;
    public String url;

    public CardInfo(String icon, String title, String content, String rightContent, String url) {
        this.icon = icon;
        this.title = title;
        this.content = content;
        this.rightContent = rightContent;
        this.url = url;
    }
}
