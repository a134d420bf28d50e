/*
 * Sets up the application object for the dictionary app. Its Mortar root scope wraps a
 * DictionaryDagger component, and crash reporting is configured when the base context is attached.
 * onCreate then runs the wallet and POA setup, the shared init and the dictionary init in a fixed
 * order. It also builds a lazily created, closeable handwriting classifier and hands it out
 * through getSystemService under CLASSIFIER_SERVICE.
 */
package org.quavatix.dictionary.init

import android.content.Context

import com.appcoins.migrator.InitialSetup
import com.appcoins.sdk.billing.helpers.WalletUtils

import org.acra.ACRA
import org.acra.annotation.AcraCore
import org.acra.annotation.AcraHttpSender
import org.acra.annotation.AcraLimiter
import org.acra.config.CoreConfigurationBuilder
import org.acra.config.HttpSenderConfigurationBuilder
import org.acra.config.LimiterConfigurationBuilder
import org.acra.data.StringFormat
import org.acra.sender.HttpSender
import org.quavatix.android.di.DaggerService
import org.quavatix.android.init.beforeCreate
import org.quavatix.android.mortar.MortarApplication
import org.quavatix.android.mortar.SubScoper
import org.quavatix.core.BuildConfig
import org.quavatix.dictionary.di.DictionaryDagger
import org.quavatix.drawing.LazyCloseableSubScoper
import org.quavatix.drawing.ProvideClassifierAndContext
import org.quavatix.drawing.ProvideLazyCloseableSubscoper
import org.quavatix.dictionary.labels
import org.quavatix.tensorflow.Classifier
import org.quavatix.tensorflow.TensorFlowMyImageClassifier

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Annotation-level ACRA settings: reports go out by HTTP PUT, and the limiter plugin is switched
 * on.
 */
@AcraCore(buildConfigClass = BuildConfig::class)
@AcraHttpSender(
    httpMethod = HttpSender.Method.PUT,
    uri = "http://crash-reports.example/mabl/report/report.php"
)
@AcraLimiter
class DictionaryApp : MortarApplication({
    /**
     * The root SubScoper is built around a new DictionaryDagger component; appRefreshSubscoper in
     * Init.kt later swaps that component in place.
     */
    SubScoper(
        DaggerService.createComponent(
            DictionaryDagger.Component::class.java
        )
    )
}) {

    // This runs before onCreate, so a crash during onCreate can still be reported.
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)

        // The runtime builder sets the BuildConfig class and JSON reports, enables the HTTP sender
        // and limiter plugins, and then initialises ACRA with them.
        val builder = CoreConfigurationBuilder(this)
        builder.setBuildConfigClass(BuildConfig::class.java)
            .setReportFormat(StringFormat.JSON)

        builder.getPluginConfigurationBuilder(HttpSenderConfigurationBuilder::class.java)
            .setEnabled(true)

        builder.getPluginConfigurationBuilder(LimiterConfigurationBuilder::class.java).setEnabled(true)
        ACRA.init(this, builder)
    }

    /**
     * Provides the handwriting classifier subscoper, served through [getSystemService].
     */
    private var component: ProvideLazyCloseableSubscoper? = null

    // Callers looking up CLASSIFIER_SERVICE get component, which stays null until onCreate has
    // assigned it. Any other name falls through to the platform lookup.
    override fun getSystemService(name: String): Any? {
        return if (name == ProvideClassifierAndContext.CLASSIFIER_SERVICE) {
            component
        } else {
            super.getSystemService(name)
        }
    }

    // The order is setApplicationContextSDK, launchPOA, beforeCreate and super.onCreate, then
    // dictionaryAfterCreate. The classifier provider is assigned last.
    override fun onCreate() {
        this.setApplicationContextSDK()
        this.launchPOA()
        beforeCreate()
        super.onCreate()
        dictionaryAfterCreate()


        //init the tensorflow object
        this@DictionaryApp.component = object : ProvideLazyCloseableSubscoper {

            // This returns the single subScoper field, so every caller shares one lazy holder.
            override fun lazyCloseableSubScoper(): LazyCloseableSubScoper<ProvideClassifierAndContext> = subScoper

            // Built once, so get() and reset() act on the same provider. Each object its lambda
            // builds loads its own TensorFlow model from assets when it is created, not when the
            // app starts.
            private val subScoper = run {
                LazyCloseableSubScoper<ProvideClassifierAndContext> {
                    object : ProvideClassifierAndContext {

                        override fun classifierContext(): CoroutineScope {
                            return cc
                        }

                        override fun classifier(): Classifier {
                            return classifier
                        }

                        /**
                         * The model file is loaded from the app assets together with the label
                         * list when this object is built, which happens when the
                         * LazyCloseableSubScoper first creates its value.
                         */
                        private val classifier: TensorFlowMyImageClassifier =
                            TensorFlowMyImageClassifier(
                                assets,
                                "etlModelCleanedAndEroded768FrozenOptimizedQuantizied.tflite",
                                labels.asList(),
                                32
                            )
                        /**
                         * This IO-dispatcher scope is returned by classifierContext, giving
                         * callers a place to run classifier work off the main thread.
                         */
                        private val cc: CoroutineScope = CoroutineScope(Dispatchers.IO)
                    }

                }
            }

        }

    }

    // This passes both the application and its applicationContext to InitialSetup.startPOA.
    fun launchPOA() {
        InitialSetup.startPOA(
            this,
            applicationContext
        )
    }

    // This gives WalletUtils the application context. onCreate calls it before anything else.
    fun setApplicationContextSDK() {
        WalletUtils.setContext(applicationContext)
    }
}
