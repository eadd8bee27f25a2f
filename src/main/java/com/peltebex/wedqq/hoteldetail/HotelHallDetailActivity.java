/*
 * Shows a hotel's photos and panoramas in two tabs that swap fragments inside one container. One
 * of two static launchers puts into the intent the hotel id and name, a flag for which tab opens
 * first, and either a whole banquet bean or a single submenu item. initData unpacks these extras,
 * flattens the data into URL lists, writes the counts onto the two radio labels and opens the
 * starting tab. showTab is the only place that switches tabs: it hides what is showing, creates
 * the requested fragment on first use under a tag or shows the existing one, and moves the
 * selected state between the tab buttons. initData relies on the radio buttons that initView looks
 * up.
 */
package com.peltebex.wedqq.hoteldetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.hoteldetail.bean.WeddingFeastHotelBanquetBean;
import com.peltebex.wedqq.hoteldetail.bean.WeddingHotelBanquetItemBean;
import com.peltebex.wedqq.hoteldetail.fragment.PanoramaFragment;
import com.peltebex.wedqq.hoteldetail.fragment.PhotoFragment;

import java.util.ArrayList;
import java.util.List;

import util.ListUtils;

public class HotelHallDetailActivity extends BaseActivity {

    /**
     * These are the same views as tabButtons[1] and tabButtons[0]; they are typed as RadioButton
     * so initData can set their label text and checked state.
     */
    private RadioButton photoViewRadio;
    private RadioButton fullViewRadio;

    private Button[] tabButtons;
    /**
     * Both hold an index into tabButtons: 0 is the panorama tab and 1 is the photo tab.
     * previousMode starts at 0, so the first showTab call deselects the panorama button before it
     * selects the new one.
     */
    private int currentMode;
    private int previousMode;

    /**
     * These intent extra keys are shared by the two launchers and initData.
     */
    private static final String HOTEL_ID_KEY = "hotel_id";
    private static final String HOTEL_NAME_KEY = "hotel_name";
    private static final String PHOTO_DATA_KEY = "hotel_photo_data";
    private static final String SUBMENU_DATA_KEY = "submenu_data";
    private static final String ENTER_FROM_SUBMENU_KEY = "enter_from_submenu";
    private static final String PHOTO_OR_FULL_VIEW_KEY = "photo_or_full_view";
    /**
     * The tags let showTab find fragments that the fragment manager already holds while the fields
     * are still null.
     */
    private static final String PHOTO_FRAGMENT_TAG = "photo_fragment";
    private static final String FULL_VIEW_FRAGMENT_TAG = "full_view_fragment";


    private String hotelId;
    private String hotelName;
    private WeddingFeastHotelBanquetBean hotelBanquet;
    private WeddingHotelBanquetItemBean submenuBanquetItem;
    private boolean enterFromSubmenu;
    private boolean photoOrFullView;

    private PhotoFragment photoFragment;

    /**
     * Filled once in initData and passed to PhotoFragment when the photo tab is first shown.
     */
    private List<String> photoUrls = new ArrayList<>();

    private PanoramaFragment fullViewFragment;

    /**
     * These are parallel lists: index i in each one refers to the same panorama, so initData
     * always appends to all three in the same step.
     */
    private List<String> panoUrls = new ArrayList<>();
    private List<String> panoNames = new ArrayList<>();
    private List<String> panoIds = new ArrayList<>();

