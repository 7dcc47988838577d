package com.melritec.libnews.ui.fragment

/**
 * The feed's course tab (tenant flag feed_course): the posts of the course channel, listed as the
 * News channels list theirs.
 */
class CollegeNewsFragment : NewsSubBaseFragment() {
    override fun getContentType(): String = "Post"
    override fun getChannelName(): String = "college"
    override fun getRouteName() = "dynamic_college"

    override fun getSensorPageName(): String = "lb_news_college_list"
}
