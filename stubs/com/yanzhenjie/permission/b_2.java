// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry), under the short names some callers use: a(context) = with, then a() = runtime, a(groups) = permission,
// a(rationale) = rationale, a(action) = onGranted, b(action) = onDenied, q_() = start; a(context, denied) =
// hasAlwaysDeniedPermission.
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.List;

public final class b_2 {
    private final Context context;

    private b_2(Context context) {
        this.context = context;
    }

    public static b_2 a(Context context) {
        return new b_2(context);
    }

    public static boolean a(Context context, List<String> deniedPermissions) {
        return AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions);
    }

    public Runtime a() {
        return new Runtime(context);
    }

    public static final class Runtime {
        private final Context context;
        private PermissionRequest request;

        Runtime(Context context) {
            this.context = context;
        }

        public Runtime a(String[]... groups) {
            request = new PermissionRequest(context, groups);
            return this;
        }

        public Runtime a(Rationale<List<String>> rationale) {
            request.rationale(rationale);
            return this;
        }

        public Runtime a(final a_2<List<String>> granted) {
            request.onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    granted.a(data);
                }
            });
            return this;
        }

        public Runtime b(final a_2<List<String>> denied) {
            request.onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    denied.a(data);
                }
            });
            return this;
        }

        public void q_() {
            request.start();
        }

        /** start, short name of another build */
        public void h_() {
            q_();
        }
    }
}
