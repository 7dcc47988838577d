/*
 * Returns the MdNewsService by resolving the MdNewsApi route and casting the result, anew on each
 * invocation.
 */
package com.melritec.search.ui.result.all

import com.melritec.android.mdnews.export.api.MdNewsApi
import com.melritec.android.mdnews.export.service.MdNewsService

internal object MdNewsServiceGetter : () -> MdNewsService {
    override fun invoke(): MdNewsService {
        return MdNewsApi.get().resolve().get() as MdNewsService
    }

}
