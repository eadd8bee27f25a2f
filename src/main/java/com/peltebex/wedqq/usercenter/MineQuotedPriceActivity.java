/*
 * Shows the user's quoted-price plans as a paged list. Each request is built with BrandListRequest
 * and sent through TravelRequestConfigurer with this activity as listener, and onRequestSuccess
 * and onRequestFailed route each reply by its tag. Item actions open a WeChat mini program, ask
 * for a consultant and confirm with a dialog, show a notice, or delete a plan after two
 * confirmations and then reload the first page. Each open dialog is kept in a field so onDestroy
 * can dismiss it.
 */
package com.peltebex.wedqq.usercenter;

import ui.usercenter.QuotedPriceV2Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.manager.moudle.CaseDeleteMoudle;
import com.peltebex.wedqq.usercenter.bean.QuotedPriceItem;
import com.peltebex.wedqq.usercenter.bean.QuotedPriceListBean;
import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.usercenter.dialog.PointExchangeDialog;
import com.peltebex.wedqq.usercenter.dialog.QuotedPriceDeleteDialog;
import com.peltebex.wedqq.usercenter.dialog.QuotedPriceDeleteSureDialog;
import com.peltebex.wedqq.usercenter.dialog.QuotedPriceNoticeDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.click.NoDoubleClickListener;
import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.core.TravelRequestConfigurer;

import com.peltebex.wedqq.special.dialog.DialogHelper;

import library.util.ItemCallback;

import me.drakeet.multitype.MultiTypeAdapter;

import com.peltebex.app.util.ToastUtil;

import request.BrandListRequest;

