package com.peltetro.media

import android.media.MediaPlayer

/**
 * Wrapper for MediaPlayer that allows the MediaPlayer to be pooled
 * so that it can be reused.
 */
class PooledMediaPlayer : MediaPlayer() {
    /**
     * The pool is a stack linked through nextPooled, holding at most 5 players, and every access
     * holds sPoolLock.
     */
    companion object {
        @JvmField
        var sPool: PooledMediaPlayer? = null
        @JvmField
        var sPoolSize = 0
        @JvmField
        val sPoolLock = Any()
        private const val MAX_POOL_SIZE = 5

        // Obtains an instance of PooledMediaPlayer from the objects pool or creates a new
        // instance if the objects pool is empty, i.e. it has 0 objects.
        fun obtain(): PooledMediaPlayer {
            synchronized(sPoolLock) {
                val player = sPool
                if (player != null) {
                    sPool = player.nextPooled
                    // Clearing the link keeps a reused player from holding the rest of the pool
                    // reachable.
                    player.nextPooled = null
                    --sPoolSize
                    return player
                }
            }

            // A new player is built outside the lock, so an empty pool never makes other threads
            // wait on construction.
            return PooledMediaPlayer()
        }
    }

    // Next player in the pool.
    var nextPooled: PooledMediaPlayer? = null
    var retainCount: Int = 0
    var state: Int = 0

    // Returns the instance to the objects pool to make it available for re-use, unless its state is 3
    fun recycle() {
        // A player whose state is 3 is never returned to the pool.
        if (state == 3) {
            return
        } else {
            synchronized(sPoolLock) {
                // Once 5 players are pooled, this instance is not added.
                if (sPoolSize < MAX_POOL_SIZE) {
                    nextPooled = sPool
                    sPool = this
                    ++sPoolSize
                }
            }
        }
    }
}
