// Stand-in for ImagePicker's ImageBaseActivity (com.lzy.imagepicker.ui, not served by any registry): the base of the
// picker's screens, with the permission check, a toast, and tintManager for the status bar colour.
package com.lzy.imagepicker.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;

import com.lzy.imagepicker.util.ImagePickerToast;
import com.lzy.imagepicker.view.SystemBarTintManager;

public class ImageBaseActivity extends AppCompatActivity {
    protected SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tintManager = new SystemBarTintManager(this);
    }

    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void showToast(String toastText) {
        ImagePickerToast.show(this, toastText);
    }
}