    /**
     * Launches with a whole banquet bean. photoOrFullView true opens the photo tab first, and
     * false opens the panorama tab. ENTER_FROM_SUBMENU_KEY is not set here, so initData reads it
     * as false and uses this bean.
     */
    public static void start(Activity activity, String hotelId,
                             String hotelName, WeddingFeastHotelBanquetBean data, boolean photoOrFullView) {
        Intent intent = new Intent(activity, HotelHallDetailActivity.class);
        intent.putExtra(HOTEL_ID_KEY, hotelId);
        intent.putExtra(HOTEL_NAME_KEY, hotelName);
        intent.putExtra(PHOTO_DATA_KEY, data);
        intent.putExtra(PHOTO_OR_FULL_VIEW_KEY, photoOrFullView);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Launches with a single banquet item. initData uses that item only when enterFromSubmenu is
     * true; otherwise it reads PHOTO_DATA_KEY, which this launcher never sets, so both lists stay
     * empty.
     */
    public static void startFromSubmenu(Activity activity, String hotelId,
                                        String hotelName, WeddingHotelBanquetItemBean data, boolean enterFromSubmenu, boolean photoOrFullView) {
        Intent intent = new Intent(activity, HotelHallDetailActivity.class);
        intent.putExtra(HOTEL_ID_KEY, hotelId);
        intent.putExtra(HOTEL_NAME_KEY, hotelName);
        intent.putExtra(ENTER_FROM_SUBMENU_KEY, enterFromSubmenu);
        intent.putExtra(PHOTO_OR_FULL_VIEW_KEY, photoOrFullView);
        intent.putExtra(SUBMENU_DATA_KEY, data);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * 隐藏所有的界面Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // A fragment is hidden only if it exists and is visible. A null fragment is skipped,
        // because showTab creates fragments lazily.
        if (photoFragment != null && !photoFragment.isHidden()) {
            transaction.hide(photoFragment);
        }

        if (fullViewFragment != null && !fullViewFragment.isHidden()) {
            transaction.hide(fullViewFragment);
        }
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.topBarBack).setOnClickListener(this);
        // The array order matches currentMode: slot 0 is the panorama button and slot 1 is the
        // photo button.
        tabButtons = new Button[2];
        tabButtons[0] = (Button) findViewById(R.id.rb_full_view);
        tabButtons[0].setOnClickListener(this);
        tabButtons[1] = (Button) findViewById(R.id.rb_photo_view);
        tabButtons[1].setOnClickListener(this);
        photoViewRadio = (RadioButton) findViewById(R.id.rb_photo_view);
        fullViewRadio = (RadioButton) findViewById(R.id.rb_full_view);

    }

    /**
     * tab is a view id, R.id.rb_full_view or R.id.rb_photo_view. Any other id leaves currentMode
     * unchanged, but the hide is still committed. If the chosen list is empty, a toast is shown
     * and the container is left blank, because everything was hidden; the button is still marked
     * selected.
     */
    public void showTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fields can be null while the manager already holds the tagged fragments. Looking
        // them up first keeps a second copy from being added under the same tag.
        if (photoFragment == null) {
            photoFragment = (PhotoFragment) getSupportFragmentManager().findFragmentByTag(PHOTO_FRAGMENT_TAG);
        }
        if (fullViewFragment == null) {
            fullViewFragment = (PanoramaFragment) getSupportFragmentManager().findFragmentByTag(FULL_VIEW_FRAGMENT_TAG);
        }
        hideFragments(transaction); // 伪隐藏所有其他Fragment view
        switch (tab) {
            case R.id.rb_full_view:
                currentMode = 0;
                if (panoUrls.size() > 0) {
                    if (fullViewFragment == null) {
                        // The fragment is created once with the three parallel panorama lists;
                        // later visits only show it again.
                        fullViewFragment = PanoramaFragment.newInstance(hotelId, hotelName, panoIds, panoNames, panoUrls);
                        transaction.add(R.id.fragment, fullViewFragment, FULL_VIEW_FRAGMENT_TAG);
                    } else {
                        transaction.show(fullViewFragment);
                    }
                } else {
                    ToastUtil.show(HotelHallDetailActivity.this, PelteBexApplication.getInstance().getString(R.string.no_full_view));
                }
                break;

            case R.id.rb_photo_view:
                currentMode = 1;
                if (photoUrls.size() > 0) {
                    if (photoFragment == null) {
                        photoFragment = PhotoFragment.newInstance(photoUrls);
                        transaction.add(R.id.fragment, photoFragment, PHOTO_FRAGMENT_TAG);
                    } else {
                        transaction.show(photoFragment);
                    }
                } else {
                    ToastUtil.show(HotelHallDetailActivity.this, PelteBexApplication.getInstance().getString(R.string.no_photo));
                }
                break;


            default:
                break;
        }
        // Example: on the first call from initData with photoOrFullView true, previousMode is 0
        // and currentMode is 1. Button 0 is deselected, button 1 is selected, and previousMode
        // becomes 1.
        tabButtons[previousMode].setSelected(false);
        tabButtons[currentMode].setSelected(true);
        previousMode = currentMode;

