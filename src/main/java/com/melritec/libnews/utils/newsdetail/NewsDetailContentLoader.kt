package com.melritec.libnews.utils.newsdetail

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import api.NewsRepository
import callback.RequestCallback
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.core.multilingual.LanguageUtils
import com.melritec.core.uitls.JsonUtils
import java.util.function.Consumer

/**
 * The news page's reader view: the page that shows the article in the web view. The page's
 * script takes the article by renderNews(article, entityAbbr), and the reader's font size and
 * theme by changeFontSize(index) and changeTheme(name).
 */
class NewsDetailContentLoader(private val activity: Activity) {
    private var html: String? = null

    /** The reader page; built once, again when forceRefresh. Empty without an article. */
    fun buildHtml(forceRefresh: Boolean, article: Article?): String {
        if (article == null) return ""
        if (forceRefresh || html == null) html = PAGE
        return html!!
    }

    /** Shows the page, or runs fallback when there is none. */
    fun load(webView: WebView, html: String?, fallback: Runnable) {
        if (html.isNullOrEmpty()) {
            fallback.run()
            return
        }
        webView.loadDataWithBaseURL(BASE_URL, html, "text/html", "utf-8", null)
    }

    /** The article, written in originLang, in the reader's language; its JSON goes to callback. */
    fun translate(context: Context?, id: String?, originLang: String?, callback: Consumer<String>) {
        NewsRepository.fetchNewsDetail(id, LanguageUtils.getCurrentLanguage()).request(object : RequestCallback<Article> {
            override fun onReqSuccess(result: Article?) {
                if (result != null && !activity.isFinishing) callback.accept(JsonUtils.toJson(result))
            }
        })
    }

    private companion object {
        const val BASE_URL = "https://news.local/"
        val PAGE = """<!DOCTYPE html><html><head><meta charset="utf-8">
<meta name="viewport" content="width=device-width,initial-scale=1">
<style>body{font-family:sans-serif;margin:16px;font-size:16px}body.dark-theme{background:#121212;color:#e6e6e6}
.src{color:#888;font-size:.8em}</style></head>
<body><h2 id="title"></h2><div class="src" id="source"></div><div id="body"></div>
<script>
var sizes=[14,16,18,20,22];
function changeFontSize(i){document.body.style.fontSize=(sizes[i]||16)+'px';}
function changeTheme(t){document.body.className=t;}
function renderNews(a,abbr){
 document.getElementById('title').textContent=a.title||'';
 document.getElementById('source').textContent=(a.source_name||'')+(a.published_at?' · '+a.published_at:'');
 document.getElementById('body').innerHTML=a.body||a.description_html||'';
 return 'rendered';
}
</script></body></html>"""
    }
}
