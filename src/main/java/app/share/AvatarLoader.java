/*
 * Loads an image from a URL into a circular avatar view with Glide, with animation turned off by
 * dontAnimate. Two variants show the default avatar drawable while loading and on failure; one
 * ties the request to a Context, the other to a Fragment so Glide follows that fragment's
 * lifecycle.
 */
package app.share;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.peltebex.wedqq.R;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;

public class AvatarLoader {
    /**
     * Shows my_avatar_default as both placeholder and error image, so the view always has an image even when
     * url is empty or fails.
     */
    public static void loadAvatar(Context context, String url, CircleImageView view) {
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.my_avatar_default)
                .error(R.drawable.my_avatar_default)
                .into(view);
    }

    public static void loadAvatarFromFragment(Fragment fragment, String url, CircleImageView view) {
        Glide.with(fragment)
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.my_avatar_default)
                .error(R.drawable.my_avatar_default)
                .into(view);
    }
    /**
     * Unlike the other two, no placeholder or error drawable is given, so an empty or failing url
     * shows no default avatar.
     */
    public static void loadAvatarPlain(Context context, String url, CircleImageView view) {
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .into(view);
    }

}
