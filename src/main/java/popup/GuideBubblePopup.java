package popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import global.longbridge.android.R;

/** A guide bubble: the given layout, whose TextView tv_content shows the tip. */
public class GuideBubblePopup extends GuidePopup {
    public GuideBubblePopup(Context context, int layoutResId) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(layoutResId, null));
    }

    public void setContent(CharSequence content) {
        TextView text = getContentView().findViewById(R.id.tv_content);
        if (text != null) text.setText(content);
    }
}
