package tai.mengzhu.circle.activty

import android.view.View
import androidx.activity.result.ActivityResultLauncher
import lib.media.picker.model.RequestData

/**
 * Each click launches the picker with a fresh RequestData after calling its setDefaults().
 */
internal class LaunchClickListener(private val launcher: ActivityResultLauncher<RequestData>) :
    View.OnClickListener {
    override fun onClick(v: View) {
        launcher.launch(RequestData().apply { setDefaults() })
    }
}
