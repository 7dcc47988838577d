/*
 * Lists every function entry by group and, in edit mode, lets the user choose and reorder the
 * shortcut entries. All state is in isEdit and shortCutItemTypeList. The title bar's right button
 * enters edit mode or saves, and back leaves edit mode without saving. After each state change, on
 * resume and on EntryLoadEvent, reSetData rebuilds both adapters from WealthFunctionDataSource and
 * the shortcut list. Sections ask getOption for their add/remove state and report taps through
 * onItemAdd and onItemRemove.
 */
package com.melritec.wealth.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.common.base.FBaseActivity
import com.melritec.common.global.entity.MenuGroup
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.LongPortService
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.utils.ToastUtils
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.core.uitls.stutusbar.QMUIStatusBarHelper
import com.melritec.core.uitls.systemui.SystemUiUtils
import com.melritec.wealth.R
import com.melritec.wealth.WealthShortcutHelper
import com.melritec.wealth.databinding.WealthActivityFunctionMenuBinding
import com.melritec.wealth.mvp.ui.adapter.FunctionMenuAdapter
import com.melritec.wealth.mvp.ui.adapter.FunctionMenuItemAdapter
import com.melritec.wealth.mvp.ui.dialog.WealthFunctionMenuSection
import com.melritec.wealth.mvp.ui.dialog.WealthFunctionMenuSection.Companion.Option
import com.melritec.wealth.service.wealthdata.WealthDataManager
import com.melritec.wealth.service.wealthdata.WealthFunctionDataSource

import eventbus.EventBusHelper

import event.EntryLoadEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/fortune/all_function")
class WealthFunctionMenuActivity : FBaseActivity<BasePresenter<*, *>>(), WealthFunctionMenuSection.WealthFunctionMenuSectionOptionProxy {
    lateinit var mBinding: WealthActivityFunctionMenuBinding

    /**
     * Ordered shortcut types being edited. It is reloaded from WealthShortcutHelper on entering
     * edit mode and is persisted only by a successful save.
     */
    private var shortCutItemTypeList = mutableListOf<String>()
    var shortCutItemAdapter = FunctionMenuItemAdapter(null)

    var allItemAdapter = FunctionMenuAdapter(null)

    private var isEdit = false

    /**
     * Takes the first group whose groupKey equals vendorName and appends a section for each entry
     * whose featureFlag is true; a click tracks that entry's trackName. Returns the group's name,
     * or null when the group is missing or its name is blank.
     */
    private fun addVendorMenus(target: MutableList<WealthFunctionMenuSection>, groups: List<MenuGroup>, vendorName: String): String? {
        val vendorMenuGroup = groups.firstOrNull { it.groupKey == vendorName }
        var designatedVendorMenuGroupName = vendorMenuGroup?.nameStr?.takeIf { it.isNotBlank() }
        vendorMenuGroup?.entries?.forEach { entry ->
            if (entry.featureFlag) {
                val key = entry.type
                target.add(object : WealthFunctionMenuSection(key, this@WealthFunctionMenuActivity) {
                    override fun onItemClick() {
                        LbTrackerManager.trackEvent("30000", 3, entry.trackName)
                    }
                })
            }
        }
        return designatedVendorMenuGroupName
    }

    /**
     * If the helper returns null or an empty list, the list stays empty, so saving is refused
     * until four entries are added.
     */
    private fun getShortCutItemList() {
        shortCutItemTypeList.clear()
        WealthShortcutHelper.getShortcutTypes(4)?.takeIf { !CollectionUtils2.isEmpty(it) }?.let { shortcutTypes ->
            shortCutItemTypeList.addAll(shortcutTypes)
        }
    }

    private fun initShortCutRV() {
        shortCutItemAdapter.withShareAnim = true
        // Supports drag-to-reorder only, because swiping is disabled.
        val mItemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }

