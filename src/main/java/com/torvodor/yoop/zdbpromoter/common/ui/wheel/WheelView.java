/*
 * Draws the adapter's items in a column centred on currentItem, shifted vertically by
 * scrollingOffset, with the selected band, an optional label and fading shadows. Touches go
 * through a GestureDetector. onScroll feeds pixel deltas straight into doScroll. onFling starts a
 * Scroller, and the animation runnable reads it every 16 ms and passes each change to doScroll.
 * doScroll moves currentItem one step for each whole item height and notifies the changing
 * listeners. When the motion ends, justify snaps to the nearest item, either immediately or by a
 * second Scroller run, and then finishScrolling tells the scroll listeners that scrolling stopped.
 * All sizes and colours are read from params, which initData fills in.
 */
package com.torvodor.yoop.zdbpromoter.common.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件：按适配器绘制各项，当前项居中显示（右侧可带 label），可拖动、快速滑动，停下时对齐到最近一项。
 * 尺寸和颜色保存在 WheelViewParams 中。
 */
public class WheelView extends View {
    /** 参数 */
    private WheelViewParams params = new WheelViewParams();
    /**
     * May be null; getItemsCount treats a null adapter as zero items, and every drawing and
     * scrolling path checks the count first.
     */
    private WheelAdapter adapter;
    /**
     * Index into the adapter; while the count is above 0, setAdapter, setCurrentItem and doScroll
     * keep it within 0 to count - 1.
     */
    private int currentItem = 0;
    private String label;
    /** 是否循环 */
    private boolean cyclic = false;

