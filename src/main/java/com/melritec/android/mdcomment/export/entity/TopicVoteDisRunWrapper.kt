package com.melritec.android.mdcomment.export.entity

/** A post after the member voted in it ("topic_vote_changed" event): lists show this copy. */
class TopicVoteDisRunWrapper(val target_id: String?, val article: Article?)
