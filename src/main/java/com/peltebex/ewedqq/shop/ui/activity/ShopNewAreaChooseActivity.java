/*
 * Collects a region and a category for a new partner of the given type, using two bottom-sheet
 * picker dialogs. The pickers' callbacks fill the labels and the fields that hold the chosen ids.
 * Continue checks that a region, and a category for a set type, are chosen. It then maps the
 * category id and passes everything to AuthConfirmNewActivity. When that screen returns
 * RESULT_CHOSEN, this one reports ManagerShopAct.RESULT_SAVED and closes.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.ewedqq.auth.acitivty.AuthConfirmNewActivity;
import com.peltebex.wedqq.R;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.view.wheelview.CategoryPickerDialog;
import com.peltebex.wedqq.special.view.wheelview.RegionPickerDialog;
import com.peltebex.wedqq.ui.base.BaseActivity;

/***
 * 地区选择
 */
public class ShopNewAreaChooseActivity extends BaseActivity {
    private TextView provinceView, areaView, categoryView, categoryNameView;
    private RelativeLayout provinceLayout, areaLayout, categoryLayout;
    /**
     * Set only by the picker callbacks; each stays null until its picker is used.
     */
    private String province, city, category;// 省份、城市、分类名称
    private String regionId;// 地区ID
    private String cateId;// 分类ID
    private String partnerName;
    private String partnerType;

    /**
     * The result code this screen watches for from the screen it starts.
     */
    public static final int RESULT_CHOSEN = 103;// 已选择，返回

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_new_choose_area);
    }

    @Override
    public void initViews() {
        provinceView = (TextView) findViewById(R.id.tvProvince);
        areaView = (TextView) findViewById(R.id.tvArea);
        categoryView = (TextView) findViewById(R.id.tvCategory);
        categoryNameView = (TextView) findViewById(R.id.tvCategoryName);

        provinceLayout = (RelativeLayout) findViewById(R.id.rlProvince);
        areaLayout = (RelativeLayout) findViewById(R.id.rlArea);
        categoryLayout = (RelativeLayout) findViewById(R.id.rlCategory);

        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.tvContinue).setOnClickListener(this);
        provinceLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);

    }

    @Override
    public void initData() {
        partnerType = getIntent().getStringExtra("parnter_type");
        partnerName = getIntent().getStringExtra("parnter_name");
        // For an empty type the category label keeps its layout text.
        if (!TextUtils.isEmpty(partnerType)) {
            switch (partnerType) {
                case "type_hotel":
                    categoryView.setText(getString(R.string.hotal_category));
                    break;
                case "type_service":
                    categoryView.setText(getString(R.string.company_category));
                    break;
                case "type_man":
                    categoryView.setText(getString(R.string.team_category));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                // 返回
                finish();
                break;

            case R.id.tvContinue:
                // 继续
                onContinue();
                break;
            // Falls through, so both the province and the area rows open the same region dialog.
            case R.id.rlProvince:
                // 区域
            case R.id.rlArea:
                // 区域
                showAreaDialog();
                break;
            case R.id.rlCategory:
                // 分类
                showCategoryDialog();
                break;
        }

    }

    /**
     * 点击继续
     */
    private void onContinue() {
        // A region is checked first; without one no other check runs.
        if (TextUtils.isEmpty(regionId)) {
            ToastUtil.show(this, R.string.please_select_location);
            return;
        } else {
            if (TextUtils.isEmpty(partnerType)) {

            } else {
                // With no category, shows "please select" plus the label for the type, then stops.
                if (TextUtils.isEmpty(cateId)) {
                    switch (partnerType) {
                        case "type_hotel":
                            ToastUtil.show(this, getString(R.string.pleast_select) + getString(R.string.hotal_category));
                            break;
                        case "type_service":
                            ToastUtil.show(this, getString(R.string.pleast_select) + getString(R.string.company_category));
                            break;
                        case "type_man":
                            ToastUtil.show(this, getString(R.string.pleast_select) + getString(R.string.team_category));
                            break;
                    }
                    return;
                }
            }
        }


        Intent i = new Intent(ShopNewAreaChooseActivity.this, AuthConfirmNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("parnter_type", partnerType);
        bundle.putString("parnter_name", partnerName);
        bundle.putString("mRegionId", regionId);
        // cateId must be numeric text; otherwise parseInt throws NumberFormatException.
        int cate_id = Integer.parseInt(cateId);
        // 若是婚礼服务，需要特殊处理
        if (partnerType.equals("type_service") && cate_id >= 1 && cate_id <= 11) {
            cate_id += 10;
            cate_id = cate_id * 10 + 1;
        }
        bundle.putString("mCateId", cate_id + "");
        bundle.putString("mProvince", province);
        bundle.putString("mCity", city);
        bundle.putString("mCategory", category);
        i.putExtras(bundle);
        // onActivityResult checks only the result code, not request code 13.
        startActivityForResult(i, 13);

    }

    /**
     * 显示地区选择对话框
     */

    private void showAreaDialog() {

        // The province and city shown now are handed to the dialog with its listener.
        String p = provinceView.getText().toString().trim();
        String a = areaView.getText().toString().trim();
        RegionPickerDialog dialog = new RegionPickerDialog(this, p, a, new RegionPickerDialog.OnRegionSelectedListener() {

            @Override
            public void onRegionSelected(String _province, String _city,
                                       String _regionId) {
                provinceView.setText(_province);
                areaView.setText(_city);
                province = _province;
                city = _city;
                regionId = _regionId;
            }
        });
        Window window = dialog.getWindow();
        // Shows the dialog at the bottom of the screen with the dialogstyle animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        dialog.show();
    }

    /**
     * 显示分类选择页面
     */
    private void showCategoryDialog() {

        String c = categoryNameView.getText().toString().trim();

        // The dialog receives the current category name and the partner type.
        CategoryPickerDialog dialog = new CategoryPickerDialog(this, c, partnerType, new CategoryPickerDialog.OnCategoryChosenListener() {

            @Override
            public void onCategoryChosen(String _category, String _cateId) {
                categoryNameView.setText(_category);
                category = _category;
                cateId = _cateId;
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Turns RESULT_CHOSEN into RESULT_SAVED, which ManagerShopAct in turn answers with 101 to
        // its own caller.
        if (resultCode == RESULT_CHOSEN) {
            setResult(ManagerShopAct.RESULT_SAVED);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);

    }
}
