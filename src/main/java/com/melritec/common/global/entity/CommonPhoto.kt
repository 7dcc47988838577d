package com.melritec.common.global.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** An image (or a video's cover) of a post; link, when set, is where a tap on it goes. */
data class CommonPhoto(
    var url: String? = null,
    var link: String? = null,
    @SerializedName("is_video") var isVideo: Boolean = false
) : Serializable
