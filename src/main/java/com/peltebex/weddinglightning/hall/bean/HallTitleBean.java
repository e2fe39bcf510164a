package com.peltebex.weddinglightning.hall.bean;

import java.io.Serializable;

/**
 * A title row of the hall detail; it carries no data of its own.
 */
public class HallTitleBean implements Serializable {
}
