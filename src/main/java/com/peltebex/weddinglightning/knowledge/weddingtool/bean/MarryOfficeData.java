/*
 * Pairs an integer total with a list of MarryOfficeItem entries.
 */
package com.peltebex.weddinglightning.knowledge.weddingtool.bean;

import java.io.Serializable;
import java.util.List;

public class MarryOfficeData implements Serializable {
    public int total;
    public List<MarryOfficeItem> list;
}
