package com.melritec.libcomment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melritec.common.uiLib.epoxy.CommonCarousel;
import com.melritec.libcomment.R;

/** View binding of comment_container_community_view.xml: the block's title and its carousel of pinned posts. */
public final class CommentContainerCommunityViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final CommonCarousel carousel;

    private CommentContainerCommunityViewBinding(@NonNull View rootView) {
        this.rootView = rootView;
        tvTitle = rootView.findViewById(R.id.tv_title);
        carousel = rootView.findViewById(R.id.carousel);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CommentContainerCommunityViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new CommentContainerCommunityViewBinding(inflater.inflate(R.layout.comment_container_community_view, parent, attachToParent));
    }
}
