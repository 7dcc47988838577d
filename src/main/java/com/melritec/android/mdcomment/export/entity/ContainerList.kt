package com.melritec.android.mdcomment.export.entity

/** A list of containers (topics, hashtags) as the community API returns it. */
data class ContainerList(val containers: List<Container>? = null)
