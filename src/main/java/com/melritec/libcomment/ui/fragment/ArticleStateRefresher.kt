/*
 * Applies an edited article to the detail screen, but only when its id matches the article now in
 * the state. It syncs the privacy flag on the fragment, reports the edit, then hands the article
 * to the fragment's view model.
 */
package com.melritec.libcomment.ui.fragment

import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.libcomment.util.TopicReporter
import com.melritec.libcomment.viewmodel.TopicDetailState

internal class ArticleStateRefresher(
    private val article: Article,
    private val fragment: TopicArticleNewDetailFragment
) : (TopicDetailState) -> Unit {
    override fun invoke(vm: TopicDetailState) {
        if (article.id != vm.article?.id) {
            return
        }
        // The privacy view is refreshed only when the flag differs from the state's copy.
        if (vm.article == null || article.getPrivate() != vm.article?.getPrivate()) {
            fragment.updatePrivate(article.getPrivate())
        }
        TopicReporter.reportEdit(article)
        fragment.viewModelOf().updateArticle(article)
    }
}
