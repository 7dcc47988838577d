/*
 * Hosts a landscape watchlist that shows one group at a time and closes itself when the device is
 * turned upright. switchGroup selects the group in WatchListManagerService and posts a
 * GroupChangedEvent. It then shows one of three cached fragments (stock, options, fund), chosen
 * from the group name, and hides the others. The drawer helper lists the groups and calls
 * switchGroup when one is picked. An OrientationManager observer tracks the sensed direction. On a
 * confirmed direction, applyOrientation locks landscape or reverse landscape, or calls
 * closeScreen. The observer is added in initViews and removed in closeScreen and onDestroy.
 */
package com.melritec.watchlist.ui.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import androidx.core.view.GravityCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.common.base.MBaseActivity
import com.melritec.common.global.entity.StockGroup
import com.melritec.core.uitls.LogUtils
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.watchlist.R
import com.melritec.watchlist.databinding.AcHorizontalWatchlistBinding
import com.melritec.watchlist.export.manager.OrientationManager
import com.melritec.watchlist.export.manager.OrientationManager.ScreenDirection
import com.melritec.watchlist.export.router.WatchListManagerService
import com.melritec.watchlist.ui.fragment.BaseWatchListFragment
import com.melritec.watchlist.ui.fragment.HoriFundWatchListFragment
import com.melritec.watchlist.ui.fragment.HoriOptionsWatchListFragment
import com.melritec.watchlist.ui.fragment.HoriStockWatchListFragment
import com.melritec.watchlist.ui.widget.HoriWatchListDrawerHelper
import watchlist.ServiceLocator
import groups.GroupSwitcher
import eventbus.EventBusHelper
import event.GroupChangedEvent
import landscape.LandscapePage

@Route(path = "/watchlist/hori_list")
class HorizontalWatchListActivity : MBaseActivity<AcHorizontalWatchlistBinding>(), GroupSwitcher, LandscapePage {

    /**
     * 当前屏幕方向，默认横屏
     */
    private var direction = ScreenDirection.LANDSCAPE

    /**
     * Set true before super.onResume and false before super.onPause. The observer reports it to
     * OrientationManager through isInterceptingDirection.
     */
    private var isResumed = false
    private val directionListener = object : OrientationManager.OrientationObserver {
        // Only stores the direction without applying it. A stored direction that is never
        // confirmed is still applied the next time onResume runs.
        override fun onDirectionChanged(direction: ScreenDirection) {
            this@HorizontalWatchListActivity.direction = direction
        }

        override fun onDirectionConfirmed(direction: ScreenDirection) {
            // Builds a label for the debug log only. Any value not listed falls back to the
            // portrait label.
            val dirText = when (direction) {
                ScreenDirection.PORTTAIT -> "竖直方向"
                ScreenDirection.PORTTAIT_REVERSE -> "反向竖直"
                ScreenDirection.LANDSCAPE -> "水平"
                ScreenDirection.LANDSCAPE_REVERSE -> "反向水平"
                else -> "竖直方向"
            }
            LogUtils.debug("重力感应", "方向${dirText}")
            this@HorizontalWatchListActivity.direction = direction
            applyOrientation(this@HorizontalWatchListActivity.direction)
        }

        override fun isInterceptingDirection(): Boolean {
            return isResumed
        }
    }

    /**
     * initViews reads it to show the first group. switchGroup overwrites it with the new group's
     * id before getFragmentForGroup runs, so a newly created fragment receives the id of the group
     * being switched to.
     */
    @JvmField
    @Autowired(name = "group_id")
    var groupId: String? = ""

    private var drawerHelper: HoriWatchListDrawerHelper? = null
    /**
     * Caches at most one fragment per type key. switchGroup also uses the same key as the fragment
     * manager tag.
     */
    private val fragmentsByType = HashMap<String, BaseWatchListFragment<*>>()

    private val watchListService = ServiceLocator.getWatchListRoute().getProvider().get() as WatchListManagerService

    override fun getLayoutId(): Int {
        return R.layout.ac_horizontal_watchlist
    }

    /**
     * switchGroup runs before drawerHelper exists, so its setSelectedGroup call does nothing on
     * this first pass; the explicit call below covers it. If the id matches no group, nothing is
     * shown until a drawer pick.
     */
    override fun initViews() {
        setImmersiveWindow()
        watchListService.getGroupById(groupId ?: "")?.let {
            switchGroup(it)
        }
        drawerHelper = HoriWatchListDrawerHelper(
            mBinding.tvGroupCount,
            mBinding.rvStockGroup,
            this
        ) { item: StockGroup? ->
            item?.let { switchGroup(it) }
            mBinding.drawerLayout.closeDrawers()
        }
        drawerHelper?.setSelectedGroup(groupId = groupId ?: "")
        // Removed in closeScreen and onDestroy through unregisterDirectionListener.
        OrientationManager.addObserver(directionListener)
    }

    override fun setFitsSystemWindows() {
    }

