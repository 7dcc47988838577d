package com.melritec.libcomment.entity

import java.io.Serializable

/** A stock's rise-or-fall guessing: how many members guessed each way, and the member's own guess (0 none, 1 rise, 2 fall). */
class Guessing(var counter_id: String? = null, var rise_count: Int = 0, var fall_count: Int = 0, var my_guess: Int = 0) : Serializable
