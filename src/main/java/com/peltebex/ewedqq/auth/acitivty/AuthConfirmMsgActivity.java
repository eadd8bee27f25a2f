/*
 * Shows a read-only confirmation of a partner's name, type and level, all taken from the launching
 * intent's extras, and on the auth button hands the same type, id and index on to
 * AuthProgressActivity. initData writes into the TextViews that initViews looks up, so initViews
 * has to run first. The type text goes through two switches: the incoming type string becomes a
 * number, and that number picks a string resource.
 */
package com.peltebex.ewedqq.auth.acitivty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.ui.base.BaseActivity;

public class AuthConfirmMsgActivity extends BaseActivity {

    private TextView partnerTypeView;
    private TextView partnerNameView;
    private TextView partnerLevelView;

    /**
     * Starts as an empty string so that, with no extras bundle, the switch below matches no case
     * instead of receiving null.
     */
    private String type = "";
    private String partnerId = "";
    private int index;
    private String productName = "";
    private String level;


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auth_confirmation_message);
    }

    @Override
    public void initViews() {
        partnerNameView = (TextView) findViewById(R.id.tvParnterName);
        partnerTypeView = (TextView) findViewById(R.id.tvParnterType);
        partnerLevelView = (TextView) findViewById(R.id.tvParnterLevel);

        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.btnAuth).setOnClickListener(this);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();

        if (null != bundle) {
            // If the bundle lacks "extra_type" this assigns null, and the switch on type below
            // then throws NullPointerException, because Java cannot switch on a null String.
            type = bundle.getString("extra_type");
            partnerId = bundle.getString("extra_id");
            index = bundle.getInt("index", 0);
            productName = bundle.getString("product_name");
            level = bundle.getString("level");
        }

        // Name and level are only written when non-empty, so the layout's default text remains for
        // missing extras.
        if (!TextUtils.isEmpty(productName))
            partnerNameView.setText(productName);

        // Stays -1 for any type other than "hotel", "company" or "team". No case of the second
        // switch matches -1, so the type view keeps its layout text.
        int typeNum = -1;
        switch (type) {
            case "hotel":
                typeNum = 0;
                break;
            case "company":
                typeNum = 1;
                break;
            case "team":
                typeNum = 2;
                break;
        }

        switch (typeNum) {
            case 0:
                partnerTypeView.setText(getString(R.string.hotal_type_name));
                break;
            case 1:
                partnerTypeView.setText(getString(R.string.company_type_name));
                break;
            case 2:
                partnerTypeView.setText(getString(R.string.team_type_name));
                break;
        }
        if (!TextUtils.isEmpty(level))
            partnerLevelView.setText(level);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.top_bar_back:
                finish();
                break;

            case R.id.btnAuth:
                goToAuthProgress();
                finish();
                break;
        }
    }

    /**
     * Forwards type, id and index under the same extra keys this screen read. Product name and
     * level are not passed on.
     */
    private void goToAuthProgress() {
        Intent intent = new Intent(this, AuthProgressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra_type", type);
        bundle.putString("extra_id", partnerId);
        bundle.putInt("index", index);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
