/*
 * Hosts a web-based long-article editor inside a WebView and turns toolbar, keyboard and picker
 * actions into commands for it. Every command goes to the page's "lbEditor" handler as a JSON
 * object with "type" and "params", and the page answers content, stock-count and card requests
 * through callbacks. On publish or on leaving, the editor content is checked locally and then sent
 * to ArticleApi as a new article, an update or a draft. Stock-position and order cards take a
 * longer path: a fragment produces bitmaps, these are uploaded, and the resulting URLs are
 * inserted as a card, which then publishes at once. The flags savingDraft, edited and draftArticle
 * are shared across the dialog, publish and save callbacks and decide which request is made and
 * what happens after it.
 */
package com.melritec.libcomment.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.ImageUpItem
import com.melritec.android.mdcomment.export.entity.TopicCountInfo
import com.melritec.common.base.MBaseActivity
import com.melritec.common.dialog.CommonListSelectedDialog
import com.melritec.common.dialog.SelectedItem
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.BaseStock
import com.melritec.common.global.entity.HashTag
import com.melritec.common.global.entity.NotifyDialogConfig
import com.melritec.common.global.entity.Stock
import com.melritec.common.global.entity.re.SelectDataEvent
import com.melritec.common.global.entity.re.SelectHashTagEvent
import com.melritec.common.global.entity.re.SelectMentionEvent
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.kotlin.extends_.refresh
import com.melritec.common.kotlin.extends_.safeToInt
import com.melritec.common.mvvm.ModelManager
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.TradeService
import com.melritec.common.uiLib.activity.PhotoPickerActivity
import com.melritec.common.uiLib.activity.PhotoPickerCallback
import com.melritec.common.uiLib.dialog.CommonDialog
import com.melritec.common.uiLib.dialog.LinkDialog
import com.melritec.common.utils.CommonUtils
import com.melritec.common.utils.ImageUploader
import com.melritec.common.utils.JsonBuilder
import com.melritec.common.utils.ToastUtils
import com.melritec.common.utils.track.TrackUtils
import com.melritec.common.viewmodel.FileViewModel
import com.melritec.common.webview.ChromeClientBase
import com.melritec.common.webview.ClickTracker
import com.melritec.common.webview.CommonWebViewClient
import com.melritec.common.webview.JsBridgeHandler
import com.melritec.common.webview.LBWebView
import com.melritec.core.concurrent.ThreadUtils as ThreadScheduler
import com.melritec.core.image.ImageRequest
import com.melritec.core.multilingual.LanguageUtils
import com.melritec.common.utils.ActivityUtils
import com.melritec.core.uitls.BitmapUtil
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.DensityUtils
import com.melritec.core.uitls.JsonUtils
import com.melritec.core.uitls.KeyboardUtils
import com.melritec.core.uitls.NetworkUtils
import com.melritec.libcomment.R
import com.melritec.libcomment.databinding.ActivityRichEditBinding
import com.melritec.libcomment.dialog.RichEditKeyBoard
import com.melritec.libcomment.entity.ArticleCreateWrapper
import com.melritec.libcomment.entity.OrderPointPayLoad
import com.melritec.libcomment.ui.fragment.OrderChooseFragment
import com.melritec.libcomment.ui.fragment.StockPositionFragment
import com.melritec.libcomment.ui.widget.EditToolBar
import com.melritec.libcomment.ui.widget.TopicSourceTailModel
import com.melritec.libcomment.util.ArticleDraftHolder
import com.melritec.libcomment.util.CommentTipManager
import com.melritec.libcomment.util.EditorHelper
import com.melritec.libcomment.viewmodel.KeyBoardViewModel
import com.melritec.libcomment.viewmodel.OrderPointViewModel
import com.melritec.libcomment.viewmodel.RichSpanEditViewModel
import com.melritec.libcomment.viewmodel.StockPositionViewModel
import appcontext.AppContextHolder as BaseApp
import api.ArticleApi
import editorevent.DraftReadyEvent
import editorevent.KeyBoardRefreshEvent
import editorevent.StockRichEvent
import editorevent.ToolBarRefreshEvent
import eventbus.EventBusHelper
import global.longbridge.libpierui.dialog.AlertBottomSheetDialog
import commentevent.NotifyEvent
import callback.RequestCallback
import webcallback.StockPositionCallback
import unnamed.removeFromParent as removeSelf
import unnamed.visibleOrGone
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.LinkedHashSet
import org.json.JSONObject as OrgJSONObject
import org.json.JSONArray as OrgJSONArray

/**
 * 长文编辑
 */
@Route(path = "/community/comment/long_rich_edit")
class LongRichEditActivity : MBaseActivity<ActivityRichEditBinding>(), (Int, String) -> Unit {
    private val editToolBar: EditToolBar by bindView(R.id.edit_tool_bar)
    private val countText: TextView by bindView(R.id.tv_count)
    private val bottomGroup: Group by bindView(R.id.group_bottom)
    private lateinit var keyBoardViewModel: KeyBoardViewModel
    /**
     * Target id and type come from the launching intent. They are sent with create and update
     * requests, used in the upload folder path for share images, and passed to interaction
     * tracking.
     */
    private var targetId: String? = null
    private var targetType: String? = null

    private var targetName: String? = null
    private var hashTag: HashTag? = null
    /**
     * When an article to edit is passed in, its title and body fill the editor, its privacy sets
     * the toggle and its containers become tags, and publishing updates it instead of creating a
     * new one.
     */
    private var editArticle: Article? = null
    private var keyBoard: RichEditKeyBoard? = null
    private var stock: Stock? = null
    private var stockPositionViewModel: StockPositionViewModel? = null
    private var orderPointViewModel: OrderPointViewModel? = null
    private var richSpanViewModel: RichSpanEditViewModel? = null
    private var fileViewModel: FileViewModel? = null

    private var helper: EditorHelper? = null

    /**
     * Filled from the "origin_count" field of each word-count event, and checked by
     * publishCheckedArticle against the minimum length. It stays 0 until the first event arrives,
     * so publishing before then is rejected.
     */
    private var originCount = 0

    /**
     * Set together with edited only when the draft list returns a draft through onActivityResult.
     * cancelEdit compares the current content against it, and checkAndSave deletes it after a
     * successful publish.
     */
    private var draftArticle: Article? = null
    private var edited = false

