/*
 * Sets up a row once its player is prepared: it shows 00:00:00 and the full duration, passes the
 * duration to the crop view and sets the model's end time to it. The isPrepared flag limits this
 * to the first prepare of each model, so later prepares do not reset the user's crop.
 */
package tai.mengzhu.circle.activty

import android.media.MediaPlayer
import android.view.View
import android.widget.TextView

import tai.mengzhu.circle.ViewIds
import tai.mengzhu.circle.entity.MergeModel
import tai.mengzhu.circle.view.CropView

import lib.media.picker.util.TimeFormatter

class MusicPreparedListener(private val model: MergeModel, private val itemView: View) :
    MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        if (!model.isPrepared) {
            var mStartTimeTv = itemView.findViewById<TextView>(ViewIds.tv_time1)
            mStartTimeTv.text = "00:00:00"
            var mEndTimeTv = itemView.findViewById<TextView>(ViewIds.tv_time2)
            mEndTimeTv.text = TimeFormatter.format(mp!!.duration)
            itemView.findViewById<CropView>(ViewIds.mCropView).setDuration(mp.duration,
                object : CropView.CropListener {
                    // Called as the sliders move; a new start also seeks the player so the preview
                    // begins at the cut point, while a new end only updates the model and its
                    // label.
                    override fun onRangeChanged(start: Int, end: Int) {
                        if (model.startTime != start) {
                            model.startTime = start
                            model.mediaPlayer?.seekTo(start)
                        }
                        if (model.endTime != end) {
                            model.endTime = end
                        }
                        var mStartTimeTv = itemView.findViewById<TextView>(ViewIds.tv_time1)
                        mStartTimeTv.text = TimeFormatter.format(start)
                        var mEndTimeTv = itemView.findViewById<TextView>(ViewIds.tv_time2)
                        mEndTimeTv.text = TimeFormatter.format(end)
                    }
                })
            // Until the user drags, the clip runs to the full duration, for example 185000 ms for
            // a 3:05 track.
            model.endTime = mp.duration
            model.isPrepared = true
        }
    }
}
