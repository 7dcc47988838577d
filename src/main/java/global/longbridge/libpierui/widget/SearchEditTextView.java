package global.longbridge.libpierui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * A search field that hands each change of its text to one callback.
 */
public class SearchEditTextView extends AppCompatEditText {

    public interface TextChangeCallback {
        void onTextChanged(String text);
    }

    private TextChangeCallback callback;

    public SearchEditTextView(Context context) {
        this(context, null);
    }

    public SearchEditTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callback != null) {
                    callback.onTextChanged(s == null ? "" : s.toString());
                }
            }
        });
    }

    public void setTextChangeCallback(TextChangeCallback callback) {
        this.callback = callback;
    }
}
