/*
 * Plain holder of the tips text that ChooseCityTopAdapter binds; unlike most of its sibling beans,
 * it is not Serializable.
 */
package com.peltebex.weddinglightning.homepage.bean;

public class CityTipsBean {
    public String tips;
}
