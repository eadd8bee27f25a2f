package app.share;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.peltebex.wedqq.R;

import de.hdodenhof.circleimageview.CircleImageView;

import z4.c_2;

public class AvatarLoader {
    /**
     * Shows my_avatar_default in both the f and p slots, so the view always has an image even when
     * url is empty or fails.
     */
    public static void loadAvatar(Context context, String url, CircleImageView view) {
        c_2.t(context)
                .n(url)
                .e()
                .f(R.drawable.my_avatar_default)
                .p(R.drawable.my_avatar_default)
                .i(view);
    }

    /**
     * Same as loadAvatar but tied to the fragment rather than a Context.
     */
    public static void loadAvatarFromFragment(Fragment fragment, String url, CircleImageView view) {
        c_2.u(fragment)
                .n(url)
                .e()
                .f(R.drawable.my_avatar_default)
                .p(R.drawable.my_avatar_default)
                .i(view);
    }
    /**
     * Loads with no default drawable, so on a failed load the view keeps whatever it showed
     * before.
     */
    public static void loadAvatarPlain(Context context, String url, CircleImageView view) {
        c_2.t(context)
                .n(url)
                .e()
                .i(view);
    }

}
