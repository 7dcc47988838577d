/*
 * Shows a custom on-screen keyboard at the bottom of an activity's content frame in place of the
 * system soft input, and routes its key presses into one bound EditText. bindEditText attaches
 * touch or click handlers that call show, which posts showRunnable to add and animate the keyboard
 * container. The content view is then shrunk or scrolled so the field stays visible, and
 * hideRunnable later reverses this. show and hide cancel each other's pending runnables, so only
 * the latest request runs. The Integer tag on the EditText records whether the keyboard is already
 * open for it: 0 means closed, 1 means open.
 */
package com.melritec.common.uiLib.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.IntegerRes;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.common.R;
import com.melritec.core.uitls.LogUtils;

import appcontext.AppContextHolder;

import skin.support.content.res.SkinCompatResources;

public class KeyboardManager {

    public static final String PASSWORD_INPUT = "pwd";
    public static final String NUMBER_INPUT = "num";
    private static final String TAG = "f";
    /**
     * The window's android.R.id.content frame; the keyboard container is added to it and removed
     * from it as its last child.
     */
    private final ViewGroup rootView;
    private final KeyboardContainer keyboardContainer;
    private String inputType = NUMBER_INPUT;
    private KeyboardListener listener;
    private EditText editText;
    /**
     * The view and runnable of the delayed scroll still waiting to run, kept so that a newer
     * request can cancel it before posting its own.
     */
    private View pendingView;
    private Runnable pendingRunnable;
    /**
     * Reused by computeOverlap to receive the window's visible display frame, so no Rect is
     * allocated on each call.
     */
    private final Rect visibleRect = new Rect();
    private OffsetProvider offsetProvider;
    private boolean keyboardShown = false;
    /**
     * Set by every hideWithFlag call; when true, hideRunnable skips the onHide callback. hide()
     * resets it to false.
     */
    private boolean suppressHide;
    private boolean scrollEnabled = true;
    private boolean autoScroll = true;
    private boolean clearFocusOnHide = false;
    /**
     * When set, this view is resized instead of the content's first child, and on the first show
     * the resize waits until the slide-in animation ends.
     */
    private View customView;

    public KeyboardManager(final Activity activity) {
        this(activity, new KeyboardContainer(activity));
    }

    public KeyboardManager(final Activity activity, final KeyboardContainer keyboardContainer) {
        this(activity, keyboardContainer, true);
    }

    public KeyboardManager(final Activity activity, final KeyboardContainer keyboardContainer,
                           boolean isUseDefaultBackground) {
        this(activity.getWindow(), keyboardContainer, isUseDefaultBackground);
    }

    public KeyboardManager(final Window window, KeyboardContainer keyboardContainer,
                           boolean isUseDefaultBackground) {
        // Every later layout and scroll step measures against this content frame, so it must be
        // resolved before the container is attached.
        this.rootView = window.getDecorView().findViewById(android.R.id.content);
        if (isUseDefaultBackground) {
            rootView.setBackgroundColor(SkinCompatResources.getColor(AppContextHolder.getContext(), R.color.bg_color));
        }
        this.keyboardContainer = keyboardContainer;
        // Key events are wired at construction, but onKey reads editText, so keys only work after
        // bind has been called.
        this.keyboardContainer.setOnKeyboardActionListener(keyActionListener);
    }

    private boolean handleTouch(boolean show, View v, MotionEvent event) {
        onEditTouched(v, show);
        // Returning false leaves the event unconsumed, so the EditText still takes focus and
        // places its cursor normally.
        return false;
    }

    private void handleClick(boolean show, View v) {
        onEditTouched(v, show);
    }


