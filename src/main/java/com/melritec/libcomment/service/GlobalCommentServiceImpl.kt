package com.melritec.libcomment.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import appcontext.AppContextHolder
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.ChatGptTemplate
import com.melritec.common.global.entity.HashTag
import com.melritec.common.global.entity.IPOHolding
import com.melritec.common.global.entity.SocialAdPopup
import com.melritec.common.global.entity.Stock
import com.melritec.common.manager.AppConfigManager
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.RouterPaths
import com.melritec.common.router.service.GlobalCommentService
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.uiLib.listener.ImageLoadListener
import com.melritec.common.utils.AiLabelHelper
import com.melritec.common.utils.UrlBuilder
import com.melritec.common.webview.LBWebView
import com.melritec.common.webview.WebViewBridge
import com.melritec.libcomment.util.ShareNavigator
import java.io.File

/**
 * The comment module's app-wide service at /community/service_global: Port AI links, the share
 * sheet for stocks, members, images and files, and the post editors.
 */
@Route(path = RouterPaths.CommunityPaths.serviceGlobal)
class GlobalCommentServiceImpl : GlobalCommentService {
    private var context: Context? = null

    override fun init(context: Context?) {
        this.context = context
    }

    override fun shareContent(activity: Activity?, targetId: String?, targetType: String?, stocks: List<Stock>?, path: String?, target_link_info: String?) {
        if (path != null && File(path).exists()) shareImage(activity, path, 0)
        else ShareNavigator.showShareDialog(activity, target_link_info ?: path, 0)
    }

    override fun shareStock(activity: Activity?, stock: Stock?, path: String?, target_link_info: String?, iShareListener: ImageLoadListener?) {
        ShareNavigator.shareStock(activity, stock, null, target_link_info ?: listOfNotNull(stock?.name, stock?.counter_id).joinToString(" "))
        if (path != null) iShareListener?.share(path)
    }

    override fun shareMember(activity: Activity?, memberId: String?, memberType: String?, localPath: String?) {
        if (localPath != null && File(localPath).exists()) shareImage(activity, localPath, 0)
        else ShareNavigator.showShareDialog(activity, UrlBuilder.appendParams(CommonConst.LinkUrlBuilder.build("/profile"),
            mapOf("member_id" to memberId, "type" to memberType)), 0)
    }

    override fun trackAdPopup(mode_name: String?, position_name: String?, popup: SocialAdPopup?) {
        LbTrackerManager.track("social_ad_popup", mode_name ?: "", position_name ?: "")
    }

    override fun trackAdPopupEvent(mode_name: String?, position_name: String?, popup: SocialAdPopup?) {
        LbTrackerManager.track("social_ad_popup_click", mode_name ?: "", position_name ?: "")
    }

    override fun showUserSearchActivity(context: Context?, articleId: String?) {
        ARouter.getInstance().build(RouterPaths.CommunityPaths.commentProfileSearch).withString("article_id", articleId).navigation(context)
    }

    override fun openWithUrlParams(context: Context?, urlParams: String?) = openPage(context, urlParams)

    override fun openIndustryPage(context: Context?, param: String?, industryCounterIds: List<String>?) {
        ARouter.getInstance().build(RouterPaths.MarketPaths.industryMap).withString("param", param)
            .withStringArrayList("counter_ids", industryCounterIds?.let { ArrayList(it) }).navigation(context)
    }

    override fun shareStockImage(activity: Activity?, stock: Stock?, localPath: String?, modeClass: String?) = shareImage(activity, localPath, 0)

    override fun createWebViewBridge(webView: LBWebView, activity: Activity): WebViewBridge =
        WebViewBridge(webView, activity, (activity as? LifecycleOwner)?.lifecycle)

    /** The Port AI label, shown where the AI entrance is on. */
    override fun getDisplayText(): String = AiLabelHelper.instance.getLabel()

    override fun getStateValue(): Int = if (isEnabled()) 1 else 0

    /** The Port AI answers are on for the tenant and the app. */
    override fun isEnabled(): Boolean = TenantConfigManager.getInstance().isFeatureEnabled("watchlist_portai") &&
            AppConfigManager.getInstance().isFeatureEnabled("social_chatgpt_answer")

    override fun showWebDialog(fragmentManager: FragmentManager, url: String?) = openUrl(context, url)

