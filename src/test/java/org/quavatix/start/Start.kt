package org.quavatix.start

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.text.Selection
import android.text.Spannable
import android.view.ActionMode
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.time.Duration
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.quavatix.android.SpartanEntertainment
import org.quavatix.android.views.IntroView
import org.quavatix.dictionary.DictionaryActivity
import org.quavatix.packmaker.makePacks
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowTextToSpeech
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import kotlin.system.exitProcess

/**
 * Starts the app under Robolectric, its host here, as a new user would on a fresh device:
 * Robolectric creates DictionaryApp and the launcher DictionaryActivity. Prints the screen, then
 * takes the scripted steps given as arguments (joined by ';'), printing the screen after each:
 * `click:<view id name or visible text>`, `type:<view id name>=<text>`, `back`, `wait:<ms>`,
 * `nav` (the toolbar's navigation button), `menu:<toolbar menu item title>`, `draw:<view id name>=x,y x,y ...`
 * (one finger stroke), `scroll:<list's id name>`, `select:<text view's id name>`, `action:<selection menu item title>`.
 * An activity that a step starts is created and shown, and the steps go on in it; when it finishes, they go on in
 * the one below.
 * While the setup screen builds the data, it is printed each time it changes.
 */
fun main(args: Array<String>) {
    // The run happens in Robolectric's sandbox, whose class loader has its own copy of this file's
    // statics: the steps go through a system property.
    System.setProperty("start.steps", args.joinToString(";"))
    val result = JUnitCore.runClasses(StartRun::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

private val steps: List<String>
    get() = System.getProperty("start.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }

// a tall screen, so that long lists (the drawer, the settings) show whole
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class StartRun {

    @Test
    fun start() {
        device()
        // -Dstart.without=<pack file>[;...]: those packs are missing, as before a download
        System.getProperty("start.without", "").split(';').filter { it.isNotBlank() }
            .forEach { File(SpartanEntertainment.folder(), it.trim()).delete() }
        // The sample data builds in about a second, before the first screen is even laid out: the
        // app's background work waits until the setup screen shows, as on a device where the build
        // outlasts the onboarding.
        val io = Schedulers.from(HeldExecutor)
        RxJavaHooks.setOnIOScheduler { io }
        // -Dstart.share=<text>: the app starts as another app's share of that plain text starts it
        val shared = System.getProperty("start.share", "")
        val intent = if (shared.isEmpty()) null else sharedText(shared)
        val task = Task(Robolectric.buildActivity(DictionaryActivity::class.java, intent).setup())
        idle()
        println(screen(task.activity))
        followSetup(task.activity)
        for (step in steps) {
            println("> $step")
            task.take(step)
            println(screen(task.activity))
            followSetup(task.activity)
        }
    }
}

/**
 * The followed activity and those below it, as Android's task holds them: an activity that a step starts is
 * created and shown over the one that started it, which stops; when the followed one finishes, the one below
 * resumes and the steps go on there. An activity that recreates itself (on its first start, on a theme change)
 * is followed through its controller.
 */
class Task(private var controller: ActivityController<out Activity>) {
    private val below = ArrayDeque<ActivityController<out Activity>>()
    val activity: Activity get() = controller.get()

    /** Takes [step] on the followed activity, then lets its work run and follows the activity it starts or finishes. */
    fun take(step: String) {
        step(activity, step)
        idle()
        startSpeechEngine()
        frames(activity)
        ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).lastSpokenText }?.let { println("spoken: $it") }
        shadowOf(activity).nextStartedActivity?.let { intent ->
            val started = intent.component?.let { runCatching { Class.forName(it.className) }.getOrNull() }
                ?.takeIf { Activity::class.java.isAssignableFrom(it) }
            // an intent that no activity of the app takes (a share, a chooser) goes to another app: the run stays
            println("started " + (started?.name ?: describe(intent)))
            if (started != null) {
                below.addLast(controller.pause())
                controller = Robolectric.buildActivity(started.asSubclass(Activity::class.java), intent).setup()
                below.last().saveInstanceState(Bundle()).stop()
                idle()
            }
        }
        if (activity.isFinishing && below.isNotEmpty()) {
            controller.pause().stop().destroy()
            controller = below.removeLast().restart().resume()
            println("back to ${activity.javaClass.name}")
            idle()
            frames(activity)
        }
    }
}

/** An intent's action and its text extras; an intent among its extras (a chooser's) follows in brackets. */
private fun describe(intent: Intent): String = buildString {
    append(intent.action)
    intent.extras?.let { extras ->
        for (key in extras.keySet()) when (val value = extras.get(key)) {
            is CharSequence -> append('\n').append(key).append(": ").append(value)
            is Intent -> append('\n').append(key).append(": [").append(describe(value)).append(']')
        }
    }
}

/** The device the launcher starts the app on: its storage, its apps, and the data packs already in the app's data folder. */
fun device() {
    mountExternalStorage()
    installApps()
    putSamplePacks()
}

/** The data packs made from the sample, in the app's data folder. */
fun putSamplePacks() = makePacks(File("stubs/packmaker/sample"), SpartanEntertainment.folder())

/** Another app's share of a plain [text], as it starts the app. */
fun sharedText(text: String): Intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

/** The device's external storage, mounted, as on a phone (the host's is not): the app can keep its data there. */
fun mountExternalStorage() = Environment.getExternalStoragePublicDirectory(null).let { volume ->
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    ShadowEnvironment.setExternalStorageState(volume, Environment.MEDIA_MOUNTED)
}

/**
 * The apps a phone has that the app hands work to: a share target (the export's menu item looks for one) and a
 * speech engine that speaks Japanese.
 */
fun installApps() = shadowOf(RuntimeEnvironment.getApplication().packageManager).run {
    addResolveInfoForIntent(Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE),
        ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "org.example.tts"; name = "org.example.tts.Engine" } })
    ShadowTextToSpeech.addLanguageAvailability(Locale.JAPANESE)
    val target = ComponentName("org.example.share", "org.example.share.ShareActivity")
    addActivityIfNotPresent(target)
    // a stream of any type, or data of any type
    for (filter in listOf(IntentFilter(Intent.ACTION_SEND).apply { addDataScheme("content") }, IntentFilter(Intent.ACTION_SEND, "*/*")))
        addIntentFilterForActivity(target, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
}

