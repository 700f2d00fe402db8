/*
 * Checks the static recycling pool behind PooledMediaPlayer.obtain and recycle. A recycled player
 * is pooled and handed out again by the next obtain, but one whose state is 3 is not pooled.
 */
package com.peltetro.media

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PooledMediaPlayerTest {

    @Test
    fun recycledPlayerIsObtainedAgainUnlessItsStateIs3() {
        // The pool and its size are static and shared by all tests, so they are cleared first to
        // make the size assertions start from zero.
        PooledMediaPlayer.sPool = null
        PooledMediaPlayer.sPoolSize = 0

        val player = PooledMediaPlayer.obtain()
        player.recycle()
        assertEquals(1, PooledMediaPlayer.sPoolSize)
        assertSame(player, PooledMediaPlayer.obtain())
        assertEquals(0, PooledMediaPlayer.sPoolSize)

        player.state = 3
        player.recycle()
        assertNotSame(player, PooledMediaPlayer.obtain())
    }
}
