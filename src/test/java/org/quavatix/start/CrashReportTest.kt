package org.quavatix.start

import android.app.job.JobScheduler
import org.acra.ACRA
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.quavatix.throwables.reportDevs
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashReportTest {

    @Test
    fun theAppsFilterSendsNothingOfAnOldBuildAndAcraKeepsACrashsReportForItsHttpSender() {
        searchScreen()
        val app = RuntimeEnvironment.getApplication()
        fun reports() = app.getDir("ACRA-approved", 0).list()!!.toList()
        // set up at the start, ACRA takes the crashes (J35)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() === ACRA.getErrorReporter())
        // the app's filter logs a throwable for its developers, but sends none of a build older than 30 days
        IllegalStateException("root cause").reportDevs("a fault")
        assertTrue(reports().toString(), reports().isEmpty())
        // a crash's report is kept, and its sending by the app's HTTP sender scheduled
        ACRA.getErrorReporter().handleException(IllegalStateException("crash"))
        until { reports().isNotEmpty() }
        assertTrue(app.getSystemService(JobScheduler::class.java).allPendingJobs.any { it.service.className == "org.acra.sender.JobSenderService" })
    }
}
