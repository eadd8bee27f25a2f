package com.peltebex.ewedqq.shop.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.peltebex.awedqq.home.ui.common.bean.CaseData;
import com.peltebex.awedqq.home.ui.shop.activity.CompanyInfoActivity;
import com.peltebex.awedqq.home.ui.shop.bean.CompanyInfoBean;
import com.peltebex.awedqq.home.ui.shop.bean.CompanyServiceBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.special.ui.pictures.activity.PhotoShowActivity;
import com.peltebex.wedqq.special.ui.pictures.bean.ImageItem;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 优惠活动, a team's 现场图片 and a company's top picture (act=companyhhd, teamgrzp, companyedit): what is saved shows when the page is opened again. */
@RunWith(RobolectricTestRunner.class)
public class ShopPicturesTest {

    private static final String RECORDS = "{'users': [{'id': '1', 'token': 't-1'}], 'company': [{'id': '5', 'company': {'company_id': '5', 'company_name': '青禾婚礼'}}],"
            + " 'companyproduct': [{'id': '1', 'company': '5', 'type': 'jxal', 'product_id': '1', 'product_name': '森系婚礼'}],"
            + " 'teamproduct': [{'id': '1', 'team': '5', 'type': 'grzp', '_images': [{'image_id': '1', 'image_url': 'http://127.0.0.1:9/a.png'},"
            + "  {'image_id': '2', 'image_url': 'http://127.0.0.1:9/b.png'}]}]}";

    private static <T extends Activity> T open(Class<T> page, String extra) {
        return Robolectric.buildActivity(page, new Intent(RuntimeEnvironment.getApplication(), page).putExtra(extra, "5")).setup().visible().get();
    }

