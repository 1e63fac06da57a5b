/*
 * A delete-button handler that shares the activity's lists with the other row listeners and
 * removes one entry from each by the same index.
 */
package tai.mengzhu.circle.activty

import android.view.View
import android.widget.LinearLayout

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

import tai.mengzhu.circle.ViewIds
import tai.mengzhu.circle.entity.MergeModel

/**
 * Removes one track from the list, from the selection and from the row views, and releases its
 * player.
 */
class RemoveMusicClickListener(
    private val model: MergeModel,
    private val activity: MergeActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        var mediaPlayer = model.mediaPlayer
        if (mediaPlayer != null && mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
        mediaPlayer?.release()
        // The index is looked up at click time because earlier removals shift positions, and it is
        // used for selectedFiles, mergeList and the row views, which must stay aligned.
        val index = activity.mergeList.indexOf(model)
        activity.selectedFiles.removeAt(index)
        activity.mergeList.removeAt(index)
        activity.findViewCached<LinearLayout>(ViewIds.ll_music_list).removeViewAt(index)
        if (activity.findViewCached<LinearLayout>(ViewIds.ll_music_list).childCount < 2) {
            activity.findViewCached<QMUIAlphaTextView>(ViewIds.qib_save).visibility = View.GONE
        }
    }
}
