/*
 * Refreshes a row's crop view; refreshMusicList posts it so it runs after the row is added.
 */
package tai.mengzhu.circle.activty

import android.view.View

import tai.mengzhu.circle.ViewIds
import tai.mengzhu.circle.view.CropView

class ResetCropRunnable(private val itemView: View) : Runnable {
    override fun run() {
        itemView.findViewById<CropView>(ViewIds.mCropView).refresh()
    }
}
