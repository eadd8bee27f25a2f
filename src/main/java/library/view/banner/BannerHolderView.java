package library.view.banner;

import android.view.View;

import com.peltebex.convenientbanner.holder.Holder;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.wedqq.R;

import library.bean.BannerItem;

/**
 * Banner page showing one banner image; the placeholder type is chosen by the banner's owner.
 */
public class BannerHolderView extends Holder<BannerItem> {
    public HLLoadingImageView loadingImage;
    public HLLoadingImageView.Type imgType = HLLoadingImageView.Type.BIG;

    public BannerHolderView(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View itemView) {
        loadingImage = (HLLoadingImageView) itemView.findViewById(R.id.iv_loading_image);
    }

    /**
     * Only stores the placeholder type used by the next bindData, and returns this for chaining.
     */
    public BannerHolderView setDefaultImgType(HLLoadingImageView.Type imgType) {
        this.imgType = imgType;
        return this;
    }

    public BannerHolderView withImageType(HLLoadingImageView.Type imgType) {
        return setDefaultImgType(imgType);
    }

    @Override
    public void bindData(BannerItem data) {
        loadingImage.loadImage(data.src, imgType);
    }
}
