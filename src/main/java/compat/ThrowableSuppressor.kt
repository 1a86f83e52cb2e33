/*
 * Routes suppressed-exception recording either to the platform Throwable.addSuppressed or to the
 * parent class's fallback, depending on an SDK level read once by reflection when the nested Build
 * object is first used.
 */
package compat

/**
 * SDK 版本未知或不低于 19 时直接调用 Throwable.addSuppressed，否则交给父类处理。
 */
open class ThrowableSuppressor : app.sdk.compat.ThrowableSuppressor() {

	override fun addSuppressed(cause: Throwable, exception: Throwable) {
		if (isSdkAtLeast(19)) {
			cause.addSuppressed(exception)
		} else {
			super.addSuppressed(cause, exception)
		}
	}

	/**
	 * For example, an SDK_INT of 18 gives false and the parent handles the call, while a null
	 * level gives true.
	 */
	private fun isSdkAtLeast(version: Int): Boolean = Build.SDK_INT?.let { it >= version } ?: true

	// 通过反射读取 android.os.Build.VERSION.SDK_INT，读取失败时为 null
	private object Build {
		@JvmField
		val SDK_INT: Int? = kotlin.runCatching {
			Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
		}.getOrNull().takeIf { version ->
			// 仅接受正数的版本号
			version != null && version > 0
		}
	}
}
