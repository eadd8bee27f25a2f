package creator;

import android.view.View;

import com.peltebex.convenientbanner.holder.Holder;

/**
 * 轮播图页面的 Holder 创建器：提供页面布局，并用布局生成的 view 创建 Holder
 */
public interface BannerHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
