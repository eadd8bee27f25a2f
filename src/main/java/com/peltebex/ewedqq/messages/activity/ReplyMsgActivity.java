/*
 * Shows a thread's replies as a paged list that opens at a given floor, and lets the user send a
 * reply with at most one picture. initData reads the thread id and start floor, and the filter
 * chooser and pull-down refresh call loadPosts with the load flags set first. Each "viewthread"
 * response flows through onRequestComplete, onPostsLoaded and addPosts, which keep firstPosition
 * and nextPosition as the bounds of the loaded floors and then clear the flags. Sending runs
 * checkReplyInput, an optional picture upload, then submitReply, which posts to the reply target
 * held in replyPid, replyFloor and noticeAuthorId.
 */
package com.peltebex.ewedqq.messages.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.cwedqq.community.ui.adapter.PostListAdapter;
import com.peltebex.cwedqq.community.ui.bean.PublishTopicBean;
import com.peltebex.cwedqq.community.ui.bean.TopicWeddingReplyBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.app.data.prefs.LocationHelper;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.ui.location.fixed.LngLatBean;
import com.peltebex.wedqq.special.ui.pictures.PictureConfig;
import com.peltebex.wedqq.special.ui.pictures.PictureManager;
import com.peltebex.wedqq.special.ui.pictures.activity.PhotoShowActivity;
import com.peltebex.wedqq.special.ui.pictures.bean.ImageItem;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureSelector;
import com.peltebex.wedqq.special.ui.pictures.tool.PictureUploader;
import com.peltebex.wedqq.ui.base.activity.BaseListActivity;
import com.peltebex.wedqq.view.DrawEditText;
import com.peltebex.wedqq.view.TopicPopView;
import com.peltebex.wedqq.view.bottom.ShowPhotoView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息详情的主题回复列表
 */
