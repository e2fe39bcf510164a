/*
 * A guest profile. is_follow is an int flag, while every other field is a string.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;

public class Guest implements Serializable {

    public String id;
    public String name;
    public String avatar;
    public String position;
    public String intro;
    public String share_url;
    public int is_follow;

}
