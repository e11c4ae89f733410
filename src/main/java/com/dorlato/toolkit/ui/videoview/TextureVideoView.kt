/*
 * A TextureView that plays a video from a URI through a MediaPlayer and implements
 * MediaController.MediaPlayerControl, so a MediaController can drive it. A player is built only
 * when both a URI (from setVideoURI or setVideoPath) and a Surface (from
 * onSurfaceTextureAvailable) exist; both paths call openVideo, and whichever comes second does the
 * work. mCurrentState moves from idle through preparing to prepared, playing or paused, or to
 * error, and control calls are ignored until the prepared callback leaves preparing. Video size
 * reports feed updateTextureTransform, which applies a ScaleMatrixCalculator matrix for
 * mScalableType. When the surface is destroyed, the surface and player are released and audio
 * focus is abandoned.
 */
package com.dorlato.toolkit.ui.videoview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.MediaController
import java.io.IOException

/**
 * The (Context, AttributeSet) constructor lets the view be inflated from layout XML; the init
 * block registers the surface listener that drives opening and teardown.
 */
open class TextureVideoView(context: Context, attrs: AttributeSet?) : TextureView(context, attrs), MediaController.MediaPlayerControl {

    /**
     * 0 means no session id is known yet; once set, each new player in openVideo joins this same
     * session instead of getting a fresh one.
     */
    private var mAudioSessionId = 0
    /**
     * Request headers passed with mUri to setDataSource; null sends none.
     */
    private var mHeaders: MutableMap<String, String>? = null
    private var mUri: Uri? = null
    private var TAG: String = "TextureVideoView"

    private var mCanPause: Boolean = false
    private var mCanSeekBackward: Boolean = false
    private var mCanSeekForward: Boolean = false
    /**
     * Wraps the view's SurfaceTexture; non-null only between onSurfaceTextureAvailable and
     * onSurfaceTextureDestroyed.
     */
    private var mSurface: Surface? = null
    /**
     * Reset to 0 each time openVideo builds a player; getBufferPercentage returns it while a
     * player exists.
     */
    private var mBufferPercentage: Int = 0
    /**
     * Holds one of the STATE_ constants below.
     */
    private var mCurrentState: Int = 0
    private var mMediaController: MediaController? = null


    /**
     * The scale type of the video; FIT_XY (stretch, the TextureView default) until set
     */
    protected var mScalableType: ScalableType = ScalableType.FIT_XY

    /**
     * Each listener field is handed to the player only inside openVideo, so a listener set after
     * the player is built reaches only the next player.
     */
    private var mOnBufferingUpdateListener: MediaPlayer.OnBufferingUpdateListener? = null

    private var mOnErrorListener: MediaPlayer.OnErrorListener? = null

    private var mOnInfoListener: MediaPlayer.OnInfoListener? = null

    private var mOnCompletionListener: MediaPlayer.OnCompletionListener? = null

    private var mOnPreparedListener: MediaPlayer.OnPreparedListener? = null

    /**
     * 0 until the player reports its video size, which keeps updateTextureTransform a no-op until
     * then.
     */
    var mVideoWidth: Int = 0

    var mVideoHeight: Int = 0

    var mMediaPlayer: MediaPlayer? = null

    private companion object {
        private val STATE_ERROR = -1
        private val STATE_IDLE = 0
        private val STATE_PREPARING = 1
        private val STATE_PREPARED = 2
        private val STATE_PLAYING = 3
        private val STATE_PAUSED = 4
    }

    /**
     * Needs both a player and a controller, so it is called from openVideo and setMediaController.
     * The anchor is the parent when it is a View, otherwise this view. From openVideo the state is
     * already preparing, so the controller starts disabled.
     */
    private fun attachMediaController() {
        if (mMediaPlayer != null && mMediaController != null) {
            mMediaController?.setMediaPlayer(this)
            val anchorView = parent as? View ?: this

            mMediaController?.setAnchorView(anchorView)
            mMediaController?.isEnabled = isInPlaybackState()

        }
    }

    /**
     * Whether the player exists and is ready for playback control
     */
    private fun isInPlaybackState(): Boolean {
        // Only the prepared (prepared callback done), playing and paused states count. Idle, error
        // and preparing all return false, so start, pause, seekTo and the position queries do
        // nothing until the player has finished preparing.
        return mMediaPlayer != null && (mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING)
    }

