/*
 * Draws an on/off switch from bitmaps scaled to one size, and moves its thumb with the finger, by
 * a timed animation, or both. A touch that stays within touch slop and ends before the tap timeout
 * counts as a click and flips the state. Any other gesture ends in an animation towards whichever
 * half the thumb was released in. The animation steps on a Handler once per frame, and only when
 * the thumb reaches an end does a delayed setChecked commit the state, swap the track bitmap and
 * tell the listeners. The checked flag is kept here rather than in CheckBox, so the overrides of
 * isChecked, toggle and setChecked all read and write it.
 */
package com.peltebex.wedqq.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;

import com.peltebex.wedqq.R;

public class UISwitchButton extends CheckBox {

	// 每帧间隔（毫秒）
	public static final int			FRAME_DELAY_MS			= 1000 / 60;
	// 点击任务
	private ClickTask				clickTask;
	/**
	 * The longest touch, in milliseconds, that still counts as a click: the pressed-state duration
	 * plus the tap timeout.
	 */
	private int						pressTimeout;
	private int						touchSlop;

	// 按下去的时候的坐标
	private float					downX, downY;
	/**
	 * True while the animation stepper should keep rescheduling itself; it is cleared when the
	 * thumb reaches either end.
	 */
	private boolean					animating;
	// 动画的速度，(正、负)
	private float					animVelocity;
	// 移动的速度
	private final float				animDistanceDp			= 350;
	// 滑动速度
	private float					animDistance;

	/**
	 * The default and reference size in raw pixels, not scaled by density; its 82:50 ratio is the
	 * aspect the control is forced to.
	 */
	private final int				defaultWidth			= 82;
	private final int				defaultHeight			= 50;

	private Paint					paint;

	// 整个控件的宽度和高度
	private float					trackWidth, trackHeight;
	// 那个蓝色按钮的轨道
	private float					minThumbX, maxThumbX;
	// 手指松开的时候，判断当前开关按钮的状态的临时变量
	private boolean					pendingChecked;
	/**
	 * Starts switched on, so the first thumb position is the right end.
	 */
	private boolean					checked					= true;
	// 蓝色按钮的宽度
	private float					thumbWidth;
	// 动画滑动的距离
	private float					animPosition;
	// down事件中标志的那个蓝色按钮，用于在计算那个按钮的位置的时候参照
	private float					downThumbX;
	// 按钮的位置
	private float					thumbX;
	/**
	 * Set while listeners are being called, so a setChecked from inside a listener changes the
	 * state without notifying again.
	 */
	private boolean					broadcasting;

	// 完全不透明
	private final int				fullAlpha				= 255;
	// 记录控件透明度，当不可用的时候，透明度下降
	private int						alpha					= fullAlpha;

	// 多个bitmap
	private Bitmap					onTrackBitmap;
	private Bitmap					offTrackBitmap;

	private Bitmap					thumbBitmap;
	private Bitmap					thumbPressedBitmap;

	private Bitmap					thumbDrawBitmap;
	private Bitmap					trackDrawBitmap;

	// 控件变化的时候监听
	private OnCheckedChangeListener	checkedListener;
	// 控件变化的时候监听
	private OnCheckedChangeListener	widgetCheckedListener;

	// 控件绘制区域
	private RectF					trackRect;

	public UISwitchButton(Context context) {
		this(context, null);
	}

