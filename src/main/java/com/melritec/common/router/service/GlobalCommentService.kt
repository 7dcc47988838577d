/*
 * Declares an ARouter provider contract for social features: sharing stocks, members, images,
 * files and IPO holdings; fetching and tracking ad popups; opening pages, URLs, web dialogs, user
 * search and publishers; and building ChatGPT URLs and templates. Lookups such as fetchAdPopups,
 * loadPrompt and fetchChatGptTemplate hand back results through callbacks rather than return
 * values, so results can arrive later. Most parameters are nullable, so implementations receive
 * missing activities, ids or paths instead of callers checking them first.
 */
package com.melritec.common.router.service

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.template.IProvider
import com.melritec.common.global.entity.ChatGptTemplate
import com.melritec.common.global.entity.HashTag
import com.melritec.common.global.entity.IPOHolding
import com.melritec.common.global.entity.SocialAdPopup
import com.melritec.common.global.entity.Stock
import com.melritec.common.uiLib.listener.ImageLoadListener
import com.melritec.common.webview.LBWebView
import com.melritec.common.webview.WebViewBridge

interface GlobalCommentService : IProvider {

    /**
     * Type tag strings for callers to pass; casing differs, with Topic and Post capitalised and
     * the other three lowercase.
     */
    companion object {
        const val STOCK_TYPE = "stock"
        const val STOCK_NEWS_TYPE = "stock_news"
        const val WATCHLIST_TYPE = "watchlist"
        const val TOPIC_TYPE = "Topic"
        const val POST_TYPE = "Post"
    }

    fun shareContent(activity: Activity?, targetId: String?, targetType: String?, stocks: List<Stock>?, path: String?, target_link_info: String?)

    fun shareStock(activity: Activity?, stock: Stock?, path: String?, target_link_info: String?, iShareListener: ImageLoadListener?)

    fun shareMember(activity: Activity?, memberId: String?, memberType: String?, localPath: String?)

    fun trackAdPopup(mode_name: String?, position_name: String?, popup: SocialAdPopup?)

    fun trackAdPopupEvent(mode_name: String?, position_name: String?, popup: SocialAdPopup?)

    fun showUserSearchActivity(context: Context?, articleId: String? = null)

    fun openWithUrlParams(context: Context?, urlParams: String?)

    fun openIndustryPage(context: Context?, param: String?, industryCounterIds: List<String>?)

    fun shareStockImage(activity: Activity?, stock: Stock?, localPath: String?, modeClass: String?)

    /**
     * Unlike most methods here, both arguments are non-null and a non-null bridge is returned.
     */
    fun createWebViewBridge(webView: LBWebView, activity: Activity): WebViewBridge

    fun getDisplayText(): String

    fun getStateValue(): Int

    fun isEnabled(): Boolean

    fun showWebDialog(fragmentManager: FragmentManager, url: String?)

    /**
     * Popups arrive only through the callback as a MutableList; no error channel is declared, so a
     * failure can only show up as whatever list the implementation passes.
     */
    fun fetchAdPopups(target_type: String?, callback: (mutableList: MutableList<SocialAdPopup>) -> Unit)

     fun shareIpoHolding(shareJson: IPOHolding?)

     fun refresh()

     fun openPage(context: Context?, urlParams: String?)

    fun shareImage(activity: Activity?, imagePath: String?, media_kind: Int)

    fun shareImageWithTags(activity: Activity?, path: String?, media_kind: Int, tagList: List<HashTag?>?, iShareListener: ImageLoadListener?)

    fun openUrl(context: Context?, url: String?)

    fun shareFileWithKind(path: String?, showToast: Boolean, shareKind: Int, iShareListener: ImageLoadListener?)

    fun resolveUri(uri: Uri): String

    fun shareFile(path: String?, showToast: Boolean, iShareListener: ImageLoadListener?)

    /**
     * Every parameter after target_type defaults to null, so a caller can pass only the target id
     * and type and still gets a non-null URL string.
     */
    fun createChatGptUrl(target_id: String?, target_type: String?, question: String? = null, summary_type: String? = null, prompt_id: String? = null, scence: String? = null, scence_target_id: String? = null): String

    /**
     * All four arguments default to null, so callers can omit any of them.
     */
    fun trackPortAiContentClick(
        content_id: String? = null,
        content_type: String? = null,
        click_type: String? = null,
        select_info: String? = null,
    )

    /**
     * The callback receives two non-null strings, a prompt and then a question.
     */
    fun loadPrompt(callback: (prompt: String, question: String) -> Unit)

    /**
     * The callback's template is nullable, so implementations can report the absence of a template
     * with null.
     */
    fun fetchChatGptTemplate(target_id: String?, target_type: String?, popup: Boolean, callback: (template: ChatGptTemplate?) -> Unit)

    fun openPublisher(activity: Activity, type: String, targetId: String, targetType: String, subject: String?,hashTag: HashTag?,stock: Stock?,ask_who:String?,ask_member_id:String?,ask_question:String?,target_link_info: String?)

    /**
     * Same parameters as openPublisher except that it takes an ArrayList of stocks instead of one
     * Stock.
     */
    fun openPublisherWithStocks(activity: Activity, type: String, targetId: String, targetType: String, subject: String?,hashTag: HashTag?,stocks: ArrayList<Stock>?,ask_who:String?,ask_member_id:String?,ask_question:String?,target_link_info: String?)
}