    /**
     * Builds, configures and starts preparing a new player; returns early until both a URI and a
     * surface are present.
     */
    private fun openVideo() {
        // if mUri is not assigned or surface not ready, just return
        if (mUri == null || mSurface == null) {
            return
        }
        // Drops any previous player so that only one exists, and puts the state back to idle.
        releaseResources(false)

        val am = this.context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        try {
            mMediaPlayer = MediaPlayer()
            // The first player supplies the session id; later players reuse it.
            if (mAudioSessionId != 0) {
                mMediaPlayer?.setAudioSessionId(mAudioSessionId)
            } else {
                mAudioSessionId = mMediaPlayer!!.audioSessionId
            }

            // Wraps the caller's prepared listener so the state and capability flags are set
            // before the caller runs, which lets the caller call start() from onPrepared.
            mMediaPlayer?.setOnPreparedListener { mp ->
                mCurrentState = STATE_PREPARED
                mCanPause = true; mCanSeekBackward = true; mCanSeekForward = true
                mOnPreparedListener?.onPrepared(mp)
            }
            mMediaPlayer?.setOnVideoSizeChangedListener(mSizeChangedListener)
            mMediaPlayer?.setOnCompletionListener(mOnCompletionListener)
            mMediaPlayer?.setOnErrorListener(mOnErrorListener)
            mMediaPlayer?.setOnInfoListener(mOnInfoListener)
            mMediaPlayer?.setOnBufferingUpdateListener(mOnBufferingUpdateListener)

            mBufferPercentage = 0

            mMediaPlayer?.setDataSource(this.context.applicationContext, mUri!!, mHeaders)
            mMediaPlayer?.setSurface(mSurface)
            mMediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mMediaPlayer?.setScreenOnWhilePlaying(true)
            // Left and right volume are both 0, so playback is muted.
            mMediaPlayer?.setVolume(0f, 0f)
            // Returns at once; the state stays preparing until the prepared callback fires.
            mMediaPlayer?.prepareAsync()

            mCurrentState = STATE_PREPARING
            attachMediaController()
        } catch (ex: IOException) {
            Log.w(TAG, "Unable to open content: $mUri", ex)
            mCurrentState = STATE_ERROR
            mOnErrorListener!!.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        } catch (ex: IllegalArgumentException) {
            Log.w(TAG, "Unable to open content: $mUri", ex)
            mCurrentState = STATE_ERROR
            mOnErrorListener!!.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    private fun toggleMediaController() {
        if (mMediaController?.isShowing == true) {
            mMediaController?.hide()
        } else {
            mMediaController?.show()
        }
    }


    /**
     * The three capability flags are false until the first prepared callback sets them all true.
     */
    override fun canPause(): Boolean {
        return mCanPause
    }

    override fun canSeekBackward(): Boolean {
        return mCanSeekBackward
    }

    override fun canSeekForward(): Boolean {
        return mCanSeekForward
    }

    /**
     * With no session yet, a temporary MediaPlayer is created only to allocate an id, released,
     * and the id cached; openVideo then applies it to the real player.
     */
    override fun getAudioSessionId(): Int {
        if (mAudioSessionId == 0) {
            val mediaPlayer = MediaPlayer()
            mAudioSessionId = mediaPlayer.audioSessionId
            mediaPlayer.release()
        }
        return mAudioSessionId
    }

    override fun getBufferPercentage(): Int {
        return if (mMediaPlayer != null) {
            mBufferPercentage
        } else {
            0
        }
    }

    override fun getCurrentPosition(): Int {
        return if (isInPlaybackState()) {
            mMediaPlayer?.currentPosition ?: 0
        } else {
            0
        }
    }

    /**
     * Returns -1 before the player is prepared.
     */
    override fun getDuration(): Int {
        return if (isInPlaybackState()) {
            mMediaPlayer?.duration ?: 0
        } else {
            -1
        }
    }

    override fun isPlaying(): Boolean {
        return isInPlaybackState() && mMediaPlayer?.isPlaying == true
    }

    /**
     * Reports this class's name to accessibility services, both for events and for node info.
     */
    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent) {
        super.onInitializeAccessibilityEvent(event)
        event.className = TextureVideoView::class.java.name
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        info.className = TextureVideoView::class.java.name
    }



    /**
     * Back, volume, menu and call keys always go straight to super. With a prepared player and a
     * controller, play/pause and headset-hook toggle playback, play only starts, and stop or pause
     * only pauses; these three branches consume the key. For example, MEDIA_STOP while already
     * paused returns true and does nothing. Any other key just toggles the controller and still
     * falls through to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE
                && keyCode != KeyEvent.KEYCODE_MENU
                && keyCode != KeyEvent.KEYCODE_CALL
                && keyCode != KeyEvent.KEYCODE_ENDCALL
        if (isInPlaybackState()
            && isKeyCodeSupported
            && mMediaController != null
        ) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (mMediaPlayer?.isPlaying == true) {
                    pause()
                    mMediaController?.show()
                } else {
                    start()
                    mMediaController?.hide()
                }
                return true
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (mMediaPlayer?.isPlaying == false) {
                    start()
                    mMediaController?.hide()
                }
                return true
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
            ) {
                if (mMediaPlayer?.isPlaying == true) {
                    pause()
                    mMediaController?.show()
                }
                return true
            } else {
                toggleMediaController()
            }
        }

        return super.onKeyDown(keyCode, event)
    }


    /**
     * A touch toggles the controller once prepared; returning false leaves the event unconsumed,
     * so later events of the same gesture are not delivered here.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (isInPlaybackState()
            && mMediaController != null
        ) {
            toggleMediaController()
        }
        return false
    }

    override fun onTrackballEvent(ev: MotionEvent): Boolean {
        if (isInPlaybackState()
            && mMediaController != null
        ) {
            toggleMediaController()
        }
        return false
    }


    /**
     * Only a playing player is paused; the state moves to paused only in that case.
     */
    override fun pause() {
        if (isInPlaybackState()) {
            if (mMediaPlayer?.isPlaying == true) {
                mMediaPlayer?.pause()
                mCurrentState = STATE_PAUSED
            }
        }
    }

    /**
     * Ignored until the player is prepared.
     */
    override fun seekTo(pos: Int) {
        if (isInPlaybackState()) {
            mMediaPlayer?.seekTo(pos)
        }
    }



    /**
     * Hides the previous controller before replacing it, so it is not left on screen.
     */
    fun setMediaController(controller: MediaController) {
        if (mMediaController != null) {
            mMediaController!!.hide()
        }
        mMediaController = controller
        attachMediaController()
    }

    /**
     * Each setter wraps the lambda in one of the adapter classes below; it applies from the next
     * openVideo.
     */
    fun setOnCompletionListener(func: (MediaPlayer) -> Unit) {
        mOnCompletionListener = CompletionListenerAdapter(func)
    }

    fun setOnErrorListener(func: (MediaPlayer, Int, Int) -> Boolean) {
        mOnErrorListener = ErrorListenerAdapter(func)
    }

    fun setOnInfoListener(func: (MediaPlayer, Int, Int) -> Boolean) {
        mOnInfoListener = InfoListenerAdapter(func)
    }

    fun setOnPreparedListener(func: (MediaPlayer) -> Unit) {
        mOnPreparedListener = PreparedListenerAdapter(func)
    }

    /**
     * Scale the video with the given type
     *
     * @param scalableType the scalable type
     */
    fun setScalableType(scalableType: ScalableType) {
        this.mScalableType = scalableType
        // Applied at once if the video size is known; otherwise the size callback applies it
        // later.
        updateTextureTransform(mVideoWidth, mVideoHeight)
    }

    fun setVideoPath(path: String) {
        // The path string is parsed as a URI, so plain file paths and content or network URIs all
        // go through setVideoURI.
        setVideoURI(Uri.parse(path))
    }

    @JvmOverloads
    fun setVideoURI(uri: Uri, map: MutableMap<String, String>? = null) {
        mUri = uri
        mHeaders = map
        // If the surface is not ready yet this returns early, and onSurfaceTextureAvailable opens
        // the video later.
        openVideo()
        requestLayout()
        invalidate()
    }

    /**
     * Ignored before prepared; from prepared, playing or paused it starts the player and sets the
     * state to playing.
     */
    override fun start() {
        if (isInPlaybackState()) {
            mMediaPlayer?.start()
            mCurrentState = STATE_PLAYING
        }
    }

    /**
     * Update the TextureView transform matrix
     *
     * @param videoWidth  the width of stream
     * @param videoHeight the height of stream
     */
    private fun updateTextureTransform(videoWidth: Int, videoHeight: Int) {
        // do nothing while video size is not ready
        if (videoWidth == 0 || videoHeight == 0) {
            return
        }

        // Pairs the view's current size with the video size; the calculator derives the matrix
        // that maps one onto the other.
        val viewSize = ViewSize(super.getWidth(), super.getHeight())
        val videoSize = ViewSize(videoWidth, videoHeight)

        // get transform matrix from calculator
        val matrixWorker = ScaleMatrixCalculator(viewSize, videoSize)
        // A null matrix leaves the view's current transform as it is.
        val transform: Matrix? = matrixWorker.getScaleMatrix(mScalableType)

        // set the matrix to TextureView if matrix is not null
        if (transform != null) {
            this.setTransform(transform)
        }
    }

    /**
     * Each adapter turns a Kotlin lambda into the matching MediaPlayer listener interface and
     * passes its arguments and return value straight through.
     */
    private class CompletionListenerAdapter constructor(private val func: (MediaPlayer) -> Unit) :
        MediaPlayer.OnCompletionListener {
        override fun onCompletion(mediaPlayer: MediaPlayer) {
            func(mediaPlayer)
        }
    }

    private class ErrorListenerAdapter constructor(private val func: (MediaPlayer, Int, Int) -> Boolean) :
        MediaPlayer.OnErrorListener {
        override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
            return func(mediaPlayer, what, extra)
        }
    }

