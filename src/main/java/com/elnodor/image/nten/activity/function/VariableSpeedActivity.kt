/*
 * Plays a video in a VideoView and changes its speed live through the MediaPlayer captured when
 * the video is prepared. Saving writes a re-timed copy to the app's video folder with EpEditor.
 * The speed field is shared by playback and saving, so the copy uses the speed last picked. A bad
 * path closes the screen before any listener is set.
 */
package com.elnodor.image.nten.activity.function

import Jni.VideoUitls
import VideoHandle.EpEditor

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer

import com.elnodor.image.nten.App
import com.elnodor.image.nten.R
import com.elnodor.image.nten.util.FileUtils

import kotlinx.android.synthetic.main.activity_variable_speed.*

import org.jetbrains.anko.startActivity
import java.io.File

/**
 * Plays a video at 0.5x to 2x; saving writes a copy at the chosen speed.
 */
class VariableSpeedActivity : BaseFunActivity() {
    companion object {
        fun show(context: Context, path: String) {
            context.startActivity<VariableSpeedActivity>("videoPath" to path)
        }
    }

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Playback rate, where 1 is normal speed; the radio group sets it, and applySpeed and doSave
     * read it.
     */
    private var speed = 1f

    override fun getContentViewId(): Int {
        return R.layout.activity_variable_speed
    }

    override fun init() {
        initTopBar(topBar, "变速播放")
        if (!loadVideoPath()) {
            showToast("视频地址有误！")
            finish()
            return
        }
        // VideoView does not hand out its MediaPlayer, so the prepared player is kept here; a
        // speed picked before preparation is applied at this point.
        video_view.setOnPreparedListener { mp ->
            mediaPlayer = mp
            applySpeed()
        }
        // Any other checked id, including -1 when the group is cleared, means normal speed.
        rg_speed.setOnCheckedChangeListener { _, checkedId ->
            speed = when (checkedId) {
                R.id.rb_speed_1 -> 0.5f
                R.id.rb_speed_2 -> 0.75f
                R.id.rb_speed_4 -> 1.5f
                R.id.rb_speed_5 -> 2f
                else -> 1f
            }
            applySpeed()
        }
        playVideo(video_view, videoPath)
    }

    /**
     * Does nothing until the player is prepared; it changes only the rate within the player's
     * current playback params.
     */
    private fun applySpeed() {
        mediaPlayer?.let { it.playbackParams = it.playbackParams.setSpeed(speed) }
    }

    override fun doSave() {
        if (video_view.isPlaying) {
            video_view.pause()
        }
        showLoading("")
        val outPath = App.getContext().videoPath + "/video_" + FileUtils.getRandomFileName() +
                "." + File(videoPath).extension.ifEmpty { "mp4" }
        // Video timestamps are divided by the speed; the sound (if any) is tempo-shifted to match.
        val filter = if (hasAudio())
            "-filter_complex [0:v]setpts=PTS/$speed[v];[0:a]atempo=$speed[a] -map [v] -map [a]"
        else
            "-filter:v setpts=PTS/$speed"
        // The output lasts duration / speed in whatever unit getDuration returns: 60 at speed 2
        // gives 30.
        val duration = (VideoUitls.getDuration(videoPath) / speed).toLong()
        // The filter string is split on spaces into separate arguments, such as "-filter:v" and
        // "setpts=PTS/2.0". The speed's float text (0.5, 0.75, 1.5, 2.0) goes straight into the
        // filter.
        EpEditor.execCmd(arrayOf("-i", videoPath, *filter.split(" ").toTypedArray(), outPath), duration, onEditorListener(outPath))
    }

    /**
     * Mapping [0:a] needs a sound track, so this check picks the filter. The key gives "yes" only
     * when audio exists, comparing "yes" first handles a null result, and a path that cannot be
     * read counts as no audio.
     */
    private fun hasAudio(): Boolean {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(videoPath)
            "yes" == retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
        } catch (e: RuntimeException) {
            false
        } finally {
            try {
                retriever.release()
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onPause() {
        if (video_view?.isPlaying == true) {
            video_view.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Starts playback whenever the screen comes back, including after doSave paused it.
        if (video_view?.isPlaying == false) {
            video_view.start()
        }
    }
}