public class ReplyMsgActivity extends BaseListActivity implements
		TopicPopView.ChoiceListener,
		ShowPhotoView.PopupShowListener {

	private String threadId;
	private String pictureInfo;

	private DisplayImageOptions displayOptions;
	private TextView titleView;

	private PostListAdapter postAdapter;

	private TopicPopView topicPopView;

	private ShowPhotoView photoPopView;

	private PictureSelector pictureTool;

	private ImageView cameraImage;

	private DrawEditText inputEditText;

	/**
	 * replyPid and replyFloor name the post and floor the next reply answers; onPostsLoaded sets
	 * replyPid to the thread's tpid when it or currentPid is empty, and a plain reply resets both
	 * to the thread itself.
	 */
	private String startPosition, currentPid, replyPid = "", replyFloor = "1",
			noticeAuthorId, authorFilter, orderType;

	private String threadAuthorId;

	private String fid;

	/**
	 * Mode flags read by loadPosts and addPosts; the first three are set before a request and all
	 * three are cleared in onPostsLoaded, while loadNewest and landlordOnly persist until the
	 * chooser changes them.
	 */
	private boolean loadEarlier = false, loadFirst = false, loadLater = false,
			loadNewest = false, landlordOnly = false;

	/**
	 * Position of the last post appended in newest-reply mode; pull-down refresh sends it so the
	 * server continues after it.
	 */
	private String lastLoadedPosition;

	private boolean firstScroll = true;
	/**
	 * firstPosition is the lowest loaded floor and nextPosition the floor after the highest; for
	 * posts at floors 11 to 20 addPosts sets them to 11 and 21.
	 */
	private int firstPosition = 0, nextPosition = 0;
	private String picturePath;

	private List<TopicWeddingReplyBean.Variable.Post> posts = new ArrayList<TopicWeddingReplyBean.Variable.Post>();

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_message_topic_reply);
	}

	@Override
	public void pullDownRefresh(int currentPage) {
		// Marks the response as an append; in newest-reply mode the request resumes from
		// lastLoadedPosition instead of the floor range.
		loadLater = true;
		if (!loadNewest)
			loadPosts(authorFilter, orderType, null);
		else
			loadPosts(authorFilter, orderType, lastLoadedPosition);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void initView() {
		super.initView();
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		cameraImage = (ImageView) findViewById(R.id.ivCamera);
		titleView = (TextView) findViewById(R.id.top_bar_center_title);
		findViewById(R.id.tvSend).setOnClickListener(this);
		findViewById(R.id.llChoice).setOnClickListener(this);
		topicPopView = (TopicPopView) findViewById(R.id.tpvChoice);
		inputEditText = (DrawEditText) findViewById(R.id.etInput);
		topicPopView.setChoiceListener(this);
		cameraImage.setOnClickListener(this);
		pictureTool = PictureManager.getInstance(this).getPictureSelector();
		photoPopView = (ShowPhotoView) findViewById(R.id.showPop);
		photoPopView.setPopupShowListener(this);
	}

	@Override
	public void initData() {
		// Static setting, so any later picture selection in the app is also limited to one image.
		PictureConfig.maxSelectCount = 1;
		displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		threadId = getIntent().getStringExtra("tid");
		startPosition = getIntent().getStringExtra("position");
		topicPopView.setChoiceTexts(R.string.topics_all, R.string.new_reply,
				R.string.see_landlord);
		// The "position" extra must hold an integer string, or parseInt throws here.
		firstPosition = nextPosition = Integer.parseInt(startPosition);
		postAdapter = new PostListAdapter(this, posts);
		listView.setAdapter(postAdapter);
		listView.setOnTouchListener(touchListener);
	}

	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Returning false lets the list still handle the touch after the keyboard is hidden.
			EditTextTool.hideSoftInput(inputEditText, ReplyMsgActivity.this);
			return false;
		}
	};

	/**
	 * Keeps the topic header from being added more than once across reloads.
	 */
	private boolean headerAdded = false;

	private void loadMorePosts() {
		// With floors above 1 still unloaded, pages backwards; otherwise reloads from floor 1.
		if (firstPosition > 1) {
			loadEarlier = true;
		} else
			loadFirst = true;
		loadPosts(authorFilter, orderType, null);
	}

	private void loadPosts(String authorid, String ordertype, String position) {

		RequestParams params = new RequestParams();
		params.put("module", "viewthread");
		params.put("charset", "utf-8");
		params.put("image", "1");
		params.put("ppp", "10");
		params.put("version", "3");
		params.put("tid",threadId);

		// Page backwards from the first loaded floor, 10 posts at a time
		if (loadEarlier) {
			// Example: firstPosition 25 becomes 15 and total is sent as 16; from 7 with
			// nextPosition at least 10, ppp is set to 7 and total to 1, so the request covers
			// floors 1 to 6.
			if (firstPosition > 10) {
				firstPosition -= 10;
				params.put("total", String.valueOf(firstPosition + 1));
			} else {
				if (nextPosition >= 10)
					params.put("ppp", firstPosition);
				params.put("total", 1);
			}
		}
		if (loadLater) {
			// Appends from the floor after the highest loaded one.
			params.put("total", String.valueOf(nextPosition));
		}

		if (loadFirst) {
			nextPosition = 1;
			params.put("total", String.valueOf(1));
		}
		// The author filter is sent only in landlord-only mode, even if an author id is passed.
		if (!TextUtils.isEmpty(authorid) && landlordOnly)
			params.put("authorid", authorid);
		if (!TextUtils.isEmpty(ordertype))
			params.put("ordertype", ordertype);
		if (!TextUtils.isEmpty(position))
			params.put("position", position);
		RequestManager.getInstance(this).request("viewthread", params, ConfigData.groupUrl,
				TopicWeddingReplyBean.class, this);
	}

	@Override
	public void onRequestComplete(String actionId, int responseCode, String responseMsg,
			Object data) {
		super.onRequestComplete(actionId, responseCode, responseMsg, data);
		// A null payload only closes the dialog, so the load flags stay set until a later response
		// arrives.
		if (data == null) {
			hideLoadingDialog();
		} else if (actionId.equals("viewthread")) {
			onPostsLoaded((TopicWeddingReplyBean) data);
		} else if (actionId.equals("replysubmit")) {
			PublishTopicBean bean = (PublishTopicBean) data;
			hideLoadingDialog();
			// Only a success message clears the input, picture and reply target; the server's
			// message string is shown as a toast either way.
			if (bean.Message.messageval.equals("post_reply_succeed")) {
				replyPid = currentPid;
				replyFloor = "1";
				noticeAuthorId = "";
				inputEditText.setText("");
				EditTextTool.hideSoftInput(inputEditText, this);// 隐藏键盘
				pictureInfo = "";
				picturePath = "";
				hasPicture = false;
				cameraImage.setImageResource(R.drawable.img_camera_re);
			}
			ToastUtil.show(this, bean.Message.messagestr);
		}
	}

	private void onPostsLoaded(TopicWeddingReplyBean response) {
		// The thread author is taken from the first response that carries it and is later used as
		// the landlord filter.
		if (TextUtils.isEmpty(threadAuthorId)) {
			if (!TextUtils.isEmpty(response.Variables.tauthorid)) {
				threadAuthorId = response.Variables.tauthorid;
			}
			resetListState();
		}
		// 记录fid
		if (TextUtils.isEmpty(fid)) {
			if (response.Variables.postlist != null
					&& !response.Variables.postlist.isEmpty()) {
				if (response.Variables.postlist.get(0) != null
						&& !TextUtils
								.isEmpty(response.Variables.postlist.get(0).fid)) {
					fid = response.Variables.postlist.get(0).fid;
				}
			} else {
				ToastUtil.show(this, "帖子已删除");
			}
		}

		// Until a reply target exists, replies go to the thread's own post at floor 1.
		if ((TextUtils.isEmpty(replyPid) || TextUtils.isEmpty(currentPid))
				&& !TextUtils.isEmpty(response.Variables.tpid)) {
			replyPid = currentPid = response.Variables.tpid;
			replyFloor = "1";
		}

		// A fresh load replaces the list rather than appending to it.
		if (loadFirst) {
			posts.clear();
			resetListState();
		}
		addPosts(response.Variables.postlist);

		// The topic header is added once, when loading starts from the first floor
		if (!headerAdded && firstPosition == 1) {
			addTopicHeader(response.Variables);
		}
		loadEarlier = false;
		loadFirst = false;
		loadLater = false;
	}

	private void addTopicHeader(TopicWeddingReplyBean.Variable response) {

		// The header is inflated before the null check, so an early return simply discards it.
		View headView = LayoutInflater.from(this).inflate(
				R.layout.topic_reply_head, null);

		TextView nameView = (TextView) headView.findViewById(R.id.tvName);

		if (response == null || response.postlist == null)
			return;
		if (!response.postlist.isEmpty()
				&& !TextUtils.isEmpty(response.postlist.get(0).subject)) {
			nameView.setText(response.postlist.get(0).subject);
		}

		listView.addHeaderView(headView);
		headerAdded = true;
	}

	/**
	 * Prepends for backward paging and appends otherwise, then recomputes the floor bounds from
	 * the list's first and last posts; an empty or null page changes nothing.
	 */
	private void addPosts(
			List<TopicWeddingReplyBean.Variable.Post> plist) {
		if (plist != null && plist.size() > 0) {
			if (loadEarlier)
				posts.addAll(0, plist);
			if (loadLater || loadFirst) {
				posts.addAll(plist);
				if (loadNewest)
					lastLoadedPosition = posts.get(posts.size() - 1).position;
			}
			firstPosition = Integer.parseInt(posts.get(0).position);
			nextPosition =
					Integer.parseInt(posts.get(posts.size() - 1).position) + 1;
			postAdapter.notifyDataSetChanged();
			// Only the first non-empty page jumps to the start floor, posted to the list's queue
			// so it runs after the adapter change.
			if (firstScroll) {
				listView.post(new Runnable() {
					public void run() {
						listView.setSelection(Integer.parseInt(startPosition));
					}
				});
				firstScroll = !firstScroll;
			}
		}
	}

	@Override
	public void onLeftChosen() {
		// Clears the list before a fresh load from floor 1.
		resetListScroll();
		titleView.setText(R.string.topics_all);
		orderType = "2";
		authorFilter = null;
		landlordOnly = false;
		loadFirst = true;
		loadNewest = false;
		loadPosts(authorFilter, orderType, null);
	}

	@Override
	public void onCenterChosen() {
		resetListScroll();
		titleView.setText(R.string.new_reply);
		// Newest-reply mode uses order type "1" and tracks lastLoadedPosition for later refreshes.
		orderType = "1";
		authorFilter = null;
		landlordOnly = false;
		loadFirst = true;
		loadNewest = true;
		loadPosts(authorFilter, orderType, null);
	}

	@Override
	public void onRightChosen() {
		resetListScroll();
		titleView.setText(R.string.see_landlord);
		orderType = "2";
		// Filters by the thread author recorded in onPostsLoaded; it is null if no response has
		// supplied it yet.
		authorFilter = threadAuthorId;
		landlordOnly = true;
		loadFirst = true;
		loadNewest = false;
		loadPosts(authorFilter, orderType, null);
	}

	private void resetListScroll() {
		// The flag ends false on every call, after being set true first if it was not already.
		if (!listView.isStackFromBottom())
			listView.setStackFromBottom(true);
		listView.setStackFromBottom(false);
	}

	/**
	 * Clears the input; a non-empty reply text opens the keyboard and is inserted into the field,
	 * and the target post, floor and notified author are stored for submitReply.
	 */
	public void setReplyTarget(String reply, String floor, String pid,
			String noticeAuthorId) {
		inputEditText.setText("");
		if (TextUtils.isEmpty(reply))
			;
		else {
			EditTextTool.showSoftInput(inputEditText, this);
			inputEditText.insertReplyText(inputEditText, reply);
		}
		replyPid = pid;
		replyFloor = floor;
		this.noticeAuthorId = noticeAuthorId;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_bar_back:
			if (topicPopView.isShowing())
				topicPopView.hideView();
			else
				finish();
			break;
		case R.id.ivCamera:
			// With a picture already chosen, opens a preview of that one image with request code
			// 1; its result codes are handled in onActivityResult.
			if (hasPicture) {
				EditTextTool.hideSoftInput(inputEditText, ReplyMsgActivity.this);// 隐藏键盘
				List<ImageItem> imageList = new ArrayList<ImageItem>();
				ImageItem item = new ImageItem();
				item.imagePath = picturePath;
				imageList.add(item);

				Intent intent = new Intent(ReplyMsgActivity.this,
						PhotoShowActivity.class);
				intent.putExtra("imagelist", (Serializable) imageList);
				startActivityForResult(intent, 1);
			} else {
				photoPopView.showPopup();
			}
			break;
		case R.id.tvSend:
			// Cleared here so a previous upload's attachment is not sent again with a reply that
			// has no picture.
			pictureInfo = "";
			prepareReply();
			break;
		case R.id.llChoice:
			if (topicPopView.isShowing())
				topicPopView.hideView();
			else
				topicPopView.showView();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancelClick() {
		photoPopView.hidePopup();
	}

	@Override
	public void onCameraClick() {
		photoPopView.hidePopup();
		pictureTool.startCameraRequest(ReplyMsgActivity.this);
		// The camera target path is read right after the request, and the RESULT_OK branch of
		// onActivityResult displays it.
		picturePath = pictureTool.getCameraPath();
	}

	@Override
	public void onAlbumClick() {
		photoPopView.hidePopup();
		pictureTool.startAlbumRequest(ReplyMsgActivity.this, false, 1);
	}

	/**
	 * Results of checkReplyInput: empty input, a tag pair with other text, or plain text.
	 */
	private final String statusNull = "isNull", statusFound = "hasFind",
			statusNotNull = "is_not_null";

	private void prepareReply() {
		if (this.checkReplyInput().equals(statusNull))
			return;
		else {
			showProgressDialog(getString(R.string.publishing_topic_reply));
			// Without a picture the reply is sent at once; otherwise it is sent from the upload's
			// onComplete.
			if (TextUtils.isEmpty(picturePath)) {
				submitReply();
			} else {
				// 上传文件 ,返回
				PictureUploader tool = new PictureUploader();
				tool.upload(ReplyMsgActivity.this, picturePath, true,
						new PictureUploader.UploadCallback2() {

							@Override
							public void onPictureInfo(String Info) {
								// The returned id is stored for submitReply to send as an
								// attachment key.
								pictureInfo = Info;
							}

							@Override
							public void onProgress(long progress, long totalSize) {
							}

							@Override
							public void onFailure() {
								ToastUtil.show(
										ReplyMsgActivity.this,
										getString(R.string.uploading_info_pictures_error));
							}

							@Override
							public void onComplete() {
								submitReply();
							}
						});
			}
		}
	}

	private void submitReply() {
		String str;
		String input = inputEditText.getText().toString().trim();

		// Input returned as tagged by checkReplyInput gets a reply-to-floor label with replyFloor
		// inserted at character offset 8.
		if (this.checkReplyInput().equals(statusFound)) {
			StringBuffer strbuf = new StringBuffer(input);
			StringBuffer s = strbuf.insert(8, "回复" + replyFloor + "楼\t");
			str = s.toString();
		} else {// 直接回复主题
			// Plain text answers the thread, so the target reverts to its first post and no author
			// is notified.
			replyPid = currentPid;
			replyFloor = "1";
			noticeAuthorId = "";
			str = input;
		}
		String formhash = PrefsHelper.getString(this, "formhash");
		LngLatBean bean = LocationHelper.getLocation(this);
		String lng = bean.lng;
		String lat = bean.lat;
		String desc = bean.desc;
		String cityCode = bean.adCode;

		RequestParams params = new RequestParams();
		params.put("message", str);
		params.put("formhash", formhash);
		params.put("mobiletype", "2");
		if (!TextUtils.isEmpty(noticeAuthorId))
			params.put("noticeauthorid", noticeAuthorId);
		if (!TextUtils.isEmpty(pictureInfo))
			params.put("attachnew[" + pictureInfo + "][description]", "");
		// Sent as city code, longitude, latitude and description joined by "|".
		params.put("location", cityCode + "|" + lng + "|" + lat + "|" + desc);
		// replyPid是被回复的帖子pid
		RequestManager.getInstance(this).submit("replysubmit", params,
				ConfigData.groupUrl + "?replysubmit=yes&charset=utf-8&"
						+ "version=3&mobile=yes&module=" + "sendreply&tid="
						+ threadId + "&pid=" + replyPid, true,
				PublishTopicBean.class, this);
	}

	private String checkReplyInput() {
		String note;
		boolean hasNoInput;
		String input = inputEditText.getText().toString().trim();
		// Matches text, a bracket tag, inner text, then a closing "[/...]" tag; for
		// "[quote]abc[/quote]hi" removing every match leaves "hi", so the result is statusFound,
		// while "[quote]abc[/quote]" alone leaves nothing and gives statusNull.
		String noteString = "([^\\[]*\\[[^\\]]*\\])([^\\[]*)(\\[/[^\\]]*\\])";
		Pattern pattern = Pattern.compile(noteString);
		Matcher match = pattern.matcher(input);

		if (TextUtils.isEmpty(input)) {
			ToastUtil.show(this, R.string.reply_not_null);
			note = statusNull;
		} else if (match.find()) {
			hasNoInput = TextUtils.isEmpty(input
					.replaceAll(noteString, ""));
			if (hasNoInput) {
				ToastUtil.show(this, R.string.reply_not_null);
				note = statusNull;
			} else
				note = statusFound;
		} else
			note = statusNotNull;
		return note;
	}

	private boolean hasPicture = false;

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		// Branches on the result code rather than the request code, so camera, album and preview
		// results share these cases.
		switch (resultCode) {
		case RESULT_OK:
			showCameraImage(picturePath);
			hasPicture = true;
			break;
		// This code carries the chosen image path in the "ImageItem" extra; without extras only
		// the placeholder icon is shown.
		case 20231:
			hasPicture = true;
			if (data != null && data.getExtras() != null) {
				picturePath = data.getExtras().getString("ImageItem");
				showCameraImage(picturePath);
			} else {
				cameraImage.setImageResource(R.drawable.img_camera_re);
			}
			break;
		// This code removes the chosen picture and restores the camera icon.
		case 202312:
			cameraImage.setImageResource(R.drawable.img_camera_re);
			hasPicture = false;
			picturePath = "";
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a loading dialog while the local file is decoded into the camera button; every end
	 * state of the load hides it, and an empty path restores the placeholder icon.
	 */
	private void showCameraImage(String picturePath) {
		if (!TextUtils.isEmpty(picturePath)) {
			showLoadingDialog();
			MyImageLoader.imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(picturePath),
					cameraImage, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String uri, View view) {

						}

						@Override
						public void onLoadingFailed(String uri, View view,
								FailReason err) {
							hideLoadingDialog();
						}

						@Override
						public void onLoadingComplete(String uri, View view,
								Bitmap bitmap) {
							hideLoadingDialog();
						}

						@Override
						public void onLoadingCancelled(String uri, View view) {
							hideLoadingDialog();
						}
					});
		} else {
			cameraImage.setImageResource(R.drawable.img_camera_re);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		EditTextTool.hideSoftInput(inputEditText, ReplyMsgActivity.this);// 隐藏键盘
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back first closes an open chooser or photo popup and only passes on to the default
		// handling when neither is showing.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (topicPopView.isShowing())
				topicPopView.hideView();
			else if (photoPopView.isPopupShowing())
				photoPopView.hidePopup();
			else
				result = super.onKeyDown(keyCode, event);
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}
}
