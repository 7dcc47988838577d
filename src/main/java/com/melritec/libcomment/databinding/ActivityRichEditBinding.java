package com.melritec.libcomment.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melritec.libcomment.R;
import com.melritec.libcomment.ui.activity.LongRichEditActivity;
import com.melritec.libcomment.ui.widget.EssayArticleView;
import com.melritec.libcomment.ui.widget.RecommendTagView;
import com.melritec.libcomment.ui.widget.TopicSourceTailView;
import com.melritec.libcomment.viewmodel.KeyBoardViewModel;

/**
 * Data binding of activity_rich_edit.xml (the long-post editor): its views, and the variables
 * group (the editor: close, undo, redo, drafts and publish call it) and vm (the key states).
 */
public class ActivityRichEditBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivPrivacy;
    @NonNull
    public final ImageView ivDraftDot;
    @NonNull
    public final EssayArticleView essayArticleView;
    @NonNull
    public final ConstraintLayout clContent;
    @NonNull
    public final FrameLayout flWeb;
    @NonNull
    public final TopicSourceTailView viewTags;
    @NonNull
    public final RecommendTagView recommendContainer;
    @NonNull
    public final FrameLayout flFragment;
    @NonNull
    public final ImageView ivStockPosition;
    @Nullable
    private LongRichEditActivity mGroup;
    @Nullable
    private KeyBoardViewModel mVm;

    public ActivityRichEditBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.clRoot = root.findViewById(R.id.cl_root);
        this.ivClose = root.findViewById(R.id.iv_close);
        this.ivPrivacy = root.findViewById(R.id.iv_privacy);
        this.ivDraftDot = root.findViewById(R.id.iv_draft_dot);
        this.essayArticleView = root.findViewById(R.id.essay_article_view);
        this.clContent = root.findViewById(R.id.cl_content);
        this.flWeb = root.findViewById(R.id.fl_web);
        this.viewTags = root.findViewById(R.id.view_tags);
        this.recommendContainer = root.findViewById(R.id.recommend_container);
        this.flFragment = root.findViewById(R.id.fl_fragment);
        this.ivStockPosition = root.findViewById(R.id.iv_stock_position);
        setRootTag(root);
    }

    public void setGroup(@Nullable LongRichEditActivity group) {
        this.mGroup = group;
        View root = getRoot();
        ivClose.setOnClickListener(v -> mGroup.cancelEdit());
        root.findViewById(R.id.tv_undo).setOnClickListener(v -> mGroup.undo());
        root.findViewById(R.id.tv_redo).setOnClickListener(v -> mGroup.redo());
        root.findViewById(R.id.tv_draft).setOnClickListener(v -> mGroup.openDraftList());
        root.findViewById(R.id.tv_publish).setOnClickListener(v -> mGroup.publish());
    }

    @Nullable
    public LongRichEditActivity getGroup() {
        return mGroup;
    }

    public void setVm(@Nullable KeyBoardViewModel vm) {
        this.mVm = vm;
    }

    @Nullable
    public KeyBoardViewModel getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
