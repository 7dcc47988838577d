package com.melritec.wealth.entity

/**
 * A money-market fund offered to the member.
 */
class MMFRecommend
