/*
 * Shows a title-less dialog whose content is a single white ListView, half the screen wide and
 * centered. setVideoSources fills the list and stores the listener. A tap closes the dialog and
 * then reports the tapped position, which is the index in the list that was passed in.
 */
package com.peltebex.wedqq.video.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 切换清晰度的对话框，列出所有清晰度，选中后回调下标并关闭
 */
public class SwitchVideoTypeDialog extends Dialog {

    private final ListView listView;
    private DefinitionSelectListener listener;

    public interface DefinitionSelectListener {
        void onDefinitionSelected(int position);
    }

    public SwitchVideoTypeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        setContentView(listView);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Half the screen width in pixels: a 1080-pixel screen gives 540.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.5f);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    public void setVideoSources(List<VideoDefinition> videoSources, DefinitionSelectListener listener) {
        this.listener = listener;
        // ArrayAdapter draws each row from toString, which for VideoDefinition returns its name.
        ArrayAdapter<VideoDefinition> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, videoSources);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the callback runs, so the listener sees it
                // already closing. The listener field is read at click time, so calling
                // setVideoSources again replaces it.
                dismiss();
                if (SwitchVideoTypeDialog.this.listener != null) {
                    SwitchVideoTypeDialog.this.listener.onDefinitionSelected(position);
                }
            }
        });
    }
}
