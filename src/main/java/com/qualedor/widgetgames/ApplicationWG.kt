/*
 * Acts as the app's Application object. It gives the toolkit its constants and sends warnings and
 * errors to Crashlytics. In onCreate it starts Fabric unless forceLogToSystem is set, then records
 * version history and a random id in the "wg_prefs" preferences. The companion gives static access
 * to the context, the logger and the stored crash-consent flag, which onCreate reads when it
 * builds the Crashlytics core.
 */
package com.qualedor.widgetgames

import android.content.Context
import android.util.Log
import app.logging.TaggingLogger
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.qualedor.widgetgames.encryption.Encryptor
import com.dorlato.toolkit.global.ToolkitAppClass
import com.dorlato.toolkit.global.ToolkitConstants
import io.fabric.sdk.android.Fabric

class ApplicationWG : ToolkitAppClass() {

	interface FreeQueryListener {
		fun onFreeQueryFinished(isPremium: Boolean)
	}

	enum class ProductEdition(code: Int) {
		DEMO(-1),
		FULL(-1),
		TICTACTOE(4),
		RUSH(5),
		BLACKJACK(6)
	}

	@Suppress("PropertyName")
	private val appConstants = AppConstants()

	class AppConstants : ToolkitConstants() {
		override val forceLogToSystem: Boolean = false
	}

	companion object {
		/**
		 * Runs once, when the class is initialized.
		 */
		init {
			Encryptor.KesStore.basicOut(arrayOf("UB-00000000-0"), false)
		}

		fun getAppContext() : Context {
			return ToolkitAppClass.context
		}

		fun canSendCrash() : Boolean {
			// Defaults to true when the user has never set the choice, so crash reporting stays on
			// until it is turned off.
			return getAppContext().getSharedPreferences("wg_prefs", Context.MODE_PRIVATE).getBoolean("send_crash_data", true)
		}

		fun setSendCrash(enabled : Boolean) {
			var ed = getAppContext().getSharedPreferences("wg_prefs", Context.MODE_PRIVATE).edit()
			ed.putBoolean("send_crash_data", enabled)
			// commit writes to storage before it returns.
			ed.commit()
		}

		fun getLogger(): TaggingLogger {
			return AppLog.logger
		}
	}

	/**
	 * Keeps "versions" as version codes, each followed by "@", and adds an entry only when the
	 * code changes. With "12@15@" stored, versionCode 15 leaves it as is, 16 makes "12@15@16@",
	 * and a first run stores "16@". An exception is logged, and because commit is the last step,
	 * nothing is written.
	 */
	private fun trackVersions() {
		try {
			WidgetUtils.logInitialCustomKeys(this)

			val stats = getAppContext().getSharedPreferences("wg_prefs", 0)
			val ed = stats.edit()
			val version = packageManager.getPackageInfo(packageName, 0).versionCode
			var storage = stats.getString("versions", null)
			if (storage == null) {
				storage = "${version}@"
			} else {
				// Append the current version only when it differs from the last recorded one
				val refined = storage.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
				if (refined.isNotEmpty() && WidgetUtils.parsuj(refined[refined.size - 1], 0) != version) storage += "${version}@"
			}

			ed.putString("versions", storage)

			val nais = stats.getString("nais", "-1")
			// Creates the 30-character "nais" value only once; BillingBaseActivity.isPayloadValid
			// later compares purchase payloads against it.
			if (nais == null || nais.equals("-1", true)) ed.putString("nais", WidgetUtils.RandomString(30).nextString())
			ed.commit()
		} catch (e: Exception) {
			WidgetUtils.log("Application", e.message, e)
		}
	}

	override fun externalLog(priority: Int, tag: String?, message: String, t: Throwable?) {
		// Only WARN, ERROR and ASSERT reach Crashlytics; lower priorities return here.
		if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO) return
		val prStr = when(priority) {
			Log.WARN -> "WARN"
			Log.ERROR -> "ERROR"
			Log.ASSERT -> "ASSERT"
			else -> "UNKNOWN"
		}

		Crashlytics.setString("priority", prStr)
		Crashlytics.setString("tag", tag)
		Crashlytics.setString("message", message)

		if (t == null) {
			Crashlytics.log(tag + " @ " + message)
		} else {
			Crashlytics.logException(t)
		}
	}

	override val _constants: ToolkitConstants
		get() = appConstants

	override fun onCreate() {
		super.onCreate()

		// Crashlytics starts only when forceLogToSystem is false, so debuggable is always false
		// inside this branch. A user who turned off crash data gets it disabled: it sends nothing.
		if (!ToolkitAppClass.constants.forceLogToSystem) Fabric.with(Fabric.Builder(this).kits(Crashlytics.Builder().core(CrashlyticsCore.Builder().disabled(!canSendCrash()).build()).build()).debuggable(ToolkitAppClass.constants.forceLogToSystem).build())

		trackVersions()
	}
}
