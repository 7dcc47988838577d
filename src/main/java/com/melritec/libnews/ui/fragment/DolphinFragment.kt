package com.melritec.libnews.ui.fragment

/**
 * The feed's research tab for a tenant with one research account: that account's research posts.
 */
open class DolphinFragment : NewsSubResearchFragment()
