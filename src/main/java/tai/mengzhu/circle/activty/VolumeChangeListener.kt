/*
 * Copies a row's volume slider onto its model and its percentage label.
 */
package tai.mengzhu.circle.activty

import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import tai.mengzhu.circle.ViewIds
import tai.mengzhu.circle.entity.MergeModel

class VolumeChangeListener(private val model: MergeModel, private val itemView: View) :
    SeekBar.OnSeekBarChangeListener {
    override fun onStartTrackingTouch(p0: SeekBar?) {
    }

    override fun onStopTrackingTouch(p0: SeekBar?) {
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress is divided by 100, so 75 gives 0.75, which mergeClip passes to ffmpeg, and the
        // label reads 75%.
        model.volume = progress * 1.0f / 100.0f
        itemView.findViewById<TextView>(ViewIds.tv_volume_p1).text = progress.toString() + "%"
    }
}