            override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // The adapter moves the item first, and then the type list is rebuilt from the
                // adapter's order so the saved order matches the screen. Sections with a null
                // itemType are dropped from the list.
                shortCutItemAdapter.onItemMove(source.adapterPosition, target.adapterPosition)
                shortCutItemTypeList.clear()
                for (section in shortCutItemAdapter.data) {
                    section.itemType?.let { key ->
                        shortCutItemTypeList.add(key)
                    }
                }
                return true
            }

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Allows dragging in all four directions, which suits a grid. The swipe flags are
                // 0.
                return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END, 0)
            }
        })
        mItemTouchHelper.attachToRecyclerView(mBinding.shortcutRecyclerView)
        // A drag starts when the adapter reports a click on an item's drag flag.
        shortCutItemAdapter.setOnDragFlagClickListener { viewHolder ->
            viewHolder?.let {
                mItemTouchHelper.startDrag(it)
            }
        }
        mBinding.shortcutRecyclerView.adapter = shortCutItemAdapter
    }

    private fun initTitleBar() {
        // Pads the bar by the status bar height so its content sits below the status bar.
        mBinding.titleBar.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(context), 0, 0)
        mBinding.titleBar.titleBarRightBtn.textSize = 14f
        mBinding.titleBar.titleBarLeftBtn.setOnClickListener {
            onBackPressed()
        }
        mBinding.titleBar.titleBarRightBtn.setOnClickListener {
            if (isEdit) {
                // Saving needs at least four shortcuts. With three, the toast is shown and the
                // early return keeps the screen in edit mode with nothing saved.
                if (CollectionUtils2.isEmpty(shortCutItemTypeList) || shortCutItemTypeList.size < 4) {
                    ToastUtils.showToast(R.string.wealth_shortcut_entrances_fixed_four)
                    return@setOnClickListener
                }
                isEdit = false
                ToastUtils.showSuccessToast(R.string.common_save_success)
                WealthShortcutHelper.saveShortcutTypes(shortCutItemTypeList)
            } else {
                isEdit = true
                // Reloading on entry drops any unsaved changes left in memory by an earlier
                // cancel.
                getShortCutItemList()
            }
            resetEditStatus()
            reSetData()
        }

        val longPortService: LongPortService = AppRoutes.instance.openLongPortService().provider().get()
        // If the service is unsupported, the button is hidden, so edit mode cannot be reached from
        // the title bar.
        mBinding.titleBar.titleBarRightBtn.visibility = if (longPortService.isSupported) View.VISIBLE else View.GONE
    }

    /**
     * Builds, for each group, a header section followed by one section that holds all of that
     * group's items. Groups with group 0 or an empty list are skipped. With three kept groups, the
     * adapter gets six sections, and only the third items section is built with true.
     */
    private fun reSetData() {
        val allItems = ArrayList<WealthFunctionMenuSection>()
        // 分组具体内容
        val entryGroupList = WealthFunctionDataSource.getEntryGroups().filter {
            it.group != 0 && CollectionUtils2.size(it.list) > 0
        }
        entryGroupList.forEachIndexed { index, entryGroup ->
            val headerKey = entryGroup.group_name
            allItems.add(WealthFunctionMenuSection(true, headerKey))

            val itemList = ArrayList<WealthFunctionMenuSection>()
            entryGroup.list.forEach { entry ->
                itemList.add(object : WealthFunctionMenuSection(entry.key, this@WealthFunctionMenuActivity) {
                    override fun onItemClick() {
                        LbTrackerManager.trackEvent("30000", 3, "${entry.title}icon")
                    }
                }.apply {
                    entryMenu = entry
                })
            }
            allItems.add(WealthFunctionMenuSection(itemList, index == entryGroupList.size - 1))
        }
        allItemAdapter.setNewData(allItems)

        // The shortcut adapter is only refreshed in edit mode, because the shortcut container is
        // hidden otherwise.
        if (isEdit) {
            val shortCutItems = ArrayList<WealthFunctionMenuSection>()
            shortCutItemTypeList.forEach { functionType ->
                shortCutItems.add(WealthFunctionMenuSection(functionType, Option.REMOVEABLE, this).apply {
                    entryMenu = WealthFunctionDataSource.getEntryMenu(functionType)
                })
            }
            shortCutItemAdapter.setNewData(shortCutItems)
        }
    }

    private fun resetEditStatus() {
        if (isEdit) {
            mBinding.titleBar.titleBarTitle.text = getString(R.string.wealth_shortcut_settings)
            mBinding.titleBar.titleBarLeftBtn.text = getString(R.string.comm_cancel)
            mBinding.titleBar.setLeftButtonDrawableVisible(false)
            mBinding.titleBar.titleBarRightBtn.text = getString(R.string.common_save)
            mBinding.shortcutContainer.visibility = View.VISIBLE
        } else {
            mBinding.titleBar.titleBarTitle.text = getString(R.string.wealth_all_functions)
            mBinding.titleBar.titleBarLeftBtn.text = ""
            mBinding.titleBar.setLeftButtonDrawableVisible(true)
            mBinding.titleBar.titleBarRightBtn.text = getString(R.string.wealth_manange)
            mBinding.shortcutContainer.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        // The layout comes from the binding inflated in initParams.
        return 0
    }

    /**
     * In edit mode with a non-empty type, returns ADDABLE when the type is not yet a shortcut and
     * NOTEDIT when it already is. Otherwise it returns NONE. Sections in the shortcut row are
     * instead built with REMOVEABLE directly.
     */
    override fun getOption(itemType: String?): Option {
        //返回当前item的可操作状态,是否添加、删除
        return if (isEdit && !TextUtils.isEmpty(itemType)) {
            if (CollectionUtils2.isEmpty(shortCutItemTypeList) || !shortCutItemTypeList.contains(itemType)) Option.ADDABLE else Option.NOTEDIT
        } else {
            Option.NONE
        }
    }

    override fun initParams() {
        mBinding = WealthActivityFunctionMenuBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
    }

    override fun initViews() {
        // initTitleBar runs before resetEditStatus sets the button texts, and the adapters are
        // attached before reSetData fills them.
        initTitleBar()
        resetEditStatus()
        SystemUiUtils.applyWindowInsets(mBinding.root, true)
        mBinding.allFunctionRecyclerView.adapter = allItemAdapter
        initShortCutRV()
        reSetData()
        WealthDataManager.getInstance().isAssetsVisible = true
    }

    override fun onBackPressed() {
        // Cancels edit mode without saving. shortCutItemTypeList keeps the unsaved edits until the
        // next entry into edit mode reloads it.
        if (isEdit) {
            isEdit = false
            resetEditStatus()
            reSetData()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers before requesting entry groups, so an EntryLoadEvent posted for this load
        // reaches onEntryLoadEvent.
        EventBusHelper.register(this)
        WealthFunctionDataSource.loadEntryGroups()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * Runs on the main thread because it updates the adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEntryLoadEvent(event: EntryLoadEvent) {
        reSetData()
    }

    override fun onItemAdd(section: WealthFunctionMenuSection) {
        // Refuses a fifth shortcut with the same toast used when saving. A type that is already in
        // the list is ignored.
        if (!CollectionUtils2.isEmpty(shortCutItemTypeList) && shortCutItemTypeList.size >= 4) {
            ToastUtils.showToast(R.string.wealth_shortcut_entrances_fixed_four)
            return
        }
        val key = section.itemType
        if (key != null && !shortCutItemTypeList.contains(key)) {
            shortCutItemTypeList.add(key)
            reSetData()
        }
    }

    override fun onItemRemove(section: WealthFunctionMenuSection) {
        val key = section.itemType
        // No minimum is enforced here; the check happens on save.
        if (null != key) {
            shortCutItemTypeList.remove(key)
            reSetData()
        }
    }

    override fun onResume() {
        super.onResume()
        val accountService: AccountService = AppRoutes.instance.openAccountService().provider().get()
        // Closes the screen when the account is not enabled, except while editing.
        if (!isEdit && !accountService.isAccountEnabled) {
            finish()
            return
        }
        reSetData()
    }

    /**
     * Left empty; insets are applied by SystemUiUtils in initViews.
     */
    override fun setFitsSystemWindows() {
    }

    companion object {
        /**
         * Launches the screen directly by class, not through its route path.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, WealthFunctionMenuActivity::class.java))
        }
    }
}
