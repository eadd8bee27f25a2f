/*
 * A dialog for choosing between the production and test server environments with two checkboxes
 * that act as a pair, then applying the choice. onCreateView inflates the layout, wires the commit
 * button and calls setupCheckBox, which reads isProductUrl from AppConfig and keeps it in step
 * with whichever box is ticked. commitChange compares that flag with AppConfig. On a difference,
 * it stores the flag in AppConfig and in preferences under "BASE_URL_TAG", shows a toast, logs out
 * and finishes the app's tasks.
 */
package library.server;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.peltebex.wedqq.R;

import java.util.List;

import app.core.AppConfig;
import app.core.LogoutHelper;
import util.PreferenceUtil;

public class BaseUrlDialogFragment extends DialogFragment{

    public EditText urlEditText;
    public CheckBox testUrlCheckBox;
    public EditText customUrlEditText;
    public CheckBox productUrlCheckBox;
    public Button commitButton ;

    // true:product url
    // false:test url
    public boolean isProductUrl = false;

    /**
     * setChecked fires the listeners, but clearing the other box reaches its listener with
     * isChecked false, which it ignores. Ticking an already ticked box fires nothing, so no
     * callback loop forms.
     */
    public final void checkProductUrl(){
        testUrlCheckBox.setChecked(false);
        productUrlCheckBox.setChecked(true);
    }

    public final void checkTestUrl(){
        testUrlCheckBox.setChecked(true);
        productUrlCheckBox.setChecked(false);
    }

    public final void commitChange(){
        // If the picked environment is the active one, only a toast and dismiss happen, with no
        // logout or restart.
        if (isProductUrl == AppConfig.isProductionEnv()){
            Toast.makeText(getActivity() , "未做更改" , Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }

        // AppConfig is updated first, so the branch below reads the new value, which equals
        // isProductUrl.
        AppConfig.setProductionEnv(isProductUrl);
        PreferenceUtil.putBoolean(getActivity() , "BASE_URL_TAG" , isProductUrl);

        if(AppConfig.isProductionEnv()){
            Toast.makeText(getActivity(), "更改为正式环境，请重新登陆App", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(getActivity(),"更改为测试环境，请重新登陆App", Toast.LENGTH_SHORT).show();
        }

        // The dialog is dismissed before logout and restartApp finish the hosting activity.
        dismiss();
        LogoutHelper.logout(getActivity());
        restartApp(getActivity());
    }
    /**
     * Finishes and removes each of the app's tasks, then finishes c. c must be an Activity, or the
     * cast throws ClassCastException. No new activity is started here.
     */
    public static void restartApp(Context c) {
        ActivityManager manager = (ActivityManager) c
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            task.finishAndRemoveTask();
        }
        Activity curActivity = (Activity) c;

        curActivity.finish();
    }

    public final void setupCheckBox(){
        // 初始化当前url，设定相应的checkbox选中
        // 否则默认两个checkbox的选中状态都是false
        isProductUrl = AppConfig.isProductionEnv();
        if (AppConfig.isProductionEnv()) {
            checkProductUrl();
        } else {
            checkTestUrl();
        }

        // 监听checkbox状态变更
        testUrlCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a tick is acted on. Unticking a box leaves isProductUrl at its last value.
                if (isChecked){
                    isProductUrl = false;
                    checkTestUrl();
                }
            }
        });
        productUrlCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    isProductUrl = true;
                    checkProductUrl();
                }
            }
        });

    }


    public BaseUrlDialogFragment() {
    }

    /**
     * The arguments bundle is empty; nothing is read from it.
     */
    public static BaseUrlDialogFragment newInstance(){
        BaseUrlDialogFragment fragment = new BaseUrlDialogFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.InformDialog);

        setCancelable(true);

    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        View rootView = inflater.inflate(R.layout.dialog_swticher, container);
        // Both checkboxes must be found before setupCheckBox, which ticks one and attaches
        // listeners to both.
        testUrlCheckBox = (CheckBox) rootView.findViewById(R.id.check_test_url);
        productUrlCheckBox = (CheckBox) rootView.findViewById(R.id.check_product_url);
        commitButton = (Button) rootView.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits whatever isProductUrl holds at the moment of the click.
                commitChange();
            }
        });
        //url 选择器
        setupCheckBox();

        return rootView;
    }
}
