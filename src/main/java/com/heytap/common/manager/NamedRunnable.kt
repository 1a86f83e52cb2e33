/*
 * Wraps a task so the running thread carries a name built from a US-locale format string while the
 * subclass body runs, then gets its old name back.
 */
package com.heytap.common.manager

import java.util.Locale

abstract class NamedRunnable(format: String, vararg args: Any) : Runnable {
    /**
     * Formatted once at construction, so every run of this task uses the same name.
     */
    protected val name: String = format(format, *args)

    protected abstract fun execute()

    override fun run() {
        val oldName = Thread.currentThread().name
        Thread.currentThread().name = name
        try {
            execute()
        } finally {
            // Restored in finally so a thrown exception does not leave a pooled thread carrying
            // this task's name.
            Thread.currentThread().name = oldName
        }
    }

    private fun format(format: String, vararg args: Any): String {
        return String.format(Locale.US, format, *args)
    }
}
