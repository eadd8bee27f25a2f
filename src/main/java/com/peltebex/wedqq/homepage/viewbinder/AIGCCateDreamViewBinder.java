/*
 * Renders one home-page AIGC category card: a colour-coded title strip, a horizontal list of
 * result images and a horizontal strip of sub-category tags that swaps which images are shown.
 * bind() builds fresh adapters for both lists each time a row is bound, so nothing is carried over
 * from a recycled holder except the scroll listener, which is removed and re-added. A single
 * `dreams` list is shared by the image adapter, the tag click handler and the scroll listener, so
 * switching tags also changes what the scroll checks count. Scrolling the image list to its tenth
 * item shows a "more" label and, once the list comes to rest there, opens the full list screen for
 * the category. The `jumping` flag lives on the binder, not the holder, so every card this binder
 * binds shares it.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.AIGCDreamListActivity;
import com.peltebex.wedqq.homepage.bean.AIGCCateDreamListItem;
import com.peltebex.wedqq.homepage.bean.AIGCListCateDreamContentItem;
import com.peltebex.wedqq.homepage.bean.AIGCListCateDreamDetailItem;
import com.peltebex.wedqq.homepage.bean.AIGCListItem;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import app.click.NoDoubleClickListener;
import app.share.CardViews;
import binder.ItemBinder;
import log.Logger;
import library.util.ItemCallback;

/**
 * 推荐首页  AIGC子类作品  视图绑定
 */
public class AIGCCateDreamViewBinder extends ItemBinder<AIGCCateDreamListItem, AIGCCateDreamViewBinder.AIGCCateDreamViewHolder> {
    /**
     * Used as the modulus for color_position in bind(); it must match the number of line drawables
     * in the switch (0 to 8), or some positions get no line background set.
     */
    public static final int COLOR_COUNT = 9;//数值设置为和标签条线颜色数量一致
    public ItemCallback<AIGCListItem> itemClickListener;
    /**
     * Set true when the "more" label is shown during a rightward scroll and cleared on any
     * leftward scroll, so the label is turned on only once per pass; read and written through the
     * static helpers below.
     */
    public boolean jumping = false;

