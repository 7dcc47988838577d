package com.melritec.libcomment.util

import android.os.Looper
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.TopicActivityFeatured
import com.melritec.android.mdcomment.export.entity.TopicActivityFeaturedTarget
import com.melritec.common.global.entity.User
import com.melritec.libcomment.ui.view.FeaturedArticleListModel
import com.melritec.libcomment.ui.view.HotEventContainerModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows

/**
 * A stock feed's featured boxes at a post's place: a top news box lists copies of its
 * posts; a people box without a member's security adds nothing but counts; an unknown kind
 * neither adds nor counts; boxes of other places stay out.
 */
@RunWith(RobolectricTestRunner::class)
class FeaturedEpoxyBuildersTest {

    @Test
    fun featuredBoxesAtAPlaceByKind() {
        val news = Article().apply { id = "n1"; title = "Rates hold" }
        val featured = listOf(
            TopicActivityFeatured("TopNewsBox", 0, listOf(TopicActivityFeaturedTarget(article = news), TopicActivityFeaturedTarget())),
            TopicActivityFeatured("PeopleBox", 0, listOf(TopicActivityFeaturedTarget(user = User()))),
            TopicActivityFeatured("Unknown", 0, listOf(TopicActivityFeaturedTarget())),
            TopicActivityFeatured("TopNewsBox", 3, listOf(TopicActivityFeaturedTarget(article = news))))
        var added = 0
        val controller = object : EpoxyController() {
            override fun buildModels() {
                added = addFeaturedItems(0, featured)
            }
        }
        controller.requestModelBuild()
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        val models: List<EpoxyModel<*>> = controller.adapter.copyOfModels

        assertEquals(2, added)
        assertEquals(1, models.size)
        assertEquals("Rates hold", (models[0] as FeaturedArticleListModel).text())
        assertFalse(news.isTop)
    }

    /** A hot-events target without posts is passed over; the targets after it still show. */
    @Test
    fun hotEventsBoxShowsTargetsAfterAnEmptyOne() {
        val news = Article().apply { id = "n1"; title = "Rates hold" }
        val featured = listOf(TopicActivityFeatured("HotEventsBox", 0,
            listOf(TopicActivityFeaturedTarget(articles = emptyList()), TopicActivityFeaturedTarget(articles = listOf(news)))))
        val controller = object : EpoxyController() {
            override fun buildModels() {
                addFeaturedItems(0, featured)
            }
        }
        controller.requestModelBuild()
        Shadows.shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, controller.adapter.copyOfModels.count { it is HotEventContainerModel })
    }
}
