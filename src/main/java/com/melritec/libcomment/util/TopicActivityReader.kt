/*
 * A fastjson2 ObjectReader that picks the BaseTopicActivityTarget subclass from the object's
 * "_type" string. It reads the object into a JSONObject, turns it back into JSON text, and binds
 * that text through JsonUtils to the chosen class. Articles are normalized after binding, and live
 * targets become a LiveModel built from a TopicTarget. A JSON null, or a type that matches no
 * branch, yields null.
 */
package com.melritec.libcomment.util

import com.alibaba.fastjson2.JSONObject
import com.alibaba.fastjson2.JSONReader
import com.alibaba.fastjson2.reader.ObjectReader
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.Comment
import com.melritec.android.mdcomment.export.entity.TopicStock
import com.melritec.android.mdcomment.export.entity.TopicTarget
import com.melritec.common.global.entity.BaseTopicActivityTarget
import com.melritec.common.global.entity.LiveModel
import com.melritec.common.global.entity.StockListInfo
import com.melritec.common.global.entity.User
import com.melritec.core.uitls.JsonUtils
import java.lang.reflect.Type

class TopicActivityReader : ObjectReader<BaseTopicActivityTarget> {
    override fun readObject(jsonReader: JSONReader?, fieldType: Type?, fieldName: Any?, features: Long): BaseTopicActivityTarget? {
        if (jsonReader == null) {
            return null
        }
        // This consumes a literal null so the reader moves past it.
        if (jsonReader.nextIfNull()) {
            return null
        }

        var res: BaseTopicActivityTarget? = null
        val jsonObject = JSONObject()
        // Reading the whole object here moves the reader past it, so the enclosing parse carries
        // on with the next token.
        jsonReader.readObject(jsonObject)

        val json = jsonObject.toJSONString()
        val _type = jsonObject.getString("_type")

        if (_type == BaseTopicActivityTarget.article) {
            val article = JsonUtils.fromJson(json, Article::class.java)
            ArticleHelper.instance.normalize(article)
            res = article
        } else if (_type == BaseTopicActivityTarget.live) {
            // A null conversion still yields an empty LiveModel, so a live entry is never returned
            // as null.
            res = ArticleTagHelper.toLiveModel(JsonUtils.fromJson(json, TopicTarget::class.java)) ?: LiveModel()
        } else if (_type == BaseTopicActivityTarget.comment || _type == BaseTopicActivityTarget.article_comment) {
            res = JsonUtils.fromJson(json, Comment::class.java)
        } else if (_type == BaseTopicActivityTarget.sharelist) {
            res = JsonUtils.fromJson(json, StockListInfo::class.java)
        } else if (_type == BaseTopicActivityTarget.post
                || _type == BaseTopicActivityTarget.event
                || _type == BaseTopicActivityTarget.course
                || _type == BaseTopicActivityTarget.course_chapter
        ) {
            res = JsonUtils.fromJson(json, TopicTarget::class.java)
        } else if (_type == BaseTopicActivityTarget.stock) {
            res = JsonUtils.fromJson(json, TopicStock::class.java)
        } else if (_type == BaseTopicActivityTarget.profile) {
            res = JsonUtils.fromJson(json, User::class.java)
        }
        return res
    }
}
