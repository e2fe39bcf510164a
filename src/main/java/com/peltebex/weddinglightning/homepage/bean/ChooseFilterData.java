/*
 * Groups five filter sections, namely category, scene, colour, sort and price, each a titled list
 * of options.
 */
package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;

public class ChooseFilterData implements Serializable {
    public ChooseCateData cate;
    public ChooseSceneData scenes;
    public ChooseColorData color;
    public ChooseSortData sort;
    public ChoosePriceData price;

}
