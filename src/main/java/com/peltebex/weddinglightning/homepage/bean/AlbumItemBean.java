/*
 * Holds one album entry: a title and an icon URL for its list row.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;

public class AlbumItemBean implements Serializable {
    public String title;//影集标题
    public String iconUrl;//影集展示图（列表下的）
}
