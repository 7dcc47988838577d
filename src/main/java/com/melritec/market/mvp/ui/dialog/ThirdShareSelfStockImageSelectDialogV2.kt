package com.melritec.market.mvp.ui.dialog

import android.content.DialogInterface
import android.graphics.Bitmap
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melritec.common.router.AppRoutes
import com.melritec.common.uiLib.dialog.BaseDialog
import com.melritec.market.R
import quote.detail.StockQuote
import share.ShareCallback
import java.io.File
import java.io.FileOutputStream

/**
 * The stock share sheet: the stock's name and status, one row per picture (its function type's label), the
 * picked picture, and a Share button that saves it and hands its path to the share service.
 */
open class ThirdShareSelfStockImageSelectDialogV2 : BaseDialog() {
    fun interface OnShareClickListener {
        fun onShareClick(functionType: Int)
    }

    fun interface OnDialogDismissListener {
        fun onDialogDismissed()
    }

    protected var shareCallback: ShareCallback? = null
    protected var stockName: String? = null
    protected var functionTypes: ArrayList<Int> = ArrayList()
    protected var statusDesc: String? = null
    protected var symbol: String? = null
    protected var pageType = 0
    private var imageMap: ArrayMap<Int, Bitmap> = ArrayMap()
    private var stockType = 0
    private var shareClickListener: OnShareClickListener? = null
    private var dismissListener: OnDialogDismissListener? = null

    companion object {
        @JvmStatic
        fun newInstance(
            shareCallback: ShareCallback?, stockName: String?, functionTypes: ArrayList<Int>?, statusDesc: String?,
            stockQuote: StockQuote?, symbol: String?, pageType: Int
        ): ThirdShareSelfStockImageSelectDialogV2 =
            ThirdShareSelfStockImageSelectDialogV2().also { it.bind(shareCallback, stockName, functionTypes, statusDesc, symbol, pageType) }
    }

    protected fun bind(callback: ShareCallback?, name: String?, types: ArrayList<Int>?, status: String?, counterId: String?, page: Int) {
        shareCallback = callback
        stockName = name
        functionTypes = types ?: ArrayList()
        statusDesc = status
        symbol = counterId
        pageType = page
    }

    fun setOnShareClickListener(listener: OnShareClickListener?) {
        shareClickListener = listener
    }

    fun setImageMap(map: ArrayMap<Int, Bitmap>?) {
        imageMap = map ?: ArrayMap()
    }

    fun setStockType(type: Int) {
        stockType = type
    }

    fun setOnDismissListener(listener: OnDialogDismissListener?) {
        dismissListener = listener
    }

    fun isDialogShowing(): Boolean = dialog?.isShowing == true

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?): View {
        setTitle(listOfNotNull(stockName, statusDesc?.takeIf { it.isNotEmpty() }).joinToString("  "))
        val context = inflater.context
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val image = ImageView(context).apply { adjustViewBounds = true }
        var selected = if (imageMap.containsKey(stockType)) stockType else 0
        image.setImageBitmap(imageMap[selected])
        functionTypes.forEachIndexed { index, type ->
            content.addView(TextView(context).apply {
                setText(type)
                setPadding(24, 16, 24, 16)
                setOnClickListener {
                    selected = index
                    image.setImageBitmap(imageMap[index])
                }
            })
        }
        content.addView(image)
        setRightBtn(R.string.market_share) { sharePicture(imageMap[selected], functionTypes.getOrNull(selected) ?: 0) }
        return content
    }

    private fun sharePicture(picture: Bitmap?, functionType: Int) {
        val activity = activity
        if (picture == null || activity == null) {
            dismiss()
            return
        }
        val file = File(activity.cacheDir, "stock_share_${symbol.orEmpty().replace('/', '_')}.png")
        FileOutputStream(file).use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shareClickListener?.onShareClick(functionType)
        AppRoutes.INSTANCE.globalComment().service().get().shareImage(activity, file.path, 0)
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDialogDismissed()
    }
}
