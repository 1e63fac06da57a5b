/*
 * Runs each screen's setup in a fixed order, content view first and initViews second, and keeps at
 * most one loading dialog per activity in the loading field, replacing any earlier one.
 */
package tai.mengzhu.circle.ad

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

/**
 * Base of the app's screens: lays out getLayoutId(), then initViews(), and offers the loading
 * dialog, the short tips and the ad hooks.
 *
 * Ads are an outside ad service that is not rebuilt here. This is its plain stand-in: showAd()
 * closes the "ad" at once through onAdClosed(), and showBannerAd() hides the banner containers.
 */
abstract class BaseActivity : AppCompatActivity() {
    @JvmField
    protected val mContext: BaseActivity = this
    private var loading: QMUITipDialog? = null

    protected abstract fun getLayoutId(): Int

    protected abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, whose findViewById calls need it.
        setContentView(getLayoutId())
        initViews()
    }

    fun showAd() {
        onAdClosed()
    }

    /**
     * Called when the ad has been closed; screens start their saving work here.
     */
    open fun onAdClosed() {}

    fun showBannerAd(container: FrameLayout, banner: ViewGroup? = null) {
        container.visibility = View.GONE
        banner?.visibility = View.GONE
    }

    fun showLoading(msg: String) {
        // Closing the previous dialog first means a second showLoading does not leave an
        // unreachable dialog on screen.
        hideLoading()
        loading = QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(msg).create().apply { show() }
    }

    fun hideLoading() {
        // Does nothing when nothing is loading, so repeated calls are harmless.
        loading?.dismiss()
        loading = null
    }

    fun showNormalTip(topBar: QMUITopBarLayout, msg: String) {
        showTip(topBar, QMUITipDialog.Builder.ICON_TYPE_INFO, msg)
    }

    fun showErrorTip(topBar: QMUITopBarLayout, msg: String) {
        showTip(topBar, QMUITipDialog.Builder.ICON_TYPE_FAIL, msg)
    }

    private fun showTip(topBar: QMUITopBarLayout, iconType: Int, msg: String) {
        val tip = QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(msg).create()
        tip.show()
        // The top bar is used only for its handler; the tip closes itself after 1500 ms.
        topBar.postDelayed({ tip.dismiss() }, 1500)
    }
}
