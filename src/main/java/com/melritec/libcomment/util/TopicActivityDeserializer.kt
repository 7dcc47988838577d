/*
 * A fastjson 1.x deserializer that turns a topic-activity target object into the
 * BaseTopicActivityTarget subclass named by its "_type" field. It parses the value into a
 * JSONObject, turns it back into a string, and binds that string through JsonUtils to the chosen
 * class. Articles are then normalized by ArticleHelper. Live targets are read as TopicTarget and
 * converted to a LiveModel, with an empty LiveModel when the conversion gives null.
 * TopicActivityReader makes the same choices for fastjson2.
 */
package com.melritec.libcomment.util

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.parser.DefaultJSONParser
import com.alibaba.fastjson.parser.JSONToken
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer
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

class TopicActivityDeserializer : ObjectDeserializer {
    override fun <T> deserialze(parser: DefaultJSONParser, type: Type, fieldName: Any): T? {
        val jsonObject = parser.parse()
        // An array or null value gives null instead of failing the parse.
        if (jsonObject !is JSONObject) return null
        var res: BaseTopicActivityTarget? = null
        val json = jsonObject.toString()
        // The branches below compare with equals against the constants, so a missing or unmatched
        // _type falls through every branch.
        val _type: Any? = if (jsonObject.containsKey("_type")) jsonObject["_type"] else null

        if (_type == BaseTopicActivityTarget.article) {
            val article = JsonUtils.fromJson(json, Article::class.java)
            ArticleHelper.instance.normalize(article)
            res = article
        } else if (_type == BaseTopicActivityTarget.live) {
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
        // Null when no branch matched.
        return res as? T
    }

    /** fastjson 1.2 asks each deserializer for the token its value starts with: an object here. */
    override fun getFastMatchToken(): Int = JSONToken.LBRACE
}
