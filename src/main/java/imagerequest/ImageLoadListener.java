/*
 * Receives the ready and failed events that ImageLoader's listener adapter forwards from Glide,
 * with the Glide Target wrapped as an ImageTarget; each boolean goes back to Glide as is.
 */
package imagerequest;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import imagetarget.ImageTarget;

/**
 * 图片加载结果回调，返回 true 表示自己处理了，不再设置到 ImageView
 */
public interface ImageLoadListener {

    boolean onImageReady(Object resource, Object model, ImageTarget target, DataSource dataSource, boolean isFirstResource);

    boolean onImageFailed(@Nullable GlideException e, Object model, ImageTarget target, boolean isFirstResource);
}
