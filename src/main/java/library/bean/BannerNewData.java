/*
 * Serializable holder for the landing banner list, used as the data field of BannerBean.
 */
package library.bean;

import java.io.Serializable;
import java.util.List;

public class BannerNewData implements Serializable {
    public List<BannerItem> landing;
}
