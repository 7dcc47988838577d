package com.melritec.libnews.ui.fragment

import androidx.fragment.app.Fragment

/**
 * The feed's course tab (tenant flag feed_course). Its content is not part of this program: the
 * page stays empty.
 */
class CollegeNewsFragment : Fragment()
