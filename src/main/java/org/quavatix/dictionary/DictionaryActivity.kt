/*
 * Hosts the dictionary's stack-based navigation and keeps it in step with settings and storage.
 * onCreate applies the current theme and sends shared plain text either into Favorites.import or
 * to a KeyJapaneseAnalysis screen. It then starts billing and subscribes to storage changes.
 * Theme, UI language and a style string are captured at construction or creation, and onPostResume
 * compares them with fresh values to choose between recreating the activity, resetting BuilderD
 * and calling changeState. Activity results go to the purchaser first and to voice recognition
 * second, and onDestroy undoes what onCreate started.
 */
package org.quavatix.dictionary

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import com.zhuinden.simplestack.navigator.Navigator
import java.util.concurrent.TimeUnit
import org.quavatix.L
import org.quavatix.android.HasPurchaser
import org.quavatix.android.HasToSpeech
import org.quavatix.android.Purchaser
import org.quavatix.android.SpartanEntertainment
import org.quavatix.android.ToSpeech
import org.quavatix.android.flow.SimpleStackActivity
import org.quavatix.android.flow.changeState
import org.quavatix.android.init.P
import org.quavatix.android.purchases.Skus
import org.quavatix.android.purchases.newPurchaser
import org.quavatix.android.rx.storageObservable
import org.quavatix.android.speech.HasVoiceRecognition
import org.quavatix.android.supportRecreate
import org.quavatix.android.views.MigrationView
import org.quavatix.dictionary.favorites.Favorites
import org.quavatix.dictionary.navigation.KeyJapaneseAnalysis
import org.quavatix.drawing.ProvideClassifierAndContext
import org.quavatix.drawing.ProvideLazyCloseableSubscoper
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class DictionaryActivity : SimpleStackActivity(), HasPurchaser, HasToSpeech, HasVoiceRecognition {

    override val purchaser: Purchaser = newPurchaser()

    /**
     * Snapshot of styleBlueprint() taken at construction; onPostResume compares it with a fresh
     * call, so a change to any setting it includes leads to changeState.
     */
    private val styleBlueprint: String
    private val uiLanguage: String

    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        styleBlueprint = styleBlueprint()
        uiLanguage = P.string(P.UI_LANGUAGE)
    }

    override var toSpeech: ToSpeech? = null
    override var voiceRecognitionCallback: ((String) -> Unit)? = null

    /**
     * Joins theme, text sizes and the three user script settings into one string that is only ever
     * compared for equality; for example, changing just the secondary text size makes the two
     * strings differ.
     */
    fun styleBlueprint(): String {
        return "theme=${P.theme()}:mainTextsize=${P.mainTextSize()}:secondaryTextSize=${P.secondaryTextSize()}:" +
                "userKanji=${P.intFromStringPreference(P.USER_KANJI)}:userHiragana=${P.intFromStringPreference(P.USER_HIRAGANA)}:" +
                "userKatakana=${P.intFromStringPreference(P.USER_KATAKANA)}"
    }

    override fun onBackPressed() {
        super.onBackPressed()
        val history = Navigator.getBackstack(this).history
        onSaveHistory(history)
    }

    fun onSaveHistory(history: List<Any>) {

    }

    /**
     * Kept so that onDestroy can unsubscribe the storage watcher started in onCreate.
     */
    private var storageObservable: Subscription?
            = null

    private var themeInt = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate so that inflated views use it; the value
        // is also kept for the comparison in onPostResume.
        themeInt = P.theme()
        setTheme(themeInt)

        try {
            super.onCreate(savedInstanceState)
        } catch (e: Exception) {
            // The exception is logged and then rethrown, so the failure still ends creation.
            L.error("big kaboom", e)
            throw e
        }

        val action: String? = intent.action
        val type: String? = intent.type

        if (Intent.ACTION_SEND == action && type != null) {
            if ("text/plain" == type) {
                intent.getStringExtra(Intent.EXTRA_TEXT)?.let {
                    if (it != "") {
                        // Any result other than true, including null, sends the text to the
                        // analysis screen instead.
                        if (Favorites.import(it) != true) {
                            Navigator.getBackstack(this).goTo(KeyJapaneseAnalysis(it))
                        }
                    }
                }
            }
        }

        purchaser.startBilling()
        // Only emissions made while the folder is not writable get through, onBackpressureLatest
        // drops all but the newest pending one, and the reset runs on the main thread.
        storageObservable = storageObservable()
                .filter { !SpartanEntertainment.isFolderWritable() }
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    BuilderD.values.onNext(null)
                    BuilderD.process()
                    changeState()
                })
    }

    override fun getSystemService(name: String): Any? {
        // Falls back to the application's service when the activity itself returns null.
        var systemService: Any? = super.getSystemService(name)
        if (systemService == null && application != null) {
            systemService = this.application.getSystemService(name)
        }

        return systemService
    }

    override fun onPostResume() {
        if (themeInt != P.theme() || uiLanguage != P.string(P.UI_LANGUAGE)) {
            // Recreation is posted on the main thread with a 1 ms delay, so it runs after this
            // resume call finishes rather than inside it.
            Observable.just(Unit).delay(1, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                supportRecreate(this)
            }
        }

        // When BuilderD has no current value, the state counts as valid.
        val valid = BuilderD.values.value?.isValid(P.contentLanguages(), Skus.isUnlocked()) ?: true
        if (!valid) {
            BuilderD.values.onNext(null)
            BuilderD.process()
        }
        // changeState runs whenever the values were invalid or the style string changed; otherwise
        // it runs only on a language change or a pending root-folder move.
        if (valid && styleBlueprint == styleBlueprint()) {
            if (uiLanguage != P.string(P.UI_LANGUAGE) || SpartanEntertainment.shouldMoveRootFolder()) {
                changeState()
            }
        } else {
            changeState()
        }
        super.onPostResume()

    }

    override fun onDestroy() {
        storageObservable?.unsubscribe()
        storageObservable = null
        purchaser.stopBilling()

        shutdown()
        super.onDestroy()
        // Skipped during configuration changes such as rotation, so the subscoper is reset only
        // when the activity is really being torn down.
        if (!isChangingConfigurations) {
            (getSystemService(ProvideClassifierAndContext.CLASSIFIER_SERVICE) as ProvideLazyCloseableSubscoper).lazyCloseableSubScoper().reset()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each handler returns true when it consumed the result; only results that no handler
        // claims reach super.
        if (purchaser.handleBillingResult(requestCode, resultCode, data)) {
            return
        } else if (voiceRecognitionResult(requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Other request codes are ignored.
            MigrationView.MY_PERMISSIONS_REQUEST_MIGRATE_DATA -> Dictionary.migrateData(this)
        }
    }
}
