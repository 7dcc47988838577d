package com.melritec.libcomment.ui.fragment

import com.airbnb.epoxy.ModelCollector
import com.melritec.android.mdnews.export.service.MdNewsService
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.uiLib.epoxy.CommonSplitLineViewModel

/**
 * The separator above each section of the topic detail page (recommendations, ad, likes): a line
 * under the given key, inset by 20dp unless [fullWidth]. [newsService] is the service the sections
 * below it are built with.
 */
internal class TopicSectionAction(
    private val fullWidth: Boolean,
    private val newsService: MdNewsService,
    private val models: ModelCollector
) : (String) -> Unit {
    override fun invoke(key: String) {
        models.add(CommonSplitLineViewModel().setKey(key).apply {
            if (!fullWidth) {
                setLayoutMarginStart(20.dp)
                setLayoutMarginEnd(20.dp)
            }
            setShowLine(true)
        })
    }
}
