/*
 * Single-method listener receiving the name and phone entered on submit.
 */
package callback;

/**
 * 预约对话框提交：填写的姓名和手机号。
 */
public interface AppointListener {

    void onAppoint(String name, String phone);
}
