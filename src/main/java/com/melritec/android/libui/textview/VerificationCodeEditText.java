package com.melritec.android.libui.textview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** A field for a numeric verification code of six digits; it tells when the code changes and when it is complete. */
public class VerificationCodeEditText extends AppCompatEditText {
    public static final int CODE_LENGTH = 6;
    private VerificationCodeEvents.OnVerificationCodeChangedListener listener;
    private boolean canPaste;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener == null) {
                    return;
                }
                if (s.length() == CODE_LENGTH) {
                    listener.onInputCompleted(s);
                } else {
                    listener.onVerificationCodeChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnVerificationCodeChangedListener(VerificationCodeEvents.OnVerificationCodeChangedListener listener) {
        this.listener = listener;
    }

    /** Whether a code may be pasted in (the field takes any text of the code's length either way). */
    public void setCanPaste(boolean canPaste) {
        this.canPaste = canPaste;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste && !canPaste) {
            return false;
        }
        return super.onTextContextMenuItem(id);
    }
}