    /**
     * Both listener lists are iterated over copies, so a callback can add a listener without
     * breaking the loop.
     */
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private Paint itemsPaint;
    private Paint valuePaint;
    private Paint centerPaint;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    private GestureDetector gestureDetector;
    private Scroller scroller;
    /** 当前项相对居中位置的偏移（像素），向下为正 */
    private int scrollingOffset;
    /**
     * Scroller Y read on the previous animation frame; it is reset to 0 before each fling or snap
     * because both start the Scroller at y = 0.
     */
    private int lastScrollY;
    /**
     * Guards the scroll listeners so onScrollingStarted and onScrollingFinished each fire once per
     * gesture.
     */
    private boolean isScrollingPerformed;
    /**
     * True while the running Scroller animation is the snap; when it ends, the animation runnable
     * finishes scrolling instead of calling justify again.
     */
    private boolean justifying;

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    /**
     * Sizes scale with density; at density 2, text is 30 px, the item offset is 30 / 5 = 6 and the
     * additional height is 24, so getItemHeight gives 60 px.
     */
    private void initData(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        params.setText_size((int) (15 * density));
        // The item offset is derived from the text size only here; a later setTEXT_SIZE leaves it
        // unchanged.
        params.setItem_offset(params.getText_size() / 5);
        params.setAdditional_item_height((int) (12 * density));
        params.setAdditional_items_space((int) (10 * density));
        params.setLabel_offset((int) (6 * density));
        params.setPadding((int) (10 * density));
        params.setScrolling_duration(400);
        params.setMin_delta_for_scrolling(1);
        params.setValue_text_color(0xFF000000);
        params.setItems_text_color(0xFF888888);
        params.setShadows_colors(new int[] { 0xEEFFFFFF, 0x00FFFFFF });

        itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemsPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setFakeBoldText(true);
        centerPaint = new Paint();
        centerPaint.setColor(0x14000000);

        scroller = new Scroller(context);
        // Long press is disabled so that holding the finger still and then dragging keeps
        // producing onScroll callbacks.
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        // 新适配器项数变少时（如切换月份后的天数），当前项落到最后一项
        if (currentItem >= count) {
            // Example: currentItem 30 with a new adapter of 28 items gives 27. No changing
            // listener is notified for this move.
            currentItem = Math.max(0, count - 1);
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** 文字大小（像素） */
    public void setTEXT_SIZE(int textSize) {
        params.setText_size(textSize);
        requestLayout();
        invalidate();
    }

    /** 项之间附加的间距（像素） */
    public void setITEM_OFFSET(int itemOffset) {
        params.setItem_offset(itemOffset);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap around on a cyclic wheel and are ignored otherwise, as is any
     * index while there is no adapter or it is empty.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into range for a cyclic wheel; with count 12, -1 gives ((-1 % 12) + 12) % 12 =
            // 11 and 25 gives 1.
            index = ((index % count) + count) % count;
        }
        // Any partial scroll is discarded so the chosen item is drawn centred; listeners hear only
        // about a real change of index.
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        // At least 1, so the divisions by item height in onDraw and doScroll never divide by zero.
        return Math.max(1, params.getText_size() + params.getAdditional_item_height() + params.getItem_offset());
    }

    private void updatePaints() {
        // Called from both onMeasure and onDraw, so size and colour changes in params take effect
        // on the next layout or draw.
        itemsPaint.setTextSize(params.getText_size());
        itemsPaint.setColor(params.getItems_text_color());
        valuePaint.setTextSize(params.getText_size());
        valuePaint.setColor(params.getValue_text_color());
    }

    private float getTextWidth() {
        int length = adapter == null ? 0 : adapter.getMaximumLength();
        // Estimates the column width as the width of "0" times the longest item length, using at
        // least two characters.
        return itemsPaint.measureText("0") * Math.max(length, 2);
    }

    private float getLabelWidth() {
        if (label == null || label.length() == 0) {
            return 0;
        }
        return valuePaint.measureText(label) + params.getLabel_offset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updatePaints();
        // Width is the text column plus the label plus the extra item space plus the padding on
        // both sides; height is one item height for each visible item in params.
        int width = (int) Math.ceil(getTextWidth() + getLabelWidth()) + params.getAdditional_items_space()
                + 2 * params.getPadding();
        int height = getItemHeight() * params.getDef_visible_items();
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        // resolveSize lets an exact or at-most size from the parent override the preferred size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updatePaints();
        int width = getWidth();
        int height = getHeight();
        int itemHeight = getItemHeight();
        int centerY = height / 2;

        // 选中区域
        canvas.drawRect(0, centerY - itemHeight / 2, width, centerY + itemHeight / 2, centerPaint);

        int count = getItemsCount();
        if (count > 0) {
            float textWidth = getTextWidth();
            // Text and label are centred together horizontally; textX is the centre of the text
            // column, where items are drawn with CENTER alignment.
            float contentLeft = (width - textWidth - getLabelWidth()) / 2;
            float textX = contentLeft + textWidth / 2;
            Paint.FontMetrics fm = itemsPaint.getFontMetrics();
            // Shifts the baseline so the text is vertically centred on y rather than sitting on
            // it.
            float baselineShift = -(fm.ascent + fm.descent) / 2;
            // Number of items drawn on each side of the centre; with height 300 and item height
            // 60, 300 / 60 / 2 + 1 = 3, so i runs from -3 to 3 and partly visible items are still
            // drawn.
            int half = height / itemHeight / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (cyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                String text = adapter.getItem(index);
                if (text == null) {
                    continue;
                }
                // Item i is drawn i item heights from the centre, moved by the current scrolling
                // offset.
                float y = centerY + i * itemHeight + scrollingOffset;
                // The bold value paint is used only for the current item, and only while it is
                // less than half an item from the centre.
                boolean selected = i == 0 && Math.abs(scrollingOffset) < itemHeight / 2;
                Paint paint = selected ? valuePaint : itemsPaint;
                // Alignment is set again on every item because drawing the label below leaves
                // valuePaint in LEFT alignment.
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, textX, y + baselineShift, paint);
            }
            if (label != null && label.length() > 0) {
                valuePaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, contentLeft + textWidth + params.getLabel_offset(), centerY + baselineShift,
                        valuePaint);
            }
        }

