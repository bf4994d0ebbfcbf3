// Stand-in for the JetpackMvvm library (me.hgj.jetpackmvvm, not served): the application base class
// and the application context that the view models read.
package me.hgj.jetpackmvvm.base

import android.app.Application

lateinit var appContext: Application

open class BaseApp : Application() {
    override fun onCreate() {
        super.onCreate()
        appContext = this
    }
}