	public UISwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkboxStyle);
	}

	public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	// 整个控件初始化
	private void initView(Context context, AttributeSet attrs) {
		paint = new Paint();
		paint.setColor(Color.WHITE);

		Resources res = context.getResources();

		// 获得xml中控件的宽度和高度
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
		// Reads the first and second attributes of the SwitchButton styleable as pixel sizes; zero
		// means unset.
		int viewWidth = ta.getDimensionPixelSize(0, 0);
		int viewHeight = ta.getDimensionPixelSize(1, 0);
		ta.recycle();

		if (viewWidth > 0 && viewHeight > 0) {
			// Keeps the 82:50 aspect by shrinking the larger side. For 164x50 the ratio is 3.28,
			// above 1.64, so the width becomes 50*1.64=82. For 82x100 the ratio is 0.82, so the
			// height becomes 82/1.64=50.
			if ((float) viewWidth / (float) viewHeight > (float) defaultWidth / (float) defaultHeight) {
				// view的宽度相对default过宽，不能压宽
				viewWidth = (int) (viewHeight * ((float) defaultWidth / (float) defaultHeight));
			}
			else if ((float) viewWidth / (float) viewHeight < (float) defaultWidth / (float) defaultHeight) {
				// view的宽度相对default过高，不能拉宽
				viewHeight = (int) (viewWidth / ((float) defaultWidth / (float) defaultHeight));
			}
		}
		else {
			// 如果xml中没有设置宽度和高度，就用默认的
			viewWidth = defaultWidth;
			viewHeight = defaultHeight;
		}

		pressTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// ============================= 初始化资源图片 ===============================
		onTrackBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_bg_blue);
		offTrackBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_bg_white);
		thumbBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_normal);
		thumbPressedBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_pressed);
		// The thumb is a square as tall as the track, so its travel is trackWidth minus
		// trackHeight; at the default 82x50 that is 0 to 32 px.
		int thumbHeight = viewHeight;
		onTrackBitmap = Bitmap.createScaledBitmap(onTrackBitmap, viewWidth, viewHeight, true);
		offTrackBitmap = Bitmap.createScaledBitmap(offTrackBitmap, viewWidth, viewHeight, true);
		thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, thumbHeight, thumbHeight, true);
		thumbPressedBitmap = Bitmap.createScaledBitmap(thumbPressedBitmap, thumbHeight, thumbHeight, true);
		// ============================================================================

		thumbDrawBitmap = thumbBitmap;
		trackDrawBitmap = checked ? onTrackBitmap : offTrackBitmap;
		trackWidth = onTrackBitmap.getWidth();
		trackHeight = onTrackBitmap.getHeight();
		thumbWidth = thumbBitmap.getWidth();
		minThumbX = 0;
		maxThumbX = trackWidth - thumbWidth;
		thumbX = checked ? maxThumbX : minThumbX;

		DisplayMetrics dm = res.getDisplayMetrics();
		// Converts 350 dp per second to rounded pixels; at density 2 that is 700 px/s, or about
		// 11.2 px per 16 ms frame.
		animDistance = (int) (animDistanceDp * dm.density + 0.5f);
		trackRect = new RectF(0, 0, trackWidth, trackHeight);
	}

	// 开关按钮不可用的时候
	@Override
	public void setEnabled(boolean enabled) {
		// A disabled switch is drawn at a third of full opacity, 85 of 255, through the layer in
		// onDraw.
		alpha = enabled ? fullAlpha : fullAlpha / 3;
		super.setEnabled(enabled);
	}

	// ===========================================================================
	// =======================下面这都是keep住了一个与check有关的变量===============
	// ===========================================================================
	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	/**
	 * Commits the state 10 ms later through the view's message queue rather than from inside the
	 * animation step.
	 */
	private void setCheckedDelayed(final boolean checkedValue) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setChecked(checkedValue);
			}
		}, 10);
	}

	@Override
	public void setChecked(boolean checked) {
		// Does nothing when the state is unchanged, so a delayed commit towards the current state
		// fires no listeners.
		if (this.checked != checked) {
			this.checked = checked;
			thumbX = checked ? maxThumbX : minThumbX;
			trackDrawBitmap = checked ? onTrackBitmap : offTrackBitmap;
			invalidate();
			if (!broadcasting) {
				broadcasting = true;
				if (checkedListener != null) {
					checkedListener.onCheckedChanged(this, this.checked);
				}
				if (widgetCheckedListener != null) {
					widgetCheckedListener.onCheckedChanged(this, this.checked);
				}
				broadcasting = false;
			}
		}
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.checkedListener = listener;
	}

	void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
		this.widgetCheckedListener = listener;
	}

	// 触摸监听
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		// These are distances from the last down point; they only mean something for move and up
		// events.
		float dx = Math.abs(x - downX);
		float dy = Math.abs(y - downY);
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			// 标准事件传递：down的时候父类不能拦截
			ViewParent parent = getParent();
			if (parent != null) {
				// Stops parents such as scrolling containers from taking over the following move
				// events.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			downX = x;
			downY = y;
			thumbDrawBitmap = isEnabled() ? thumbPressedBitmap : thumbBitmap;
			// The drag starts from the resting position of the current state, not from any
			// mid-animation position.
			downThumbX = checked ? maxThumbX : minThumbX;
			pendingChecked = checked;
		}
			break;

		case MotionEvent.ACTION_MOVE: {
			final float time = event.getEventTime() - event.getDownTime();
			// The thumb follows the finger's offset from the down point and is clamped to the
			// track.
			thumbX = downThumbX + event.getX() - downX;
			if (thumbX >= maxThumbX) {
				thumbX = maxThumbX;
			}
			if (thumbX <= minThumbX) {
				thumbX = minThumbX;
			}
			//让控件跟着手指移动
			pendingChecked = thumbX > trackWidth / 2 - thumbWidth / 2;
		}
			break;

		case MotionEvent.ACTION_UP: {
			thumbDrawBitmap = thumbBitmap;
			final float time = event.getEventTime() - event.getDownTime();
			if (dy < touchSlop && dx < touchSlop && time < pressTimeout) {
				if (clickTask == null) {
					clickTask = new ClickTask();
				}
				// If the view cannot post the task, the click runs at once.
				if (!post(clickTask)) {
					performClick();
				}
			}
			else {
				// up的时候，进一步判断按钮的状态，动画移动到对应位置
				animateTo(pendingChecked);
			}
			break;
		}
		default:
			break;
		}

		invalidate();
		// Consumes the gesture only while enabled; returning false on down means a disabled switch
		// gets no further events from that gesture.
		return isEnabled();
	}

	@Override
	public boolean performClick() {
		// A click animates towards the opposite state; the state itself changes only when the
		// animation reaches an end.
		animateTo(!checked);
		return true;
	}

	// ===========================================================================
	// ====================================这里是动画的代码=========================
	// ===========================================================================
	@Override
	protected void onDraw(Canvas canvas) {
		// Draws into an offscreen layer with the current alpha, so the track and thumb fade
		// together when the switch is disabled.
		canvas.saveLayerAlpha(trackRect, alpha, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.drawBitmap(trackDrawBitmap, 0, 0, paint);
		canvas.drawBitmap(thumbDrawBitmap, thumbX, 0, paint);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs; the size is always the scaled bitmap size.
		setMeasuredDimension((int) trackWidth, (int) trackHeight);
	}

	private void animateTo(boolean isOpen) {
		animating = true;
		animVelocity = isOpen ? animDistance : -animDistance;
		animPosition = thumbX;
		// Runs the first step at once, and the stepper schedules the later ones. Each call creates
		// a new stepper, and all steppers share the same animating flag and velocity.
		new AnimationStepper().run();
	}

	private void cancelAnimation() {
		animating = false;
	}

	private void stepAnimation() {
		// Moves by velocity times frame seconds: 700 px/s * 16 / 1000 = 11.2 px per step.
		animPosition += animVelocity * FRAME_DELAY_MS / 1000;
		if (animPosition <= minThumbX) {
			cancelAnimation();
			animPosition = minThumbX;
			setCheckedDelayed(false);
		}
		else if (animPosition >= maxThumbX) {
			cancelAnimation();
			animPosition = maxThumbX;
			setCheckedDelayed(true);
		}
		// The position is clamped to the ends before it is shown.
		thumbX = animPosition;
		invalidate();
	}

	private final class AnimationStepper implements Runnable {
		@Override
		public void run() {
			if (animating) {
				stepAnimation();
				requestAnimationFrame(this);
			}
		}
	}


	// ===========================================================================
	// ========================================这里处理开关按钮点击的响应=========
	// ===========================================================================
	private class ClickTask implements Runnable {
		@Override
		public void run() {
			performClick();
		}
	}


	// ===========================================================================
	// ========================================这里模拟屏幕刷新信息，不停刷画面=====
	// ===========================================================================
	public void requestAnimationFrame(Runnable runnable) {
		Message msg = new Message();
		msg.what = MSG_ANIMATE;
		msg.obj = runnable;
		// Waits one frame before running the runnable on the handler's thread.
		handler.sendMessageDelayed(msg, FRAME_DELAY_MS);
	}

	private static final int	MSG_ANIMATE	= 1000;
	/**
	 * The Handler is bound to the thread that creates the view and only runs Runnables sent with
	 * MSG_ANIMATE.
	 */
	private Handler				handler		= new Handler() {
												@Override
												public void handleMessage(Message msg) {
													switch (msg.what) {
													case MSG_ANIMATE:
														if (msg.obj == null)
															break;

														((Runnable) msg.obj).run();
														break;
													}
												}
											};

}