    /**
     * 根据是否显示键盘调整目标view高度
     *
     * @param show true:键盘显示
     */
    private void adjustKeyboardHeight(boolean show) {
        View firstChildView = getTargetView();
        if (firstChildView != null) {
            // -1 is MATCH_PARENT, so hiding restores the target to full height. For example, a
            // root of 1920 px and a keyboard of 600 px gives 1320 px while shown.
            int h = -1;
            if (show) {
                h = rootView.getHeight() - (getKeyboardHeight());
            }
            LogUtils.log(TAG, "root height = " + rootView.getHeight() + "getKeyboardContainerHeight = " + getKeyboardHeight() + "firstChildView.height====" + h);
            ViewGroup.LayoutParams layoutParams = firstChildView.getLayoutParams();
            layoutParams.height = h;
            firstChildView.setLayoutParams(layoutParams);
        }

        if (show) {
            scheduleScroll();
        }
    }

    private void disableSoftInput() {
        this.editText.setShowSoftInputOnFocus(false);
    }

    /**
     * Searches the view tree depth-first. Only non-group children are compared with the view, so a
     * ViewGroup passed as view is never reported as found.
     */
    public static boolean containsView(final View view,
                                       final ViewGroup container) {
        if (container == null)
            return false;
        final int count = container.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                final View v = container.getChildAt(i);
                if (v instanceof ViewGroup) {
                    if (containsView(view, (ViewGroup) v))
                        return true;
                } else {
                    if (v == view)
                        return true;
                }
            }
        }
        return false;
    }

    private void revealView(final View view) {
        // Clears the pending pair first, so that scheduleScroll does not later try to cancel a
        // runnable that has already run.
        this.pendingView = null;
        this.pendingRunnable = null;
        this.requestRectOnScreen(view);
    }

    /**
     * 根据键盘显示状态调整布局
     *
     * @param show true 显示
     */
    private void postKeyboardLayout(boolean show) {
        // With resizing disabled the target keeps its height, and only the scroll-into-view step
        // runs on show.
        if (!scrollEnabled) {
            if (show) {
                scheduleScroll();
            }
            return;
        }
        // Posted to the container so that the resize runs after the container has been attached
        // and laid out, when its height is known.
        keyboardContainer.post(() -> adjustKeyboardHeight(show));
    }

    /**
     * 滚动键盘目标view到可见区域
     */
    private void scheduleScroll() {
        if (!autoScroll) {
            return;
        }

        // A field inside the keyboard container sits above the keyboard already, so it needs no
        // scrolling.
        if (containsView(this.editText, this.keyboardContainer)) {
            return;
        }

        final View view = findScrollParent(editText);
        if (view != null) {
            // Cancelling the previous pending scroll means repeated shows within 50 ms produce
            // only one scroll.
            if (pendingView != null && pendingRunnable != null) {
                pendingView.removeCallbacks(pendingRunnable);
            }
            pendingView = view;
            pendingRunnable = () -> {
                revealView(view);
            };
            view.postDelayed(pendingRunnable, 50);
        } else {
            resetScroll();
        }
    }


    /**
     * 当edittext被点击的时候显示keyboard
     *
     * @param v    eidttext
     * @param show true 显示
     */
    private void onEditTouched(final View v, final boolean show) {
        // The view must carry the Integer tag set in bindEditText. Only a tag of 0 (keyboard not
        // open for this field) notifies the listener and shows, so touches while the keyboard is
        // open do nothing.
        if ((int) v.getTag() == 0) {
            if (listener != null) {
                listener.onTouchEditText(editText);
            }
            if (show) {
                show();
            }
        }
    }

    /**
     * Walks up the parents and returns the first ScrollView, NestedScrollView or RecyclerView. It
     * returns rootView when it reaches a parent with rootView's id or a view with no parent.
     */
    private View findScrollParent(View view) {
        ViewParent parent = view.getParent();
        if (parent != null && rootView != null) {
            if (rootView.getId() == ((View) parent).getId()) {
                return rootView;
            } else if (parent instanceof ScrollView || parent instanceof NestedScrollView || parent instanceof RecyclerView) {
                return (View) parent;
            } else {
                return findScrollParent((View) parent);
            }
        }
        return rootView;
    }

    private int computeOverlap(View parent) {
        if (editText == null || parent == null) {
            return 0;
        }
        visibleRect.setEmpty();
        parent.getWindowVisibleDisplayFrame(visibleRect);

        int[] pos = new int[2];
        editText.getLocationOnScreen(pos);

        // A positive result is how far the field's bottom, plus the keyboard height, reaches below
        // the visible frame. For example, top 800 + height 100 + padding 20 + keyboard 600 −
        // visible bottom 1400 = 120 px hidden.
        return pos[1] + editText.getHeight() + editText.getPaddingTop() + editText.getPaddingBottom() + getKeyboardHeight() - visibleRect.bottom;
    }

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // Marks the field as open, so onEditTouched ignores further touches until hideRunnable
            // resets the tag.
            editText.setTag(1);
            if (-1 == rootView.indexOfChild(keyboardContainer)) {
                // A view may have only one parent, so the container is detached from any earlier
                // parent before it is added here.
                if (keyboardContainer.getParent() != null) {
                    ((ViewGroup) keyboardContainer.getParent()).removeView(keyboardContainer);
                }
                // add keyboard view to root view
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                // Added as the last child with bottom gravity, so it draws above the content and
                // sits at the bottom of the content frame.
                rootView.addView(keyboardContainer, rootView.getChildCount(), params);
            } else {
                keyboardContainer.setVisibility(View.VISIBLE);
            }
            // The slide-in animation plays only on the first show; when the keyboard is already
            // visible, it is not replayed.
            if (!keyboardShown) {
                final Animation anim = AnimationUtils.loadAnimation(editText.getContext(), R.anim.anim_bottom_in);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (customView != null) {
                            postKeyboardLayout(true);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                keyboardContainer.setAnimation(anim);
            }
            // When already shown, or when there is no custom view, the resize is posted at once;
            // otherwise it waits for onAnimationEnd above.
            if (keyboardShown || customView == null) {
                postKeyboardLayout(true);
            }
            keyboardShown = true;
            if (listener != null) {
                listener.onShow();
            }
        }
    };

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (-1 != rootView.indexOfChild(keyboardContainer)) {
                if (editText != null) {
                    // Reset to 0 so that the next touch on the field opens the keyboard again.
                    editText.setTag(0);
                }
                final Animation anim = AnimationUtils.loadAnimation(keyboardContainer.getContext(), R.anim.anim_bottom_out);
                keyboardContainer.startAnimation(anim);
                // Restores the target's height to MATCH_PARENT, or does nothing when resizing is
                // disabled.
                postKeyboardLayout(false);
                rootView.removeView(keyboardContainer);
                keyboardShown = false;
                if (listener != null && !suppressHide) {
                    String txt = "";
                    if (editText != null) {
                        txt = editText.getText().toString();
                    }
                    listener.onHide(txt);
                }
                if (clearFocusOnHide && editText != null) {
                    editText.clearFocus();
                }
            }
        }
    };

    private final KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // The insert and delete branches below work at the selection start, so a selected
            // range is not replaced; text goes in at its start.
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            // Special keys are matched by reading the integer resources on each press; any code
            // that matches none of them is typed as a character.
            if (primaryCode == Keyboard.KEYCODE_CANCEL || primaryCode == getIntegerValue(editText.getContext(), R.integer.hide_keyboard)) { // 隐藏键盘
                hideWithFlag(true);
                if (listener != null) {
                    // Calls onHide directly; the posted hide does not notify again.
                    listener.onHide(editText.getText().toString());
                }
                if (listener != null) {
                    listener.onPackUp();
                }
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        // Removes the one character before the cursor. Nothing is removed when the
                        // cursor is at position 0.
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == getIntegerValue(editText.getContext(), R.integer.action_done)) {  // 完成状态
                if (keyboardContainer != null && keyboardContainer.getKeyboardView() != null) {
                    // The done event reaches the listener only while the keyboard view reports
                    // done as enabled.
                    if (keyboardContainer.getKeyboardView().getDoneEnable()) {
                        if (listener != null) {
                            listener.onDone(editText.getText().toString());
                        }
                    }
                }
            } else if (primaryCode == getIntegerValue(editText.getContext(), R.integer.clean)) {  // clean text
                editText.setText("");
            } else if (primaryCode == getIntegerValue(editText.getContext(), R.integer.line_feed)) {  // 换行
                editable.insert(start, "\n");
            } else if (primaryCode == getIntegerValue(editText.getContext(), R.integer.double_zero)) {  // 输入00
                // In password mode the double-zero key inserts nothing.
                if (PASSWORD_INPUT.equalsIgnoreCase(inputType)) {
                    return;
                }
                editable.insert(start, "00");
            } else if (primaryCode == getIntegerValue(editText.getContext(), R.integer.buy)) {  // buy
                // Buy, sell and modify events are each gated by the container's actionConfig flags
                // as well as by a listener being set.
                if (listener != null && keyboardContainer.actionConfig.isBuyEnabled()) {
                    listener.onBuy();
                }
            } else if (primaryCode == getIntegerValue(editText.getContext(), R.integer.sell)) { // sell
                if (listener != null && keyboardContainer.actionConfig.isSellEnabled()) {
                    listener.onSell();
                }
            } else if (primaryCode == getIntegerValue(editText.getContext(), R.integer.modify)) {  //  modify
                if (listener != null && keyboardContainer.actionConfig.isModifyEnabled()) {
                    listener.onModify();
                }
            } else {
                // The key code is cast to a char, so a code such as 49 inserts "1".
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }


        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    private int getIntegerValue(Context context, @IntegerRes int intRes) {
        return context.getResources().getInteger(intRes);
    }


    /**
     * 获取键盘高度
     *
     * @return 键盘高度
     */
    private int getKeyboardHeight() {
        // Before the first layout pass the container's height is 0, so it is measured with
        // unspecified limits to get its natural height.
        int h = keyboardContainer.getHeight();
        if (h <= 0) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            keyboardContainer.measure(widthSpec, heightSpec);
            h = keyboardContainer.getMeasuredHeight();
        }
        return h;
    }

    /**
     * 键盘显示时把root view 的0位置view滚动到可见区域，隐藏时滚回原始位置
     */
    private void resetScroll() {
        // The total downward scroll applied so far is kept as an Integer tag on rootView, so it
        // can be undone later.
        Object tag = rootView.getTag(R.id.root_view);
        int restore = 0;
        if (tag != null) {
            restore = (Integer) tag;
        }
        if (keyboardShown) {
            final int overlap = computeOverlap(rootView);
            if (overlap > 0) {
                // Scrolls the first child up by the hidden amount and adds it to the stored total;
                // for example, 120 px hidden with 0 stored leaves 120.
                rootView.getChildAt(0).scrollBy(0, overlap);
                rootView.setTag(R.id.root_view, restore + overlap);
            } else {
                // Scrolls back by no more than was applied before. For example, with 120 stored
                // and an overlap of −50, it scrolls back 50 and stores 70.
                int scrollDy = Math.min(restore, Math.abs(overlap));
                if (scrollDy > 0) {
                    rootView.getChildAt(0).scrollBy(0, -scrollDy);
                    rootView.setTag(R.id.root_view, restore - scrollDy);
                }
            }
        } else {
            if (restore > 0) {
                // On hide, the whole stored scroll is undone and the total is reset to 0.
                rootView.getChildAt(0).scrollBy(0, -restore);
                rootView.setTag(R.id.root_view, 0);
            }
        }
    }


    /**
     * 请求把editText滚动到可见区域
     *
     * @param view 需要显示的目标view
     */
    private void requestRectOnScreen(final View view) {
        if (view == null) {
            return;
        }
        // The parameter is only null-checked; the rectangle always covers the bound field,
        // extended down by getExtraHeight, and immediate=true skips smooth scrolling.
        Rect rect = new Rect(0, 0, editText.getWidth(), editText.getHeight() + getExtraHeight());
        editText.requestRectangleOnScreen(rect, true);
    }

    /**
     * 获取额外需要的偏移高度，子类可以复写改方法增加偏移高度
     *
     * @return 偏移高度
     */
    public int getExtraHeight() {
        return offsetProvider == null ? 0 : offsetProvider.getOffset();
    }

    /**
     * 隐藏键盘
     */
    public void hide() {
        hideWithFlag(false);
    }

    /**
     * 隐藏键盘
     *
     * @param isSuppress true 时不通知listener onHide
     */
    public void hideWithFlag(boolean isSuppress) {
        // Both pending runnables are removed before posting, so an earlier show or hide still
        // queued cannot run after this request.
        this.suppressHide = isSuppress;
        rootView.removeCallbacks(showRunnable);
        rootView.removeCallbacks(hideRunnable);
        rootView.post(hideRunnable);
    }

    /**
     * 检查键盘是否为show状态
     *
     * @return true 为show状态
     */
    public boolean isShown() {
        return keyboardShown;
    }

    /**
     * 设置清除focus on hide
     *
     * @param clearFocusOnHide
     */
    public void setClearFocusOnHide(boolean clearFocusOnHide) {
        this.clearFocusOnHide = clearFocusOnHide;
    }

    public void setInputType2(String inputType) {
        this.inputType = inputType;
        // Also forwarded to the keyboard view; only PASSWORD_INPUT changes onKey's behaviour, by
        // disabling the double-zero key.
        keyboardContainer.getKeyboardView().setInputType(inputType);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void setOffsetProvider(OffsetProvider offsetProvider) {
        this.offsetProvider = offsetProvider;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    /**
     * 展示键盘
     */
    public void show() {
        // Posted rather than run directly, so the container is added on the next main-loop pass; a
        // queued hide is dropped.
        rootView.removeCallbacks(showRunnable);
        rootView.removeCallbacks(hideRunnable);
        rootView.post(showRunnable);
    }

    public EditText bind(final EditText editText) {
        return bind(editText, true);
    }

    @SuppressLint("ClickableViewAccessibility")
    public EditText bind(final EditText editText, final boolean needShow) {
        return bindEditText(editText, needShow, true);
    }

    @SuppressLint("ClickableViewAccessibility")
    public EditText bindEditText(final EditText editText, final boolean needShow, final boolean isSetOnTouchListener) {
        // A null field leaves the current binding unchanged and returns null.
        if (editText == null) {
            return editText;
        }
        // Returns the previously bound field, so a caller can rebind it later.
        final EditText oldText = this.editText;
        this.editText = editText;
        this.editText.setTag(0);
        if (isSetOnTouchListener) {
            // The touch variant reacts on each touch event, including the first touch on an
            // unfocused field; the click variant waits for a completed click.
            this.editText.setOnTouchListener((v, event) -> handleTouch(needShow, v, event));
        } else {
            this.editText.setOnClickListener(v -> handleClick(needShow, v));
        }
        // Listener registration is repeated here as well as at construction.
        keyboardContainer.setOnKeyboardActionListener(keyActionListener);
        // Stops the system soft keyboard from opening when the field gains focus, so only this
        // keyboard appears.
        disableSoftInput();
        return oldText;
    }

    public KeyboardContainer getKeyboardContainer() {
        return keyboardContainer;
    }

    /**
     * This is the view that gets resized: customView when set, otherwise the first child of the
     * content frame, which is the activity's layout root.
     */
    public View getTargetView() {
        return customView != null ? customView : rootView.getChildAt(0);
    }


    /**
     * Supplies extra pixels added below the field when it is scrolled into view; it is read again
     * on each scroll request.
     */
    public interface OffsetProvider {

        int getOffset();
    }

    private boolean tradeAssistEnabled = true;
    private boolean tradeHeadEnabled = true;

    public void setTradeAssistEnabled(boolean enabled) { tradeAssistEnabled = enabled; }
    public void setTradeHeadEnabled(boolean enabled) { tradeHeadEnabled = enabled; }
}
