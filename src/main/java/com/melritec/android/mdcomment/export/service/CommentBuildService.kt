package com.melritec.android.mdcomment.export.service

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The comment module's list-building service (/community/service_build), for screens of other
 * modules that embed its lists.
 */
interface CommentBuildService : IProvider {
    /** A list embedded in the feed scrolled by [dy]: the feed tab's "back to top" state follows it. */
    fun onListScrolled(recyclerView: RecyclerView?, dy: Int, forcePostEvent: Boolean?)
}
