/*
 * Wraps a MediaPlayer that callers must assign; until then, and after release, every method does
 * nothing and isPlaying is false.
 */
package app.music

import android.content.Context
import android.media.MediaPlayer

/**
 * The one music player of the app, shared by the EMF screen and the music list.
 */
class MusicPlayer private constructor() {

    var context: Context? = null
    var mediaPlayer: MediaPlayer? = null

    fun isPlaying() = mediaPlayer?.isPlaying == true

    /** Plays the track at the url, in place of whatever was playing. */
    fun play(url: String) {
        mediaPlayer?.apply {
            reset()
            setDataSource(url)
            // Start waits for the async prepare to finish; the callback receives the prepared
            // player.
            setOnPreparedListener { it.start() }
            prepareAsync()
        }
    }

    /** Stops the sound and leaves the player idle, so that it takes a new data source. */
    fun pause() {
        mediaPlayer?.reset()
    }

    fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    companion object {
        private val instance = MusicPlayer()

        /**
         * Always returns the one instance, never null.
         */
        fun getInstance(): MusicPlayer? = instance
    }
}