        // 上下阴影
        int[] colors = params.getShadows_colors();
        if (colors != null && colors.length >= 2) {
            // The shadow drawables are created once with the colours present at the first draw;
            // later colour changes in params do not reach them.
            if (topShadow == null) {
                topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
            }
            // Each shadow covers the area from its edge to the selected band.
            int shadowHeight = Math.max(0, centerY - itemHeight / 2);
            topShadow.setBounds(0, 0, width, shadowHeight);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, height - shadowHeight, width, height);
            bottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed but ignored while the wheel is disabled or has no items.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // An UP or CANCEL that the detector did not report as a fling snaps immediately; after a
        // fling, the animation snaps when it ends.
        if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // 按下时停止正在进行的滚动
            removeCallbacks(animation);
            // Stops any fling or snap in progress so the new gesture starts from the current
            // position.
            scroller.forceFinished(true);
            justifying = false;
            ViewParent parent = getParent();
            if (parent != null) {
                // Keeps a scrolling parent from taking over the vertical drag.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // GestureDetector reports distance as previous minus current position, so it is
            // negated to make a downward finger movement a positive delta.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            int itemHeight = getItemHeight();
            // Non-cyclic bounds stop the fling exactly at either end; with currentItem 3, 10 items
            // and item height 60, the fling may move down 180 px (to item 0) or up 360 px (to item
            // 9).
            int max = cyclic ? Integer.MAX_VALUE / 2 : currentItem * itemHeight;
            int min = cyclic ? -Integer.MAX_VALUE / 2 : -(getItemsCount() - 1 - currentItem) * itemHeight;
            lastScrollY = 0;
            justifying = false;
            // Started at y = 0, so getCurrY is the total distance moved and the runnable turns it
            // into per-frame deltas.
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, min, max);
            postDelayed(animation, 16);
            return true;
        }
    };

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        // Redraws even when no listener was notified, so the settled position is shown.
        invalidate();
    }

    /**
     * Moves the content by delta pixels (down is positive); every whole item height moved changes
     * the current item by one.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        scrollingOffset += delta;
        // Integer division truncates toward zero, which keeps the leftover offset smaller than one
        // item height and of the same sign as the movement. Example: item height 60, currentItem
        // 5, offset 0 and delta 130 give steps 2, pos 3 and offset 130 - 120 = 10.
        int steps = scrollingOffset / itemHeight;
        int pos = currentItem - steps;
        if (cyclic) {
            // On a cyclic wheel the position wraps; otherwise it is clamped to the first or last
            // item, and steps is recomputed to the number of items actually passed, so the offset
            // is worked out against that.
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        int offset = scrollingOffset - steps * itemHeight;
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChangingListeners(old, pos);
        }
        // At the first or last item, the offset cannot point past the end, so a non-cyclic wheel
        // does not overscroll.
        if (!cyclic && ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0))) {
            offset = 0;
        }
        scrollingOffset = offset;
        invalidate();
    }

    /** 对齐到最近的一项 */
    private void justify() {
        int itemHeight = getItemHeight();
        int offset = scrollingOffset;
        int target = 0;
        // Moving more than half an item toward a neighbour that exists finishes the move to that
        // item; otherwise the wheel returns to 0. With item height 60, an offset of 40 gives
        // target 60 and delta 20, while an offset of 20 gives target 0 and delta -20.
        if (offset > itemHeight / 2 && (cyclic || currentItem > 0)) {
            target = itemHeight;
        } else if (offset < -itemHeight / 2 && (cyclic || currentItem < getItemsCount() - 1)) {
            target = -itemHeight;
        }
        int delta = target - offset;
        // Larger corrections are animated over the scrolling duration in params; tiny ones are
        // applied at once and scrolling ends immediately.
        if (Math.abs(delta) > params.getMin_delta_for_scrolling()) {
            lastScrollY = 0;
            justifying = true;
            scroller.startScroll(0, 0, 0, delta, params.getScrolling_duration());
            postDelayed(animation, 16);
        } else {
            doScroll(delta);
            scrollingOffset = 0;
            finishScrolling();
        }
    }

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            // Advances the Scroller and applies only the change since the last frame, so doScroll
            // sees the same deltas whether they come from a fling or a snap.
            boolean running = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (running && !scroller.isFinished()) {
                // Runs again after 16 ms for as long as the Scroller is moving.
                postDelayed(this, 16);
            } else if (justifying) {
                justifying = false;
                scrollingOffset = 0;
                finishScrolling();
            } else {
                // A fling has ended, so the wheel snaps; justify either starts the snap animation
                // or finishes scrolling directly.
                justify();
            }
        }
    };
}