/** Holds the tasks it is given until it is opened, then runs them on a pool. */
private object HeldExecutor : Executor {
    private val pool = Executors.newCachedThreadPool()
    private val held = mutableListOf<Runnable>()
    private var open = false

    @Synchronized override fun execute(command: Runnable) {
        if (open) pool.execute(command) else held += command
    }

    @Synchronized fun open() {
        open = true
        held.forEach(pool::execute)
        held.clear()
    }
}

/** While the setup screen builds the data, prints it each time it changes, up to the next screen or an error. */
private fun followSetup(activity: Activity) {
    var shown = screen(activity)
    if (!shown.startsWith("== " + IntroView::class.java.name)) return
    HeldExecutor.open()
    val end = System.currentTimeMillis() + 60_000
    while (shown.startsWith("== " + IntroView::class.java.name) && find(activity, "actionRetry") == null && System.currentTimeMillis() < end) {
        Thread.sleep(50)
        idle()
        screen(activity).let { if (it != shown) println(it); shown = it }
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The host draws no frames: a second of them runs slides such as the drawer's (computeScroll). */
fun frames(activity: Activity) = repeat(60) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    views(activity.window.decorView).forEach(View::computeScroll)
}

/** Takes [steps] on the activity's views, each followed by a second of frames. */
fun go(activity: Activity, vararg steps: String) = steps.forEach { step(activity, it).also { frames(activity) } }

/** Takes one scripted step on the activity's views. */
fun step(activity: Activity, step: String) {
    val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
    when (verb) {
        // a view without a click listener (a list row) takes a finger's tap instead
        "click" -> find(activity, arg)?.let { if (it.hasOnClickListeners()) it.performClick() else tap(it) }
            // else a toolbar's menu item shown on the bar or in its overflow, by its id name
            ?: menuItems(activity).firstOrNull { idName(activity, it.second.itemId) == arg }
                ?.let { (toolbar, item) -> toolbar.menu.performIdentifierAction(item.itemId, 0) }
            ?: throw IllegalArgumentException("no view $arg")
        "type" -> {
            val (id, text) = arg.split('=', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            (find(activity, id) as? EditText)?.setText(text) ?: throw IllegalArgumentException("no text input $id")
        }
        // one finger stroke: `draw:<view id name>=x1,y1 x2,y2 ...`, in the view's pixels
        "draw" -> {
            val (id, points) = arg.split('=', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            touch(find(activity, id) ?: throw IllegalArgumentException("no view $id"),
                points.split(' ').filter { it.isNotBlank() }.map { p -> p.split(',').let { it[0].toFloat() to it[1].toFloat() } })
        }
        // to the list's end, so that its own scroll listener runs
        "scroll" -> when (val list = find(activity, arg)) {
            is RecyclerView -> list.scrollToPosition(list.adapter!!.itemCount - 1)
            is AbsListView -> list.setSelection(list.count - 1)
            else -> throw IllegalArgumentException("no list $arg")
        }
        // the view's whole text selected, and its selection menu started through the view's own callback
        "select" -> (find(activity, arg) as? TextView ?: throw IllegalArgumentException("no text $arg")).let { view ->
            Selection.setSelection(view.text as Spannable, 0, view.text.length)
            selection = view.startActionMode(view.customSelectionActionModeCallback)
        }
        // an item of the selection menu, by its title
        "action" -> selection!!.menu.let { menu -> menu.performIdentifierAction((0 until menu.size()).map(menu::getItem).first { it.title == arg }.itemId, 0) }
            .also { selection = null }
        "back" -> shownDialog()?.onBackPressed() ?: activity.onBackPressed()
        "nav" -> views(activity.window.decorView).filterIsInstance<Toolbar>().first { it.isShown }
            .let { bar -> views(bar).first { it is ImageButton && it.drawable === bar.navigationIcon }.performClick() }
        "menu" -> views(activity.window.decorView).filterIsInstance<Toolbar>().first { it.isShown }.menu
            .let { menu -> (menu as MenuBuilder).performItemAction((0 until menu.size()).map(menu::getItem).first { it.title == arg }, 0) }
        // lets background work (searches, the data setup) finish and post its results
        "wait" -> repeat((arg.toIntOrNull() ?: 1000) / 50) { Thread.sleep(50); idle() }
        else -> throw IllegalArgumentException("unknown step $step")
    }
}

/** The selection menu that the last `select:` step started. */
private var selection: ActionMode? = null

/** A speech engine the app started: the host's engine never ends its start, so this ends it as a phone's would. */
private fun startSpeechEngine() = ShadowTextToSpeech.getLastTextToSpeechInstance()?.takeIf { it !== speechEngine }?.let {
    speechEngine = it
    shadowOf(it).onInitListener.onInit(TextToSpeech.SUCCESS)
}
private var speechEngine: TextToSpeech? = null

/** A tap at the centre of [view], down and up, then the time a single tap takes to be confirmed. */
private fun tap(view: View) {
    touch(view, listOf(view.width / 2f to view.height / 2f))
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 1L))
}

/** One finger on [view] through [points] (in its pixels), a frame apart: down at the first, moves to the others, up at the last. */
internal fun touch(view: View, points: List<Pair<Float, Float>>) {
    val at = IntArray(2).also(view::getLocationInWindow)
    val down = SystemClock.uptimeMillis()
    (points + points.last()).forEachIndexed { i, (x, y) ->
        val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == points.size) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0))
        if (i < points.size) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }
}