    /**
     * True only while the "save draft" choice of the leave dialog is being carried out. It relaxes
     * the empty title and body checks, is sent as the draft flag to the API, and makes
     * onArticleSaved show a save toast instead of the publish flow. publish and insertCard reset
     * it to false.
     */
    private var savingDraft: Boolean = false
    /**
     * Ensures the "three or more stocks" warning in chooseStock appears at most once per activity
     * instance. Later stock picks skip it.
     */
    private var stockLimitShown: Boolean = false
    private val accountService: AccountService by lazy {
        ARouter.getInstance().navigation(AccountService::class.java)
    }


    /**
     * Built lazily, so it is first created in initViews, after all property initializers have run.
     * That is why editorListener, declared further down, already exists when it is attached here.
     * The bridge object lets page JavaScript call back into the activity.
     */
    private val webView: LBWebView by lazy {
        LBWebView(this).apply {
            minimumWidth = DensityUtils.getScreenWidth(BaseApp.getContext())
            ClickTracker.setup(this)
            addJavascriptObject(JsBridgeHandler(this, this@LongRichEditActivity), "")
            webChromeClient = ChromeClientBase()
            webViewClient = CommonWebViewClient().apply {
                setPageCallback(editorListener)
            }
        }
    }

    /**
     * Resolved eagerly through the router when the activity is constructed. It is used only for
     * the risk-assessment check before position and order cards.
     */
    private val tradeService = AppRoutes.instance.trade().service().navigation() as TradeService
    /**
     * Holds the license, price and currency sent with every create, update and draft request. It
     * is filled from the edited article in initParams or from a draft returned by the draft list.
     */
    private val paymentEntity: LAPaymentEntity = LAPaymentEntity.newInstance()

    /**
     * Stays empty unless the intent supplies a name. When it is empty, sendTopicEvent records no
     * interaction.
     */
    private var interactionSourceName: String = ""

    // 编辑器页面加载完成后填充初始内容并弹出键盘
    private val editorListener = object : StockPositionCallback {
        override fun onPageStart() {
        }

        // Runs once the editor page has loaded. The content can only be pushed at this point
        // because the JS handler does not exist earlier. The 100 ms delay lets the focus command
        // reach the page before the soft keyboard is requested.
        override fun onPageFinished(url: String?) {
            fillInitialContent()
            callEditor("focus", null)
            mBinding.clRoot.postDelayed({ showKeyBoard() }, 100)
        }

        override fun onPageError(errorCode: Int) {
        }
    }

    /**
     * Ids of photos still uploading. An id is added before its upload starts and removed on
     * success or failure. publishCheckedArticle refuses to publish while this set is non-empty, so
     * a post cannot carry a placeholder image.
     */
    private val uploadingIds: MutableSet<String> = LinkedHashSet()

    override fun getLayoutId(): Int {
        return R.layout.activity_rich_edit
    }

    override fun initDataBinding() {
        // Exposes this activity to the layout binding as "group", so layout expressions can reach
        // its public methods.
        mBinding.group = this
    }

    override fun initObserver() {
        // Word-count updates arrive from the editor page as JSON through LiveEventBus. The
        // observer is bound to this activity's lifecycle, so it stops when the activity is
        // destroyed.
        LiveEventBus.get("comment_edit_word_count", OrgJSONObject::class.java)
            .observe(this, Observer<OrgJSONObject> { onWordCountChanged(it) })
    }

    override fun initParams() {
        targetId = intent.getStringExtra("target_id")
        targetType = intent.getStringExtra("target_type")
        targetName = intent.getStringExtra("target_name")
        hashTag = intent.getSerializableExtra("hash_tag") as? HashTag
        interactionSourceName = intent.getStringExtra("interaction_source_name") ?: ""
        editArticle = intent.getSerializableExtra("edit_topic") as? Article
        stock = intent.getSerializableExtra("stock") as? Stock

        // Payment settings are taken from the article only when it actually has a payment.
        // Otherwise the entity keeps whatever newInstance produced.
        editArticle?.takeIf { it.payment != null }?.let {
            paymentEntity.initPayment(
                it.license,
                it.payment
            )
        }
    }

