/*
 * Runs an intro of four image pages in a ViewPager with dot tabs, a Skip link and a Next button
 * that turns into Done on the last page. setupViewPager records the page count in maxPages, and
 * the page change listener keeps currentPage in step, so nextTapped can tell whether to advance or
 * to leave. Leaving by either button loads devices from the database, opens MainActivity, records
 * that the tutorial was seen and finishes this activity.
 */
package com.ixlatix.nokepro.ui.tutorial

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper
import com.ixlatix.nokepro.ui.MainActivity

class TutorialActivity : AppCompatActivity(), TutorialFragment.OnFragmentInteractionListener {

    private lateinit var main: RelativeLayout
    private lateinit var skipBtn: TextView
    private lateinit var nextBtn: TextView
    private lateinit var viewpager: ViewPager
    private lateinit var tabs: TabLayout

    /**
     * Set from the adapter's count in setupViewPager. currentPage starts at 0 and is changed only
     * by onPageSelected.
     */
    private var maxPages = 0
    private var currentPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)

        setViews()
        setListeners()
        setupViewPager()
        changeStatusBarColor()
    }

    /**
     * Set References to Views
     */
    private fun setViews() {
        main = findViewById(R.id.main)
        viewpager = findViewById(R.id.pager)
        tabs = findViewById(R.id.tabDots)
        skipBtn = findViewById(R.id.skip_text)
        nextBtn = findViewById(R.id.next_text)
    }

    /**
     * Set Listeners to Views
     */
    private fun setListeners() {
        skipBtn.setOnClickListener { switchToMainActivity() }
        nextBtn.setOnClickListener { nextTapped() }
    }

    /**
     * Checks what page user is on
     * If on last page, switch to MainActivity
     * Otherwise, change to the next Fragment
     */
    private fun nextTapped() {
        // With four pages maxPages is 4, so a tap on index 3 leaves, while taps on indexes 0 to 2
        // scroll one page forward with animation.
        if (currentPage == maxPages - 1) switchToMainActivity()
        else viewpager.setCurrentItem(currentPage + 1, true)
    }

    /**
     * Loads devices from the database
     * Starts MainActivity
     * Sets to not show the tutorial again
     */
    private fun switchToMainActivity() {

        DatabaseHelper(this).loadDevices()
        startActivity(Intent(this, MainActivity::class.java))

        SharedPreferencesHelper(this).setHasSeenTutorial(true)
        // Finishing removes the tutorial from the back stack, so Back in MainActivity does not
        // return here.
        finish()
    }

    /**
     * Sets up the viewpager with necessary Fragments
     */
    private fun setupViewPager() {
        val adapter: FragmentPagerAdapter = getAdapter()

        viewpager.adapter = adapter
        // Read after getAdapter has filled the list, so the value counts all four fragments.
        maxPages = adapter.count

        tabs.setupWithViewPager(viewpager)
        viewpager.addOnPageChangeListener(pageChangeListener)
    }

    /**
     * @return - FragmentPagerAdapter with the proper Fragments
     */
    private fun getAdapter(): FragmentPagerAdapter {
        val adapter = PagerAdapter()

        val tutorialFragments = listOf(
                TutorialFragment.newInstance(R.drawable.tutorial_cover),
                TutorialFragment.newInstance(R.drawable.tutorial_page_1),
                TutorialFragment.newInstance(R.drawable.tutorial_page_2),
                TutorialFragment.newInstance(R.drawable.tutorial_page_3)
        )
        adapter.addFragments(tutorialFragments)
        return adapter
    }

    /**
     * OnPageChangeListener for viewpager
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            currentPage = position
            // The last index shows the done label and every other index shows the next label, so
            // the button text matches what nextTapped will do.
            when (position) {
                (maxPages - 1) -> { nextBtn.text = getString(R.string.done) }
                else -> { nextBtn.text = getString(R.string.next) }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * Changes status bar color to background gray
     */
    private fun changeStatusBarColor() {
        // Context.getColor(int) needs API 23, so older versions keep the default bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.apply {
                // The status bar color is only drawn when the window draws the system bar
                // backgrounds.
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = getColor(R.color.backgroundGray)
            }
        }
    }

    /**
     * Fragment Adapter
     */
    private inner class PagerAdapter : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Holds fragment instances built ahead of time. getItem returns the stored instance for a
         * position instead of creating a new one. Because of the behavior flag passed to the
         * superclass, only the current page's fragment is resumed.
         */
        private val mFragmentList = ArrayList<Fragment>()

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragments(fragments: List<Fragment>) = fragments.forEach { addFragment(it) }

        fun addFragment(fragment: Fragment) {
            mFragmentList.add(fragment)
        }
    }

    /**
     * Required fun from interface. Not used.
     */
    override fun onFragmentInteraction(uri: Uri) {}

    companion object { val TAG: String = TutorialActivity::class.java.simpleName }
}