    /** Ad popups are not served in this build: the list is always empty. */
    override fun fetchAdPopups(target_type: String?, callback: (mutableList: MutableList<SocialAdPopup>) -> Unit) = callback(mutableListOf())

    override fun shareIpoHolding(shareJson: IPOHolding?) = ShareNavigator.showShareDialog(AppContextHolder.currentActivity(), shareJson?.toString(), 0)

    override fun refresh() {
    }

    override fun openPage(context: Context?, urlParams: String?) {
        if (urlParams.isNullOrEmpty()) return
        openUrl(context, CommonConst.LinkUrlBuilder.build(urlParams))
    }

    override fun shareImage(activity: Activity?, imagePath: String?, media_kind: Int) = shareFile(activity, imagePath, "image/*")

    override fun shareImageWithTags(activity: Activity?, path: String?, media_kind: Int, tagList: List<HashTag?>?, iShareListener: ImageLoadListener?) {
        shareImage(activity, path, media_kind)
        if (path != null) iShareListener?.share(path)
    }

    override fun openUrl(context: Context?, url: String?) {
        if (url.isNullOrEmpty()) return
        AppRoutes.instance.openWebViewWithUrl(url).navigate(context)
    }

    override fun shareFileWithKind(path: String?, showToast: Boolean, shareKind: Int, iShareListener: ImageLoadListener?) =
        shareFile(path, showToast, iShareListener)

    override fun resolveUri(uri: Uri): String = uri.path ?: uri.toString()

    override fun shareFile(path: String?, showToast: Boolean, iShareListener: ImageLoadListener?) {
        shareFile(AppContextHolder.currentActivity(), path, "*/*")
        if (path != null) iShareListener?.share(path)
    }

    /** The Port AI chat page on the target, with the given question, summary and scene. */
    override fun createChatGptUrl(target_id: String?, target_type: String?, question: String?, summary_type: String?, prompt_id: String?,
                                  scence: String?, scence_target_id: String?): String {
        val params = linkedMapOf("target_id" to target_id, "target_type" to target_type, "question" to question,
            "summary_type" to summary_type, "prompt_id" to prompt_id, "scence" to scence, "scence_target_id" to scence_target_id)
        return UrlBuilder.appendParams(CommonConst.LinkUrlBuilder.build(PORT_AI_CHAT_PATH), params.filterValues { !it.isNullOrEmpty() })
    }

    override fun trackPortAiContentClick(content_id: String?, content_type: String?, click_type: String?, select_info: String?) {
        LbTrackerManager.track("portai_content_click", content_id ?: "", content_type ?: "", click_type ?: "", select_info ?: "")
    }

    /** No prompt is served in this build: the callback gets empty texts. */
    override fun loadPrompt(callback: (prompt: String, question: String) -> Unit) = callback("", "")

    override fun fetchChatGptTemplate(target_id: String?, target_type: String?, popup: Boolean, callback: (template: ChatGptTemplate?) -> Unit) =
        callback(null)

    override fun openPublisher(activity: Activity, type: String, targetId: String, targetType: String, subject: String?, hashTag: HashTag?, stock: Stock?,
                               ask_who: String?, ask_member_id: String?, ask_question: String?, target_link_info: String?) =
        openPublisherWithStocks(activity, type, targetId, targetType, subject, hashTag, stock?.let { arrayListOf(it) }, ask_who, ask_member_id,
            ask_question, target_link_info)

    override fun openPublisherWithStocks(activity: Activity, type: String, targetId: String, targetType: String, subject: String?, hashTag: HashTag?,
                                         stocks: ArrayList<Stock>?, ask_who: String?, ask_member_id: String?, ask_question: String?,
                                         target_link_info: String?) =
        ShareNavigator.openTweetEditor(activity, targetId, targetType, type, subject, hashTag, ask_question, stocks, null, null, true)

    private fun shareFile(activity: Activity?, path: String?, mime: String) {
        activity ?: return
        val file = path?.let { File(it) }?.takeIf { it.exists() } ?: return
        val uri = try {
            FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        } catch (e: IllegalArgumentException) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Uri.fromFile(file) else return
        }
        val send = Intent(Intent.ACTION_SEND).setType(mime).putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(send, null))
    }

    private companion object {
        const val PORT_AI_CHAT_PATH = "/portai/chat"
    }
}
