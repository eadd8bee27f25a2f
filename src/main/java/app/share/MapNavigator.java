package app.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.peltebex.wedqq.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地图导航工具类
 */
@SuppressLint("StaticFieldLeak")
public class MapNavigator {

    // Map package names
    public static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    public static final String GAODE_MAP_PACKAGE = "com.autonavi.minimap";
    public static final String TENCENT_MAP_PACKAGE = "com.tencent.map";
    public static final String GOOGLE_MAP_PACKAGE = "com.google.android.apps.maps";

    // Keys of the destination data map
    public static final String GD_LNG_KEY = "gd_lng";
    public static final String GD_LAT_KEY = "gd_lat";
    public static final String BAIDU_LNG_KEY = "baidu_lng";
    public static final String BAIDU_LAT_KEY = "baidu_lat";
    public static final String DESTINATION_KEY = "destination";

    /**
     * Shared static views: the popup layout is inflated with the Context passed in, and reused
     * by later calls that pass the same Context.
     */
    public static View popupView;
    public static LinearLayout baiduLayout;
    public static LinearLayout gaodeLayout;
    public static LinearLayout tencentLayout;
    public static LinearLayout closeLayout;

    // Map packages to look for
    public static final String[] MAP_PACKAGES = {
            BAIDU_MAP_PACKAGE, GAODE_MAP_PACKAGE, TENCENT_MAP_PACKAGE
    };

    public static PopupWindow popupWindow = null;

    /**
     * Navigate to destination using Baidu Maps
     */
    public static void navigateBaidu(Context context, Map mapData) {
        try {
            // Coordinates are joined as they are and the name is URL-encoded; a missing key
            // puts the text "null" into the URI.
            String uri = "baidumap://map/geocoder?location=" + mapData.get(BAIDU_LAT_KEY) + "," +
                    mapData.get(BAIDU_LNG_KEY) + "&name=" + Uri.encode(String.valueOf(mapData.get(DESTINATION_KEY))) + "&coord_type=gcj02";
            Uri gmmIntentUri = Uri.parse(uri);
            Intent intent = new Intent();
            // The intent names no action and is limited to the Baidu package; if nothing can take
            // it, the exception is swallowed and nothing happens.
            intent.setPackage(BAIDU_MAP_PACKAGE);
            intent.setData(gmmIntentUri);
            context.startActivity(intent);
        } catch (Exception e) {
            // Baidu Maps not installed or error occurred
        }
    }

    /**
     * Navigate to destination using Gaode Maps
     */
    public static void navigateGaode(Context context, Map mapData) {
        try {
            // The sourceApplication and referer values are fixed literal text that include braces;
            // they are passed on exactly as written.
            String uri = "androidamap://route?sourceApplication={\u4f60\u7684\u5e94\u7528\u540d\u79f0}&dlat=" +
                    mapData.get(GD_LAT_KEY) + "&dlon=" + mapData.get(GD_LNG_KEY) + "&dname=" +
                    Uri.encode(String.valueOf(mapData.get(DESTINATION_KEY))) + "&dev=0&m=0&t=0";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(intent);
        } catch (Exception e) {
            // Gaode Maps not installed or error occurred
        }
    }

