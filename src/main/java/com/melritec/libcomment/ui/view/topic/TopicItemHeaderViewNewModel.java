package com.melritec.libcomment.ui.view.topic;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.a1_2;
import com.airbnb.epoxy.b0_2;
import com.airbnb.epoxy.b1_2;
import com.airbnb.epoxy.s_2;
import com.airbnb.epoxy.u0_2;
import com.airbnb.epoxy.z0_2;
import com.melritec.android.mdcomment.export.entity.Article;
import com.melritec.libcomment.entity.TopicActivityFeaturedRecommendStock;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 话题顶部信息item
 */
public class TopicItemHeaderViewNewModel
        extends s_2<TopicItemHeaderViewNew>
        implements b0_2<TopicItemHeaderViewNew>, TopicItemHeaderViewNewModelBuilder {

    /**
     * Listeners count only by presence in equals and hashCode, so replacing one non-null listener
     * with another does not change equality.
     */
    private u0_2<TopicItemHeaderViewNewModel, TopicItemHeaderViewNew> clickListener;
    private z0_2<TopicItemHeaderViewNewModel, TopicItemHeaderViewNew> visibilityListener;
    private b1_2<TopicItemHeaderViewNewModel, TopicItemHeaderViewNew> boundListener;
    private a1_2<TopicItemHeaderViewNewModel, TopicItemHeaderViewNew> visibilityStateListener;
    /**
     * All three properties start as null and db returns them to null. Each reaches the view
     * through its own setter in Ba and Ca.
     */
    @Nullable
    private List<TopicActivityFeaturedRecommendStock> recommendStocks = null;
    @Nullable
    private Article article = null;
    @Nullable
    private Integer position = null;

    @Override
    public TopicItemHeaderViewNewModel setClickListener(u0_2<TopicItemHeaderViewNewModel, TopicItemHeaderViewNew> onModelClickListener) {
        Xa();
        clickListener = onModelClickListener;
        return this;
    }

    @Override
    public TopicItemHeaderViewNewModel setVisibilityListener(z0_2<TopicItemHeaderViewNewModel, TopicItemHeaderViewNew> onModelVisibilityChangedListener) {
        Xa();
        visibilityListener = onModelVisibilityChangedListener;
        return this;
    }

    @Override
    public TopicItemHeaderViewNewModel setVisibilityStateListener(a1_2<TopicItemHeaderViewNewModel, TopicItemHeaderViewNew> onModelVisibilityStateChangedListener) {
        Xa();
        visibilityStateListener = onModelVisibilityStateChangedListener;
        return this;
    }

    /**
     * visibilityStateListener gets the numbers before super.ab runs.
     */
    @Override
    public void ab(float percentVisibleHeight, float percentVisibleWidth,
                   int visibleHeight, int visibleWidth, TopicItemHeaderViewNew view) {
        if (visibilityStateListener != null) {
            visibilityStateListener
                    .a(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.ab(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public TopicItemHeaderViewNewModel setBoundListener(b1_2<TopicItemHeaderViewNewModel, TopicItemHeaderViewNew> onModelBoundListener) {
        Xa();
        this.boundListener = onModelBoundListener;
        return this;
    }

    /**
     * The view is built in code by Ea, so there is no layout resource to return. Va likewise
     * rejects any layout.
     */
    @Override
    @LayoutRes
    protected int Fa() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * boundListener runs before super.bb.
     */
    @Override
    public void bb(int position, TopicItemHeaderViewNew object) {
        if (boundListener != null) {
            boundListener.a(this, object, position);
        }
        super.bb(position, object);
    }

    @Override
    public TopicItemHeaderViewNewModel setPosition(@Nullable Integer position) {
        Xa();
        this.position = position;
        return this;
    }

    @Nullable
    public Integer getPosition() {
        return this.position;
    }

    @Override
    public int Ia(int spanCount, int position, int totalSpanCount) {
        return spanCount;
    }

    @Override
    public TopicItemHeaderViewNewModel setRecommendStocks(@Nullable List<TopicActivityFeaturedRecommendStock> recommendStocks) {
        Xa();
        this.recommendStocks = recommendStocks;
        return this;
    }

    @Override
    protected int Ja() {
        return 0;
    }

    @Nullable
    public List<TopicActivityFeaturedRecommendStock> getRecommendStocks() {
        return this.recommendStocks;
    }

    /**
     * Clears the listeners and all three properties before super.db, so a reused instance carries
     * nothing over.
     */
    @Override
    public TopicItemHeaderViewNewModel db() {
        clickListener = null;
        visibilityListener = null;
        boundListener = null;
        visibilityStateListener = null;
        recommendStocks = null;
        article = null;
        position = null;
        super.db();
        return this;
    }

    @Override
    public TopicItemHeaderViewNewModel fb() {
        super.fb();
        return this;
    }

    @Override
    public TopicItemHeaderViewNewModel gb(boolean hidden) {
        super.gb(hidden);
        return this;
    }

    @Override
    public TopicItemHeaderViewNewModel ib(@androidx.annotation.Nullable s_2.c spanSizeOverride) {
        super.ib(spanSizeOverride);
        return this;
    }

    /**
     * super.jb runs first, then visibilityListener.
     */
    @Override
    public void jb(TopicItemHeaderViewNew object) {
        super.jb(object);
        if (visibilityListener != null) {
            visibilityListener.a(this, object);
        }
    }

    @Override
    public TopicItemHeaderViewNewModelBuilder idNumbers(@androidx.annotation.Nullable Number[] value) {
        return Sa(value);
    }

    @Override
    public TopicItemHeaderViewNewModelBuilder idText2(@androidx.annotation.Nullable CharSequence text) {
        return Pa(text);
    }

    @Override
    public TopicItemHeaderViewNewModelBuilder idTextAndTexts(@androidx.annotation.Nullable CharSequence key,
            @androidx.annotation.Nullable CharSequence[] value) {
        return Ra(key, value);
    }

    @Override
    public TopicItemHeaderViewNewModelBuilder idTextAndLong2(@androidx.annotation.Nullable CharSequence key, long another) {
        return Qa(key, another);
    }

    /**
     * recommendStocks compares with List.equals, so element order and each element's equals
     * decide. article and position compare by value, with null equal only to null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TopicItemHeaderViewNewModel)) return false;
        if (!super.equals(o)) return false;
        TopicItemHeaderViewNewModel that = (TopicItemHeaderViewNewModel) o;
        if ((clickListener == null) != (that.clickListener == null)) return false;
        if ((visibilityListener == null) != (that.visibilityListener == null)) return false;
        if ((boundListener == null) != (that.boundListener == null)) return false;
        if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) return false;
        if ((recommendStocks != null ? !recommendStocks.equals(that.recommendStocks) : that.recommendStocks != null)) return false;
        if ((article != null ? !article.equals(that.article) : that.article != null)) return false;
        if ((position != null ? !position.equals((that.position)) : (that.position) != null)) return false;
        return true;
    }

    /**
     * Same field order as equals. With super.hashCode() 0 and only position = 3 set, every step
     * stays 0 until the last, giving 3.
     */
    @Override
    public int hashCode() {
        int _result = super.hashCode();
        _result = 31 * _result + (clickListener != null ? 1 : 0);
        _result = 31 * _result + (visibilityListener != null ? 1 : 0);
        _result = 31 * _result + (boundListener != null ? 1 : 0);
        _result = 31 * _result + (visibilityStateListener != null ? 1 : 0);
        _result = 31 * _result + (recommendStocks != null ? recommendStocks.hashCode() : 0);
        _result = 31 * _result + (article != null ? article.hashCode() : 0);
        _result = 31 * _result + (position != null ? position.hashCode() : 0);
        return _result;
    }

    @Override
    public TopicItemHeaderViewNewModelBuilder idLong2(long key) {
        return Na(key);
    }

    @Override
    public TopicItemHeaderViewNewModelBuilder idLongPair2(long key1, long key2) {
        return Oa(key1, key2);
    }

    @Override
    public TopicItemHeaderViewNewModelBuilder setSpanSizeOverride2(@androidx.annotation.Nullable s_2.c spanSizeOverride) {
        return ib(spanSizeOverride);
    }

    @Nullable
    public Article getArticle() {
        return this.article;
    }

    @Override
    public TopicItemHeaderViewNewModel setArticle(@Nullable Article article) {
        Xa();
        this.article = article;
        return this;
    }

    /**
     * After super.Ba the view always receives article, recommendStocks and position in that order,
     * null values included.
     */
    @Override
    public void Ba(TopicItemHeaderViewNew object) {
        super.Ba(object);
        object.setArticle(article);
        object.setRecommendStocks(recommendStocks);
        object.setPosition(position);
    }

    /**
     * A previous model of another type forces the full Ba.
     */
    @Override
    public void Ca(TopicItemHeaderViewNew object, s_2 previousModel) {
        if (!(previousModel instanceof TopicItemHeaderViewNewModel)) {
            Ba(object);
            return;
        }
        TopicItemHeaderViewNewModel that = (TopicItemHeaderViewNewModel) previousModel;
        // super.Ba here, so each property is pushed only when it differs from the previous
        // model's. Unchanged ones keep what the view already holds.
        super.Ba(object);
        if ((article != null ? !article.equals(that.article) : that.article != null)) {
            object.setArticle(article);
        }
        if ((recommendStocks != null ? !recommendStocks.equals(that.recommendStocks) : that.recommendStocks != null)) {
            object.setRecommendStocks(recommendStocks);
        }
        if ((position != null ? !position.equals((that.position)) : (that.position) != null)) {
            object.setPosition(position);
        }
    }

    /**
     * Creates the view from the parent's context with MarginLayoutParams: full parent width,
     * content height.
     */
    @Override
    public TopicItemHeaderViewNew Ea(ViewGroup parent) {
        TopicItemHeaderViewNew v = new TopicItemHeaderViewNew(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    /**
     * onPropsBound runs on every call, after the optional clickListener, whether or not a listener
     * is set.
     */
    @Override
    public void m3(TopicItemHeaderViewNew object, int visibilityState) {
        if (clickListener != null) {
            clickListener.a(this, object, visibilityState);
        }
        object.onPropsBound();
    }

    @Override
    public void r6(EpoxyViewHolder holder, TopicItemHeaderViewNew object, int position) {
    }

    @Override
    public TopicItemHeaderViewNewModel La() {
        super.La();
        return this;
    }

    @Override
    public TopicItemHeaderViewNewModel Na(long id) {
        super.Na(id);
        return this;
    }

    /**
     * Own fields first, then super.toString() appended after the closing brace.
     */
    @Override
    public String toString() {
        return "TopicItemHeaderViewNewModel_{"
                + "recommendStocks_List="
                + recommendStocks
                + ", article_Article="
                + article
                + ", position_Integer="
                + position
                + "}"
                + super.toString();
    }

    @Override
    public TopicItemHeaderViewNewModel Oa(long id1, long id2) {
        super.Oa(id1, id2);
        return this;
    }

    @Override
    public TopicItemHeaderViewNewModel Pa(@androidx.annotation.Nullable CharSequence key) {
        super.Pa(key);
        return this;
    }

    @Override
    public TopicItemHeaderViewNewModel Qa(@androidx.annotation.Nullable CharSequence key, long later) {
        super.Qa(key, later);
        return this;
    }

    @Override
    public TopicItemHeaderViewNewModel Ra(@androidx.annotation.Nullable CharSequence key,
            @androidx.annotation.Nullable CharSequence... additionalKeys) {
        super.Ra(key, additionalKeys);
        return this;
    }

    @Override
    public TopicItemHeaderViewNewModel Sa(@androidx.annotation.Nullable Number... keys) {
        super.Sa(keys);
        return this;
    }

    /**
     * Always throws, as Fa does, because this model's view comes from Ea rather than a layout.
     */
    @Override
    public TopicItemHeaderViewNewModel Va(@LayoutRes int arg) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

}
