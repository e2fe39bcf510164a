package com.peltebex.weddinglightning.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class ProvinceItem extends SelectBean implements Serializable {
    /**
     *         "id": "1",
                "code": "110000", // 父id
                "name": "北京",
                "parent_id": "0",
                "child": [{
                     "id": "837",
                     "name": "北京",
                     "code": "1",
                     "parent_id": "14"
                    }]

     */
    public String id;
    /**
     * code and parent_id are separate fields, despite the sample's note on code.
     */
    public String code;
    public String name;
    public String parent_id;

    /**
     * Holds CityItem entries, which carry no child list of their own.
     */
    public List<CityItem> child;
}
