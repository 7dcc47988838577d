package com.melritec.account.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;


/**
 * One choice of how a holding's title reads (name above code, or code above name), shown with a
 * sample stock; the selected choice is marked.
 */
public class NameCodeSampleView extends LinearLayout {
    private final TextView topView;
    private final TextView bottomView;

    public NameCodeSampleView(Context context) {
        this(context, null);
    }

    public NameCodeSampleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        topView = new TextView(context);
        bottomView = new TextView(context);
        addView(topView);
        addView(bottomView);
    }

    /** The sample's name and counter id (such as ST/US/AAPL); codeFirst puts the code on top. */
    public void setSampleData(String name, String counterId, boolean codeFirst) {
        String code = counterId == null ? "" : counterId.substring(counterId.lastIndexOf('/') + 1);
        topView.setText(codeFirst ? code : name);
        bottomView.setText(codeFirst ? name : code);
    }

    public void setSelect(boolean selected) {
        setSelected(selected);
        setAlpha(selected ? 1f : 0.5f);
    }
}
