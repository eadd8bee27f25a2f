// Stand-in for crash.CrashReporter of the company's crash-report library (hlcrash), which no registry serves.
// It only holds the CrashBody settings; it collects nothing and sends no report anywhere.
package crash;

import android.content.Context;

import com.peltebex.hlcrash.CrashBody;

public class CrashReporter {
    private static CrashReporter instance;

    private Context context;
    private CrashBody crashBody;
    private String report;

    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    /**
     * 设置崩溃上报配置
     */
    public void setup(Context context, CrashBody crashBody) {
        this.context = context == null ? null : context.getApplicationContext();
        this.crashBody = crashBody;
    }

    public CrashBody getCrashBody() {
        return crashBody;
    }

    /**
     * 未上报的崩溃日志，没有时为 null
     */
    public String getReport() {
        return report;
    }

    /**
     * 上报崩溃日志：不发送，只清掉本地未上报的日志
     */
    public void uploadReport() {
        report = null;
    }
}
