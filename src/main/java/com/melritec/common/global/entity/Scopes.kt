package com.melritec.common.global.entity

import java.io.Serializable

/** How the signed-in member relates to another member: follows them, is followed, special follow, blocked. */
class Scopes : Serializable {
    var followed: Boolean = false
    var following: Boolean = false
    var special_following: Boolean = false
    var blocked: Boolean = false
}
