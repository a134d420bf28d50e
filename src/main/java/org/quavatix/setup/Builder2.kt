package org.quavatix.setup

import org.quavatix.throwables.reportDevs
import org.quavatix.throwables.safeGetOrLogAndDevs
import org.quavatix.utils.toDebug
import rx.Observable
import rx.Subscription
import rx.subjects.BehaviorSubject
import rx.subjects.SerializedSubject

/**
 * tasker gets output so tasks can push progress there; only its first emitted blueprint is used.
 */
abstract class Builder2<T:Blueprint>(private val tasker:(SerializedSubject<Any,Any>)-> Observable<T>) {

    /**
     * Subscription to the running build task
     */
    private var buildSubscription: Subscription?=null

    /**
     *  subject for task and their results
     */
    val output:SerializedSubject<Any, Any> = SerializedSubject<Any, Any>(BehaviorSubject.create<Any?>())

    /**
     * last blueprint built
     */
    val values: BehaviorSubject<T> = BehaviorSubject.create<T>(null as T?)


    //starts building right away
    init {
        // Runs before subclass initializers, so tasker must not depend on subclass state; values
        // holds null until a build succeeds.
        process()

    }

    fun process(){


        // Cancels any earlier build so a retry does not leave two builds feeding values.
        buildSubscription?.unsubscribe()
            try {
                buildSubscription = tasker(output)
                        .take(1)
                        .subscribe(
                                { t->
                                    safeGetOrLogAndDevs("build:problem passing value") {
                                        // Guarded separately, so a failing values subscriber still
                                        // lets SuccessReport reach output.
                                        values.onNext(t)
                                    }
                                    safeGetOrLogAndDevs("build:problem with success report") {
                                        output.onNext(SuccessReport())
                                    }
                                },
                                { e->
                                    reportDevs(e,"builder error")
                                    //report the error along with a way to fix it and retry
                                    output.onNext(ErrorReport(e,{
                                        // A failing fixer is only logged; the rebuild below still
                                        // runs.
                                        safeGetOrLogAndDevs("build : fixing " + toDebug(e)) {
                                            fixer(e)
                                        }
                                        process()
                                    },
                                    //only offered for a BadSpartanEntertainmentFolderException
                                    if (e is BadSpartanEntertainmentFolderException){
                                        {e.fix()
                                            process()
                                        }
                                    }else null
                            ))})
            }catch (e:Throwable){
                // Reached when tasker or subscribe throws synchronously; the same retry offer as
                // the error callback follows.
                buildSubscription?.unsubscribe()
                buildSubscription =null
                reportDevs(e,"builder error")
                //report the error along with a way to fix it and retry
                output.onNext(ErrorReport(e,{
                    safeGetOrLogAndDevs("build : fixing " + toDebug(e)) {
                        fixer(e)
                    }
                    process()
                },
                        //only offered for a BadSpartanEntertainmentFolderException
                        if (e is BadSpartanEntertainmentFolderException){
                            {e.fix()
                                process()
                            }
                        }else null
                ))
            }
            }


    /**
     * called on failure to fix the error if possible
     */
    abstract fun fixer(e:Throwable)

}