    /** A photo picked from the album that the page opened (the album's 完成 answers the picked pictures). */
    private static void pick(Activity page) throws Exception {
        ImageItem item = new ImageItem();
        item.imagePath = photo(page);
        item.isLocal = true;
        item.isSelected = true;
        List<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), 20231, new Intent().putExtra("imagelist", (Serializable) picked));
    }

    /** A photo's file, once the page has opened the album. */
    /** Case 1's page, a picture added from the album and saved (完成): the page once it has finished. */
    private static CompanyProductClassicCaseDetailAct saveACaseWithAPicture() throws Exception {
        CaseData kept = new CaseData();
        kept.product_id = "1";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CompanyProductClassicCaseDetailAct.class).putExtra("caseData", kept);
        CompanyProductClassicCaseDetailAct page = Robolectric.buildActivity(CompanyProductClassicCaseDetailAct.class, open).setup().visible().get();
        Finger.tap(page.findViewById(R.id.ivAdd));
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(page.findViewById(R.id.btnAlbum));
        pick(page);
        Finger.tap(page.findViewById(R.id.top_bar_right_finish));
        ServerReplies.until(page::isFinishing);
        return page;
    }

    private static String photo(Activity page) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String path = new File(page.getFilesDir(), "photo.png").getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }

    /** The company's page, opened with the company that the companyinfo answer gives, as StartManagerShopAct does. */
    private static CompanyMainActivity openCompany() {
        RequestParams params = new RequestParams();
        params.put("act", "companyinfo");
        params.put("company", "5");
        AtomicReference<Object> answer = new AtomicReference<>();
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).request("companyinfo", params, ConfigData.url, true,
                CompanyInfoBean.class, (tag, code, message, result) -> answer.set(result != null ? result : message));
        ServerReplies.until(() -> answer.get() != null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CompanyMainActivity.class)
                .putExtra(StartManagerShopAct.EXTRA_SHOP_COMPANY_BEAN, (CompanyInfoBean) answer.get()).putExtra(StartManagerShopAct.EXTRA_SHOP_ID, "5");
        return Robolectric.buildActivity(CompanyMainActivity.class, open).setup().visible().get();
    }

    /** Whether the grid's cell at that place shows, inside the window, a picture loaded into it. */
    private static boolean showsPicture(GridView grid, int position) {
        View cell = grid.getChildAt(position);
        View image = cell instanceof ViewGroup ? ((ViewGroup) cell).getChildAt(0) : cell;
        return image instanceof ImageView && ((ImageView) image).getDrawable() instanceof BitmapDrawable && image.getGlobalVisibleRect(new Rect());
    }

    // Job: 优惠活动 of a company that has none yet, saved (发布) with its words and a picture, shows both when opened again.
    @Test
    public void aPromotionsWordsAndPictureShowOnReopening() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS);
        ServerReplies.logIn();
        try {
            CompanyProductPromotionAct page = open(CompanyProductPromotionAct.class, "companyId");
            EditText words = page.findViewById(R.id.etContent);
            Finger.tap(words);
            words.setText("冬季婚礼立减两千");
            Finger.tap(page.findViewById(R.id.ivPic));
            pick(page);
            Finger.tap(page.findViewById(R.id.tvPublish));
            ServerReplies.until(page::isFinishing);
            assertTrue(page.isFinishing());

            CompanyProductPromotionAct again = open(CompanyProductPromotionAct.class, "companyId");
            GridView grid = again.findViewById(R.id.gvPics);
            ServerReplies.until(() -> grid.getChildCount() == 2 && showsPicture(grid, 0));
            assertTrue(Finger.shownTexts(again.findViewById(R.id.etContent)), Finger.shownTexts(again.findViewById(R.id.etContent)).contains("冬季婚礼立减两千"));
            // the picture and the add button
            assertEquals(2, grid.getChildCount());
            assertTrue(showsPicture(grid, 0));
        } finally {
            server.stop();
            ServerReplies.logOut();
        }
    }

    // Job: of a promotion's pictures, with a photo added from the album, the first deleted in its preview (删除), saved (发布):
    // opened again, the page shows the photo added, not the one deleted.
    @Test
    public void aPromotionsPictureDeletedInItsPreviewIsGoneOnReopening() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS.replace("'companyproduct': [", "'companyproduct': [{'id': '2', 'company': '5',"
                + " 'type': 'yhhd', 'content': '冬季婚礼立减两千', '_images': [{'image_id': '1', 'image_url': 'http://127.0.0.1:9/a.png'}]}, "));
        ServerReplies.logIn();
        try {
            CompanyProductPromotionAct page = open(CompanyProductPromotionAct.class, "companyId");
            GridView grid = page.findViewById(R.id.gvPics);
            ServerReplies.until(() -> grid.getChildCount() == 2);
            Finger.tap(page.findViewById(R.id.ivPic));
            pick(page);
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(grid.getChildAt(0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent shown = shadowOf(page).getNextStartedActivity();
            // Android hands the preview a copy of the pictures, as it parcels every intent it starts.
            Parcel parcel = Parcel.obtain();
            shown.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            PhotoShowActivity preview = Robolectric.buildActivity(PhotoShowActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().visible().get();
            Finger.tap(preview.findViewById(R.id.photo_bt_del));
            shadowOf(Looper.getMainLooper()).idle();
            preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(page).receiveResult(shown, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
            Finger.tap(page.findViewById(R.id.tvPublish));
            ServerReplies.until(page::isFinishing);

            GridView again = open(CompanyProductPromotionAct.class, "companyId").findViewById(R.id.gvPics);
            ServerReplies.until(() -> again.getChildCount() == 2 && showsPicture(again, 0));
            // the photo added and the add button
            assertEquals(2, again.getChildCount());
            assertTrue(showsPicture(again, 0));
        } finally {
            server.stop();
            ServerReplies.logOut();
        }
    }

    // Job: in the preview of three photos opened on the second, that one deleted (删除) and then the photo shown deleted too:
    // the photo deleted is the one shown.
    @Test
    public void thePreviewDeletesThePhotoItShows() throws Exception {
        ArrayList<ImageItem> photos = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (String name : new String[] {"a", "b", "c"}) {
            ImageItem item = new ImageItem();
            item.imagePath = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png").getPath();
            try (FileOutputStream out = new FileOutputStream(item.imagePath)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(item);
            paths.add(item.imagePath);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoShowActivity.class).putExtra("imagelist", photos).putExtra("current_position", 1);
        PhotoShowActivity preview = Robolectric.buildActivity(PhotoShowActivity.class, open).setup().visible().get();
        Finger.tap(preview.findViewById(R.id.photo_bt_del));
        shadowOf(Looper.getMainLooper()).idle();
        paths.remove(1);
        String shown = paths.get(((ViewPager) preview.findViewById(R.id.pictures_photo_hackvp)).getCurrentItem());
        Finger.tap(preview.findViewById(R.id.photo_bt_del));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(shown).exists());
    }

    // Job: of a team's pictures, one unticked and deleted (删除) and one added from the album, saved (完成): opened again, the page
    // shows the one kept and the one added, not the one deleted.
    @Test
    public void aTeamsPictureAddedAndOneDeletedShowSoOnReopening() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS);
        ServerReplies.logIn();
        try {
            TeamPracticeCasePerPicAct page = open(TeamPracticeCasePerPicAct.class, "teamId");
            GridView grid = page.findViewById(R.id.gridview_collect);
            ServerReplies.until(() -> grid.getChildCount() == 2);
            Finger.tap(grid.getChildAt(0));
            // the list's click waits for the tap's timeout
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Finger.tap(page.findViewById(R.id.ivDel));
            Finger.tap(page.findViewById(R.id.ivAdd));
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(page.findViewById(R.id.btnAlbum));
            pick(page);
            Finger.tap(page.findViewById(R.id.top_bar_right_finish));
            ServerReplies.until(page::isFinishing);
            assertTrue(page.isFinishing());

            GridView again = open(TeamPracticeCasePerPicAct.class, "teamId").findViewById(R.id.gridview_collect);
            ServerReplies.until(() -> again.getChildCount() == 2 && showsPicture(again, 1));
            // the one kept (its address serves nothing here) and the one added
            assertEquals(2, again.getChildCount());
            assertTrue(again.getChildAt(0).getGlobalVisibleRect(new Rect()));
            assertTrue(((ImageItem) again.getAdapter().getItem(0)).imagePath.endsWith("b.png"));
            assertTrue(showsPicture(again, 1));
        } finally {
            server.stop();
            ServerReplies.logOut();
        }
    }

    // Job: the company's top picture (顶部背景图) picked from the album and uploaded (act=companyedit, imagetype top) shows when the
    // company's page is opened again (the list branch aside: a field of the company's own).
    @Test
    public void aCompanysTopPictureShowsOnReopening() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS);
        ServerReplies.logIn();
        try {
            CompanyMainActivity page = openCompany();
            Finger.tap(page.findViewById(R.id.rlCompanyTopImg));
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(page.findViewById(R.id.btnAlbum));
            String photo = photo(page);
            shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), 20241, new Intent().putExtra("ImageItem", photo));
            ServerReplies.until(() -> ShadowToast.getTextOfLatestToast() != null);

            ImageView top = openCompany().findViewById(R.id.rlCompanyTopImg);
            ServerReplies.until(() -> top.getDrawable() != null);
            assertTrue(top.getDrawable() instanceof BitmapDrawable);
            assertTrue(top.getGlobalVisibleRect(new Rect()));
        } finally {
            server.stop();
            ServerReplies.logOut();
        }
    }

    // Job: a picture added to a company's case on its page (经典案例, act=comproedit&type=jxal) is the case's picture on the
    // company's page that customers open.
    @Test
    public void aCasesPictureShowsOnTheCompanysPage() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS);
        ServerReplies.logIn();
        try {
            CompanyProductClassicCaseDetailAct page = saveACaseWithAPicture();

            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            CompanyInfoActivity.start(from, "5");
            CompanyInfoActivity shop = Robolectric.buildActivity(CompanyInfoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> shop.findViewById(R.id.ll_discovery_contact).getVisibility() == View.VISIBLE);
            ((ListView) shop.findViewById(R.id.discovery_info_list)).setSelection(1); // as a finger scrolls down to the cases
            ImageView cover = shop.findViewById(R.id.item_include_discovery_picture_case1).findViewById(R.id.item_include_img);
            // the rounded view holds the loaded picture (it has none of its own)
            ServerReplies.until(() -> cover.getDrawable() != null && cover.getGlobalVisibleRect(new Rect()));
            assertTrue(cover.getDrawable() != null && cover.getGlobalVisibleRect(new Rect()));
        } finally {
            server.stop();
            ServerReplies.logOut();
        }
    }

    // Job: a picture added to a company's case and saved (完成), the case opened again with what the page answered its
    // list and saved again: the case holds the picture once.
    @Test
    public void aCasesSavedPictureIsKeptOnceWhenTheCaseIsSavedAgain() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS);
        ServerReplies.logIn();
        try {
            CompanyProductClassicCaseDetailAct page = saveACaseWithAPicture();
            Serializable answered = shadowOf(page).getResultIntent().getSerializableExtra(CompanyProductClassicCaseAct.EXTRA_CASE);
            CompanyProductClassicCaseDetailAct again = Robolectric.buildActivity(CompanyProductClassicCaseDetailAct.class, new Intent(page.getIntent()).putExtra("caseData", answered)).setup().visible().get();
            Finger.tap(again.findViewById(R.id.top_bar_right_finish));
            ServerReplies.until(again::isFinishing);

            RequestParams params = new RequestParams();
            params.put("act", "companyproduct");
            params.put("company", "5");
            params.put("type", "jxal");
            AtomicReference<Object> answer = new AtomicReference<>();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).request("jxal", params, CompanyServiceBean.class, (tag, code, message, result) -> answer.set(result));
            ServerReplies.until(() -> answer.get() != null);
            assertEquals(1, ((CompanyServiceBean) answer.get()).list.get(0)._images.size());
        } finally {
            server.stop();
            ServerReplies.logOut();
        }
    }
}
