/*
 * As a data class, only mediaModel takes part in equals, hashCode and copy; the mutable fields
 * below are left out of comparisons.
 */
package tai.mengzhu.circle.entity

import android.media.MediaPlayer
import lib.media.picker.model.MediaItem

/**
 * One track of the merge list: its crop range in ms, its volume factor and its preview player.
 */
data class MergeModel(val mediaModel: MediaItem) {
    var startTime = 0
    var endTime = 0
    var volume = 1f
    var mediaPlayer: MediaPlayer? = null
    var isPrepared = false
}
