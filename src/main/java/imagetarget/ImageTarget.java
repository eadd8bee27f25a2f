/*
 * Holds a Glide Target of any type, so listener code can receive it without Glide's generic type.
 */
package imagetarget;

import com.bumptech.glide.request.target.Target;

/**
 * 图片加载的目标（包着 Glide 的 Target）
 */
public class ImageTarget {

    private final Target<?> target;

    public ImageTarget(Target<?> target) {
        this.target = target;
    }

    public Target<?> getTarget() {
        return target;
    }
}