    @NonNull
    @Override
    public AIGCCateDreamViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_aigc_cate_dream_content, parent, false);
        return new AIGCCateDreamViewHolder(root);
    }

    @Override
    public void bind(@NonNull AIGCCateDreamViewHolder holder, @NonNull AIGCCateDreamListItem item) {
        //设置背景渐变色
        holder.getCardView().post(()-> bindCardColor(holder, item));
        // Picks the title line drawable from the card's position; for example color_position 11
        // gives 11 % 9 = 2, the green line. A negative color_position gives a negative remainder
        // that matches no case, leaving the view's previous background in place.
        switch (item.color_position % COLOR_COUNT) {
            case 0:
                holder.getLineView().setBackgroundResource(R.drawable.ico_ai_list_title_line_o);
                break;
            case 1://蓝色
                holder.getLineView().setBackgroundResource(R.drawable.ico_ai_list_title_line_b);
                break;
            case 2://绿色
                holder.getLineView().setBackgroundResource(R.drawable.ico_ai_list_title_line_g);
                break;
            case 3://粉色
                holder.getLineView().setBackgroundResource(R.drawable.ico_ai_list_title_line_p);
                break;
            case 4://黄色
                holder.getLineView().setBackgroundResource(R.drawable.ico_ai_list_title_line_y);
                break;
            case 5://紫色
                holder.getLineView().setBackgroundResource(R.drawable.ico_ai_list_title_line_purple);
                break;
            case 6:
                holder.getLineView().setBackgroundResource(R.drawable.ico_ai_list_title_line_g2);
                break;
            case 7://灰色
                holder.getLineView().setBackgroundResource(R.drawable.ico_ai_list_title_line_gray);
                break;
            case 8://紫色2
                holder.getLineView().setBackgroundResource(R.drawable.ico_ai_list_title_line_purple2);
                break;
        }
        holder.getTitleText().setText(item.name);
        if (!TextUtils.isEmpty(item.en_name)) {
            holder.getSubtitleText().setVisibility(View.VISIBLE);
            holder.getSubtitleText().setText("/ " + item.en_name);
        } else {
            holder.getSubtitleText().setVisibility(View.INVISIBLE);
        }
        //默认展示第一个标签对应的效果图列表
        final List<AIGCListCateDreamDetailItem> dreams = new ArrayList<>();
        // item.cate must hold at least one tag, because the first tag's images are read here with
        // no size check; that tag's images are what a freshly bound card shows.
        dreams.addAll(item.cate.get(0).dream);
        MultiTypeAdapter mainAdapter = new MultiTypeAdapter();
        Items mainItems = new Items();
        mainAdapter.register(AIGCListCateDreamDetailItem.class, new AigcDreamViewBinder());
        mainAdapter.setItems(mainItems);
        holder.getMainList().setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        holder.getMainList().setAdapter(mainAdapter);
        // mainItems is the same list the adapter was just given, so filling it and then calling
        // notifyDataSetChanged is what actually populates the image row.
        mainItems.clear();
        mainItems.addAll(dreams);
        mainAdapter.notifyDataSetChanged();
        // Tapping the title opens the full list for this category by id and name; the
        // no-double-click listener keeps a quick double tap from launching it twice.
        holder.getTitleLayout().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                //点击跳转列表
                AIGCDreamListActivity.launch(holder.itemView.getContext(),item.id,item.name);
            }
        });
        holder.getMoreText().setVisibility(View.GONE);
        //图片滚动监听，滚动到最后展示阅读更多,图片滚动到决定加载更多
        if (holder.scrollListener != null) {
            // Holders are recycled across cards, so the listener from the previous bind is removed
            // first; otherwise listeners would pile up and old closures over another card's item
            // and dreams would keep firing.
            holder.getMainList().removeOnScrollListener(holder.scrollListener);
        }
        holder.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.log("---dx---: " + dx);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // The checks only run when the current tag has at least ten images, because
                // position 9 (the tenth item) is the trigger point below.
                if (linearLayoutManager != null && dreams.size() >= 10) {
                    //获取可视的最后一个view
                    int lastItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    Logger.log("---lastVisiblePos---: " + lastItemPosition);
                    Logger.log("---isJump---: " + isJumping(AIGCCateDreamViewBinder.this));
                    // Shows "more" when the tenth item is the last one fully visible while moving
                    // right (dx > 0); setting jumping stops repeat scroll events from re-running
                    // this.
                    if (lastItemPosition == 9 && dx > 0 && !isJumping(AIGCCateDreamViewBinder.this)) {//最后一个item出现的时候，展示阅读更多
                        holder.getMoreText().setVisibility(View.VISIBLE);
                        setJumping(AIGCCateDreamViewBinder.this, true);
                    }
                    // Any leftward scroll resets jumping so the label can be shown again, and
                    // hides it only once the tenth item is no longer fully in view.
                    if (dx < 0) {
                        if (lastItemPosition < 9)
                            holder.getMoreText().setVisibility(View.GONE);
                        setJumping(AIGCCateDreamViewBinder.this, false);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.log("---newState---: " + newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (linearLayoutManager != null && dreams.size() >= 10) {
                    //获取可视的最后一个view
                    int lastItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    // Launches the list only when scrolling has stopped with the tenth item as the
                    // last fully visible one and the category has a non-empty id; for example, a
                    // fling that settles on items 6 to 9 opens the list.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItemPosition == 9 && !TextUtils.isEmpty(item.id)) {
                        //到达底部，跳转到列表
                        AIGCDreamListActivity.launch(holder.itemView.getContext(),item.id, item.name);
                    }
                }
            }
        };
        holder.getMainList().addOnScrollListener(holder.scrollListener);
        MultiTypeAdapter tagAdapter = new MultiTypeAdapter();
        Items tagItems = new Items();
        AigcDreamTagViewBinder tagViewBinder = new AigcDreamTagViewBinder();
        ItemCallback<AIGCListCateDreamContentItem> tagClick = new ItemCallback<AIGCListCateDreamContentItem>() {
            @Override
            public void onItem(AIGCListCateDreamContentItem tag) {
                // Refills the shared dreams list in place rather than replacing it, so the scroll
                // listener's size check follows the newly chosen tag.
                dreams.clear();
                dreams.addAll(tag.dream);
                mainItems.clear();
                mainItems.addAll(dreams);
                mainAdapter.notifyDataSetChanged();
                // Marks only the tag whose id matches the clicked one as selected and clears the
                // rest, so the flags stay correct after repeated taps; the tag adapter is then
                // refreshed so the tag binder can redraw the selection.
                for (int i = 0; i < item.cate.size(); i++) {
                    if (TextUtils.equals(item.cate.get(i).id, tag.id)) {
                        item.cate.get(i).isSelected = true;
                    } else {
                        item.cate.get(i).isSelected = false;
                    }
                }
                tagAdapter.notifyDataSetChanged();
            }
        };
        tagAdapter.register(AIGCListCateDreamContentItem.class, tagViewBinder.setItemListener(tagClick));
        tagItems.addAll(item.cate);
        tagAdapter.setItems(tagItems);
        holder.getTagList().setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        holder.getTagList().setAdapter(tagAdapter);
        tagAdapter.notifyDataSetChanged();
    }

    //根据位置，设置卡片背景图
    public static void bindCardColor(AIGCCateDreamViewHolder holder, AIGCCateDreamListItem item) {
        // Runs from the post() in bind(), which defers it to a later turn of the UI thread's
        // message queue; the card's gradient is chosen from the same color_position as the title
        // line.
        CardViews.setGradientBackground(holder.getCardView(), item.color_position);
    }

    /**
     * Takes the binder explicitly so the anonymous scroll listener can reach the shared flag
     * through AIGCCateDreamViewBinder.this.
     */
    public static boolean isJumping(AIGCCateDreamViewBinder binder) {
        return binder.jumping;
    }

    public static void setJumping(AIGCCateDreamViewBinder binder, boolean jumping) {
        binder.jumping = jumping;
    }

    //布局
    public static class AIGCCateDreamViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mainLayout, titleLayout;
        private TextView titleText, subtitleText, moreText;
        private NestScrollRecyclerView mainList, tagList;
        private CardView cardView;
        private View lineView;
        /**
         * Kept on the holder so the next bind() can detach the listener it added last time before
         * adding a new one.
         */
        private RecyclerView.OnScrollListener scrollListener;

        public AIGCCateDreamViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            subtitleText = itemView.findViewById(R.id.tv_subtitle);
            mainList = itemView.findViewById(R.id.rv_main);
            tagList = itemView.findViewById(R.id.rv_tag);
            mainLayout = itemView.findViewById(R.id.ll_main);
            titleLayout = itemView.findViewById(R.id.ll_title);
            moreText = itemView.findViewById(R.id.tv_more);
            cardView = itemView.findViewById(R.id.cv_main);
            lineView = itemView.findViewById(R.id.v_line);
        }

        public CardView getCardView() {
            return cardView;
        }

        public LinearLayout getTitleLayout() {
            return titleLayout;
        }

        public NestScrollRecyclerView getMainList() {
            return mainList;
        }

        public NestScrollRecyclerView getTagList() {
            return tagList;
        }

        public TextView getTitleText() {
            return titleText;
        }

        public TextView getMoreText() {
            return moreText;
        }

        public TextView getSubtitleText() {
            return subtitleText;
        }

        public View getLineView() {
            return lineView;
        }
    }

    //单击监听
    public AIGCCateDreamViewBinder setItemClickListener(ItemCallback<AIGCListItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }
}
