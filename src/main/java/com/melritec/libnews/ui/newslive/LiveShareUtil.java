package com.melritec.libnews.ui.newslive;

import androidx.fragment.app.FragmentActivity;

import com.melritec.android.mdnews.export.entity.LiveEntity;
import com.melritec.common.dialog.CommonBaseShareDialog;
import com.melritec.common.dialog.CommonShareNewDialog;
import com.melritec.common.dialog.ShareDialogConfig;
import com.melritec.common.uiLib.listener.ImageLoadListener;

import share.ShareCallback;

/** Shares a live through the app's share sheet: its title and description; each choice goes to the share listener. */
public final class LiveShareUtil {
    private final FragmentActivity activity;
    private final CommonBaseShareDialog dialog;

    private LiveShareUtil(FragmentActivity activity, CommonBaseShareDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void show() {
        dialog.show(activity.getSupportFragmentManager());
    }

    public static final class Builder {
        private final FragmentActivity activity;
        private final LiveEntity live;
        private boolean poster;
        private boolean link;
        private boolean forward;
        private ImageLoadListener shareListener;

        public Builder(FragmentActivity activity, LiveEntity live) {
            this.activity = activity;
            this.live = live;
        }

        public Builder showPoster(boolean show) {
            poster = show;
            return this;
        }

        public Builder showLink(boolean show) {
            link = show;
            return this;
        }

        public Builder showForward(boolean show) {
            forward = show;
            return this;
        }

        public Builder setShareListener(ImageLoadListener listener) {
            shareListener = listener;
            return this;
        }

        public LiveShareUtil build() {
            ShareCallback info = new ShareCallback();
            info.title = live.title;
            info.text = live.description;
            ImageLoadListener listener = shareListener;
            CommonBaseShareDialog dialog = new CommonShareNewDialog.Builder()
                    .setShareInfo(info)
                    .setConfig(new ShareDialogConfig(poster, live.title, 0, link, forward))
                    .setShareActionListener(action -> {
                        if (listener != null) listener.share(action);
                    })
                    .build();
            return new LiveShareUtil(activity, dialog);
        }
    }
}
