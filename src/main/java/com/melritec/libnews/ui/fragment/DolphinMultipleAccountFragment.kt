package com.melritec.libnews.ui.fragment

/**
 * The feed's research tab for a tenant with several research accounts (research_tab_Multiple_accounts):
 * the research channel that gathers them.
 */
class DolphinMultipleAccountFragment : DolphinFragment()
