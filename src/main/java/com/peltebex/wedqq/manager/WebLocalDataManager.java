/*
 * Unpacks a bundled zip of web pages into app-private storage once and opens its index.html in a
 * WebView screen. initHotelDetail copies the asset zip to the weblocal folder and unzips it into a
 * folder of the same name, but only when that folder is missing. loadHotelDetail runs it before
 * building a file: URL, and picks the screen by whether the privacy terms were accepted.
 */
package com.peltebex.wedqq.manager;

import android.content.Context;

import app.share.PrivacyVersion;

import com.peltebex.wedqq.homepage.cate.HotelBridgeWebViewActivity;
import com.peltebex.wedqq.homepage.cate.HotelWebViewActivity;

import log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import zip.ZipUtil;

import com.peltebex.wedqq.common.bill.util.FileUtils;

public class WebLocalDataManager {



    /**
     * All web data lives under the app's internal files directory, e.g. <filesDir>/weblocal.
     */
    public static String getWebLocalPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/weblocal";
    }

    public static String getDetailPath(Context context,String dir_path) {
        return getWebLocalPath(context) + "/" + dir_path;
    }

    /**
     * Names both the asset zip (plus ".zip") and the unpacked folder; a new name makes
     * initHotelDetail unpack again because that folder does not exist yet.
     */
    private static String dir_path = "src_panos_v6";

    public static void initHotelDetail(Context context) {
        if (!FileUtils.exists(getDetailPath(context, dir_path))) {
            unZipWebData(context, dir_path);
        }
    }


    /**
     * src_panos
     */
    public static void loadHotelDetail(Context context,String packageId,String is_specialstr,String entrance_type,String type_id,String position, String forcetime) {
        Logger.log("loadPlandetail", "离线文件不存在");
        initHotelDetail(context);
        // The page loads from the unpacked folder, e.g.
        // file:<filesDir>/weblocal/src_panos_v6/index.html; every other argument is passed on
        // unchanged.
        String url = "file:" + getDetailPath(context, dir_path) + "/index.html";

        // The bridge screen is used only once privacy terms are accepted; otherwise the other
        // activity gets the same arguments.
        if (PrivacyVersion.hasAcceptedPrivacy()) {
            HotelBridgeWebViewActivity.start(context, url,packageId,is_specialstr,entrance_type,type_id,position,forcetime);
        } else {
            HotelWebViewActivity.launch(context, url,packageId,is_specialstr,entrance_type,type_id,position,forcetime);
        }

    }

    /**
     * Streams the asset in 1 KB chunks to the given file; streams are closed even if read or write
     * throws.
     */
    public static void copyBigDataToSD(Context context, String strOutFileName, String name) throws IOException {
        try (OutputStream myOutput = new FileOutputStream(strOutFileName);
             InputStream myInput = context.getAssets().open(name)) {
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, which ends the loop.
            int length = myInput.read(buffer);
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }
            myOutput.flush();
        }
    }

    public static void unZipWebData(Context context, String dir_name) {
        if (!FileUtils.exists(getWebLocalPath(context))) {
            // mkdir creates only the last level; the files directory above it already exists.
            new File(getWebLocalPath(context)).mkdir();
        }
        File dir = new File(getWebLocalPath(context));
        // A copied zip is reused; a zip whose copy fails is removed so a later call copies it
        // again.
        if (!FileUtils.exists(getWebLocalPath(context) + "/" + dir_name + ".zip")) {
            try {
                copyBigDataToSD(context, getWebLocalPath(context) + "/" + dir_name + ".zip", dir_name + ".zip");
            } catch (IOException e) {
                e.printStackTrace();
                new File(getWebLocalPath(context) + "/" + dir_name + ".zip").delete();
                return;
            }

        }
        if (!FileUtils.exists(getDetailPath(context, dir_name))) {
            // Runs only while the target folder is missing, so an existing folder is never
            // refreshed from the zip.
            ZipUtil.unzip(getWebLocalPath(context) + "/" + dir_name + ".zip", getDetailPath(context, dir_name), null);
        }
    }

}
