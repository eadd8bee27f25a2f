/*
 * Lets the user reorder, delete, and hide or show the pages of one invitation card in a
 * three-column drag grid, then saves the new order to the server. The card given to start is
 * copied into two lists: currentPages, the list handed to the adapter, which the save step treats
 * as the order after dragging, and originalPages, the order on entry. Saving and leaving compare
 * the id sequences of these two lists. Server replies are handled in onDataError by request tag,
 * while onResponseFailed handles failed requests. Deletion removes the page locally first and
 * remembers where it was, so a failed delete can put it back. Results reach the previous screen as
 * EventBus events.
 */
package com.peltebex.invitation_card.activity.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import log.Logger;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloutil.listener.SafeClickListener;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import request.BrandListRequest;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import app.core.TravelRequestConfigurer;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.edit.adapter.SortPageAdapter;
import com.peltebex.invitation_card.activity.edit.bean.DeleteCardBean;
import com.peltebex.invitation_card.activity.edit.bean.SortCardBean;
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageControlBean;
import com.peltebex.wedqq.detail.view.DragSortGridView;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import app.core.ActivityNavigator;
import util.ListUtils;
import com.peltebex.invitation_card.bean.CardV2Data;
import com.peltebex.invitation_card.bean.CardV2PageBean;
import com.peltebex.invitation_card.event.ElementUpdateEvent;
import com.peltebex.invitation_card.event.PageDeleteEvent;
import com.peltebex.invitation_card.event.PageUpdateEvent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class SortDragPageActivity extends HaloBaseHttpAppActivity {

	/**
	 * Key of the Serializable CardV2Data extra that start writes and registerEventBus reads back.
	 */
	private static final String EXTRA_CURRENT_MODE_BEAN = "current_mode_bean";
	/**
	 * These four tags label outgoing requests, so onDataError and onResponseFailed can tell which
	 * reply they are handling.
	 */
	private static final String TAG_REQUEST_DELETE_PAGE = "request_delete_card-page";
	private static final String TAG_REQUEST_CHANGE_SORT = "request_change_sort_card";
	private static final String TAG_REQUEST_CONTROL_SHOW = "request_control_last_show";
	private static final String TAG_REQUEST_CONTROL_HIDE = "request_control_last_hide";
	public NBSTraceUnit traceUnit;
	private DragSortGridView dragSortGridView;
	
	private CardV2Data cardData;
	private List<CardV2PageBean> currentPages = new ArrayList<>();//当拖动后的实时页码顺序
	private List<CardV2PageBean> originalPages = new ArrayList<>();//进入界面时数据的原始顺序
	/**
	 * Adapter over currentPages itself, so every change to that list must be followed by
	 * notifyDataSetChanged or updateStatus.
	 */
	private SortPageAdapter pageAdapter;
	private boolean orderChanged;
	private String invitationId;
	private int currentPosition;//用于当前删除的页码位置是哪一页
	/**
	 * Holds the page removed by the last deletePage call and its indexes in both lists until the
	 * delete reply arrives, so restoreDeletedPage can reinsert it. It is cleared once the delete
	 * succeeds or the page is restored. deletedOriginalIndex is -1 when the page was not found in
	 * originalPages.
	 */
	private CardV2PageBean deletedPage;
	private int deletedCurrentIndex;
	private int deletedOriginalIndex;
	
	/**
	 * Packs the card into the intent as a Serializable extra.
	 */
	public static void start(Activity ctx,CardV2Data cardData) {
		Intent intent = new Intent(ctx, SortDragPageActivity.class);
		intent.putExtra(EXTRA_CURRENT_MODE_BEAN, cardData);
		ActivityNavigator.startActivity(ctx, intent, true);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_card_edit_sort_page);
	}

	@Override
	public void initListener() {
		super.initListener();
		// Creates the grid and the adapter here. registerEventBus fills currentPages and calls
		// notifyDataSetChanged on this adapter, so it needs this method to have run first.
		dragSortGridView = (DragSortGridView) findViewById(R.id.mDragView);
		dragSortGridView.setDragModel(1);
		setupDragGridView();
		pageAdapter = new SortPageAdapter(this, currentPages);
		dragSortGridView.setAdapter(pageAdapter);
		initAdapterListener();
	}

	@Override
	public void loadData() {
		super.loadData();
		setCenterTitle("长按拖动排序");
		rightTitle.setText(getResources().getString(R.string.save));
	}

	/**
	 *  设置列数和拖动选中时Item的放大效果
	 */
	private void setupDragGridView() {
		dragSortGridView.setNumColumns(3);
		dragSortGridView.setOnDragSelectListener(new DragSortGridView.OnDragSelectListener() {
			
			@Override
			public void onDragStateChanged(boolean showTrash) {
			}
			
			@Override
			public void onPutDown(View oldView) {
			}
			
			@Override
			public void onDragSelect(View newView) {
				newView.setScaleX(1.1f);
				newView.setScaleY(1.1f);
			}
		});
	}
	
	/**
	 * 各个页码点击事件的监听处理
	 * 恢复/禁用-->直接刷新最后一页的状态,回传上个界面刷新
	 * 删除-->弹出确认对话框,确定后删除并回传上个界面刷新
	 * */
	private void initAdapterListener() {
		pageAdapter.setOnPageClickListener(new SortPageAdapter.OnPageClickListener() {
			@Override
			public void onControlClick(CardV2PageBean mData) {
				// Sends the page's current status so requestPageControl can pick the opposite
				// action: "0" leads to resume, and any other value leads to forbid.
				requestPageControl(mData.id,mData.status);
			}

			@Override
			public void onDeleteClick(CardV2PageBean mData,int position) {
				currentPosition = position;//用于删除后同步当前的position页码
				// Only the id goes to the dialog; the position stays in currentPosition and is
				// read by deletePage after confirmation.
				showDeleteConfirmDialog(mData.id);
			}
		});
	}

	@Override
	public void onDataError(String requestTag,int resCode, String errorBody, BaseHaloBean entity) {
		super.onDataError(requestTag,resCode, errorBody, entity);
		// Within each branch an iRet of "1" means success, and anything else shows the server's
		// info message.
		switch (requestTag) {
			case TAG_REQUEST_CHANGE_SORT:
				// Re-enables the save button that requestSaveSort disabled, whether the save
				// succeeded or not.
				rightTitle.setEnabled(true);
				releaseDialog();
				if ("1".equals(entity.iRet)) {
					ToastUtil.showToast(SortDragPageActivity.this,"保存成功");
					//保存排序成功后把保存后的排序数据回传刷新上个界面
					EventBus.getDefault().post(new PageUpdateEvent(getIdList(currentPages)));
					exitActivity(true);
				}else {
					ToastUtil.showToast(this,entity.info);
				}
				break;
			case TAG_REQUEST_CONTROL_SHOW:
				if ("1".equals(entity.iRet)) {
					// Show and hide replies only update the last page, in both lists and in the
					// adapter. The page id sent to the previous screen is read back from the
					// request's own params, not from the response body.
					currentPages.get(currentPages.size()-1).status = "1";
					originalPages.get(originalPages.size()-1).status = "1";
					pageAdapter.updateStatus(originalPages.size()-1,"1");
					EventBus.getDefault().post(new ElementUpdateEvent(entity.requestParamsEntity.paramsMap.get("page_id"),"1"));
				}else {
					ToastUtil.showToast(this,entity.info);
				}
				break;
			case TAG_REQUEST_CONTROL_HIDE:
				if ("1".equals(entity.iRet)) {
					currentPages.get(currentPages.size()-1).status = "0";
					originalPages.get(originalPages.size()-1).status = "0";
					pageAdapter.updateStatus(originalPages.size()-1,"0");
					EventBus.getDefault().post(new ElementUpdateEvent(entity.requestParamsEntity.paramsMap.get("page_id"),"0"));
				}else {
					ToastUtil.showToast(this,entity.info);
				}
				break;
			case TAG_REQUEST_DELETE_PAGE:
				releaseDialog();
				if ("1".equals(entity.iRet)) {
					// On success the page id is taken from the delete request's params, and
					// deletedPage is cleared so a later failure cannot reinsert it.
					EventBus.getDefault().post(new PageDeleteEvent(entity.requestParamsEntity.paramsMap.get("page_id")));
					deletedPage = null;
				}else {
					releaseDialog();
					// On a rejected delete, the page that deletePage removed ahead of the reply
					// goes back to its old slots.
					restoreDeletedPage();
				}
				// The server's info message is shown on both success and failure.
				ToastUtil.showToast(this,entity.info);
				break;
		}
	}

	@Override
	public void onResponseFailed(String requestTag,int resCode, String errorBody, BaseHaloBean entity) {
		super.onResponseFailed(requestTag,resCode, errorBody, entity);
		// Any failed request re-enables save and closes the progress dialog; only a failed delete
		// also rolls back the local removal.
		rightTitle.setEnabled(true);
		releaseDialog();
		if (TAG_REQUEST_DELETE_PAGE.equals(requestTag)) {
			restoreDeletedPage();
		}
	}

	/**
	 * Reinserts the pending deleted page, clamping each index to the list size in case the list
	 * shrank meanwhile. For example, an index of 5 on a 3-item list inserts at position 3, the
	 * end. The original list is skipped when the page was never found there (index -1).
	 */
	private void restoreDeletedPage() {
		if (deletedPage != null) {
			currentPages.add(Math.min(deletedCurrentIndex, currentPages.size()), deletedPage);
			if (deletedOriginalIndex >= 0) {
				originalPages.add(Math.min(deletedOriginalIndex, originalPages.size()), deletedPage);
			}
			pageAdapter.notifyDataSetChanged();
			deletedPage = null;
		}
	}

	@Override
	public void onAfterInit() {
		super.onAfterInit();
		//返回时判断拖动后的排序顺序是否和原数组中的相同：相同直接退出，不相同则弹窗确认是否放弃修改
		backButton.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				if (checkOrderChanged()) {//顺序位置变更则弹窗确认是否放弃修改
					showExitConfirmDialog(false);
				}else {//在数据没有改变的情况下直接退出,无网络请求
					exitActivity(false);
				}
			}
		});
		//保存：顺序变更则请求保存，未变更则直接退出
		setRightClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				// Ids are collected in the current order. The save request goes out only when that
				// order differs from the entry order; otherwise the screen closes without a
				// network call.
				if (currentPages != null && originalPages != null) {
					List<String> mCurrentIdStrings = getIdList(currentPages);
					Logger.e("getSortPage", "\nmOriginaIdStrings:" + getIdList(originalPages).toString() + "\nmCurrentIdStrings:" + mCurrentIdStrings.toString());
					if (checkOrderChanged()) {
						showCancelableDialog("正在保存页面排序", true);
						requestSaveSort(mCurrentIdStrings);
					} else {
						finish();
						exitActivity(false);
					}
				}
			}
		});
	}

	@Override
	public void registerEventBus()
	{
		super.registerEventBus();
		// Loads the card into both lists, so they start out holding the same page objects in the
		// same order.
		cardData = (CardV2Data) getIntent().getSerializableExtra(EXTRA_CURRENT_MODE_BEAN);
		if (cardData != null) {
			invitationId = cardData.id;
			List<CardV2PageBean> pages = cardData.pages;
			currentPages.addAll(pages);
			originalPages.addAll(pages);
			pageAdapter.notifyDataSetChanged();
			// Both checks read pages by index, so the card is expected to carry at least one page.
			if (pages.get(0).type.equals("first")) {//如果有封面页则固定移动的限制
				dragSortGridView.setNoPositionChangeItemCount(1);
			}
			if (pages.get(pages.size()-1).type.equals("last")) {//如果有尾页则固定移动的限制
				dragSortGridView.setFootNoPositionChangeItemCount(1);
			}
		}
	}
	
	//返回页面id的排序数组，用于比较排序和刷新上个界面
	private List<String> getIdList(List<CardV2PageBean> cardList) {
		List<String> mIdStrings = new ArrayList<String>();
		// A list with a size below one yields an empty id list. Otherwise ids come out in list
		// order; for example, pages with ids 12, 7, 9 give [12, 7, 9].
		if (ListUtils.getSize(cardList) >= 1) {
			for (int i = 0 ; i < cardList.size(); i++) {
				mIdStrings.add(cardList.get(i).id);
			}
		}
		return mIdStrings;
	}

	/**
	 * 网络请求保存页码位置
	 * */
	private void requestSaveSort(List<String> list) {
		// Disabled so save cannot be sent twice; it is enabled again in onDataError for this tag
		// or in onResponseFailed.
		rightTitle.setEnabled(false);
		HLRequestParamsEntity entity = new HLRequestParamsEntity()
				.addUrlPart("invitation_id", invitationId)
				.addUrlPart("sort")
				.add("page_id", list.toString());
		BrandListRequest.Builder builder = new BrandListRequest.Builder()
				.setCallback(this)
				.setEventType(2003)
				.setUrl(ApiUrls.INVITATION_URL)
				.setTag(TAG_REQUEST_CHANGE_SORT)
				.setResponseClass(SortCardBean.class)
				.setParams(entity);
		TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
	}

	/**
	 * 恢复/禁用-->直接刷新最后一页的状态,回传上个界面刷新
	 **/
	private void requestPageControl(String pageId,String pageStatus) {
		// The request path is built from invitation_id, page, and then resume or forbid; the page
		// id goes as a parameter.
		HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("invitation_id", invitationId).addUrlPart("page").add("page_id",pageId);
		BrandListRequest.Builder requestBuilder = new BrandListRequest.Builder();
		if ("0".equals(pageStatus)) {//恢复显示-page/resume
			entity.addUrlPart("resume").build();
			requestBuilder.setCallback(this).setEventType(2003).setUrl(ApiUrls.INVITATION_URL).setTag(TAG_REQUEST_CONTROL_SHOW).setResponseClass(CardPageControlBean.class).setParams(entity);
		} else {//禁用显示-page/forbid
			entity.addUrlPart("forbid").build();
			requestBuilder.setCallback(this).setEventType(2003).setUrl(ApiUrls.INVITATION_URL).setTag(TAG_REQUEST_CONTROL_HIDE).setResponseClass(CardPageControlBean.class).setParams(entity);
		}
		TravelRequestConfigurer.configureAppTravelRequestV2(getContext(),requestBuilder);
	}

	/**
	 * 删除-->延迟发起删除请求,并从本地列表中移除该页
	 * */
	private void deletePage(final String pageId) {
		showCancelableDialog("正在删除请稍等\u00b7\u00b7\u00b7", true);
		// The delete request goes out 500 ms later, while the local removal below runs at once, so
		// the grid shrinks before the server answers; a failed request puts the page back.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(pageId)) {
					requestDeletePage(pageId);
				}
			}
		}, 500);
		// The page is removed by index from the current list and as the same bean from the
		// original list, so both lists drop the same page even after a drag.
		if (currentPosition >= 0 && currentPosition < currentPages.size() ) {
			// The removed page and both of its indexes are kept so restoreDeletedPage can undo
			// this if the delayed request fails or is rejected.
			deletedPage = currentPages.remove(currentPosition);
			deletedCurrentIndex = currentPosition;
			deletedOriginalIndex = originalPages.indexOf(deletedPage);
			originalPages.remove(deletedPage);
			pageAdapter.notifyDataSetChanged();
		}
	}
	
	//网络请求删除页面
	private void requestDeletePage(String pageId){
		HLRequestParamsEntity cardPageDeleteParams = new HLRequestParamsEntity()
			.addUrlPart("invitation_id", invitationId)
			.addUrlPart("page")
			.add("page_id",pageId);
		// Same path as page control without the final part, sent with its own event type, tag and
		// response class.
		BrandListRequest.Builder build = new BrandListRequest.Builder()
			.setCallback(this)
			.setEventType(2005)
			.setUrl(ApiUrls.INVITATION_URL)
			.setTag(TAG_REQUEST_DELETE_PAGE)
			.setResponseClass(DeleteCardBean.class)
			.setParams(cardPageDeleteParams);
		TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), build);
	}
	
	/**
	 * 确定退出时判断顺序是否位置移动
	 * */
	private boolean checkOrderChanged() {
		if (originalPages != null && currentPages !=null) {
			// Compares the id lists by their string forms and stores the result in orderChanged;
			// for example, [1, 2, 3] against [1, 3, 2] counts as a change. A deletion removes the
			// page from both lists, so a deletion alone never counts as a reorder.
			orderChanged = !getIdList(originalPages).toString().equals(getIdList(currentPages).toString());
			return orderChanged;
		}else {
			return true;
		}
	}
	
	//退出当前Activity
	private void exitActivity(boolean needRefresh) {
		if (needRefresh) {
			finish();
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// Same rule as the title bar back button: a changed order asks for confirmation before
		// leaving, otherwise the normal back handling runs.
		if (checkOrderChanged()) {
			showExitConfirmDialog(false);
		}else {
			super.onBackPressed();
		}
	}

	/**
	 * Each lifecycle and key override wraps the superclass call with NBS tracing or state-monitor
	 * calls and changes nothing else.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart()
	{
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop()
	{
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * isShowNO only sets whether a tap outside cancels the dialog; both callers pass false. With
	 * autoDismiss off, each button dismisses the dialog itself, and confirming leaves without
	 * saving.
	 */
	private void showExitConfirmDialog(boolean isShowNO) {
		MaterialDialog.Builder mMDB =
				new MaterialDialog.Builder(this)
						.titleColorRes(R.color.app_title_bg_color)
						.contentColorRes(R.color.app_title_bg_color)
						.cancelable(true)
						.autoDismiss(false)
						.canceledOnTouchOutside(isShowNO)
						.content("确定放弃修改吗?")
						.positiveText("确定")
						.negativeText("取消")
						.negativeColorRes(R.color.fe3e62)
						.positiveColorRes(R.color.fe3e62)
						.onPositive(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								dialog.dismiss();
								exitActivity(false);
							}
						})
						.onNegative(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								dialog.dismiss();
							}
						});
		mMDB.show();
	}

	/**
	 * Confirming starts the delete using the position stored by onDeleteClick; cancelling leaves
	 * both lists untouched.
	 */
	private void showDeleteConfirmDialog(final  String pageId) {
		MaterialDialog.Builder mMDB =
				new MaterialDialog.Builder(this)
						.titleColorRes(R.color.app_title_bg_color)
						.contentColorRes(R.color.app_title_bg_color)
						.cancelable(true)
						.autoDismiss(false)
						.canceledOnTouchOutside(true)
						.content(R.string.card_page_delete_hint)
						.positiveText(R.string.dialog_ok)
						.negativeText(R.string.dialog_cancel)
						.negativeColorRes(R.color.fe3e62)
						.positiveColorRes(R.color.fe3e62)
						.onPositive(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								deletePage(pageId);
								dialog.dismiss();
							}
						})
						.onNegative(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								dialog.dismiss();
							}
						});
		mMDB.build().show();
	}
}