    /**
     * Also removes the observer when the screen closes by back press instead of through
     * closeScreen.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterDirectionListener()
        Intent().action
    }

    /**
     * FLAG_FULLSCREEN is merged into the existing attribute flags, and FLAG_LAYOUT_NO_LIMITS is
     * added on top.
     */
    private fun setImmersiveWindow() {
        val params = window.attributes
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.attributes = params
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    companion object {
        const val POSITION_NONE = -1
        const val POSITION_FIRST = 1
        const val TYPE_STOCK = "stock"
        const val TYPE_OPTIONS = "options"
        const val TYPE_FUND = "fund"
    }

    /**
     * The tag lookup runs before getFragmentForGroup, so the first switch to a type finds no
     * tagged fragment and adds the newly cached one under that tag. Later switches find it and
     * only show it. Example: stock group adds the stock fragment; an options group then hides
     * stock and adds options; back to stock hides options and shows stock. commitAllowingStateLoss
     * lets this run even after state is saved.
     */
    override fun switchGroup(group: StockGroup) {
        watchListService.selectGroup(group.id)
        groupId = group.id
        EventBusHelper.post(GroupChangedEvent(group.id))
        val fragmentType = getFragmentType(group)

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val existingFragment = fragmentManager.findFragmentByTag(fragmentType)
        val noExistingFragment = existingFragment == null

        // Called for its side effect of creating or updating the cached fragment; the return value
        // is ignored.
        getFragmentForGroup(group)
        for ((key, value) in fragmentsByType) {
            if (key != fragmentType) {
                transaction.hide(value)
            } else {
                if (noExistingFragment) {
                    transaction.add(R.id.group_data_container, value, fragmentType)
                } else {
                    transaction.show(value)
                }
            }
        }

        transaction.commitAllowingStateLoss()

        drawerHelper?.setSelectedGroup(groupId = groupId ?: "")
    }

    /**
     * Checks run in the same order as getFragmentType (options, fund, then stock by default), so
     * cache key and tag always agree. A new fragment gets the id only through its "groupId"
     * argument. An existing fund or stock fragment is told the group through GroupSwitcher. An
     * existing options fragment is returned unchanged.
     */
    private fun getFragmentForGroup(group: StockGroup?): BaseWatchListFragment<*>? {
        if (group == null) {
            return null
        }
        when {
            QuoteUtils.isOptionGroup(group.name) -> {
                if (fragmentsByType[TYPE_OPTIONS] == null) {
                    val newFragment = HoriOptionsWatchListFragment()
                    val args = Bundle()
                    args.putString("groupId", groupId)
                    newFragment.arguments = args
                    fragmentsByType[TYPE_OPTIONS] = newFragment
                    return newFragment
                }
                return fragmentsByType[TYPE_OPTIONS]
            }
            QuoteUtils.isFundGroup(group.name) -> {
                if (fragmentsByType[TYPE_FUND] == null) {
                    val newFragment = HoriFundWatchListFragment()
                    val args = Bundle()
                    args.putString("groupId", groupId)
                    newFragment.arguments = args
                    fragmentsByType[TYPE_FUND] = newFragment
                    return newFragment
                }
                val fragment = fragmentsByType[TYPE_FUND]
                if (fragment is GroupSwitcher) {
                    (fragment as GroupSwitcher).switchGroup(group)
                }
                return fragment
            }
            else -> {
                if (fragmentsByType[TYPE_STOCK] == null) {
                    val newFragment = HoriStockWatchListFragment()
                    val args = Bundle()
                    args.putString("groupId", groupId)
                    newFragment.arguments = args
                    fragmentsByType[TYPE_STOCK] = newFragment
                    return newFragment
                }
                val fragment = fragmentsByType[TYPE_STOCK]
                if (fragment is GroupSwitcher) {
                    (fragment as GroupSwitcher).switchGroup(group)
                }
                return fragment
            }
        }
    }

    /**
     * Any group that is neither an options nor a fund group, including a null one, maps to
     * TYPE_STOCK.
     */
    private fun getFragmentType(group: StockGroup?): String {
        return when {
            QuoteUtils.isOptionGroup(group?.name) -> TYPE_OPTIONS
            QuoteUtils.isFundGroup(group?.name) -> TYPE_FUND
            else -> TYPE_STOCK
        }
    }

    /**
     * Re-applies the last stored direction each time the screen returns. A portrait direction
     * recorded while away therefore closes it at once.
     */
    override fun onResume() {
        isResumed = true
        super.onResume()
        applyOrientation(direction)
    }

    override fun onPause() {
        isResumed = false
        super.onPause()
    }

    private fun unregisterDirectionListener() {
        OrientationManager.removeObserver(directionListener)
    }

    /**
     * Portrait and reverse portrait close the screen. The landscape values set
     * requestedOrientation only when it differs, so repeat confirmations make no new request. Any
     * other value is ignored.
     */
    private fun applyOrientation(direction: ScreenDirection) {
        when (direction) {
            ScreenDirection.PORTTAIT, ScreenDirection.PORTTAIT_REVERSE -> {
                closeScreen()
            }

            ScreenDirection.LANDSCAPE_REVERSE -> {
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                }
            }

            ScreenDirection.LANDSCAPE -> {
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
            else -> {}
        }
    }


    /**
     * The observer is removed before finish, so no further confirmation reaches a finishing
     * activity.
     */
    fun closeScreen() {
        unregisterDirectionListener()
        finish()
    }

    fun openDrawer() {
        mBinding.drawerLayout.openDrawer(GravityCompat.START)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun initDataBinding() {
    }

    /**
     * Swipe-back is turned off for this screen, and the current display rotation is logged.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        LogUtils.debug("测试翻转手机", "角度:${OrientationManager.getDisplayRotation(this)}")
    }
}
