/*
 * Resets a row's button to the play icon when that row's player reaches the end, so the icon
 * matches the stopped player.
 */
package tai.mengzhu.circle.activty

import android.media.MediaPlayer
import android.view.View

import com.gsonia.ecghyh.snime.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

import tai.mengzhu.circle.ViewIds

class MusicCompletionListener(private val itemView: View) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        itemView.findViewById<QMUIAlphaImageButton>(ViewIds.mPlayIb)
            .setImageResource(R.mipmap.ic_play1)
    }
}
