/*
 * Finds the current process name in one of three ways: Application.getProcessName on API 28 and
 * later, a scan of running processes for this pid, or reading the /proc cmdline file.
 * getCurrentProcessName picks the route by API level and uses the scan only when the API 28 call
 * gives an empty name; each route yields null when it finds nothing.
 */
package app.share;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.peltebex.wedqq.PelteBexApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

/**
 * 进程名工具
 */
public class ProcessUtil {

    /**
     * 读取 /proc/{pid}/cmdline 得到进程名，读取失败返回 null
     */
    public static String getProcessNameByPid(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // cmdline holds NUL-separated arguments and no newline, so one readLine returns the
            // whole file, or null when it is empty.
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim also strips trailing NULs, so com.app:push followed by NULs becomes
                // com.app:push, and any NUL still inside marks the end of the first argument.
                processName = processName.trim();
                // cmdline 以 \0 结尾
                int end = processName.indexOf('\0');
                if (end >= 0) {
                    processName = processName.substring(0, end);
                }
            }
            return processName;
        } catch (Throwable throwable) {
            // Any failure, including a missing /proc entry, yields null.
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 通过 ActivityManager 查找当前进程名，找不到返回 null
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * 当前进程名：API 28 起直接取 Application.getProcessName()，取不到时通过 ActivityManager 查找，
     * 更低版本读 /proc
     */
    public static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (TextUtils.isEmpty(processName) && PelteBexApplication.getApplicationInstance() != null) {
                processName = getProcessName(PelteBexApplication.getApplicationInstance());
            }
            return processName;
        }
        return getProcessNameByPid(android.os.Process.myPid());
    }
}
