// Part of the stand-in for the runtime-permission library XXPermissions (com.hjq.permissions, not served by any
// registry): a headless fragment that asks the system for the
// permissions through the Android API and hands back which were granted and which denied.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Requests every permission through requestPermissions, including those that Android grants only
 * on a settings page, such as all-files access or drawing over other apps. XXPermissions sends the
 * user to that settings page instead.
 */
public class PermissionRequestFragment extends Fragment {
    private static final int REQUEST_CODE = 0x5e17;

    public interface Result {
        void onResult(List<String> granted, List<String> denied, boolean never);
    }

    private List<String> permissions;
    private Result result;

    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void request(Context context, List<String> permissions, Result result) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        Activity activity = findActivity(context);
        if (denied.isEmpty() || activity == null || activity.isFinishing()) {
            result.onResult(granted, denied, false);
            return;
        }
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.result = result;
        activity.getFragmentManager().beginTransaction().add(fragment, "permission_request").commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (permissions != null) {
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
        if (requestCode != REQUEST_CODE || result == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (int i = 0; i < names.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(names[i]);
            } else {
                denied.add(names[i]);
                if (!shouldShowRequestPermissionRationale(names[i])) {
                    never = true;
                }
            }
        }
        Result callback = result;
        result = null;
        permissions = null;
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        callback.onResult(granted, denied, never);
    }

    static List<String> asList(String... permissions) {
        return new ArrayList<>(Arrays.asList(permissions));
    }
}
