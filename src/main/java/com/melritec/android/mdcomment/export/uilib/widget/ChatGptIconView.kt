package com.melritec.android.mdcomment.export.uilib.widget

/**
 * The Port AI entry of a content page; pages that hand the AI their text listen for its result
 * (true once an answer is complete).
 */
class ChatGptIconView {
    companion object {
        private val listeners = ArrayList<(Boolean) -> Unit>()

        fun addListener(listener: (Boolean) -> Unit) {
            if (!listeners.contains(listener)) listeners.add(listener)
        }

        fun removeListener(listener: (Boolean) -> Unit) {
            listeners.remove(listener)
        }

        fun onResult(completed: Boolean) {
            ArrayList(listeners).forEach { it(completed) }
        }
    }
}
