/*
 * Launches a link target, either a deeplink bound to one package or a quick-app URL, and falls
 * back to an in-app H5 page in WebViewActivity when the target is missing or cannot be resolved.
 * Each public method returns without doing anything when the repository's last login time is zero
 * or negative. Every fallback goes through openH5Page, which repeats that check and also needs
 * network before passing the URL and title as the "url" and "title_content" extras.
 */
package linker

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.coloros.melrelio.R
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.ApkInfoHelper
import com.coloros.melrelio.home.WebViewActivity

object LinkerJump {

    /**
     * deeplink 跳转
     */
    fun jumpDeepLink(
        context: Context,
        url: String,
        packageName: String,
        h5Url: String?,
        title: String?,
        extra: String?
    ) {
        // familyId 无效时直接返回
        if (SingletonRepository.getInstance().readLastLoginTime() <= 0) {
            AppLog.i2(TAG, "familyId is not valid.")
            return
        }

        // 目标应用已安装时打开 deeplink，否则回退到 h5 页面
        val app = ApkInfoHelper.getApplicationInfo2(context, packageName)
        // A null result means no application info was found for packageName, so the launch attempt
        // is skipped and the H5 fallback runs directly.
        if (app != null) {
            Intent().apply {
                data = Uri.parse(url)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Binding the intent to packageName keeps other apps from resolving the URL; if
                // that package has no matching activity, startActivity throws and the catch below
                // falls back.
                setPackage(packageName)
            }.run {
                try {
                    context.startActivity(this)
                } catch (e: ActivityNotFoundException) {
                    h5Url?.run {
                        // Whenever h5Url is non-null, title must be non-null as well, because it
                        // is forced with !! here and in the other fallbacks.
                        openH5Page(context, h5Url, title!!)
                    } ?: AppLog.i2(TAG, "jumpDeepLink backupH5Url = null")
                }
            }
        } else {
            h5Url?.run {
                openH5Page(context, h5Url, title!!)
            } ?: AppLog.i2(TAG, "jumpDeepLink backupH5Url = null")
        }
    }

    /**
     * 跳转 h5 网页
     */
    fun openH5Page(
        context: Context,
        h5Url: String?,
        title: String
    ) {
        // familyId 无效时直接返回
        if (SingletonRepository.getInstance().readLastLoginTime() <= 0L) {
            AppLog.i2(TAG, "familyId is not valid.")
            return
        }

        // 网络断开，toast 提示
        if (!context.checkNetworkAndToastRes(R.string.main_toast_refresh_no_network)) {
            return
        }

        h5Url?.run {
            val intent = Intent(context, WebViewActivity::class.java).apply {
                putExtra("url", h5Url)
                putExtra("title_content", title)
            }
            context.startActivity(intent)
        } ?: AppLog.i2(TAG, "h5Url is null;")
    }

    /**
     * 跳转快应用
     */
    fun jumpQuickApp(
        context: Context,
        quickAppUrl: String,
        backupH5Url: String?,
        backupTitle: String?
    ) {
        // familyId 无效时直接返回
        if (SingletonRepository.getInstance().readLastLoginTime() <= 0L) {
            AppLog.i2(TAG, "familyId is not valid.")
            return
        }
        try {
            // No package is set, so any installed handler for the URL's scheme may open it; if
            // none exists, the H5 fallback runs.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(quickAppUrl)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            backupH5Url?.run {
                openH5Page(context, backupH5Url, backupTitle!!)
            } ?: AppLog.i2(TAG, "backupH5Url = null")
        }
    }

    /**
     * tag
     */
    private const val TAG: String = "LinkerJump"
}
