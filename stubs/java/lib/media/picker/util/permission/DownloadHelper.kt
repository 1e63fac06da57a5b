// Stand-in for the media picker library's DownloadHelper (lib.media.picker.util.permission), which
// no registry serves: grants runtime permissions through a headless fragment and answers a callback.
package lib.media.picker.util.permission

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object DownloadHelper {

    interface DownloadCallback {
        fun onGranted()
        fun onDenied() {}
    }

    /** All permissions held -> onGranted() at once; else asks for them, then onGranted() or onDenied(). */
    @JvmStatic
    fun requestPermission(activity: FragmentActivity, title: String, callback: DownloadCallback, vararg permissions: String) {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            callback.onGranted()
            return
        }
        val fragment = PermissionFragment()
        fragment.permissions = arrayOf(*permissions)
        fragment.callback = callback
        activity.supportFragmentManager.beginTransaction().add(fragment, "DownloadHelper").commitNow()
    }

    /** Registers its launcher while being constructed (before STARTED), launches once in onCreate. */
    class PermissionFragment : Fragment() {
        internal var permissions: Array<String> = emptyArray()
        internal var callback: DownloadCallback? = null

        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (result.isNotEmpty() && result.values.all { it }) callback?.onGranted() else callback?.onDenied()
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (callback == null) {
                // Recreated by the system: the caller's callback is gone.
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            } else {
                launcher.launch(permissions)
            }
        }
    }
}
