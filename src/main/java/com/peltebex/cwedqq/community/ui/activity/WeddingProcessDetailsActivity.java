/*
 * Shows one wedding thread: a header with its subject, date, city and vendor list, the thread's
 * posts, and like and comment counts. initData builds the header from a serialized list item or
 * from a bare tid, then loadDetails(1) requests the thread. handleDetails binds the vendor
 * entries, updates the counts, keeps the first post as topPost and lists the rest. The comment
 * button hands topPost to WeddingProcessCommentsActivity, whose returned count updates the comment
 * label. Tapping a post row hands the list to PicturesWeddingProgressActivity through its static
 * posts field, which onDestroy clears.
 */
package com.peltebex.cwedqq.community.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.hotel.activity.HotelInfoActivity;
import com.peltebex.awedqq.home.ui.shop.activity.CompanyInfoActivity;
import com.peltebex.awedqq.home.ui.shop.activity.TeamInfoActivity;
import com.peltebex.cwedqq.community.ui.adapter.WeddingProcessDetailsAdapter;
import com.peltebex.cwedqq.community.ui.bean.LoveBean;
import com.peltebex.cwedqq.community.ui.bean.TopicWeddingReplyBean;
import com.peltebex.cwedqq.community.ui.bean.WeddingProcessBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.ParseUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 近期婚讯的详情页
 */