/** The shown view (in a shown dialog first) whose id name or visible text is [name]; `name#2` is the second such view. */
fun find(activity: Activity, name: String): View? {
    val (key, nth) = Regex("(.+)#(\\d+)").matchEntire(name)?.destructured?.let { (k, n) -> k to n.toInt() } ?: (name to 1)
    return listOfNotNull(shownDialog()?.window?.decorView, activity.window.decorView).asSequence().flatMap(::views)
        .filter { it.isShown && (idName(it) == key || (it as? TextView)?.text?.toString() == key) }.elementAtOrNull(nth - 1)
}

/** The latest dialog, if it shows and its activity was not destroyed (recreated) meanwhile. */
private fun shownDialog() = ShadowDialog.getLatestDialog()?.takeIf { dialog ->
    dialog.isShowing && generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().none { it.isDestroyed }
}

private fun views(view: View): Sequence<View> = sequence {
    yield(view)
    if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
}

private fun idName(view: View): String? = idName(view.context, view.id)

private fun idName(context: Context, id: Int): String? =
    if (id == View.NO_ID) null else runCatching { context.resources.getResourceEntryName(id) }.getOrNull()

/** The shown toolbars' menu items that are visible and enabled. */
private fun menuItems(activity: Activity): List<Pair<Toolbar, MenuItem>> = views(activity.window.decorView)
    .filterIsInstance<Toolbar>().filter { it.isShown }
    .flatMap { t -> (0 until t.menu.size()).map { t to t.menu.getItem(it) } }
    .filter { it.second.isVisible && it.second.isEnabled }.toList()

/** What the screen shows: the screen's view class, the title, the theme, then each shown text and button. */
fun screen(activity: Activity): String = buildString {
    val content = activity.findViewById<ViewGroup>(android.R.id.content)
    val screen = views(content).drop(1).firstOrNull { it.javaClass.name.startsWith("org.quavatix") }
    append("== ").append(screen?.javaClass?.name ?: content.getChildAt(0)?.javaClass?.name).append('\n')
    append("title: ").append(activity.title).append('\n')
    append("theme: ").append(idName(activity, activity.themeResId)).append('\n')
    for (view in views(activity.window.decorView)) {
        if (!view.isShown) continue
        val id = idName(view)?.let { " #$it" } ?: ""
        when (view) {
            is Button -> append("[button$id] ").append(view.text).append('\n')
            is EditText -> append("[input$id] ").append(view.text).append(" (hint: ").append(view.hint).append(")\n")
            is TextView -> if (view.text.isNotBlank()) append("[text$id] ").append(view.text).append('\n')
            is ImageButton -> append("[image button$id] ").append(view.contentDescription ?: "").append('\n')
            is WebView -> append("[web page$id] ").append(view.url).append('\n')
        }
    }
    selection?.menu?.let { menu -> for (i in 0 until menu.size()) append("[selection menu] ").append(menu.getItem(i).title).append('\n') }
    for ((_, item) in menuItems(activity)) append("[menu #").append(idName(activity, item.itemId)).append("] ").append(item.title).append('\n')
    shownDialog()?.window?.decorView?.let { dialog ->
        append("dialog:\n")
        views(dialog).filter { it.isShown && it is TextView && it.text.isNotBlank() }.forEach { append("[text] ").append((it as TextView).text).append('\n') }
    }
}
