/*
 * Runs an Android runtime-permission request through chained builder calls and a headless
 * fragment. request() first checks every listed permission; if all are held it reports success at
 * once. Otherwise it needs a FragmentActivity found by unwrapping the context, and it hands the
 * interceptor a launcher that adds PermissionFragment. The fragment asks the system on its first
 * resume, splits the answer into granted and denied lists, and passes each list to the interceptor
 * together with the caller's callback. It then removes itself. The interceptor sits between every
 * outcome and the callback.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import interceptor.PermissionInterceptor;

/**
 * 运行时权限申请：with(...).permission(...).interceptor(...).request(callback)。
 * 已授予的直接回调；其余通过一个不可见的 Fragment 向系统申请，结果回调给 callback。
 */
public class Permissions {

    public Context context;
    /**
     * Accumulates across permission(...) calls, and duplicates are kept as given.
     */
    public List<String> permissions = new ArrayList<>();
    public PermissionInterceptor interceptor;

    private Permissions(Context context) {
        this.context = context;
    }

    public static Permissions with(Context context) {
        return new Permissions(context);
    }

    public static Permissions with(Fragment fragment) {
        return new Permissions(fragment.getActivity());
    }

    public Permissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public Permissions permission(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public Permissions interceptor(PermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request(final PermissionCallback callback) {
        // When no interceptor is set, a default PermissionInterceptor handles all three outcomes.
        if (interceptor == null) {
            interceptor = new PermissionInterceptor();
        }
        final Activity activity = findActivity(context);
        // An empty list counts as granted here, so the interceptor sees success with all set to
        // true.
        if (isGranted(context, permissions)) {
            interceptor.grantedPermissionRequest(activity, permissions, true, callback);
            return;
        }
        // Also covers a null activity, which happens when no Activity sits in the context's
        // wrapper chain.
        if (!(activity instanceof FragmentActivity)) {
            // 没有可用的界面来发起申请，按未授予处理
            interceptor.deniedPermissionRequest(activity, permissions, false, callback);
            return;
        }
        // The request only starts if the interceptor runs this Runnable; the fragment gets the
        // same list object this builder holds.
        interceptor.launchPermissionRequest(activity, permissions, new Runnable() {
            @Override
            public void run() {
                PermissionFragment.launch((FragmentActivity) activity, permissions, interceptor, callback);
            }
        });
    }

    /**
     * Follows getBaseContext() through nested ContextWrappers until one is an Activity, and
     * returns null when the chain ends first, as with the application context.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 发起系统申请并接收结果的不可见 Fragment。
     */
    public static class PermissionFragment extends Fragment {

        private static final int REQUEST_CODE = 0x5A5;

        public List<String> permissions;
        public PermissionInterceptor interceptor;
        public PermissionCallback callback;
        public boolean requested = false;

        public static void launch(FragmentActivity activity, List<String> permissions,
                                  PermissionInterceptor interceptor, PermissionCallback callback) {
            PermissionFragment fragment = new PermissionFragment();
            fragment.permissions = permissions;
            fragment.interceptor = interceptor;
            fragment.callback = callback;
            FragmentManager manager = activity.getSupportFragmentManager();
            manager.beginTransaction().add(fragment, "Permissions").commitAllowingStateLoss();
        }

        @Override
        public void onResume() {
            super.onResume();
            // The requested flag makes the system dialog open only once, even if onResume runs
            // again after the dialog closes.
            if (!requested && permissions != null && !permissions.isEmpty() && callback != null) {
                requested = true;
                requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            super.onRequestPermissionsResult(requestCode, names, results);
            // Results that carry another request code are ignored.
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                }
            }
            Activity activity = getActivity();
            // The callback is cleared before dispatch so that a repeated result cannot reach the
            // caller twice.
            PermissionCallback result = callback;
            callback = null;
            // Granted is reported first, and all is true only when nothing was denied. With CAMERA
            // granted and LOCATION denied, the interceptor receives granted([CAMERA], false) and
            // then denied([LOCATION], ...).
            if (!granted.isEmpty()) {
                interceptor.grantedPermissionRequest(activity, granted, denied.isEmpty(), result);
            }
            if (!denied.isEmpty()) {
                boolean never = false;
                for (String permission : denied) {
                    // One denied permission with no rationale to show is enough to mark the whole
                    // denial as never; when there is no activity the flag stays false.
                    if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        never = true;
                    }
                }
                interceptor.deniedPermissionRequest(activity, denied, never, result);
            }
            // The fragment detaches itself once it has delivered the result.
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
