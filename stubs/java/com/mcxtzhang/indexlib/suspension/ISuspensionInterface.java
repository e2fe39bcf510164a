// Stand-in for IndexBar's ISuspensionInterface: an item that belongs under a group title.
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
