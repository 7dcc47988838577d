package com.melritec.wealth.service

/**
 * An agreement the member is asked to accept on the wealth tab: the dialog texts and the page its
 * button opens. A required one stays until that page was opened.
 */
class SecAgreement(
    val title: String,
    val content: String,
    val rightBtnText: String,
    val routeUrl: String,
    val isRequired: Boolean
) {
    var isAgreed: Boolean = false
}
