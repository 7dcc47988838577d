package com.melritec.common.uiLib.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appcontext.AppContextHolder;

/**
 * An alert with a title and a text, made by the factories below (all the same: a title and content
 * as text or string resource, cancelable unless said). The arguments carry the texts and flags.
 */
public class CommonDialog extends BaseDialog {
    private int buttonStyle;
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_CANCELABLE = "cancelable";
    public static final String KEY_CANCELED_ON_TOUCH_OUTSIDE = "canceled_on_touch_outside";

    private int contentGravity = Gravity.CENTER;
    private TextView contentView;

    private static CharSequence text(int res) {
        return res == 0 ? null : AppContextHolder.getContext().getString(res);
    }

    /** A dialog of the given class with these texts and flag. */
    public static <T extends CommonDialog> T createDialog(CharSequence title, CharSequence content, boolean cancelable, Class<T> cls) {
        T dialog;
        try {
            dialog = cls.newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(cls.getName() + " needs a public no-argument constructor", e);
        }
        Bundle bundle = new Bundle();
        bundle.putCharSequence(KEY_TITLE, title);
        bundle.putCharSequence(KEY_CONTENT, content);
        bundle.putBoolean(KEY_CANCELABLE, cancelable);
        bundle.putBoolean(KEY_CANCELED_ON_TOUCH_OUTSIDE, cancelable);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static CommonDialog createDialog(CharSequence title, CharSequence content, boolean cancelable) {
        return createDialog(title, content, cancelable, CommonDialog.class);
    }

    public static CommonDialog newInstance(CharSequence title, CharSequence content) {
        return createDialog(title, content, true);
    }

    public static CommonDialog newInstance(CharSequence title, CharSequence content, boolean cancelable) {
        return createDialog(title, content, cancelable);
    }

    public static CommonDialog newInstance(int titleRes, int contentRes) {
        return createDialog(text(titleRes), text(contentRes), true);
    }

    public static CommonDialog newInstance(int titleRes, int contentRes, boolean cancelable) {
        return createDialog(text(titleRes), text(contentRes), cancelable);
    }

    public static CommonDialog newInstance(int titleRes, CharSequence content) {
        return createDialog(text(titleRes), content, true);
    }

    public static CommonDialog newInstance(int titleRes, CharSequence content, boolean cancelable) {
        return createDialog(text(titleRes), content, cancelable);
    }

    public static CommonDialog create(CharSequence title, CharSequence content) {
        return createDialog(title, content, true);
    }

    public static CommonDialog create(CharSequence title, CharSequence content, boolean cancelable) {
        return createDialog(title, content, cancelable);
    }

    public static CommonDialog create(int titleRes, int contentRes) {
        return createDialog(text(titleRes), text(contentRes), true);
    }

    public static CommonDialog create(int titleRes, int contentRes, boolean cancelable) {
        return createDialog(text(titleRes), text(contentRes), cancelable);
    }

    public static CommonDialog create(int titleRes, CharSequence content) {
        return createDialog(text(titleRes), content, true);
    }

    public static CommonDialog create(int titleRes, CharSequence content, boolean cancelable) {
        return createDialog(text(titleRes), content, cancelable);
    }

    public static CommonDialog fromRes(CharSequence title, CharSequence content) {
        return createDialog(title, content, true);
    }

    public static CommonDialog fromRes(CharSequence title, CharSequence content, boolean cancelable) {
        return createDialog(title, content, cancelable);
    }

    public static CommonDialog fromRes(int titleRes, int contentRes) {
        return createDialog(text(titleRes), text(contentRes), true);
    }

    public static CommonDialog fromRes(int titleRes, int contentRes, boolean cancelable) {
        return createDialog(text(titleRes), text(contentRes), cancelable);
    }

    public static CommonDialog fromRes(int titleRes, CharSequence content) {
        return createDialog(text(titleRes), content, true);
    }

    public static CommonDialog fromRes(int titleRes, CharSequence content, boolean cancelable) {
        return createDialog(text(titleRes), content, cancelable);
    }

    public static CommonDialog newInstanceByResId(CharSequence title, CharSequence content) {
        return createDialog(title, content, true);
    }

    public static CommonDialog newInstanceByResId(CharSequence title, CharSequence content, boolean cancelable) {
        return createDialog(title, content, cancelable);
    }

    public static CommonDialog newInstanceByResId(int titleRes, int contentRes) {
        return createDialog(text(titleRes), text(contentRes), true);
    }

    public static CommonDialog newInstanceByResId(int titleRes, int contentRes, boolean cancelable) {
        return createDialog(text(titleRes), text(contentRes), cancelable);
    }

    public static CommonDialog newInstanceByResId(int titleRes, CharSequence content) {
        return createDialog(text(titleRes), content, true);
    }

    public static CommonDialog newInstanceByResId(int titleRes, CharSequence content, boolean cancelable) {
        return createDialog(text(titleRes), content, cancelable);
    }

    public static CommonDialog createFromRes(CharSequence title, CharSequence content) {
        return createDialog(title, content, true);
    }

    public static CommonDialog createFromRes(CharSequence title, CharSequence content, boolean cancelable) {
        return createDialog(title, content, cancelable);
    }

    public static CommonDialog createFromRes(int titleRes, int contentRes) {
        return createDialog(text(titleRes), text(contentRes), true);
    }

    public static CommonDialog createFromRes(int titleRes, int contentRes, boolean cancelable) {
        return createDialog(text(titleRes), text(contentRes), cancelable);
    }

    public static CommonDialog createFromRes(int titleRes, CharSequence content) {
        return createDialog(text(titleRes), content, true);
    }

    public static CommonDialog createFromRes(int titleRes, CharSequence content, boolean cancelable) {
        return createDialog(text(titleRes), content, cancelable);
    }

    public static CommonDialog newTipInstance(CharSequence title, CharSequence content) {
        return createDialog(title, content, true);
    }

    public static CommonDialog newTipInstance(CharSequence title, CharSequence content, boolean cancelable) {
        return createDialog(title, content, cancelable);
    }

    public static CommonDialog newTipInstance(int titleRes, int contentRes) {
        return createDialog(text(titleRes), text(contentRes), true);
    }

    public static CommonDialog newTipInstance(int titleRes, int contentRes, boolean cancelable) {
        return createDialog(text(titleRes), text(contentRes), cancelable);
    }

    public static CommonDialog newTipInstance(int titleRes, CharSequence content) {
        return createDialog(text(titleRes), content, true);
    }

    public static CommonDialog newTipInstance(int titleRes, CharSequence content, boolean cancelable) {
        return createDialog(text(titleRes), content, cancelable);
    }

    public static CommonDialog newInstanceWithMessage(CharSequence title, CharSequence content) {
        return createDialog(title, content, true);
    }

    public static CommonDialog newInstanceWithMessage(CharSequence title, CharSequence content, boolean cancelable) {
        return createDialog(title, content, cancelable);
    }

    public static CommonDialog newInstanceWithMessage(int titleRes, int contentRes) {
        return createDialog(text(titleRes), text(contentRes), true);
    }

    public static CommonDialog newInstanceWithMessage(int titleRes, int contentRes, boolean cancelable) {
        return createDialog(text(titleRes), text(contentRes), cancelable);
    }

    public static CommonDialog newInstanceWithMessage(int titleRes, CharSequence content) {
        return createDialog(text(titleRes), content, true);
    }

    public static CommonDialog newInstanceWithMessage(int titleRes, CharSequence content, boolean cancelable) {
        return createDialog(text(titleRes), content, cancelable);
    }

    public static CommonDialog newInstanceWithText(CharSequence title, CharSequence content) {
        return createDialog(title, content, true);
    }

    public static CommonDialog newInstanceWithText(CharSequence title, CharSequence content, boolean cancelable) {
        return createDialog(title, content, cancelable);
    }

    public static CommonDialog newInstanceWithText(int titleRes, int contentRes) {
        return createDialog(text(titleRes), text(contentRes), true);
    }

    public static CommonDialog newInstanceWithText(int titleRes, int contentRes, boolean cancelable) {
        return createDialog(text(titleRes), text(contentRes), cancelable);
    }

    public static CommonDialog newInstanceWithText(int titleRes, CharSequence content) {
        return createDialog(text(titleRes), content, true);
    }

    public static CommonDialog newInstanceWithText(int titleRes, CharSequence content, boolean cancelable) {
        return createDialog(text(titleRes), content, cancelable);
    }

    public static CommonDialog createWithContent(CharSequence title, CharSequence content) {
        return createDialog(title, content, true);
    }

    public static CommonDialog createWithContent(CharSequence title, CharSequence content, boolean cancelable) {
        return createDialog(title, content, cancelable);
    }

    public static CommonDialog createWithContent(int titleRes, int contentRes) {
        return createDialog(text(titleRes), text(contentRes), true);
    }

    public static CommonDialog createWithContent(int titleRes, int contentRes, boolean cancelable) {
        return createDialog(text(titleRes), text(contentRes), cancelable);
    }

    public static CommonDialog createWithContent(int titleRes, CharSequence content) {
        return createDialog(text(titleRes), content, true);
    }

    public static CommonDialog createWithContent(int titleRes, CharSequence content, boolean cancelable) {
        return createDialog(text(titleRes), content, cancelable);
    }

    public static CommonDialog createWithMessage(CharSequence title, CharSequence content) {
        return createDialog(title, content, true);
    }

    public static CommonDialog createWithMessage(CharSequence title, CharSequence content, boolean cancelable) {
        return createDialog(title, content, cancelable);
    }

    public static CommonDialog createWithMessage(int titleRes, int contentRes) {
        return createDialog(text(titleRes), text(contentRes), true);
    }

    public static CommonDialog createWithMessage(int titleRes, int contentRes, boolean cancelable) {
        return createDialog(text(titleRes), text(contentRes), cancelable);
    }

    public static CommonDialog createWithMessage(int titleRes, CharSequence content) {
        return createDialog(text(titleRes), content, true);
    }

    public static CommonDialog createWithMessage(int titleRes, CharSequence content, boolean cancelable) {
        return createDialog(text(titleRes), content, cancelable);
    }

    public static CommonDialog createWithTitle(CharSequence title, CharSequence content) {
        return createDialog(title, content, true);
    }

    public static CommonDialog createWithTitle(CharSequence title, CharSequence content, boolean cancelable) {
        return createDialog(title, content, cancelable);
    }

    public static CommonDialog createWithTitle(int titleRes, int contentRes) {
        return createDialog(text(titleRes), text(contentRes), true);
    }

    public static CommonDialog createWithTitle(int titleRes, int contentRes, boolean cancelable) {
        return createDialog(text(titleRes), text(contentRes), cancelable);
    }

    public static CommonDialog createWithTitle(int titleRes, CharSequence content) {
        return createDialog(text(titleRes), content, true);
    }

    public static CommonDialog createWithTitle(int titleRes, CharSequence content, boolean cancelable) {
        return createDialog(text(titleRes), content, cancelable);
    }

    public static CommonDialog createWithTitleRes(CharSequence title, CharSequence content) {
        return createDialog(title, content, true);
    }

    public static CommonDialog createWithTitleRes(CharSequence title, CharSequence content, boolean cancelable) {
        return createDialog(title, content, cancelable);
    }

    public static CommonDialog createWithTitleRes(int titleRes, int contentRes) {
        return createDialog(text(titleRes), text(contentRes), true);
    }

    public static CommonDialog createWithTitleRes(int titleRes, int contentRes, boolean cancelable) {
        return createDialog(text(titleRes), text(contentRes), cancelable);
    }

    public static CommonDialog createWithTitleRes(int titleRes, CharSequence content) {
        return createDialog(text(titleRes), content, true);
    }

    public static CommonDialog createWithTitleRes(int titleRes, CharSequence content, boolean cancelable) {
        return createDialog(text(titleRes), content, cancelable);
    }

    public static CommonDialog createWithRes(CharSequence title, CharSequence content) {
        return createDialog(title, content, true);
    }

    public static CommonDialog createWithRes(CharSequence title, CharSequence content, boolean cancelable) {
        return createDialog(title, content, cancelable);
    }

    public static CommonDialog createWithRes(int titleRes, int contentRes) {
        return createDialog(text(titleRes), text(contentRes), true);
    }

    public static CommonDialog createWithRes(int titleRes, int contentRes, boolean cancelable) {
        return createDialog(text(titleRes), text(contentRes), cancelable);
    }

    public static CommonDialog createWithRes(int titleRes, CharSequence content) {
        return createDialog(text(titleRes), content, true);
    }

    public static CommonDialog createWithRes(int titleRes, CharSequence content, boolean cancelable) {
        return createDialog(text(titleRes), content, cancelable);
    }

    public static CommonDialog createWithText(CharSequence title, CharSequence content) {
        return createDialog(title, content, true);
    }

    public static CommonDialog createWithText(CharSequence title, CharSequence content, boolean cancelable) {
        return createDialog(title, content, cancelable);
    }

    public static CommonDialog createWithText(int titleRes, int contentRes) {
        return createDialog(text(titleRes), text(contentRes), true);
    }

    public static CommonDialog createWithText(int titleRes, int contentRes, boolean cancelable) {
        return createDialog(text(titleRes), text(contentRes), cancelable);
    }

    public static CommonDialog createWithText(int titleRes, CharSequence content) {
        return createDialog(text(titleRes), content, true);
    }

    public static CommonDialog createWithText(int titleRes, CharSequence content, boolean cancelable) {
        return createDialog(text(titleRes), content, cancelable);
    }

    public static CommonDialog newTextInstance(CharSequence title, CharSequence content) {
        return createDialog(title, content, true);
    }

    public static CommonDialog newTextInstance(CharSequence title, CharSequence content, boolean cancelable) {
        return createDialog(title, content, cancelable);
    }

    public static CommonDialog newTextInstance(int titleRes, int contentRes) {
        return createDialog(text(titleRes), text(contentRes), true);
    }

    public static CommonDialog newTextInstance(int titleRes, int contentRes, boolean cancelable) {
        return createDialog(text(titleRes), text(contentRes), cancelable);
    }

    public static CommonDialog newTextInstance(int titleRes, CharSequence content) {
        return createDialog(text(titleRes), content, true);
    }

    public static CommonDialog newTextInstance(int titleRes, CharSequence content, boolean cancelable) {
        return createDialog(text(titleRes), content, cancelable);
    }

    public static CommonDialog fromTitleRes(CharSequence title, CharSequence content) {
        return createDialog(title, content, true);
    }

    public static CommonDialog fromTitleRes(CharSequence title, CharSequence content, boolean cancelable) {
        return createDialog(title, content, cancelable);
    }

    public static CommonDialog fromTitleRes(int titleRes, int contentRes) {
        return createDialog(text(titleRes), text(contentRes), true);
    }

    public static CommonDialog fromTitleRes(int titleRes, int contentRes, boolean cancelable) {
        return createDialog(text(titleRes), text(contentRes), cancelable);
    }

    public static CommonDialog fromTitleRes(int titleRes, CharSequence content) {
        return createDialog(text(titleRes), content, true);
    }

    public static CommonDialog fromTitleRes(int titleRes, CharSequence content, boolean cancelable) {
        return createDialog(text(titleRes), content, cancelable);
    }

    public static CommonDialog fromResCancelable(CharSequence title, CharSequence content) {
        return createDialog(title, content, true);
    }

    public static CommonDialog fromResCancelable(CharSequence title, CharSequence content, boolean cancelable) {
        return createDialog(title, content, cancelable);
    }

    public static CommonDialog fromResCancelable(int titleRes, int contentRes) {
        return createDialog(text(titleRes), text(contentRes), true);
    }

    public static CommonDialog fromResCancelable(int titleRes, int contentRes, boolean cancelable) {
        return createDialog(text(titleRes), text(contentRes), cancelable);
    }

    public static CommonDialog fromResCancelable(int titleRes, CharSequence content) {
        return createDialog(text(titleRes), content, true);
    }

    public static CommonDialog fromResCancelable(int titleRes, CharSequence content, boolean cancelable) {
        return createDialog(text(titleRes), content, cancelable);
    }

    public static CommonDialog fromTextCancelable(CharSequence title, CharSequence content) {
        return createDialog(title, content, true);
    }

    public static CommonDialog fromTextCancelable(CharSequence title, CharSequence content, boolean cancelable) {
        return createDialog(title, content, cancelable);
    }

    public static CommonDialog fromTextCancelable(int titleRes, int contentRes) {
        return createDialog(text(titleRes), text(contentRes), true);
    }

    public static CommonDialog fromTextCancelable(int titleRes, int contentRes, boolean cancelable) {
        return createDialog(text(titleRes), text(contentRes), cancelable);
    }

    public static CommonDialog fromTextCancelable(int titleRes, CharSequence content) {
        return createDialog(text(titleRes), content, true);
    }

    public static CommonDialog fromTextCancelable(int titleRes, CharSequence content, boolean cancelable) {
        return createDialog(text(titleRes), content, cancelable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getCharSequence(KEY_TITLE);
            setCancelable(args.getBoolean(KEY_CANCELABLE, true));
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        View custom = super.createContentView(inflater, parent);
        if (custom != null) {
            return custom;
        }
        contentView = new TextView(inflater.getContext());
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setGravity(contentGravity);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        Bundle args = getArguments();
        contentView.setText(args == null ? null : args.getCharSequence(KEY_CONTENT));
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyButtonStyle();
        Bundle args = getArguments();
        if (args != null && getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(args.getBoolean(KEY_CANCELED_ON_TOUCH_OUTSIDE, true));
        }
    }

    /** The buttons' style: 1 makes the confirming (right) button bold, as notices that stop an action show it; 0 plain. */
    public CommonDialog setStyle(int style) {
        buttonStyle = style;
        applyButtonStyle();
        return this;
    }

    private void applyButtonStyle() {
        if (getRightBtn() != null) {
            getRightBtn().setTypeface(null, buttonStyle == 1 ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /** Alignment of the content text (a Gravity value). */
    public CommonDialog setContentGravity(int gravity) {
        contentGravity = gravity;
        if (contentView != null) {
            contentView.setGravity(gravity);
        }
        return this;
    }

    @Override
    public CommonDialog setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public CommonDialog setTitle(int titleRes) {
        super.setTitle(titleRes);
        return this;
    }

    /** The alert without its title line. */
    public void hideTitle() {
        setTitle((CharSequence) null);
    }

    @Override
    public CommonDialog setLeftBtn(String text, View.OnClickListener listener) {
        super.setLeftBtn(text, listener);
        return this;
    }

    @Override
    public CommonDialog setLeftBtn(int textRes, View.OnClickListener listener) {
        super.setLeftBtn(textRes, listener);
        return this;
    }

    @Override
    public CommonDialog setRightBtn(String text, View.OnClickListener listener) {
        super.setRightBtn(text, listener);
        return this;
    }

    @Override
    public CommonDialog setRightBtn(int textRes, View.OnClickListener listener) {
        super.setRightBtn(textRes, listener);
        return this;
    }

    @Override
    public CommonDialog setDismissLeftBtn(int textRes) {
        super.setDismissLeftBtn(textRes);
        return this;
    }

    @Override
    public CommonDialog setDismissRightBtn(int textRes) {
        super.setDismissRightBtn(textRes);
        return this;
    }
}