    /**
     * Navigate to destination using Google Maps
     */
    public static void navigateGoogle(Context context, Map mapData) {
        // Reads the GD_ keys rather than the Baidu ones, so it expects the same coordinate pair
        // used by Gaode and Tencent.
        String uri = "geo:" + mapData.get(GD_LAT_KEY) + "," + mapData.get(GD_LNG_KEY);
        Uri gmmIntentUri = Uri.parse(uri);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage(GOOGLE_MAP_PACKAGE);

        // Starts the activity only when something on the device resolves the intent, so no
        // exception handling is needed here.
        if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(mapIntent);
        }
    }

    /**
     * Navigate to destination using Tencent Maps
     */
    public static void navigateTencent(Context context, Map mapData) {
        try {
            String uri = "qqmap://map/routeplan?type=drive&to=" +
                    Uri.encode(String.valueOf(mapData.get(DESTINATION_KEY))) + "&tocoord=" + mapData.get(GD_LAT_KEY) +
                    "," + mapData.get(GD_LNG_KEY) + "&referer={\u4f60\u7684\u5e94\u7528\u540d\u79f0}";
            Intent intent = new Intent();
            // The intent carries only data, with no action or package, so the system resolves it
            // from the qqmap scheme alone.
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
        } catch (Exception e) {
            // Tencent Maps not installed or error occurred
        }
    }

    /**
     * Get list of installed map packages on the device
     */
    public static List<String> getInstalledMapPackages(Context context, String... packageNames) {
        PackageManager packageManager = context.getPackageManager();
        // Match is by substring, so a package whose name contains a wanted name also counts. A
        // wanted name matched by several packages is added once.
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        List<String> installedMaps = new ArrayList<>();
        int count = packageNames.length;

        if (!installedPackages.isEmpty()) {
            for (String packageName : packageNames) {
                for (int i = 0; i < installedPackages.size(); i++) {
                    if (installedPackages.get(i).packageName.contains(packageName)) {
                        installedMaps.add(packageName);

                        // Return early if we've found all packages
                        if (installedMaps.size() == count) {
                            return installedMaps;
                        }
                        break;
                    }
                }
            }
        }
        return installedMaps;
    }

    /**
     * Display popup window with map choices
     */
    @SuppressLint("InflateParams")
    public static void showMapChoices(Context context, View parentView,
                                      List<String> availableMaps, Map<String, Object> mapData) {
        // Initialize views if not already done
        if (popupView == null || popupView.getContext() != context) {
            popupView = LayoutInflater.from(context).inflate(R.layout.popup_window_map_choice, null);
            baiduLayout = popupView.findViewById(R.id.ll_baidu);
            gaodeLayout = popupView.findViewById(R.id.ll_gaode);
            tencentLayout = popupView.findViewById(R.id.ll_tengxun);
            closeLayout = popupView.findViewById(R.id.ll_close);
        }

        // A new PopupWindow is made on every call while popupView is reused; the reference to the
        // previous window is overwritten.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Set up close button listener
        closeLayout.setOnClickListener(MapNavigator::dismissPopup);

        // Show map options based on available apps
        baiduLayout.setVisibility(View.GONE);
        gaodeLayout.setVisibility(View.GONE);
        tencentLayout.setVisibility(View.GONE);

        for (String mapPackage : availableMaps) {
            switch (mapPackage) {
                case BAIDU_MAP_PACKAGE:
                    baiduLayout.setVisibility(View.VISIBLE);
                    baiduLayout.setOnClickListener(v -> onBaiduClick(context, mapData, v));
                    break;

                case GAODE_MAP_PACKAGE:
                    gaodeLayout.setVisibility(View.VISIBLE);
                    gaodeLayout.setOnClickListener(v -> onGaodeClick(context, mapData, v));
                    break;

                case TENCENT_MAP_PACKAGE:
                    tencentLayout.setVisibility(View.VISIBLE);
                    tencentLayout.setOnClickListener(v -> onTencentClick(context, mapData, v));
                    break;

                case GOOGLE_MAP_PACKAGE:
                    // Google Maps reuses the Tencent row. If both packages are present, whichever
                    // comes later in the list sets the listener.
                    tencentLayout.setVisibility(View.VISIBLE);
                    tencentLayout.setOnClickListener(v -> onDefaultRouteClick(context, mapData, v));
                    break;
            }
        }

        // Dismisses the window just created before showing it, then shows it full screen, anchored
        // to the bottom of parentView's window.
        popupWindow.dismiss();
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Handle Baidu Maps button click
     */
    public static void onBaiduClick(Context context, Map mapData, View view) {
        navigateBaidu(context, mapData);
    }

    /**
     * Handle Gaode Maps button click
     */
    public static void onGaodeClick(Context context, Map mapData, View view) {
        navigateGaode(context, mapData);
    }

    /**
     * Handle Tencent Maps button click
     */
    public static void onTencentClick(Context context, Map mapData, View view) {
        navigateTencent(context, mapData);
    }

    /**
     * Handle default route button click (defaults to Tencent Maps)
     */
    public static void onDefaultRouteClick(Context context, Map mapData, View view) {
        navigateTencent(context, mapData);
    }

    /**
     * Close the popup window
     */
    public static void dismissPopup(View view) {
        // Closes only the most recently created popup window.
        popupWindow.dismiss();
    }
}
