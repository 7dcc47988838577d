package com.melritec.libcomment.entity

import java.io.Serializable

/** A stock recommended beside a featured post (the post's header and action row carry a list of them). */
class TopicActivityFeaturedRecommendStock : Serializable
