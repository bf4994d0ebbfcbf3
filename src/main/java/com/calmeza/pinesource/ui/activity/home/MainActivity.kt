/*
 * Hosts the two tab fragments in one container and switches between them by hiding and showing
 * them, never replacing them. On creation it opens the task tab, then asks the view model for the
 * configs and the phone info once.
 */
package com.calmeza.pinesource.ui.activity.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.calmeza.pinesource.R
import com.calmeza.pinesource.base.BaseActivity
import com.calmeza.pinesource.extends_.setOnClickNoRepeat
import com.calmeza.pinesource.ui.fragment.home.MyFragment
import com.calmeza.pinesource.ui.fragment.home.TaskFragment
import com.calmeza.pinesource.ui.viewmodel.home.MainViewModel

/**
 * The launcher: the task tab and the "My" tab.
 */
class MainActivity : BaseActivity<MainViewModel>() {
    /**
     * Both fragments are created with the activity and reused for every switch, so each fragment
     * keeps its state while it is hidden.
     */
    private val taskFragment = TaskFragment()
    private val myFragment = MyFragment()

    override fun layoutId() = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        showTab(taskFragment)
        mViewModel.queryConfigs()
        mViewModel.savePhoneInfo()
    }

    override fun onViewClick() {
        // Both tabs share one click map, so a repeat tap on the same tab within 300 ms is dropped.
        setOnClickNoRepeat(findViewById(R.id.tv_tab_task), findViewById(R.id.tv_tab_my), globalClickDelay = 300L) {
            showTab(if (it.id == R.id.tv_tab_task) taskFragment else myFragment)
        }
    }

    /**
     * Shows one tab and hides the other; the task page reloads each time it is shown, once its
     * view exists.
     */
    private fun showTab(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // Every added fragment is hidden first, so only the chosen one is visible after the
        // commit.
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        // The first switch to a tab adds it to the container; later switches only show it.
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.fl_content, fragment)
        // commitNow runs the transaction before returning, so isAdded and the tab state below are
        // current.
        transaction.commitNow()
        findViewById<View>(R.id.tv_tab_task).isSelected = fragment === taskFragment
        findViewById<View>(R.id.tv_tab_my).isSelected = fragment === myFragment
        if (fragment === taskFragment) window.decorView.post { taskFragment.setLoadView() }
    }
}
