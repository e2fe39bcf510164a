/*
 * Holds a title and its list of CaseVrItem entries.
 */
package com.peltebex.weddinglightning.homepage.bean.home;

import java.io.Serializable;
import java.util.List;

public class ShanIndexVrBean implements Serializable {

    public String title;
    public List<CaseVrItem> item;

}
