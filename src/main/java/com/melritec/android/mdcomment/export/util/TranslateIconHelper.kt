package com.melritec.android.mdcomment.export.util

import android.view.View
import android.widget.ImageView
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.core.multilingual.LanguageUtils
import java.util.function.Consumer

/**
 * Shows a content page's translate icon when the article can be had in other languages and was
 * written in one other than the app's; a tap asks for the translation from its original language.
 */
class TranslateIconHelper {
    fun bind(article: Article?, icon: ImageView?, onTranslate: Consumer<String>) {
        icon ?: return
        val lang = article?.getOriginalLang()
        val show = article != null && !article.getLocale_option().isNullOrEmpty() && !lang.isNullOrEmpty() &&
                lang != LanguageUtils.getCurrentLanguage()
        icon.visibility = if (show) View.VISIBLE else View.GONE
        icon.setOnClickListener(if (show) View.OnClickListener { onTranslate.accept(lang!!) } else null)
    }

    companion object {
        @JvmField
        val instance = TranslateIconHelper()
    }
}
