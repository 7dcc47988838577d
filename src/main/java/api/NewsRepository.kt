package api

import com.melritec.core.network.NetworkConfig
import com.melritec.core.network.NetworkRequest
import com.melritec.core.network.annotation.POST
import com.melritec.core.network.annotation.Param

/** The news module's report call: a reader's feedback tag on a news item or a live. */
interface NewsRequests {
    @POST("/v1/news/report")
    fun postReport(@Param("type") type: Int, @Param("target_id") targetId: String, @Param("tag_id") tagId: String,
                   @Param("last_section_id") lastSectionId: String?, @Param("last_news_id") lastNewsId: String?): NetworkRequest<String>
}

object NewsRepository : NewsRequests by NetworkConfig.getInstance().create(NewsRequests::class.java)