    override fun initViews() {
        initRecommendView()
        setupPrivacyToggle()
        addContainerTags()

        // An account ban only produces a warning here. The editor still loads, and any rejection
        // would have to come from the server on publish.
        if (accountService.isBanned()) {
            ToastUtils.showWarning(getString(R.string.comment_account_baning_toast))
        }

        // The close icon is tinted white only under the night skin. The day look relies on the
        // icon's own colors.
        if (skin.support.SkinCompatManager.getInstance().isNightSkin()) {
            mBinding.ivClose.imageTintList = ColorStateList.valueOf(Color.WHITE)
        }

        // Both key lists are LiveData. Any change, including the in-place refresh done in
        // onKeyBoardRefresh, makes the view model rebuild its keyboard. The binding reads the view
        // model through vm with this activity as lifecycle owner.
        keyBoardViewModel = ViewModelProvider(this).get(KeyBoardViewModel::class.java)
        keyBoardViewModel.getAtKeyBoard().observe(this, Observer {
            keyBoardViewModel.updateKeyBoard()
        })
        this.mBinding.vm = keyBoardViewModel
        this.mBinding.lifecycleOwner = this
        keyBoardViewModel.getFormatKeyBoard().observe(this, Observer {
            keyBoardViewModel.updateKeyBoard()
        })
        editToolBar.setActionListener(this)
        // The web view is detached from any previous parent before being added. A view with a
        // parent cannot be added to another container, so without this step addView would throw.
        webView.removeSelf()
        mBinding.flWeb.addView(webView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        webView.loadUrl(CommonConst.Web.RICH_EDITOR_URL)
        // Registration is needed for the @Subscribe methods below to receive editor and selection
        // events. It is balanced by the unregister in onDestroy.
        EventBusHelper.register(this)

        initViewModels()
    }

    private fun initViewModels() {
        stockPositionViewModel = ViewModelProvider(this).get(StockPositionViewModel::class.java)
        // The stock position preview bitmap is shown in ivStockPosition. postShareImage later
        // measures that view's size to work out the holding card height.
        stockPositionViewModel!!.previewBitmap().observe(this, Observer { bitmap: Bitmap ->
            mBinding.ivStockPosition.setImageBitmap(bitmap)
        })

        orderPointViewModel = ViewModelProvider(this).get(OrderPointViewModel::class.java)

        fileViewModel = ModelManager.getInstance().of(this).get(FileViewModel::class.java)

        LayoutInflater.from(this)
            .inflate(R.layout.module_rich_edit_transaction, null)
        // Each non-null order point becomes a card. If it has a dark image, both images are
        // uploaded first and their URLs go into the card. Without one, the card is sent with no
        // image URLs. A null value, set by stockPositionDone, is ignored.
        orderPointViewModel!!.orderPoint.observe(this, Observer {
            it?.let {
                if (it.darkImage != null) {
                    val list = arrayOf(it.lightImage, it.darkImage)
                    uploadShareImages(list, it)
                } else {
                    sendOrderPoint(null, it)
                }
            }
        })
    }

    override fun applySkin() {
        super.applySkin()
        ClickTracker.applySkin(webView)
    }

    private fun initRecommendView() {
        richSpanViewModel =
            ViewModelProvider(this).get(RichSpanEditViewModel::class.java).apply {
                containers.observe(this@LongRichEditActivity, Observer {
                    onRecommendChanged(it)
                })
            }
        mBinding.recommendContainer.bindTailView(mBinding.viewTags)
    }

    private fun onRecommendChanged(listData: List<*>?) {
        // The second argument is true when the tag view has no tags or returns a null list.
        mBinding.recommendContainer.setData(listData, mBinding.viewTags.getTagList()?.isEmpty() ?: true)
    }

    private fun onWordCountChanged(it: OrgJSONObject) {
        // "count" is read as a string for display and converted with safeToInt for the checks.
        // Recommendations are reloaded from the current title and body only when the view model
        // reports that the count moved into another bucket. Below 10 the recommendation area is
        // hidden, whatever the reload returns.
        val count = it.optString("count")
        originCount = it.optInt("origin_count")
        countText.text = count
        if (richSpanViewModel?.bucketChanged(count.safeToInt()) == true) {
            getContent { content -> richSpanViewModel?.loadContainers(null, content.optString("title"), content.optString("body")) }
        }
        if (count.safeToInt() < 10) {
            mBinding.recommendContainer.visibleOrGone(false)
        }
    }

    private fun addContainerTags() {
        // Each container of the edited article is turned into a hashtag. Because addHashTag clears
        // the tag view before adding, only the last container remains shown.
        editArticle?.containers?.takeIf { it.isNotEmpty() }?.let {
            it.forEach {
                addHashTag(HashTag().apply {
                    feature_type = it.feature_type
                    id = it.id
                    name = it.title
                    hot_type = it.hot_type
                })
            }
        }

    }

    private fun setupPrivacyToggle() {
        // The same listener serves the dialog and the initial state. 0 means public, any other
        // value means private. The choice is stored in ivPrivacy.isSelected, which
        // publishCheckedArticle turns into isPrivate 1 or 0.
        val listener: (Int) -> Unit = {
            if (it == 0) {
                mBinding.ivPrivacy.isSelected = false
                mBinding.ivPrivacy.setImageResource(R.mipmap.comment_topic_public_icon)
            } else {
                mBinding.ivPrivacy.isSelected = true
                mBinding.ivPrivacy.setImageResource(R.mipmap.comment_topic_private_icon)
            }
        }

        mBinding.ivPrivacy.setOnClickListener {
            showPrivacyDialog(listener, it)
        }

        // For an edited article the toggle starts from its saved privacy value. For a new article
        // it keeps the layout's default.
        editArticle?.let {
            listener.invoke(it.private)
        }
    }

    private fun showPrivacyDialog(listener: (Int) -> Unit, view: View) {
        val resources = view.resources
        val list = arrayListOf<SelectedItem>()

        // List order matters: the dialog reports the chosen position to the listener, so public
        // must be index 0 and private index 1. The current state marks which of the two is
        // preselected.
        list.add(
            SelectedItem(
                resources.getString(R.string.comment_topic_public),
                R.mipmap.comment_topic_public_icon,
                mBinding.ivPrivacy.isSelected.not()
            )
        )
        list.add(
            SelectedItem(
                resources.getString(R.string.comment_topic_private),
                R.mipmap.comment_topic_private_icon,
                mBinding.ivPrivacy.isSelected
            )
        )
        CommonListSelectedDialog.newInstance(
            resources.getString(
                R.string.comment_topic_private_title
            ), list
        ).also {
            it.setOnSelectedListener(listener)
            it.show(this.supportFragmentManager)
        }
    }

    private fun addHashTag(it: HashTag?) {
        it?.let {
            // The tag view is cleared before each addition, so at most one hashtag is attached to
            // a post at a time.
            mBinding.viewTags.clearItems()
            // A tag without a feature type is treated as a plain hashtag. The object passed in is
            // changed in place.
            if (TextUtils.isEmpty(it.feature_type)) {
                it.feature_type = "Hashtag"
            }
            mBinding.viewTags.addItem(TopicSourceTailModel(it.feature_type, it.id, it.name, true, it.hot_type))
        }
    }

    private fun sendOrderPoint(list: List<*>?, model: OrderPointPayLoad?) {
        // The bitmaps are removed from the payload before it is serialized, so they do not end up
        // in the order card JSON. Only uploaded URLs are used.
        model?.darkImage = null
        model?.lightImage = null
        val imgList = arrayListOf<String>()
        // Upload results may be JSON objects from either fastjson version. Anything else, and any
        // entry without a URL, is skipped, so later indexes refer only to entries that have one.
        list?.forEach {
            val imgUrl = when (it) {
                is JSONObject -> it.getString("url")
                is com.alibaba.fastjson2.JSONObject -> it.getString("url")
                else -> ""
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                imgList.add(imgUrl)
            }
        }
        hideStockPosition()
        // A null model means the stock-position path. It needs at least three URLs, taken in
        // upload order as light, dark and share image, and produces a "holding" card once the card
        // height is known.
        if (model == null) {
            buildShareParams(
                arrayOf(
                    imgList[0],
                    imgList[1],
                    imgList[2]
                ),
                object : ShareImageCallback {
                    override fun onResult(height: Int, jsonString: String?) {
                        insertCard("holding", jsonString)
                    }
                }
            )
        } else {
            // Order path: the payload is converted to JSON. Light and dark URLs are added only
            // when images were uploaded, and the K-line data from the view model is attached as a
            // JSON string.
            val jsonObject = JSON.toJSON(model) as JSONObject
            if (list != null) {
                jsonObject.put("light_url", imgList[0])
                jsonObject.put("dark_url", imgList[1])
            }

            jsonObject.put(
                "klines",
                JsonUtils.toJsonString(orderPointViewModel!!.orderKLines.value)
            )
            insertCard("order", JSON.toJSONString(JSON.toJSON(jsonObject)))
        }
    }

    private fun buildShareParams(
        urls: Array<String>,
        clickListener: ShareImageCallback
    ): String {
        // The card payload reaches the caller only through clickListener, after postShareImage has
        // measured the preview and added "height". The payload has the form
        // {"shareImages":[{light_url, dark_url, share_url, width, height}]}.
        val json = JSONObject()
        val shareImages = JSONArray()
        val lightModeImageInfo = JSONObject()
        lightModeImageInfo.put(
            "light_url",
            urls[0]
        )
        lightModeImageInfo.put("dark_url", urls[1])
        lightModeImageInfo.put("share_url", urls[2])
        lightModeImageInfo.put(
            "width",
            if (stockPositionViewModel!!.singlePosition) 191 else 295
        )
        // A single position uses a 191-wide card and several positions a 295-wide one. The height
        // is scaled from the preview's aspect ratio.
        val width = if (stockPositionViewModel!!.singlePosition) 191 else 295
        postShareImage(width, object : ShareImageCallback {
            override fun onResult(height: Int, jsonString: String?) {
                lightModeImageInfo.put("height", height)
                shareImages.add(lightModeImageInfo)
                json.put("shareImages", shareImages)
                clickListener.onResult(height, json.toJSONString())
            }
        })
        return json.toJSONString()
    }

    // 工具栏和自定义键盘的操作回调
    override fun invoke(id: Int, type: String) {
        // Dispatches by the action type string from the toolbar and the custom keyboard. The id
        // argument is not used. Unknown types do nothing.
        when (type) {
            "format" -> {
                // The format button toggles the custom keyboard. Dismissing it triggers its
                // dismiss listener, which brings the soft keyboard back. Otherwise the soft
                // keyboard is hidden before the custom one is shown.
                if (keyBoard?.isVisible == true) {
                    keyBoard?.dismiss()
                } else {
                    KeyboardUtils.hideSoftInput(context as Activity)
                    refreshEditorData()
                }
            }

            "topic" -> {
                AppRoutes.instance.openHashtagList("find", "select")
                    .start()
            }

            "stock" -> {
                chooseStock()
            }

            "link" -> {
                // The dialog returns a URL and a title. They reach the editor as {"des": title,
                // "link": url} under the "link" command.
                val dialog = LinkDialog().apply {
                    setOnConfirmListener { url, title ->
                        callEditor(
                            type, JsonBuilder.create().put("des", title)
                                .put("link", url)
                                .build()
                                .toString()
                        )
                    }
                }
                dialog.show(supportFragmentManager)
            }

            "image" -> {
                // The picker callback is set statically before the picker starts. Selected paths
                // are then decoded, inserted as placeholders and uploaded by uploadSelectedPhotos.
                PhotoPickerActivity.setCallback(object : PhotoPickerCallback {
                    override fun onSelected(selectedPhotos: List<String>?) {
                        selectedPhotos?.let { uploadSelectedPhotos(it) }
                    }
                })
                PhotoPickerActivity.start(context, 9)
            }

            "mention" -> {
                UserSearchActivity.start(context)
            }

            "common_position" -> {
                // Both card actions go through checkAccountAndOpen. 1 opens the stock position
                // flow and 0 the order flow.
                checkAccountAndOpen(1)
            }

            "show_order" -> {
                checkAccountAndOpen(0)
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDraftReady(event: DraftReadyEvent) {
        event.getData().toString()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeyBoardRefresh(event: KeyBoardRefreshEvent) {
        // The existing lists are replaced in place, so observers see no change until refresh()
        // re-emits the same list. Each refresh makes the view model rebuild that keyboard.
        keyBoardViewModel.getAtKeyBoard().value?.clear()
        keyBoardViewModel.getAtKeyBoard().value?.addAll(event.getAtKeys())
        keyBoardViewModel.getAtKeyBoard().refresh()

        keyBoardViewModel.getFormatKeyBoard().value?.clear()
        keyBoardViewModel.getFormatKeyBoard().value?.addAll(event.getFormatKeys())
        keyBoardViewModel.getFormatKeyBoard().refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToolBarRefresh(event: ToolBarRefreshEvent) {
        // INVISIBLE rather than GONE keeps the bottom group's space in the layout while it is
        // hidden.
        bottomGroup.visibility = if (event.isShow()) View.VISIBLE else View.INVISIBLE
        editToolBar.refresh()
        showTopicGuide()
    }

    private fun showTopicGuide() {
        // The tip manager is set up at once. The tip itself is shown 500 ms later, so the
        // refreshed toolbar has laid out its topic view. If the toolbar is hidden, no guide is
        // shown.
        if (editToolBar.visibility == View.VISIBLE) {
            editToolBar.postDelayed({
                val topicView = editToolBar.topicView ?: return@postDelayed
                CommentTipManager.show("WriteTopicPage") {
                    CommentTipManager.showTip(this@LongRichEditActivity, topicView)
                }
            }, 500)
            CommentTipManager.init(this, "WriteTopicPage")
        }
    }

    private fun refreshEditorData() {
        // The keyboard dialog is created once and reused. Its listeners are set again on every
        // call, which replaces the earlier ones. It is shown only while the activity is alive and
        // the dialog is not already visible, so repeated taps do not stack dialogs.
        if (keyBoard == null) {
            keyBoard = RichEditKeyBoard(this)
        }
        keyBoard?.setActionListener(this)
        keyBoard?.setOnDismissListener {
            showKeyBoard()
        }
        keyBoard?.setOnKeyClickListener {
            callEditor(it, null)
        }
        if (ActivityUtils.isAlive(this)) {
            keyBoard?.isVisible?.takeIf {
                !it
            }?.let {
                keyBoard?.show(supportFragmentManager, "custom_keyboard")
            }
        }

    }

    override fun onBackPressed() {
        // Back never finishes the activity directly. cancelEdit decides between finishing, asking
        // about a draft, or staying.
        cancelEdit()
    }

    /**
     * 取消编辑，检查是否有草稿需要更新
     */
    fun cancelEdit() {
        getContent {
            // This branch covers content that did not come from the draft list. A non-empty title
            // or body offers the dialog with forward=true, so saving goes through the create or
            // update request with the draft flag.
            if (!edited || draftArticle == null) {//新建草稿
                if (it.getString("body")?.isEmpty() == false ||
                    it.getString("title")?.isEmpty() == false
                ) {
                    showDraftDialog(it, true, null)
                } else {
                    finish()
                }
            } else {//编辑草稿
                // For content loaded from a draft, an unchanged title and body just finish. Any
                // change offers the dialog with forward=false, which saves back into that draft
                // through updateDraft.
                if (draftArticle?.body == it.getString("body")
                    && draftArticle?.title == it.getString("title")
                ) {
                    finish()
                } else {
                    showDraftDialog(it, false, null)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Three results are handled. 255 with OK inserts the picked stock. 999 with the custom
        // result 1000 loads a draft from the draft list. 241 with OK opens order selection for the
        // returned stock.
        if (requestCode == 255 && resultCode == Activity.RESULT_OK && data != null) {
            insertStock(data.getSerializableExtra("stock") as? BaseStock)
        } else if (resultCode == 1000 && requestCode == 999) {
            // The draft replaces the editor content and the payment settings. edited=true makes
            // cancelEdit compare against it and lets checkAndSave delete it after publishing.
            draftArticle = data?.getSerializableExtra("draft") as? Article
            setEditorContent(draftArticle?.title, draftArticle?.body)

            paymentEntity.setLicense(draftArticle?.license ?: 0)
            draftArticle?.payment?.let { paymentEntity.setPayment(it) }
            edited = true
        } else if (requestCode == 241 && resultCode == Activity.RESULT_OK && data != null) {
            val p = data.getSerializableExtra("stock") as? Stock
            p?.let {
                stockPositionDone(it)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun showDraftDialog(content: OrgJSONObject, forward: Boolean, cb: (() -> Unit)?) {
        val builder = AlertBottomSheetDialog.Builder(context)
        builder.setCancelText(getString(R.string.comm_cancel))
        val linkColor = R.color.link_text_color
        builder.setCancelTextColor(skin.support.content.res.SkinCompatResources.getColor(context, linkColor))
        // The item order defines the positions handled in the build callback: 0 is "save draft"
        // and 1 is "don't save".
        builder.addItem(
            getString(R.string.commont_save_draft),
            skin.support.content.res.SkinCompatResources.getColor(context, linkColor)
        )
        builder.addItem(
            getString(R.string.commont_dont_save),
            skin.support.content.res.SkinCompatResources.getColor(context, R.color.color_EF2543)
        )
        val dialog = builder.build { _, _, position ->
            if (position == 0) {
                savingDraft = true
                if (forward) {
                    publishCheckedArticle(content, cb)
                } else {
                    publishArticle(content, cb)
                }
            } else {
                if (cb != null) {
                    cb()
                } else {
                    finish()
                }
            }
        }
        // Cancelling the dialog only clears the flag. The activity stays open and nothing is
        // saved.
        builder.setOnCancelClickListener {
            savingDraft = false
        }
        dialog.show(supportFragmentManager)
    }

    private fun checkAndSave(wrapper: ArticleCreateWrapper?, forward: Boolean? = false, cb: (() -> Unit)? = null) {
        // After a real publish of content loaded from a saved draft, that draft is deleted first.
        // The next step runs whether the delete succeeds or fails, so a failed delete never blocks
        // leaving the screen.
        if (savingDraft.not() && edited && draftArticle != null && !TextUtils.isEmpty(draftArticle?.id)) {
            ArticleApi.deleteDrafts(arrayOf(draftArticle!!.id))
                .bindLifecycle(this)
                .enqueue(object : RequestCallback<Any> {
                    override fun onReqSuccess(result: Any?) {
                        onArticleSaved(wrapper, forward, cb)
                    }

                    override fun onReqFailed(code: Int, message: String?) {
                        onArticleSaved(wrapper, forward, cb)
                    }
                })
        } else {
            onArticleSaved(wrapper, forward, cb)
        }
    }

    private fun onArticleSaved(wrapper: ArticleCreateWrapper?, forward: Boolean? = false, cb: (() -> Unit)? = null) {
        dismissProgress()
        // Nothing beyond hiding the progress happens when the response has no article, so the
        // activity stays open. forward=true marks the update path and posts "topic_update",
        // otherwise "topic_create" is posted.
        wrapper?.article?.let {
            if (savingDraft.not()) {
                ToastUtils.showSuccessToast(R.string.common_comment_success)
                it.needAnim = true

                if (forward == true) {
                    CommonUtils.post("topic_update", it)
                } else {
                    CommonUtils.post("topic_create", it)
                }
                // The listener held by ArticleDraftHolder is called once with the new article and
                // then cleared, so it cannot fire twice.
                ArticleDraftHolder.addArticleListener?.let { listener ->
                    listener.onAdded(it)
                    ArticleDraftHolder.addArticleListener = null
                }
                EventBusHelper.post(NotifyEvent(1))
                sendTopicEvent()
            } else {
                ToastUtils.showToast(R.string.common_save_success, BaseApp.getContext())
            }
            // A continuation, if given, replaces finishing the activity.
            if (cb != null) {
                cb()
            } else {
                finish()
            }
        }
    }

    private fun publishCheckedArticle(it: OrgJSONObject, cb: (() -> Unit)? = null) {
        // The checks run in order and each returns early with a warning. First pending image
        // uploads, then an empty title and an empty body (skipped for drafts), then a minimum
        // length on originCount. Unlike the empty checks, the length check also applies when
        // saving a draft.
        val uploadingImgIds = uploadingIds
        if (uploadingImgIds.isNotEmpty()) {
            ToastUtils.showWarning(getString(R.string.edit_image_uploading))
            return
        }
        val body = it.getString("body")
        val title = it.getString("title")
        if (TextUtils.isEmpty(title) && !savingDraft) {
            ToastUtils.showWarning(getString(R.string.edit_title_empty))
            return
        }
        if (TextUtils.isEmpty(body) && !savingDraft) {
            ToastUtils.showWarning(getString(R.string.edit_body_empty))
            return
        }
        // The limit is exclusive. In English a count of 60 is still rejected and 61 passes. In
        // other languages the threshold is 30.
        if (LanguageUtils.isEnglish() && originCount <= 60) {
            ToastUtils.showWarning(
                resources.getString(
                    R.string.comment_topic_publish_text_min_limit_tip,
                    "60"
                )
            )
            return
        }
        if (!LanguageUtils.isEnglish() && originCount <= 30) {
            ToastUtils.showWarning(
                resources.getString(
                    R.string.comment_topic_publish_text_min_limit_tip,
                    "30"
                )
            )
            return
        }
        showProgress()
        // The privacy toggle's selected state is the only source of the private flag sent to the
        // server.
        val isPrivate = if (mBinding.ivPrivacy.isSelected) 1 else 0
        // An article passed in for editing is updated by id. Otherwise a new article is created.
        // Both send the current tags, payment price and currency.
        if (editArticle != null) {
            ArticleApi.updateArticle(
                editArticle?.id,
                1,
                0,
                null,
                title,
                body,
                null,
                null,
                targetType,
                targetId,
                0,
                null,
                savingDraft,
                null,
                paymentEntity.getPrice().toString(),
                paymentEntity.getCurrency(),
                mBinding.viewTags.getTagList(),
                isPrivate
            ).bindLifecycle(this).enqueue(object :
                RequestCallback<ArticleCreateWrapper> {
                override fun onReqSuccess(result: ArticleCreateWrapper?) {
                    checkAndSave(result, true, cb)
                }

                override fun onReqFailed(
                    code: Int,
                    message: String?
                ) {
                    dismissProgress()
                    showMessage(message)
                }

            })
        } else {
            // A target of type "Subject" sends parent type "subject_plan". Any other target sends
            // none.
            val parent_type = if (targetType == "Subject") {
                "subject_plan"
            } else {
                null
            }
            ArticleApi.createArticle(
                1,
                0,
                null,
                title,
                body,
                null,
                null,
                targetType,
                targetId,
                0,
                null,
                savingDraft,
                null,
                paymentEntity.getPrice().toString(),
                paymentEntity.getCurrency(),
                null,
                null,
                parent_type,
                mBinding.viewTags.getTagList(),
                isPrivate
            ).bindLifecycle(this).enqueue(object :
                RequestCallback<ArticleCreateWrapper> {
                override fun onReqSuccess(result: ArticleCreateWrapper?) {
                    // The follow-notification dialog is posted 100 ms after the save flow has
                    // started. This happens on every successful create, including a draft save.
                    checkAndSave(result, cb = cb)
                    ThreadScheduler.postDelayed({
                        //通知评论提醒关注
                        val content = BaseApp.getContext().getString(R.string.account_notify_follow_article)
                        val config = NotifyDialogConfig.createDefConfig("发布长文", content, ArrayList())
                        accountService.showNotifyDialog(config)
                    }, 100)
                }

                override fun onReqFailed(
                    code: Int,
                    message: String?
                ) {
                    dismissProgress()
                    showMessage(message)
                }
            })
        }
    }

    private fun publishArticle(it: OrgJSONObject, cb: (() -> Unit)?) {
        // Used only when content loaded from a draft is saved again. It updates that draft by id
        // with its stored counter ids instead of creating an article, then finishes or runs the
        // continuation.
        val body = it.getString("body")
        val title = it.getString("title")
        showProgress()
        ArticleApi.updateDraft(
            draftArticle?.id,
            draftArticle?.counter_ids?.toTypedArray(),
            title,
            body,
            null,
            null,
            0,
            0,
            null,
            true,
            paymentEntity.getPrice().toString(),
            paymentEntity.getCurrency()
        ).enqueue(object : RequestCallback<Any> {

            override fun onReqSuccess(result: Any?) {
                ToastUtils.showCompleteToast(R.string.common_save_success)
                dismissProgress()
                if (cb != null) {
                    cb()
                } else {
                    finish()
                }
            }

            override fun onReqFailed(
                code: Int,
                message: String?
            ) {
                dismissProgress()
                ToastUtils.showFailMessage(message)
            }
        })
    }

    private fun sendTopicEvent() {
        // Tracking is recorded only when the launching intent supplied an interaction source name.
        interactionSourceName.takeIf { it.isNotEmpty() }?.let {
            TrackUtils.trackInteraction(targetId, it, "发长文")
        }
    }

    private fun uploadShareImages(
        generateBitmapList: Array<out Bitmap?>,
        orderPoint: OrderPointPayLoad?
    ) {
        // Bitmaps go to a folder named after the target id, under a name built from the current
        // time. The returned paths are uploaded again by uploadOrderPhotos to obtain URLs.
        fileViewModel?.uploadBitmaps(
            String.format(
                "/comment/%s",
                targetId
            ), "/" + System.currentTimeMillis(), generateBitmapList
        ) { list: List<String>? ->
            uploadOrderPhotos(list, orderPoint)
        }
    }

    private fun stockPositionDone(it: Stock) {
        // Clearing the previous order point first means that re-emitting an equal payload later is
        // still seen as new. The observer ignores this null value.
        if (orderPointViewModel!!.orderPoint.value != null) {
            orderPointViewModel!!.orderPoint.value = null
        }
        val bundle = Bundle()
        bundle.putSerializable("stock", it)
        bundle.putBoolean("longRich_tag", true)
        mBinding.flFragment.visibility = View.VISIBLE
        mBinding.clContent.visibility = View.GONE
        val fragment = OrderChooseFragment.newInstance(bundle)
        // The fragment hides itself only when a choice was made. A false result keeps the order
        // picker on screen.
        fragment.setOnChooseListener { chosen ->
            if (chosen) {
                mBinding.flFragment.visibility = View.GONE
                mBinding.clContent.visibility = View.VISIBLE
            }
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_fragment, fragment, "orderFragment")
            .commitAllowingStateLoss()
    }

    private fun onPositionAdded() {
        // The soft keyboard is closed and the previous position selection reset before the
        // position fragment takes over the screen.
        KeyboardUtils.hideSoftInput(this)
        stockPositionViewModel?.resetPosition()
        showStockPosition()
    }

    private fun showStockPosition() {
        val bundle = Bundle()
        val stockPositionFragment = StockPositionFragment()
        bundle.putString("counter_id", targetId)
        bundle.putBoolean("longRich_tag", true)
        stockPositionFragment.setCloseListener(object : StockPositionFragment.StockPositionClose {
            override fun close() {
                mBinding.flFragment.visibility = View.GONE
                mBinding.clContent.visibility = View.VISIBLE
                // On close, the editor is shown again and the position bitmaps are uploaded with a
                // null model, which makes sendOrderPoint build a holding card.
                uploadShareImages(stockPositionViewModel!!.positionBitmaps(), null)
            }

        })
        stockPositionFragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_fragment, stockPositionFragment, "stockPositionFragment")
            .commitAllowingStateLoss()
        mBinding.flFragment.visibility = View.VISIBLE
        mBinding.clContent.visibility = View.GONE
    }

    private fun showMessage(message: String?) {
        // Server messages are shown only while the network is available. Empty messages are
        // dropped.
        if (NetworkUtils.isAvailable(this) && !TextUtils.isEmpty(message)) {
            message?.let { ToastUtils.show(it) }
        }
    }

    private fun callEditor(type: String, params: String?) {
        // Every editor command is sent through this handler as {"type": type, "params": params}.
        // Params may be null, and no reply is expected.
        webView.callHandler(
            "lbEditor",
            arrayOf(JsonBuilder.create().put("type", type).put("params", params).build()),
            null
        )
    }

    private fun imageItemToJson(uploadImageItem: ImageUpItem): String {
        // The same JSON shape is used for the first insert and for later progress updates. Because
        // the id stays the same, the editor can tell they refer to one image.
        return JsonBuilder.create()
            .put("id", uploadImageItem.id)
            .put("value", uploadImageItem.value)
            .put("progress", uploadImageItem.progress)
            .build()
            .toString()
    }

    private fun uploadSelectedPhotos(selectedPhotos: List<String>) {
        val imgList = ArrayList<ImageUpItem>()
        for (p in selectedPhotos) {
            // Each photo is decoded at reduced size so a base64 data URI can stand in for it in
            // the editor until its upload finishes.
            val pic = BitmapUtil.decodeFile(p, 750, 0)
            // Adding the batch index keeps ids apart when several photos are handled within the
            // same millisecond.
            val id = (System.currentTimeMillis() + imgList.size).toString()
            val value = "data:image/jpg;base64,${BitmapUtil.toBase64(pic)}"
            val item = ImageUpItem(id, value, 0, p)
            imgList.add(item)
            // The placeholder is inserted at progress 0 before the upload starts, so the image
            // shows at once.
            callEditor("image", imageItemToJson(item))

            val imgBuild = ImageRequest.builder.fromPath(p).build()
            // The id is marked as uploading before the request is made, so publishing is blocked
            // from that moment on.
            uploadingIds.add(id)
            ImageUploader.upload(imgBuild, object : ImageUploader.UploadCallback {
                override fun onProgress(resultObj: OrgJSONObject, total: Long, current: Long, percent: Int) {}
                override fun onSuccess(resultObj: OrgJSONObject) {
                    updateUploadProgress(
                        p, "${JsonBuilder.instance.getValue(resultObj, "url")}", imgList, 100
                    )
                    uploadingIds.remove(id)
                }

                override fun onFail() {
                    updateUploadProgress(p, null, imgList, -1)
                    uploadingIds.remove(id)
                }
            })
        }
    }

    //更新进度
    private fun updateUploadProgress(
        localPath: String?,
        value: String?,
        imgList: ArrayList<ImageUpItem>,
        progress: Int
    ) {
        // Items are matched by local path, so picking the same file twice updates both entries. A
        // success replaces the data URI with the uploaded URL at progress 100. A failure clears
        // the value and sends progress -1.
        for (im in imgList) {
            im.takeIf {
                localPath == it.filePath
            }?.apply {
                value?.let {
                    im.value = it
                }
                if (progress == -1) {
                    im.value = null
                }
                im.progress = progress
                callEditor("image", imageItemToJson(im))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockRich(event: StockRichEvent) {
        chooseStock()
    }

    private fun setEditorContent(title: String?, content: String?) {
        webView.callHandler(
            "lbEditor",
            arrayOf(
                JsonBuilder.create()
                    .put("type", "setContent")
                    .put("params", JsonBuilder.create().put("title", title).put("body", content).build())
                    .build()
            ),
            null
        )
    }

    private fun chooseStock() {
        // The editor reports how many stocks the text already contains. From three stocks on, a
        // warning is shown once before the chooser opens. After that the chooser opens directly.
        getStocksCount { stockCount ->
            if (!stockLimitShown && (stockCount >= 3)) {
                stockLimitShown = true
                val dialog = CommonDialog.newInstance(
                    R.string.topic_stock_count_limit_tip_title,
                    R.string.topic_stock_count_limit_tip_content, true
                )
                dialog.setLeftBtn(R.string.comm_cancel) {
                    dialog.dismiss()
                }
                dialog.setRightBtn(R.string.comment_add_stock_continue) {
                    dialog.dismiss()
                    StockChooseActivity.start(this, stock)
                }
                dialog.show(context)
            } else {
                StockChooseActivity.start(this, stock)
            }
        }
    }

    private fun getStocksCount(cb: (Int) -> Unit) {
        // A missing or non-object reply, or one without "stocksCount", counts as 0 stocks.
        webView.callHandler(
            "lbEditor", arrayOf(JsonBuilder.create().put("type", "getStocksCount").build())
        ) { result ->
            cb(if ((result as? OrgJSONObject)?.has("stocksCount") == true) {
                (result as OrgJSONObject).get("stocksCount").toString().safeToInt()
            } else 0)
        }
    }

    private fun insertStock(stock: BaseStock?) {
        // Both counter id and name are required, otherwise nothing is inserted. The markup is
        // [st]counter_id#name.symbol[/st], with the symbol derived from the counter id.
        if (!stock?.counter_id.isNullOrEmpty() && !stock?.name.isNullOrEmpty()) {
            val content = String.format(
                "[st]%s#%s[/st]",
                stock!!.counter_id,
                String.format("%s.%s", stock.name, QuoteUtils.getSymbol(stock.counter_id))
            )
            callEditor("stock", JsonBuilder.create().put("value", content).build().toString())
        }
    }

    private fun fillInitialContent() {
        // A subject hashtag for a "Subject" target is shown in the article header view instead of
        // as a tag.
        hashTag?.let {
            if (it.isSubject && targetType == "Subject") {
                mBinding.essayArticleView.setSubject(it.id, it.name)
            } else {
                addHashTag(hashTag)
            }
        }
        // Content of an edited article wins. A stock passed in the intent is inserted only into a
        // new article.
        if (editArticle != null) {
            setEditorContent(editArticle?.title, editArticle?.body)
            return
        }
        stock?.let {
            insertStock(it)
        }
    }

    private fun uploadOrderPhotos(list: List<String>?, orderPoint: OrderPointPayLoad?) {
        // An empty or null path list stops here, and no card is built.
        if (CollectionUtils2.isEmpty(list)) {
            return
        }
        val imgList: MutableList<ImageRequest> = ArrayList<ImageRequest>()
        for (p in list!!) {
            val imgBuild = ImageRequest.builder.fromPath(p).build()
            imgList.add(imgBuild)
        }
        ImageUploader.uploadImages(imgList, object : ImageUploader.UploadCallback {
            override fun onSuccess(array: OrgJSONArray) {
                // If the upload returns no URLs, a failure toast is shown and no card is inserted.
                val urls = JsonUtils.jsonArrayToArrayList(array)
                if (CollectionUtils2.isEmpty(urls)) {
                    ToastUtils.showFailToast(R.string.common_upload_img_fail)
                } else {
                    sendOrderPoint(urls, orderPoint)
                }
            }

            override fun onFail() {
                dismissProgress()
            }

        })
    }

    private fun openStockTrade() {
        // With a stock from the intent, its orders are checked first. If it has orders, the order
        // picker opens for it directly. Otherwise the user picks a stock on the trade stock
        // screen.
        if (stock != null) {
            showProgress()
            EditorHelper.checkOrders(this, stock!!) {
                dismissProgress()
                if (it) {
                    stockPositionDone(stock!!)
                } else {
                    CommentTradeStockActivity.start(this, null)
                }
            }
        } else {
            CommentTradeStockActivity.start(this, null)
        }
    }

    private fun checkAccountAndOpen(position: Int) {
        // Without an opened account, only the account-opening dialog is shown. With one, the risk
        // assessment must complete before either card flow starts.
        if (!EditorHelper.isAccountOpened()) {
            val dialog = CommonDialog.newInstance(
                R.string.common_title_account_not_opened,
                R.string.common_tips_account_open
            )
            dialog.setDismissLeftBtn(R.string.comm_cancel)
                .setRightBtn(R.string.common_btn_account_open) {
                    accountService.openAccount(context, true)
                    dialog.dismiss()
                }
            dialog.show(context)
        } else {
            tradeService.checkRiskAssessment(supportFragmentManager) {
                when (position) {
                    0 -> openStockTrade()
                    1 -> onPositionAdded()
                }
            }
        }
    }

    private fun hideStockPosition() {
        mBinding.flFragment.visibility = View.GONE
        mBinding.clContent.visibility = View.VISIBLE
    }

    // 按预览图的宽高比换算出卡片高度
    private fun postShareImage(width: Int, clickListener: ShareImageCallback) {
        // The height is measured after layout, by posting to the preview view. Example: a preview
        // 600 wide and 400 high with card width 295 gives 400*295/600 = 196 after integer
        // division.
        mBinding.ivStockPosition.post {
            clickListener.onResult(
                mBinding.ivStockPosition.height * width / mBinding.ivStockPosition.width,
                ""
            )
        }
    }

    private fun refreshDraftBadge() {
        ArticleApi.getTopicCount()
            .enqueue(object : RequestCallback<TopicCountInfo> {
                override fun onReqSuccess(result: TopicCountInfo?) {
                    // The dot is hidden only when the server reports exactly 0 drafts. A null
                    // result leaves it visible.
                    mBinding.ivDraftDot.visibility = if (result?.draft == 0) View.INVISIBLE else View.VISIBLE
                }

                override fun onReqFailed(code: Int, message: String?) {
                }
            })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        helper = EditorHelper()
    }

    override fun onResume() {
        super.onResume()
        // The draft badge is refreshed on every resume, so it reflects drafts saved or deleted on
        // other screens.
        refreshDraftBadge()
    }

    private fun getContent(cb: (OrgJSONObject) -> Unit) {
        // Asks the editor for its current content. The reply is expected to be a JSON object with
        // "title" and "body", and every publish and leave decision reads these two fields.
        webView.callHandler(
            "lbEditor",
            arrayOf(JsonBuilder.create().put("type", "getContent").build()),
            { result -> cb(result as OrgJSONObject) }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectData(it: SelectDataEvent) {
        // A mention is inserted as [at]@nickname[/at]. Focus and the keyboard are restored first,
        // and the 500 ms delay gives the editor time to regain focus before the insert.
        if (it.profile != null) {
            val profile: SelectMentionEvent = it.profile
            val json = JsonBuilder.create().put("value", "[at]@${profile.nickName}[/at]").build()

            webView.requestFocus()
            showKeyBoard()

            webView.postDelayed({
                invokeMention(json)
            }, 500)
        } else if (it.hashtag != null) {
            val tag: SelectHashTagEvent = it.hashtag
            addHashTag(HashTag().apply {
                id = tag.hashtag
                name = tag.tagName
                feature_type = "Hashtag"
                hot_type = tag.hot_type
            })
        }
    }

    private fun showKeyBoard() {
        // Resize mode keeps the editor and the bottom toolbar above the soft keyboard once it
        // opens.
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as?
                InputMethodManager
        inputMethodManager?.toggleSoftInput(0, 2)
        webView.requestFocus()
    }

    private fun invokeMention(json: OrgJSONObject?) {
        callEditor("mention", json.toString())
    }


    override fun onDestroy() {
        super.onDestroy()
        // The bus registration from initViews is removed before the web view is destroyed. Any
        // pending draft listener is told the flow ended and is then cleared.
        EventBusHelper.unregister(this)
        webView.destroy()
        ArticleDraftHolder.addArticleListener?.onCompleted()
        ArticleDraftHolder.addArticleListener = null
    }

    override fun onPause() {
        super.onPause()
        // Only when finishing, the editor is emptied and the web view detached, so no content
        // stays in the page after the screen closes.
        if (this.isFinishing) {
            setEditorContent("", "")
            mBinding.flWeb.removeView(webView)
        }
    }

    fun undo() {
        callEditor("undo", null)
    }

    fun redo() {
        callEditor("redo", null)
    }

    fun openDraftList() {
        DraftRichActivity.start(this)
    }

    fun publish() {
        // Publishing from the toolbar always counts as a real publish, so savingDraft is cleared
        // before the checks run.
        webView.callHandler(
            "lbEditor",
            arrayOf(JsonBuilder.create().put("type", "getContent").build())
        ) { result ->
            savingDraft = false
            publishCheckedArticle(result as OrgJSONObject)
        }
    }

    // 向编辑器插入卡片，编辑器返回内容后直接发布
    fun insertCard(type: String?, jsonString: String?) {
        // The card JSON is nested as a string inside params, and params itself is sent as a
        // string. A null reply from the editor means nothing is published.
        val json = OrgJSONObject()
        val params = OrgJSONObject()
        params.put("value", jsonString)
        json.put("type", type)
        json.put("params", params.toString())
        webView.callHandler("lbEditor", arrayOf(json)) { result ->
            if (result != null) {
                savingDraft = false
                publishCheckedArticle(result as OrgJSONObject)
            }
        }
    }

}
