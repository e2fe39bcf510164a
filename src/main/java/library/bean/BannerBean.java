/*
 * Response bean extending BaseHaloBean whose data field holds the BannerItem list.
 */
package library.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class BannerBean extends BaseHaloBean {

   public BannerData data;

   public class BannerData implements Serializable {
      public List<BannerItem> list;
   }

}
