package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;

/**
 * Has no child field, so the nested list in the sample has nowhere to go.
 */
public class ChooseHotelItem extends SelectBean implements Serializable {
    /**
     "id": "3409",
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
