/*
 * Toggles one row's player between play and pause so that only one track is heard at a time. It
 * first pauses every other playing player in the activity's list and resets those rows' icons,
 * then flips its own player and icon.
 */
package tai.mengzhu.circle.activty

import android.view.View
import android.widget.LinearLayout

import com.gsonia.ecghyh.snime.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

import tai.mengzhu.circle.ViewIds
import tai.mengzhu.circle.entity.MergeModel

class PlayToggleClickListener(
    private val model: MergeModel,
    private val itemView: View,
    private val activity: MergeActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 先暂停其他正在播放的音频
        for (i in activity.mergeList.indices) {
            val mModel = activity.mergeList[i]
            if (mModel != model) {
                val mediaPlayer = mModel.mediaPlayer
                if (mediaPlayer != null && mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                    // Rows are found by list index, which depends on mergeList and ll_music_list
                    // staying in the same order.
                    val itemView2 =
                        activity.findViewCached<LinearLayout>(ViewIds.ll_music_list).getChildAt(i)
                    itemView2.findViewById<QMUIAlphaImageButton>(ViewIds.mPlayIb)
                        .setImageResource(R.mipmap.ic_play1)
                }
            }
        }
        val mediaPlayer = model.mediaPlayer
        if (mediaPlayer != null && mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            itemView.findViewById<QMUIAlphaImageButton>(ViewIds.mPlayIb)
                .setImageResource(R.mipmap.ic_play1)
        } else {
            // Any state other than playing starts or resumes the player, and the icon switches to
            // pause.
            model.mediaPlayer?.start()
            itemView.findViewById<QMUIAlphaImageButton>(ViewIds.mPlayIb)
                .setImageResource(R.mipmap.ic_pause1)
        }
    }
}