public class WeddingProcessDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView loveView;
    private TextView commentView;
    private View headerView;
    private TextView themeView;
    private TextView dateView;
    private TextView locationView;
    private WeddingProcessDetailsAdapter adapter;
    /**
     * List shown by the adapter; showPosts replaces its contents in place, and the same instance
     * is shared with PicturesWeddingProgressActivity on item click.
     */
    private List<TopicWeddingReplyBean.Variable.Post> posts = new ArrayList<>();
    /**
     * First post of the thread, split off in handleDetails; it stays null until a response with
     * posts arrives, and until then the comment button does nothing.
     */
    private TopicWeddingReplyBean.Variable.Post topPost;
    private String tid;
    /**
     * Empty on the tid-only path, which makes loadDetails leave out the authorid filter.
     */
    private String authorId;
    private String intentTid;
    /**
     * Read by teamClickListenser at click time, so vendor taps before the first detail response do
     * nothing.
     */
    private TopicWeddingReplyBean.Variable.OptionList optionList;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wedding_communitydetails);
    }

    @Override
    public void initView() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.ll_love).setOnClickListener(this);
        findViewById(R.id.ll_msg).setOnClickListener(this);
        loveView = (TextView) findViewById(R.id.txt_love);
        commentView = (TextView) findViewById(R.id.txt_msg);
    }

    @Override
    public void initData() {
        WeddingProcessBean.Variable.ForumThreadlist weddingProcessDatas = (WeddingProcessBean.Variable.ForumThreadlist) getIntent().getSerializableExtra("weddingprocessdatas");
        // Opened from a thread list, the extra carries enough to fill the header at once; opened
        // with only a "tid" extra, the header is inflated with its subject, date, city and avatar
        // left unset.
        if (weddingProcessDatas != null) {
            tid = weddingProcessDatas.tid;
            authorId = weddingProcessDatas.authorid;
            bindHeader(weddingProcessDatas);
        } else {
            intentTid = getIntent().getStringExtra("tid");
            tid = intentTid;
            authorId = "";
            headerView = LayoutInflater.from(this).inflate(R.layout.communitydetails_team, null);
        }

        ListView lvDetail = (ListView) findViewById(R.id.weddingprocess_detail);
        // headerView is created in bindHeader, or inflated unbound on the tid-only path.
        // bindTeams later reads views from it.
        lvDetail.addHeaderView(headerView);
        lvDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so post rows start at 1 and position - 1 indexes
                // posts; tapping the first post row (position 1) opens index 0.
                if (position > 0) {
                    // Assigns this activity's own list object, so later changes to posts are
                    // visible there too.
                    PicturesWeddingProgressActivity.posts = posts;
                    Intent intent = new Intent(WeddingProcessDetailsActivity.this, PicturesWeddingProgressActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position - 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.act_translate_in, R.anim.act_translate_out);

                }
            }
        });
        // A transparent selector removes the pressed highlight on rows.
        lvDetail.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new WeddingProcessDetailsAdapter(this, posts);
        lvDetail.setAdapter(adapter);
        loadDetails(1);
    }

    private void bindHeader(WeddingProcessBean.Variable.ForumThreadlist data) {
        // Inflates only when no header exists yet; on the list-item path initData calls this
        // before any header is created.
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.communitydetails_team, null);
        }
        themeView = (TextView) headerView.findViewById(R.id.wedding_theme);
        dateView = (TextView) headerView.findViewById(R.id.wedding_details_date);
        locationView = (TextView) headerView.findViewById(R.id.wedding_details_location);
        // The avatar is cached in memory and on disk and decoded as RGB_565, two bytes per pixel
        // instead of four.
        MyImageLoader.imageLoader.displayImage(data.avatar, (RoundedImageView) headerView.findViewById(R.id.weddingprocess_person_img), new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build());
        themeView.setText(data.subject);
        dateView.setText(data.marrydate);
        locationView.setText(data.city);
    }

    /**
     * 获取主题详情
     */
    private void loadDetails(int page) {
        RequestParams params = new RequestParams();
        params.put("module", "viewthread");
        params.put("charset", "utf-8");
        params.put("image", "1");
        params.put("ppp", "500");
        params.put("version", "3");
        params.put("page", String.valueOf(page));
        params.put("tid", tid);
        // Filters by author only when one is known.
        if (!TextUtils.isEmpty(authorId)) {
            params.put("authorid", authorId);
        }
        params.put("ordertype", 2);
        // The "weddingdetaildisplay" tag routes the parsed TopicWeddingReplyBean to handleDetails.
        RequestManager.getInstance(this).get("weddingdetaildisplay", params, ConfigData.groupUrl, TopicWeddingReplyBean.class, this);
    }

    private void loveThread() {
        RequestParams params = new RequestParams();
        params.put("module", "threadrecommend");
        // The stored formhash is sent as the hash parameter; the "threadrecommend" tag routes the
        // LoveBean reply back.
        params.put("hash", PrefsHelper.getString(this, "formhash"));
        params.put("tid", tid);
        RequestManager.getInstance(this).get("threadrecommend", params, ConfigData.groupUrl, true, LoveBean.class, this);
    }

    @Override
    public void onRequestResult(String url, int tag, String str, Object obj) {
        if (obj != null) {
            if (url.equals("weddingdetaildisplay")) {
                TopicWeddingReplyBean decode = (TopicWeddingReplyBean) obj;
                handleDetails(decode);
            } else if (url.equals("threadrecommend")) {
                LoveBean decode = (LoveBean) obj;
                if (decode.Message.messageval.equals("recommend_succeed")) {
                    // Adds one locally instead of reloading, so "12" becomes "13"; this needs the
                    // label to hold a plain decimal integer, since Integer.parseInt throws on
                    // anything else.
                    loveView.setText(Integer.toString(Integer.parseInt(loveView.getText().toString()) + 1));
                }
                // The server message is shown for success and failure alike.
                ToastUtil.show(this, decode.Message.messagestr);
            }
        }
    }

    private void handleDetails(TopicWeddingReplyBean decode) {
        optionList = decode.Variables.optionlist;
        // Runs on every detail response, even when optionlist is null, so the vendor click
        // listeners are attached either way.
        bindTeams(optionList);
        // This local list is the parsed response list and shadows the field; removing its first
        // element changes the response object itself.
        List<TopicWeddingReplyBean.Variable.Post> posts = decode.Variables.postlist;
        updateCounts(decode);

        // An empty postlist leaves topPost and the shown list untouched; with three posts, the
        // first becomes topPost and the other two are shown.
        if (posts.size() > 0) {
            topPost = posts.get(0);
            posts.remove(0);
            showPosts(posts);
        }
    }

    private void updateCounts(TopicWeddingReplyBean decode) {
        // Empty or missing counts keep whatever the labels already show.
        if (!TextUtils.isEmpty(decode.Variables.recommend_add)) {
            loveView.setText(decode.Variables.recommend_add);
        }
        if (!TextUtils.isEmpty(decode.Variables.comment_num)) {
            commentView.setText(decode.Variables.comment_num);
        }
    }

    /**
     * Each vendor entry opens its own detail screen: hotel through HotelInfoActivity.start2, host
     * and makeup through TeamInfoActivity, and the rest through CompanyInfoActivity. A tap does
     * nothing while optionList is null or the matching id is empty.
     */
    private View.OnClickListener teamClickListenser = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.txt_team_hotel:
                    if (optionList != null && !TextUtils.isEmpty(optionList.hotel_id)) {
                        HotelInfoActivity.start2(WeddingProcessDetailsActivity.this, optionList.hotel_id);

                    }
                    break;
                case R.id.txt_team_plan:
                    if (optionList != null && !TextUtils.isEmpty(optionList.plan_id)) {
                        CompanyInfoActivity.start(WeddingProcessDetailsActivity.this, optionList.plan_id);
                    }
                    break;
                case R.id.txt_team_weddingveil:
                    if (optionList != null && !TextUtils.isEmpty(optionList.formal_id)) {
                        CompanyInfoActivity.start(WeddingProcessDetailsActivity.this, optionList.formal_id);
                    }
                    break;
                case R.id.txt_team_jewel:
                    if (optionList != null && !TextUtils.isEmpty(optionList.ring_id)) {
                        CompanyInfoActivity.start(WeddingProcessDetailsActivity.this, optionList.ring_id);
                    }
                    break;
                case R.id.txt_team_mike:
                    if (optionList != null && !TextUtils.isEmpty(optionList.host_id)) {
                        TeamInfoActivity.start(WeddingProcessDetailsActivity.this, optionList.host_id);
                    }
                    break;
                case R.id.txt_team_cosmetics:
                    if (optionList != null && !TextUtils.isEmpty(optionList.makeup_id)) {
                        TeamInfoActivity.start(WeddingProcessDetailsActivity.this, optionList.makeup_id);
                    }
                    break;
                case R.id.txt_team_camera:
                    if (optionList != null && !TextUtils.isEmpty(optionList.camera_id)) {
                        CompanyInfoActivity.start(WeddingProcessDetailsActivity.this, optionList.camera_id);
                    }
                    break;
                case R.id.txt_team_cameraman:
                    if (optionList != null && !TextUtils.isEmpty(optionList.photo_id)) {
                        CompanyInfoActivity.start(WeddingProcessDetailsActivity.this, optionList.photo_id);
                    }
                    break;
            }
        }
    };

    /**
     * Looks up the eight vendor labels in headerView, so it must run after initData has set
     * headerView.
     */
    private void bindTeams(TopicWeddingReplyBean.Variable.OptionList optionlist) {
        TextView team_hotel = (TextView) headerView.findViewById(R.id.txt_team_hotel);
        TextView team_plan = (TextView) headerView.findViewById(R.id.txt_team_plan);
        TextView team_weddingveil = (TextView) headerView.findViewById(R.id.txt_team_weddingveil);
        TextView team_jewel = (TextView) headerView.findViewById(R.id.txt_team_jewel);
        TextView team_mike = (TextView) headerView.findViewById(R.id.txt_team_mike);
        TextView team_cosmetics = (TextView) headerView.findViewById(R.id.txt_team_cosmetics);
        TextView team_camera = (TextView) headerView.findViewById(R.id.txt_team_camera);
        TextView team_cameraman = (TextView) headerView.findViewById(R.id.txt_team_cameraman);
        team_hotel.setOnClickListener(teamClickListenser);
        team_plan.setOnClickListener(teamClickListenser);
        team_weddingveil.setOnClickListener(teamClickListenser);
        team_jewel.setOnClickListener(teamClickListenser);
        team_mike.setOnClickListener(teamClickListenser);
        team_cosmetics.setOnClickListener(teamClickListenser);
        team_camera.setOnClickListener(teamClickListenser);
        team_cameraman.setOnClickListener(teamClickListenser);

        // Labels are only enabled here, never disabled: an id that ParseUtils.parseInt turns into
        // a value above 0, such as "35", enables its label, while 0 or less leaves the enabled
        // state as it was.
        if (optionlist != null) {
            team_hotel.setText(optionlist.hotel);
            if (ParseUtils.parseInt(optionlist.hotel_id) > 0) {
                team_hotel.setEnabled(true);
            }

            team_plan.setText(optionlist.plan);
            if (ParseUtils.parseInt(optionlist.plan_id) > 0) {
                team_plan.setEnabled(true);
            }

            team_weddingveil.setText(optionlist.formal);
            if (ParseUtils.parseInt(optionlist.formal_id) > 0) {
                team_weddingveil.setEnabled(true);
            }

            team_jewel.setText(optionlist.ring);
            if (ParseUtils.parseInt(optionlist.ring_id) > 0) {
                team_jewel.setEnabled(true);
            }

            team_mike.setText(optionlist.host);
            if (ParseUtils.parseInt(optionlist.host_id) > 0) {
                team_mike.setEnabled(true);
            }

            team_cosmetics.setText(optionlist.makeup);
            if (ParseUtils.parseInt(optionlist.makeup_id) > 0) {
                team_cosmetics.setEnabled(true);
            }

            team_camera.setText(optionlist.camera);
            if (ParseUtils.parseInt(optionlist.camera_id) > 0) {
                team_camera.setEnabled(true);
            }

            team_cameraman.setText(optionlist.photo);
            if (ParseUtils.parseInt(optionlist.photo_id) > 0) {
                team_cameraman.setEnabled(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode; the single startActivityForResult call in
        // this class uses request code 0.
        if (resultCode == WeddingProcessCommentsActivity.resultCode) {
            int commentCount = data.getIntExtra(WeddingProcessCommentsActivity.commentCountTag, 0);
            // A returned 0, as when the comments screen got no list response, keeps the count from
            // the detail response; a returned 5 shows as "5".
            if (commentCount > 0) {
                commentView.setText(commentCount + "");
            }
        }
    }

    private void showPosts(List<TopicWeddingReplyBean.Variable.Post> list) {
        // Cleared first so the shown posts are replaced, not appended.
        this.posts.clear();
        if (list != null && list.size() > 0) {
            this.posts.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.ll_love:
                loveThread();
                break;
            case R.id.ll_msg://弹出在线评论页面
                // The comments screen reads pid and tid from topPost, so the button is ignored
                // until a detail response with posts has arrived.
                if (topPost != null) {
                    Intent intent = new Intent(this, WeddingProcessCommentsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("topPost", topPost);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static field may still refer to this activity's posts list from an item click;
        // clearing it also empties that list, and nulling it drops the reference once this screen
        // is gone.
        if (PicturesWeddingProgressActivity.posts != null) {
            PicturesWeddingProgressActivity.posts.clear();
            PicturesWeddingProgressActivity.posts = null;
        }
    }
}
