/*
 * Probes the running process, the file system and system properties for signs of the Xposed
 * framework. Each public check is independent and returns a Boolean, and DeviceSecurityUtil ORs
 * them together and caches the result.
 */
package com.melritec.common.security

import java.io.File

object XposedDetector {
    private const val XPOSED_HELPERS_CLASS = "de.robv.android.xposed.XposedHelpers"
    private const val XPOSED_BRIDGE_CLASS = "de.robv.android.xposed.XposedBridge"
    private const val XPOSED_INSTALLER_PACKAGE = "de.robv.android.xposed.installer"
    private const val XPOSED_BRIDGE_JAR = "XposedBridge.jar"

    // Xposed hooks show up as XposedBridge frames in the current call stack.
    fun hasXposedStackTrace(): Boolean {
        try {
            // Throwing and catching captures the current call stack, and each frame's class name
            // is then searched for the bridge class name.
            throw Exception("Stack Trace Test")
        } catch (e: Exception) {
            return e.stackTrace.any { it.className.contains(XPOSED_BRIDGE_CLASS) }
        }
    }

    fun hasXposedClass(): Boolean = try {
        // If the bridge class loads, it is present in this process. A ClassNotFoundException lands
        // in the catch and gives false.
        Class.forName(XPOSED_BRIDGE_CLASS)
        true
    } catch (e: Exception) {
        false
    }

    fun hasXposedFiles(): Boolean {
        // The list covers installer APKs in the -1 and -2 install directories, the module config
        // and prop files, the bridge jar and the Xposed app_process binaries. Any one that exists
        // is enough.
        val xposedFiles = arrayOf(
            "/data/app/$XPOSED_INSTALLER_PACKAGE-1/base.apk",
            "/data/app/$XPOSED_INSTALLER_PACKAGE-2/base.apk",
            "/data/xposed/modules.conf",
            "/data/xposed/xposed.prop",
            "/system/framework/$XPOSED_BRIDGE_JAR",
            "/system/bin/app_process32_xposed",
            "/system/bin/app_process64_xposed"
        )
        return xposedFiles.any { File(it).exists() }
    }

    fun hasXposedSystemProperty(): Boolean {
        val propertiesToCheck = arrayOf(
            "ro.build.selinux",
            "dalvik.vm.extra.opts"
        )
        try {
            // SystemProperties is a hidden class, so it is reached by reflection. get(key) returns
            // the value, which is checked for both capitalizations of "xposed".
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            val getMethod = systemPropertiesClass.getMethod("get", String::class.java)
            // A true result returns at once, while a reflection failure falls through to false.
            propertiesToCheck.any { property ->
                (getMethod.invoke(null, property) as String).let {
                    it.contains("xposed") || it.contains("Xposed")
                }
            }.let { if (it) return true }
        } catch (e: Exception) {
            e.message
        }
        return false
    }
}
