package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;

/**
 * Same fields as ProvinceItem minus child, so the nested list in the sample has nowhere to go
 * here.
 */
public class CityItem extends SelectBean implements Serializable {
    /**         "id": "3409",
                "code": "140000", // 父id
                "name": "山西",
                "parent_id": "33",
                "child": [{
                     "id": "837",
                     "name": "太原",
                     "code": "1",
                     "parent_id": "14"
                    }]

     */
    public String id;
    public String code;
    public String name;
    public String parent_id;

}