        // commitAllowingStateLoss lets the switch go through even after the state has been saved.
        // The cost is that the change can be lost on restore.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_feast_hotel_hall);
    }

    @Override
    public void initData() {
        super.initData();

        hotelId = getIntent().getStringExtra(HOTEL_ID_KEY);
        hotelName = getIntent().getStringExtra(HOTEL_NAME_KEY);
        enterFromSubmenu = getIntent().getBooleanExtra(ENTER_FROM_SUBMENU_KEY, false);
        photoOrFullView = getIntent().getBooleanExtra(PHOTO_OR_FULL_VIEW_KEY, false);
        hotelBanquet = (WeddingFeastHotelBanquetBean) getIntent().getSerializableExtra(PHOTO_DATA_KEY);
        submenuBanquetItem = (WeddingHotelBanquetItemBean) getIntent().getSerializableExtra(SUBMENU_DATA_KEY);

        // The flag picks the data source, either the whole banquet bean or the single submenu
        // item; the other extra is ignored.
        if (!enterFromSubmenu) {
            if (hotelBanquet != null && hotelBanquet.data != null) {
                // Photos from other entries come first, then photos from hall entries, each taken
                // in attach order, and entries with an empty attach list are skipped. Example: two
                // other entries with 2 and 1 attachments and one hall with 3 attachments give 6
                // URLs, with the 3 other ones first.
                if (!ListUtils.isEmpty(hotelBanquet.data.other)) {
                    for (int i = 0; i < hotelBanquet.data.other.size(); i++) {
                        if (!ListUtils.isEmpty(hotelBanquet.data.other.get(i).attach)) {
                            for (int j = 0; j < hotelBanquet.data.other.get(i).attach.size(); j++) {
                                photoUrls.add(hotelBanquet.data.other.get(i).attach.get(j).src);
                            }
                        }
                    }
                }

                //对于宴会厅
                if (!ListUtils.isEmpty(hotelBanquet.data.hall)) {
                    for (int i = 0; i < hotelBanquet.data.hall.size(); i++) {
                        if (!ListUtils.isEmpty(hotelBanquet.data.hall.get(i).attach)) {
                            for (int j = 0; j < hotelBanquet.data.hall.get(i).attach.size(); j++) {
                                photoUrls.add(hotelBanquet.data.hall.get(i).attach.get(j).src);//图片
                            }
                        }
                    }
                }

                // Only entries with a non-empty pano_url become panoramas, other entries first and
                // then halls, so the panorama order matches the photo order by section.
                if (!ListUtils.isEmpty(hotelBanquet.data.other)) {
                    for (int i = 0; i < hotelBanquet.data.other.size(); i++) {
                        if (!TextUtils.isEmpty(hotelBanquet.data.other.get(i).pano_url)) {
                            panoUrls.add(hotelBanquet.data.other.get(i).pano_url);//全景
                            panoIds.add(hotelBanquet.data.other.get(i).id);//全景ID
                            panoNames.add(hotelBanquet.data.other.get(i).name);//全景名字
                        }
                    }
                }

                //对于宴会厅
                if (!ListUtils.isEmpty(hotelBanquet.data.hall)) {
                    for (int i = 0; i < hotelBanquet.data.hall.size(); i++) {
                        if (!TextUtils.isEmpty(hotelBanquet.data.hall.get(i).pano_url)) {
                            panoUrls.add(hotelBanquet.data.hall.get(i).pano_url);//全景
                            panoIds.add(hotelBanquet.data.hall.get(i).id);//全景ID
                            panoNames.add(hotelBanquet.data.hall.get(i).name);//全景名字
                        }
                    }
                }
            }
        } else {
            if (submenuBanquetItem != null) {

                // Each attach src is added in order; only a null or empty attach list is skipped.
                if (!ListUtils.isEmpty(submenuBanquetItem.attach)) {
                    for (int i = 0; i < submenuBanquetItem.attach.size(); i++) {
                        photoUrls.add(submenuBanquetItem.attach.get(i).src);
                    }
                }

                // With "1", pano_url is added even if it is empty.
                if ("1".equals(submenuBanquetItem.has_pano)) {
                    panoUrls.add(submenuBanquetItem.pano_url);
                    panoIds.add(submenuBanquetItem.id);//全景ID
                    panoNames.add(submenuBanquetItem.name);//全景名字
                }
            }
        }

        // Each label is the mode text, a space, then the list size. For example, 6 photos gives
        // the photo_view string followed by " 6".
        photoViewRadio.setText(getResources().getString(R.string.photo_view) + " " + ListUtils.getSize(photoUrls));
        fullViewRadio.setText(getResources().getString(R.string.full_view) + " " + ListUtils.getSize(panoUrls));


        // The starting tab is opened through showTab first, then both radios are set explicitly so
        // their checked state matches the opened tab.
        if (photoOrFullView) {
            showTab(R.id.rb_photo_view);
            photoViewRadio.setChecked(true);
            fullViewRadio.setChecked(false);
        } else {
            showTab(R.id.rb_full_view);
            photoViewRadio.setChecked(false);
            fullViewRadio.setChecked(true);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topBarBack:
                finish();
                break;

            case R.id.rb_full_view:
                showTab(R.id.rb_full_view);
                break;

            case R.id.rb_photo_view:
                showTab(R.id.rb_photo_view);
                break;
        }
    }

}
