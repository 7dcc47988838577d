package com.melritec.libcomment.viewmodel

import com.airbnb.mvrx.withState
import com.melritec.android.mdcomment.export.entity.Comment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** "more replies" and a manager's hide give the topic page a new comment; the state shown before keeps its own. */
@RunWith(RobolectricTestRunner::class)
class TopicDetailViewModelTest {

    /** The view model's state once it holds (its reducers run off the main thread), for up to 10 s. */
    private fun TopicDetailViewModel.stateWhen(done: (TopicDetailState) -> Boolean): TopicDetailState {
        repeat(500) { withState(this) { it }.let { if (done(it)) return it }; Thread.sleep(20) }
        return withState(this) { it }
    }

    @Test
    fun moreRepliesAndHideLeaveTheEarlierStateAlone() {
        val model = TopicDetailViewModel(TopicDetailState(comments = listOf(Comment().apply { id = "c1" })))
        val before = withState(model) { it }

        model.loadReplies("c1")
        val expanded = model.stateWhen { it.comments[0].showChildCommentCount == 7 }
        assertEquals(2, before.comments[0].showChildCommentCount)

        model.hideComment(expanded.comments[0], null, null)
        val hidden = model.stateWhen { it !== expanded }
        assertFalse(expanded.comments[0].folded)
        assertTrue(hidden.comments[0].folded)
        assertEquals(7, hidden.comments[0].showChildCommentCount)
    }
}
