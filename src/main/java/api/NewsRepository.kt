package api

import com.melritec.core.network.NetworkConfig
import com.melritec.core.network.NetworkRequest
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.core.network.annotation.GET
import com.melritec.core.network.annotation.POST
import com.melritec.core.network.annotation.Param

/** The news module's calls: a reader's feedback tag on a news item or a live; a news article. */
interface NewsRequests {
    @POST("/v1/news/report")
    fun postReport(@Param("type") type: Int, @Param("target_id") targetId: String, @Param("tag_id") tagId: String,
                   @Param("last_section_id") lastSectionId: String?, @Param("last_news_id") lastNewsId: String?): NetworkRequest<String>

    /** A news article (the news page, /news/detail); lang: the language to translate it into, null for its own. */
    @GET("/v1/news/detail")
    fun fetchNewsDetail(@Param("id") id: String?, @Param("lang") lang: String? = null): NetworkRequest<Article>
}

object NewsRepository : NewsRequests by NetworkConfig.getInstance().create(NewsRequests::class.java)