    private class InfoListenerAdapter constructor(private val func: (MediaPlayer, Int, Int) -> Boolean) :
        MediaPlayer.OnInfoListener {
        override fun onInfo(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
            return func(mediaPlayer, what, extra)
        }
    }

    private class PreparedListenerAdapter constructor(private val func: (MediaPlayer) -> Unit) :
        MediaPlayer.OnPreparedListener {
        override fun onPrepared(mediaPlayer: MediaPlayer) {
            func(mediaPlayer)
        }
    }

    /**
     * The surface callbacks drive the player's lifecycle: available opens, size change refits,
     * destroyed tears down.
     */
    internal var mSurfaceTextureListener: TextureView.SurfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            // The surface wraps the same texture, so it stays; the transform is recomputed because
            // the view size changed.
            mMediaPlayer?.setSurface(mSurface)
            updateTextureTransform(mVideoWidth, mVideoHeight)
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            // Called for every new frame; it hands the player the same mSurface again.
            mMediaPlayer?.setSurface(mSurface)
        }

        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            // When a URI was set before the surface existed, this is where the player actually
            // gets built.
            mSurface = Surface(surface)
            openVideo()
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            // The player is detached from the surface before both are released, because the
            // surface is going away.
            mMediaPlayer?.setSurface(null)
            mSurface?.release()
            mSurface = null

            mMediaController?.hide()
            releaseResources(true)
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true
        }
    }

    /**
     * Stores the reported size so setScalableType and surface size changes can reuse it, then
     * refits the transform.
     */
    var mSizeChangedListener: MediaPlayer.OnVideoSizeChangedListener = MediaPlayer.OnVideoSizeChangedListener { _, width, height ->
        mVideoWidth = width
        mVideoHeight = height
        updateTextureTransform(width, height)
    }

    init {
        surfaceTextureListener = mSurfaceTextureListener
    }


    /**
     * Does nothing without a player, so audio focus is abandoned only after a player was built;
     * the player is reset before release and the state goes back to idle.
     */
    private fun releaseResources(cleartargetstate: Boolean) {
        if (mMediaPlayer != null) {
            mMediaPlayer?.reset()
            mMediaPlayer?.release()
            mMediaPlayer = null

            mCurrentState = STATE_IDLE
            val am = this.context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            am.abandonAudioFocus(null)
        }
    }
}
