package com.melritec.common.security

import android.content.Context

/** Whether the app runs in a tampered environment (a hooking framework such as Xposed is present). */
object EnvironmentChecker {
    fun isSuspicious(context: Context): Boolean =
        XposedDetector.hasXposedClass() || XposedDetector.hasXposedStackTrace() ||
            XposedDetector.hasXposedFiles() || XposedDetector.hasXposedSystemProperty()
}