public class MineQuotedPriceActivity extends HaloBaseRecyclerActivity {
    /**
     * Tag for the paged list request. The response callbacks switch on it to tell list pages from
     * contact replies.
     */
    public static final String QUOTED_LIST_REQUEST_KEY = "REQUEST_QUOTED_LIST";
    /**
     * Tag for the consultant contact request, whose success opens the point-exchange dialog.
     */
    public static final String QUOTED_CONTACT_LIST_REQUEST_KEY = "REQUEST_QUOTED_CONTACT_LIST";
    /**
     * Last successful list response. renderQuotedList reads its total and items, so it must be set
     * before that method runs.
     */
    public QuotedPriceListBean listBean;
    /**
     * Each dialog field holds only the newest instance its show method made, and onDestroy
     * dismisses whatever is still referenced.
     */
    public QuotedPriceNoticeDialog noticeDialog;
    public PointExchangeDialog pointExchangeDialog;
    public QuotedPriceDeleteDialog deleteDialog;
    public QuotedPriceDeleteSureDialog deleteSureDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, MineQuotedPriceActivity.class);
        ActivityNavigator.start(context, intent, true);
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_quoted_price);

    }

    @Override
    public void initView() {
        super.initView();
        setCenterTitle("报价方案");
    }

    @Override
    public void loadData() {
        // The first load goes through the non-refresh path, so it sends page + 1 from the
        // inherited page counter.
        super.loadData();
        showLoadingLayout();
        requestQuotedList(false);
    }

    private void requestQuotedList(boolean isRefresh) {

        // A refresh always asks for page "0", and a load-more asks for the next page, so with page
        // at 2 it sends "3". onRequestSuccess reads this echoed "page" value to decide whether to
        // clear the list.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("is_all", "1")
                .build();

        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setListener(this)
                .setMethod(2001)
                .setUrl(AppConfig.miniProposalUrl)
                .setTag(QUOTED_LIST_REQUEST_KEY)
                .setBeanClass(QuotedPriceListBean.class)
                .setLoadType(isRefresh ? 3001 : 3002)
                .setCacheType(5002)
                .setParams(entity);
        // Sends the request. The reply comes back to this activity's onRequestSuccess or
        // onRequestFailed under QUOTED_LIST_REQUEST_KEY.
        TravelRequestConfigurer.configureAppTravelRequest(getContext2(), builder);
    }

    /**
     * Called only from onRequestSuccess after listBean is set and, for a first page, after the
     * items were cleared.
     */
    private void renderQuotedList() {
        showContent();
        // With a total of zero the empty state replaces the list, and autoRefresh still runs
        // before returning, just as on the non-empty path.
        if (this.listBean.data.total == 0) {
            stateLayout.showEmpty(com.peltebex.wedqq.R.string.no_null,
                            R.drawable.ico_nodata,
                            R.string.no_data_mine_quoted
                    )
            ;
            autoRefresh();
            return;
        }
        // Appends the new page to the items already shown; earlier pages are kept unless
        // onRequestSuccess cleared them.
        addAllItems(this.listBean.data.list);
        autoRefresh();
        // The end marker is added once the loaded count reaches the server total. For example,
        // with a total of 25 and 10 per page, the third page brings the count to 25 and the marker
        // is appended.
        if (getItemCount() >= this.listBean.data.total) {
            addItem(new ListEndItem()
                    .setMargin_bottom((int) getResources()
                            .getDimension(R.dimen.dp_40))
                    .setMargin_top((int) getResources()
                            .getDimension(R.dimen.dp_40))
                    .setBackgroundColor(ContextCompat.getColor(
                            MineQuotedPriceActivity.this,
                            R.color.transparent)))
            ;
            scrollToTop();
        }
        notifyAdapterChanged();
    }

    @Override
    public void onRefreshData() {
        requestQuotedList(true);
    }

    @Override
    public void onLoadMoreData() {
        requestQuotedList(false);
    }

    @Override
    public void setAdapter2(MultiTypeAdapter adapter) {
        // Registers the quoted-plan row binder with five callbacks, one for each action on a row.
        adapter.register(QuotedPriceItem.class, new QuotedPriceV2Adapter()
                .setItemListener(new ItemCallback<QuotedPriceItem>() {
                    @Override
                    public void accept(QuotedPriceItem item) {
                        // 跳转小程序
                        IWXAPI api = WXAPIFactory.createWXAPI(
                                MineQuotedPriceActivity.this.getContext2(),
                                "YOUR_WECHAT_APP_ID"
                        );
                        // The mini program to open comes from the tapped item's user name and
                        // path.
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = item.miniapp_user_name;
                        req.path = item.miniapp_path;
                        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    }
                })

                .setConsultListener(new ItemCallback<QuotedPriceItem>() {
                    // The consult action opens the same mini program as tapping the item.
                    @Override
                    public void accept(QuotedPriceItem item) {
                        // 跳转小程序
                        IWXAPI api = WXAPIFactory.createWXAPI(
                                MineQuotedPriceActivity.this.getContext2(),
                                "YOUR_WECHAT_APP_ID"
                        );
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = item.miniapp_user_name;
                        req.path = item.miniapp_path;
                        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    }
                })

                .setSelectListener(new ItemCallback<QuotedPriceItem>() {
                    @Override
                    public void accept(QuotedPriceItem item) {
                        // Asks the server to alert a consultant for this plan; a success reply
                        // opens the point-exchange dialog.
                        requestContactList(item.id);

                    }
                })

                .setDetailListener(new ItemCallback<QuotedPriceItem>() {
                    @Override
                    public void accept(QuotedPriceItem item) {
                        // The notice dialog shows fixed content and takes nothing from the item.
                        showNoticeDialog();
                    }
                })

                .setExpiredListener(new QuotedPriceV2Adapter.ExpiredCallback<QuotedPriceItem>() {
                    @Override
                    public void accept(QuotedPriceItem item) {
                        // An expired plan starts the two-step delete flow.
                        showDeleteDialog(item);
                    }
                })

        );
        // Binder for the end-of-list marker that renderQuotedList appends.
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    /**
     * First delete confirmation, a full-width bottom sheet. Confirming opens the second dialog
     * before this one is dismissed.
     */
    public final void showDeleteDialog(QuotedPriceItem item) {
        deleteDialog = (QuotedPriceDeleteDialog) new QuotedPriceDeleteDialog(
                MineQuotedPriceActivity.this,
                new QuotedPriceDeleteDialog.DeleteListener() {
                    @Override
                    public void delete() {
                        deleteQuotedPrice2(item);
                        deleteDialog.dismiss();
                    }
                }
        )
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM)
                .setHeight(HLBaseCustomDialog.WRAP_CONTENT)
                .setWidth(HLBaseCustomDialog.MATCH_PARENT)
                .setBlackBackground(true)
                .show();
    }

    /**
     * The plan id goes both into the URL parts, together with "contact" and "sale", and into the
     * parameters. The reply is parsed as a plain BaseHaloBean, and no load type is set because the
     * list is not changed.
     */
    public final void requestContactList(String id) {

        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", id)
                .addUrlPart("contact")
                .addUrlPart("sale")
                .add("id", id)
                .build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setListener(this)
                .setMethod(2002)
                .setUrl(AppConfig.miniProposalUrl)
                .setTag(QUOTED_CONTACT_LIST_REQUEST_KEY)
                .setBeanClass(BaseHaloBean.class)
                .setCacheType(5002)
                .setParams(entity);
        TravelRequestConfigurer.configureAppTravelRequest(getContext2(), builder);

    }

    /**
     * Second delete confirmation, a centred dialog that a touch outside cannot close. Confirming
     * shows a transparent blocking dialog while CaseDeleteMoudle deletes the plan.
     */
    public final void deleteQuotedPrice2(QuotedPriceItem item) {
        deleteSureDialog = (QuotedPriceDeleteSureDialog) new QuotedPriceDeleteSureDialog(
                MineQuotedPriceActivity.this,
                "删除后将无法在当前页面\n查看该报价方案",
                new QuotedPriceDeleteSureDialog.SureListener() {
                    @Override
                    public void onSure() {
                        deleteSureDialog.dismiss();
                        showTransparentDialog();
                        new CaseDeleteMoudle().deleteQuotedPrice(MineQuotedPriceActivity.this,
                                item.id, new CaseDeleteMoudle.CallBack() {

                                    @Override
                                    public void onFaild() {
                                        // On failure only the blocking dialog is removed, and the
                                        // list stays as it was.
                                        MineQuotedPriceActivity.this.dismissTransparentDialog();
                                    }

                                    @Override
                                    public void onSuccess() {
                                        MineQuotedPriceActivity.this.dismissTransparentDialog();
                                        // After a delete, the list reloads from the first page so
                                        // the removed plan disappears.
                                        requestQuotedList(true);
                                    }
                                });

                    }
                }
        )
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setGravity(Gravity.CENTER)
                .setHeight(HLBaseCustomDialog.WRAP_CONTENT)
                .setWidth(HLBaseCustomDialog.WRAP_CONTENT)
                .setBlackBackground(true)
                .show();

    }


    /**
     * Centred notice dialog that can be closed by touching outside it.
     */
    public final void showNoticeDialog() {
        noticeDialog = (QuotedPriceNoticeDialog) new QuotedPriceNoticeDialog(
                MineQuotedPriceActivity.this
        )
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.CENTER)
                .setHeight(HLBaseCustomDialog.WRAP_CONTENT)
                .setWidth(HLBaseCustomDialog.WRAP_CONTENT)
                .setBlackBackground(true)
                .show();
    }

    /**
     * The close button dismisses through the field, which is set as soon as DialogHelper returns
     * and so before any click can arrive.
     */
    public final void showPointExchangeDialog() {
        pointExchangeDialog = DialogHelper.showPointExchange(
                MineQuotedPriceActivity.this,
                "已为您通知报价顾问！",
                "请保持电话畅通，报价顾问将会尽快联系您~",
                "关闭",
                new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        pointExchangeDialog.dismiss();
                    }
                }

        );
    }


    @Override
    public void onDestroy() {
        // Each dialog field is checked for null because each is set only after its dialog has been
        // shown once.
        super.onDestroy();
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        if (pointExchangeDialog != null) {
            pointExchangeDialog.dismiss();
        }
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        if (deleteSureDialog != null) {
            deleteSureDialog.dismiss();
        }
    }

    @Override
    public void onRequestFailed(String tag, int id, String message, BaseHaloBean data) {
        switch (tag) {
            case QUOTED_LIST_REQUEST_KEY:
                // For the list tag, when rows are already shown, only the refresh animation stops
                // and an error is shown, so the existing rows stay visible.
                if (this.getItemCount() > 0) {
                    autoRefreshAnimated(false);
                    showRequestError(id, message);
                    return;
                }
            // An empty list and every other tag fall through to the base class's failure handling.
            default:
        }
        super.onRequestFailed(tag, id, message, data);
    }

    @Override
    public void onRequestSuccess(String tag, int id, String message, BaseHaloBean data) {
        // The base class handles the response first, before the tag-specific handling below.
        super.onRequestSuccess(tag, id, message, data);
        switch (tag) {
            case QUOTED_LIST_REQUEST_KEY:
                // The server marks success with iRet "1"; any other value shows the default layout
                // and the server message.
                if ("1".equals(data.iRet)) {
                    // When the echoed page counts as the first page, the counter resets to 1 and
                    // old rows are cleared, so the next load-more asks for "2". Otherwise the
                    // counter advances by one.
                    if (isFirstPage(data.requestParamsEntity.paramsMap.get("page"))) {
                        page = 1;
                        clearItems();
                    } else {
                        page += 1;
                    }
                    // The cast holds because the list request set QuotedPriceListBean as its bean
                    // class.
                    listBean = (QuotedPriceListBean) data;
                    MineQuotedPriceActivity.this.renderQuotedList();
                    break;
                } else {
                    showDefaultLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), data.info);
                    // Returns early so the list is not rendered for a failed reply.
                    return;
                }

            case QUOTED_CONTACT_LIST_REQUEST_KEY:
                if ("1".equals(data.iRet)) {
                    // A successful contact request confirms to the user that a consultant was
                    // alerted.
                    showPointExchangeDialog();
                } else {
                    showDefaultLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), data.info);
                }
                break;

            default:
        }
    }

}
