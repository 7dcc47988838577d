package global.longbridge.libpierui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** A field for the six-digit trade password: the digits are hidden as they are typed. */
public class PasswordEditText2 extends AppCompatEditText {
    public PasswordEditText2(Context context) {
        this(context, null);
    }

    public PasswordEditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /** A non-password input type (digits) would show them again: the field stays masked. */
    @Override
    public void setInputType(int type) {
        super.setInputType(type);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
