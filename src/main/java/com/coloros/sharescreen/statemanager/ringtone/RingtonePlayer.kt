/*
 * Plays raw-resource ringtones through one shared MediaPlayer, running each command in order on a
 * background coroutine. playAudio, stopAudio and release only queue a named suspend task in a
 * linked list guarded by the object's lock. scheduleRunPlayTask launches a coroutine that drains
 * that list unless another is already draining, which the handling flag tracks. Queue nodes come
 * from, and go back to, a free list kept by PlayTask. The first play task creates the player
 * lazily; release drops it, so the next play builds a fresh one.
 */
package com.coloros.sharescreen.statemanager.ringtone

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.AudioAttributes
import android.media.MediaPlayer
import androidx.annotation.WorkerThread
import com.coloros.sharescreen.common.utils.LogUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object RingtonePlayer {
    private const val TAG = "RingtonePlayer"

    /**
     * Set by initPlayer and cleared by releaseInWorkThread; isPlaying also reads it from the
     * caller's thread.
     */
    private var audioPlayer: MediaPlayer? = null
    /**
     * True from initPlayer until releaseInWorkThread; stop, release and isPlaying do nothing
     * without it.
     */
    private var initialized = false
    /**
     * Read and written only under the RingtonePlayer lock, so at most one drain loop runs at a
     * time.
     */
    private var handling = false

    /**
     * Builds a player only when none is initialized, and sets the ringtone usage before any data
     * source is given.
     */
    @WorkerThread
    private fun initPlayer() {
        if (isInitialized()) {
            return
        }
        val player = MediaPlayer()
        player.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build()
        )
        audioPlayer = player
        player.setOnErrorListener(ErrorListener)
        initialized = true
        LogUtils.logInfo(TAG, "checkInit: initialized")
    }

    /**********************************TaskList********************************/

    private var head: PlayTask? = null
    /**
     * Head and tail of the pending queue, both null when it is empty; changed only while holding
     * the RingtonePlayer lock.
     */
    private var tail: PlayTask? = null

    /**
     * Node of the pending task queue; finished nodes are kept in a small pool for reuse.
     */
    class PlayTask {
        var taskName: String? = null
        var callback: (suspend () -> Unit)? = null
        var next: PlayTask? = null

        companion object {
            /**
             * Free list of recycled nodes linked through next, guarded by the companion's lock.
             */
            private var pool: PlayTask? = null

            /**
             * Pops the pool's top node, or makes a new one when the pool is empty, unlinks it and
             * fills in the name and callback.
             */
            fun obtain(taskName: String, callback: suspend () -> Unit): PlayTask {
                return synchronized(this) {
                    (pool ?: PlayTask()).also {
                        pool = it.next
                        it.next = null
                    }.apply {
                        this.taskName = taskName
                        this.callback = callback
                    }
                }
            }

            /**
             * Clears the node's references so a pooled node holds no callback, then pushes it onto
             * the pool.
             */
            fun recycle(task: PlayTask) {
                synchronized(this) {
                    task.taskName = null
                    task.callback = null
                    task.next = pool
                    pool = task
                }
            }

            fun clear() {
                synchronized(this) {
                    pool = null
                }
            }
        }
    }

    /**
     * Callers must hold the RingtonePlayer lock. Resetting tail when the queue empties keeps
     * enqueueTask's null-tail check meaning empty.
     */
    private fun pollTask(): PlayTask? {
        val cur = head ?: return null
        head = cur.next
        cur.next = null
        if (head == null) {
            tail = null
        }
        return cur
    }

    private fun enqueueTask(
        taskName: String,
        callback: suspend () -> Unit
    ) {
        // Always schedules after appending; if a drain is already running, the new coroutine exits
        // and the running loop picks the task up.
        val task = PlayTask.obtain(taskName, callback)
        synchronized(this) {
            if (tail == null) {
                head = task
            } else {
                tail?.next = task
            }
            tail = task
        }
        scheduleRunPlayTask()
    }

    /**********************************Cmd*************************************/

    @WorkerThread
    private fun playAudioInWorkThread(context: Context, resId: Int, isLooping: Boolean): Long {
        // Returns the clip length in milliseconds, or 0 on any failure; playAudio uses this as its
        // delay. The descriptor sits outside the try so finally can close it.
        var fd: AssetFileDescriptor? = null
        return try {
            // Wait a second before switching to the requested ringtone
            Thread.sleep(1000)
            val player = audioPlayer!!
            if (player.isPlaying) {
                player.stop()
            }
            fd = context.resources.openRawResourceFd(resId)
            // reset returns the player to idle so a new data source is accepted after an earlier
            // play or stop.
            player.reset()
            player.setDataSource(fd!!.fileDescriptor, fd.startOffset, fd.length)
            player.prepare()
            player.isLooping = isLooping
            player.start()
            LogUtils.logInfo(TAG, "playAudioInWorkThread success: resId=$resId, isLooping=$isLooping")
            // For example, a 3-second clip returns 3000.
            player.duration.toLong()
        } catch (e: Exception) {
            LogUtils.logErrorDetail(TAG, "playAudioInWorkThread failed:", e)
            0
        } finally {
            fd?.close()
        }
    }

    @WorkerThread
    private fun releaseInWorkThread() {
        if (!initialized) {
            return
        }
        val player: MediaPlayer? = audioPlayer
        // Fields are cleared first, so a play queued after this creates a new player while the old
        // one may still be finishing.
        initialized = false
        audioPlayer = null
        if (player == null) {
            return
        }
        try {
            if (player.isPlaying && !player.isLooping) {
                // A playing sound that does not loop finishes first; the release is queued as its
                // own task on completion. A looping one never completes and is released now.
                player.setOnCompletionListener {
                    // Detaches itself so the release is queued only once.
                    player.setOnCompletionListener(null)
                    // Queued rather than run here, so the release happens in order with other
                    // pending tasks.
                    enqueueTask("releaseInWorkThread") {
                        player.release()
                        PlayTask.clear()
                        LogUtils.logWarn(TAG, "releaseInWorkThread success OnCompletion")
                    }
                }
                return
            }
            player.release()
            PlayTask.clear()
            LogUtils.logWarn(TAG, "releaseInWorkThread success")
        } catch (e: Exception) {
            LogUtils.logError(TAG, "releaseInWorkThread Exception=$e")
        }
    }

    @WorkerThread
    private fun stopAudioInWorkThread() {
        if (!initialized) {
            return
        }
        try {
            // initialized is set only together with audioPlayer.
            val player = audioPlayer!!
            if (player.isPlaying) {
                LogUtils.logInfo(TAG, "stopAudioInWorkThread audioPlayer.stop()")
                player.stop()
            }
        } catch (e: Exception) {
            LogUtils.logError(TAG, "stopAudioInWorkThread Exception=$e")
        }
    }

    /**********************************Sync Func*******************************/

    fun isPlaying(): Boolean {
        // Callable from any thread; any exception from the player is logged and reported as not
        // playing.
        if (!isInitialized()) {
            return false
        }
        return try {
            audioPlayer?.isPlaying ?: false
        } catch (e: Exception) {
            LogUtils.logError(TAG, "isPlaying Exception=${e.message}")
            false
        }
    }

    private fun isInitialized() = initialized

    private fun scheduleRunPlayTask() {
        // Each call launches its own coroutine; only the one that switches handling from false to
        // true drains the queue.
        GlobalScope.launch {

            synchronized(RingtonePlayer) {
                if (handling) {
                    LogUtils.logInfo(TAG, "scheduleRunPlayTask: tasks is handling")
                    return@launch
                }
                handling = true
            }

            while (true) {
                // Polling and clearing handling happen in one locked step, so a task enqueued
                // after the queue empties finds handling false and gets its own drain.
                val task = synchronized(RingtonePlayer) {
                    (pollTask() ?: run {
                        handling = false
                        null
                    })
                } ?: return@launch
                LogUtils.logInfo(TAG, "scheduleRunPlayTask: run task ${task.taskName}")
                val callback = task.callback!!
                // The callback was copied out before recycling, so reusing the node cannot change
                // what runs.
                PlayTask.recycle(task)
                // Suspending callbacks are awaited, so a delay here holds back every later task.
                callback.invoke()
            }
        }
    }

    /**********************************Async Func******************************/

    fun playAudio(ctx: Context, redId: Int, isLooping: Boolean, isStoppable: Boolean = true) {
        enqueueTask("playAudio") {
            initPlayer()
            val duration = playAudioInWorkThread(ctx.applicationContext, redId, isLooping)
            // An unstoppable play keeps the queue busy for the clip length, so a stopAudio queued
            // behind it runs only after the clip ends; a failed play returns 0 and adds no wait.
            if (!isStoppable) {
                LogUtils.logInfo(TAG, "playAudio: unstoppable, delay=$duration")
                delay(duration)
            }
        }
    }

    fun release() {
        // Queued, so it runs after any earlier play or stop.
        enqueueTask("release") {
            releaseInWorkThread()
        }
    }

    fun stopAudio() {
        enqueueTask("stopAudio") {
            stopAudioInWorkThread()
        }
    }
}
