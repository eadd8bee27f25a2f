/*
 * Serializable banner block: its items, a brand page link, float margins on all four sides, and
 * the default image type.
 */
package library.bean;

import com.peltebex.haloui.view.HLLoadingImageView;

import java.io.Serializable;
import java.util.List;

public class BannerData implements Serializable {

    public List<BannerItem> list;

    public String h5_brand_url;

    public float margin_left;
    public float margin_right;
    public float margin_top;
    public float margin_bottom;

    public HLLoadingImageView.Type default_img_type;

}
