package com.peltebex.wedqq.testing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltebex.ewedqq.settings.ui.activity.MySettingReviseUserNameActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.usercenter.UserInfoActivity;
import com.peltebex.wedqq.usercenter.mine.EditNickNameActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.core.LoginSession;
import library.util.JsonUtil;
import server.ApiServer;

/** The example (stubs/server/wedqq.json) as it ships, each of its users logged in before (user n by the token t-n). */
public final class ExampleUsers {

    private ExampleUsers() {
    }

    public static ApiServer start() throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonObject("records").getAsJsonArray("users").forEach(user ->
                user.getAsJsonObject().addProperty("token", "t-" + user.getAsJsonObject().get("id").getAsString()));
        return LocalServer.start(data.toString());
    }

    /** The module API's requests go as the user (by the auth cookie); null: as no one. */
    public static void actAs(String id) {
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(id == null ? null : "auth=t-" + id + "; saltkey=");
    }

    /** The user's 昵称 changed as 修改用户名 changes it (settinguser). */
    public static void rename(String id, String name) {
        actAs(id);
        ActivityController<MySettingReviseUserNameActivity> rename = Robolectric.buildActivity(MySettingReviseUserNameActivity.class).setup();
        ((EditText) rename.get().findViewById(R.id.my_setting_revise_username_new)).setText(name);
        Finger.tap(rename.get().findViewById(R.id.top_bar_right_finish));
        ServerReplies.until(rename.get()::isFinishing);
        rename.pause().stop().destroy();
    }

    /** The app's API's requests go as the user, as his phone login leaves the session. */
    public static void logIn(String id) {
        LoginSession.saveLoginInfo(RuntimeEnvironment.getApplication(), JsonUtil.fromJson("{\"iRet\": \"1\", \"data\": {\"token\": \"t-" + id
                + "\", \"user\": {\"id\": \"" + id + "\"}}}", UserLoginBean.class));
    }

    /** The user's 昵称 changed as 个人资料's 昵称 changes it (v1/user/info). */
    public static void changeNickName(String id, String name) {
        logIn(id);
        ActivityController<EditNickNameActivity> edit = Robolectric.buildActivity(EditNickNameActivity.class).setup().visible();
        ((EditText) edit.get().findViewById(R.id.tv_username)).setText(name);
        Finger.tap(edit.get().findViewById(R.id.topBarRightTitle));
        ServerReplies.until(edit.get()::isFinishing);
        edit.pause().stop().destroy();
    }

    /** A 头像 (30 by 20) saved as 个人资料 saves it: picked, uploaded to the storage, kept as the user's avatar_url. */
    public static void saveAvatar() throws IOException {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class).setup();
        LocalMedia picked = new LocalMedia();
        picked.setCutPath(picture.getPath());
        picked.setRealPath(picture.getPath());
        profile.get().onActivityResult(188, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(List.of(picked))));
        ServerReplies.until(() -> String.valueOf(profile.get().userBean.avatar_url).startsWith("http"));
        profile.pause().stop().destroy();
    }
}
