/*
 * A FrameLayout holding an emoji panel, made of a page view, a page indicator and a toolbar
 * inflated from layout_emoji. A caller attaches the panel to its own text field, toggle button and
 * content area through setters. The view acts as the listener that keeps the page view, indicator
 * and toolbar in step. The toggle button's Integer tag records whether the button last opened the
 * panel (1) or not (0). The panel is shown only after a short delay that follows a request to hide
 * the soft keyboard. No emoji pages load until a text field is set.
 */
package library.view.halobearview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import log.Logger;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.offlinestore.util.EmojiLoader;

import java.util.ArrayList;

import library.app.base.util.KeyboardUtils;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.PageSetEntity;
import sj.keyboard.widget.EmoticonsFuncView;
import sj.keyboard.widget.EmoticonsIndicatorView;
import sj.keyboard.widget.EmoticonsToolBarView;

public class PelteBexEmojiView extends FrameLayout implements EmoticonsFuncView.OnEmoticonsPageViewListener ,EmoticonsToolBarView.OnToolBarItemClickListener{
    private ViewGroup contentView;
    private ImageView emojiButton;
    private EditText editText;
    private LayoutInflater inflater ;
    private RelativeLayout emojiLayout;
    private EmoticonsFuncView funcView;
    private EmoticonsIndicatorView indicatorView;
    private EmoticonsToolBarView toolBarView;
    /**
     * Stays -1 until the toggle button is first clicked, which sets it to 1. Otherwise it changes
     * only through setIsEmoj.
     */
    private int emojiMode=-1;
    private void initView(Context context){
        inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.layout_emoji,this,true);
        emojiLayout= (RelativeLayout) view.findViewById(R.id.rl_emo_keyboard);
        funcView= (EmoticonsFuncView) view.findViewById(R.id.view_epv);
        indicatorView= (EmoticonsIndicatorView) view.findViewById(R.id.view_eiv);
        toolBarView= (EmoticonsToolBarView) view.findViewById(R.id.view_etv);
        // The panel height comes from EmoticonsKeyboardUtils.getDefKeyboardHeight, and its width
        // matches the parent.
        LinearLayout.LayoutParams lay=new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, sj.keyboard.utils.EmoticonsKeyboardUtils.getDefKeyboardHeight(getContext()));
        emojiLayout.setLayoutParams(lay);
        bindListeners();
    }

    /**
     * Nothing is built without a text field. EmojiLoader creates the click listener from this
     * field and its trimmed current text, then fills a new adapter with the emoji page sets.
     */
    private void initEmojiAdapter(){
        if(editText!=null){
            EmojiLoader.initEditText(editText);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            sj.keyboard.interfaces.EmoticonClickListener clickListener = EmojiLoader.createEmoticonClickListener(editText, editText.getText().toString().trim());
            PageSetAdapter pageSetAdapter=new PageSetAdapter();
            EmojiLoader.addEmojiPageSet(pageSetAdapter, getContext(), clickListener);
            setAdapter(pageSetAdapter);
        }
    }


    public PelteBexEmojiView(Context context) {
        this(context,null);
    }

    public PelteBexEmojiView(Context context,AttributeSet attrs) {
        this(context,attrs,0);
    }

    public PelteBexEmojiView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }



    private void bindListeners() {
        funcView.setOnIndicatorListener(this);
        // 绑定工具条上的事件
        toolBarView.setOnToolBarItemClickListener(this);
    }

    /**
     * Page movement inside the page view is forwarded to the indicator.
     */
    @Override
    public void playBy(int positionGroup, int count, PageSetEntity pageSetEntity) {
        indicatorView.playBy(positionGroup, count, pageSetEntity);
    }

    @Override
    public void playTo(int count, PageSetEntity pageSetEntity) {
        indicatorView.playTo(count, pageSetEntity);
    }

    /**
     * This callback and the next link the page view and toolbar both ways. A page-set change
     * selects the toolbar button by uuid, and a toolbar click switches the page view to that set.
     */
    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {
        toolBarView.setToolBtnSelect(pageSetEntity.getUuid());
    }

    @Override
    public void onToolBarItemClick(PageSetEntity pageSetEntity) {
        funcView.setCurrentPageSet(pageSetEntity);
    }

    public EditText getEt_topic_content() {
        return editText;
    }

    public int getIsEmoj() {
        return emojiMode;
    }

    public ImageView getIv_emo() {
        return emojiButton;
    }

    public ViewGroup getSv_content() {
        return contentView;
    }

    /**
     * Each call adds a toolbar item per page set, so a second call adds the items again. A null
     * adapter leaves the toolbar untouched and is still passed to funcView.
     */
    public void setAdapter(PageSetAdapter adapter) {
        if (adapter != null) {
            ArrayList<PageSetEntity> pageSetEntities = adapter.getPageSetEntityList();

            if (pageSetEntities != null) {
                for (PageSetEntity pageSetEntity : pageSetEntities) {
                    toolBarView.addToolItemView(pageSetEntity);
                }
            }
        }
        funcView.setAdapter(adapter);
    }

    public void setEt_topic_content(EditText editText) {
        this.editText=editText;
        initEmojiAdapter();
        this.editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (emojiButton != null) {
                    Logger.e("hasFocus",hasFocus+"");
                }
            }
        });

        // Touching the field closes an open panel and resets the icon and the tag to 0. Returning
        // false lets the field handle the touch as usual.
        this.editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (emojiLayout.getVisibility()==View.VISIBLE){
                    emojiLayout.setVisibility(View.GONE);
                    emojiButton.setImageResource(R.drawable.store_btn_face);
                    emojiButton.setTag(0);
                }
                return false;
            }
        });
    }

    public void setIsEmoj(int isEmoj) {
        this.emojiMode=isEmoj;
    }

    public void setIv_emo(ImageView iv_emo) {
        this.emojiButton=iv_emo;
        // The click handler casts this tag to Integer, so it must be set before any click.
        this.emojiButton.setTag(0);
        this.emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PelteBexEmojiView.this.emojiMode=1;
                Log.e("onclick :","iv_pic click");
                Logger.e("vTag", view.getTag() + "");
                // With tag 1 and the panel open, the click closes the panel, restores the face
                // icon, sets the tag to 0 and shows the keyboard. With tag 1 and the panel closed,
                // for example after a touch on the content area left the tag at 1, it reopens the
                // panel after 300 ms. With tag 0 it opens the panel after 200 ms, but only if the
                // panel is closed.
                if ((Integer) view.getTag() == 1) {
                    Log.e("view:",(emojiLayout.getVisibility() == View.VISIBLE)+"");
                    if (emojiLayout.getVisibility() == View.VISIBLE) {
                        Log.e("view2:",(emojiLayout.getVisibility() == View.VISIBLE)+"");
                        // 关闭心情选择键盘
                        emojiButton.setImageResource(R.drawable.store_btn_face);
                        emojiButton.setTag(0);
                        KeyboardUtils.showKeyboard((View) editText);
                        emojiLayout.setVisibility(View.GONE);
                    } else {
                        KeyboardUtils.hideKeyboard((View) editText);
                        // The panel and the keyboard icon appear 300 ms after the hide request
                        // rather than at once.
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                emojiLayout.setVisibility(View.VISIBLE);
                                emojiButton.setImageResource(R.drawable.service_btn_keyboard);
                            }
                        }, 300);
                    }
                } else {
                    if (emojiLayout.getVisibility() == View.GONE) {
                        KeyboardUtils.hideKeyboard((View) editText);
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                emojiLayout.setVisibility(View.VISIBLE);
                                emojiButton.setImageResource(R.drawable.service_btn_keyboard);
                            }
                        }, 200);
                        // The tag becomes 1 at once, before the delayed show. A second tap within
                        // 200 ms sees tag 1 and a still-hidden panel, and posts another show.
                        emojiButton.setTag(1);

                    }
                }
            }
        });
    }

    public void setSv_content(final ViewGroup sv_content) {
        this.contentView=sv_content;
        // Touching the content area hides the keyboard and any open panel but leaves the tag
        // unchanged. Returning false lets the content handle the touch.
        contentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Logger.e("touch","被触摸了");
                KeyboardUtils.hideKeyboard((View) editText);
                if(emojiLayout.getVisibility()==View.VISIBLE){
                    emojiLayout.setVisibility(View.GONE);
                    emojiButton.setImageResource(R.drawable.store_btn_face);
                }
                return false;
            }
        });
    }

    /**
     * 隐藏表情面板
     */
    public void hideEmojiPanel() {
        // Unlike a touch on the content area, this also resets the tag to 0, so the next tap takes
        // the tag-0 path.
        if (emojiLayout.getVisibility() == View.VISIBLE) {
            emojiLayout.setVisibility(View.GONE);
            emojiButton.setImageResource(R.drawable.store_btn_face);
            emojiButton.setTag(0);
        }
    }

}
