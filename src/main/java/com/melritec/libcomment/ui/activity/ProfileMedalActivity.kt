/*
 * Shows a member's badge wall as an Epoxy list. initParams works out which member to show and
 * whether it is the logged-in user, and initViews relies on that result for the setting button and
 * for picking a builder. The LiveData values in the view model never feed views directly: each
 * emission only requests a model rebuild, and the two builders read the current values again on
 * every build. The own-profile layout adds a catalogue of every badge group, and some group
 * headers open a dialog that can lead on to switching the rank account. That switch is reported
 * back through the "comment_switch_rank_account" bus event, which reloads the data.
 */
package com.melritec.libcomment.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyController
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melritec.common.base.MBaseActivity
import com.melritec.common.global.entity.RankAccount
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.kotlin.extends_.tint
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.epoxy.EpoxyLayoutParams
import com.melritec.common.uiLib.epoxy.ShowHistoryTimelineEvent
import com.melritec.common.uiLib.epoxy.TextModel
import com.melritec.common.uiLib.epoxy.SpaceEpoxyModel
import com.melritec.core.uitls.systemui.SystemUiUtils
import com.melritec.libcomment.R
import com.melritec.libcomment.databinding.CommentActivityProfileMedalBinding
import com.melritec.libcomment.dialog.BottomSwitchRankAccountDialog
import com.melritec.libcomment.dialog.ProfileMedalSwitchRankDialog
import com.melritec.libcomment.ui.widget.ProfileBadgeDividerView
import com.melritec.libcomment.ui.widget.ProfileBadgeRowItemView
import com.melritec.libcomment.ui.widget.ProfileMyBadgesView
import com.melritec.libcomment.viewmodel.ProfileMedalViewModule
import skin.support.content.res.SkinCompatResources
import unnamed.setVisible
import kotlin.math.ceil
import kotlin.math.min

/**
 * 勋章展示页
 *
 */
@Route(path = "/community/medal_detail")
class ProfileMedalActivity : MBaseActivity<CommentActivityProfileMedalBinding>() {

    /**
     * Filled by ARouter injection under "memberId", then overwritten in initParams by the intent
     * extra under the same key. A null or empty value falls back to the logged-in member's id.
     */
    @Autowired(name = "memberId")
    @JvmField
    var memberId: String? = null

    /**
     * True when the resolved memberId equals the logged-in member's id. It is computed once in
     * initParams, so reloads caused by the rank-account event reuse the value from the first
     * resolution.
     */
    private var isSelfProfile = false

    /**
     * Resolved through the router as soon as the activity object is constructed, then cast to
     * AccountService. It supplies the fallback member id and the self-profile check.
     */
    private val accountService: AccountService = AppRoutes.instance.openAccountService().service().get() as AccountService//账户相关

    /**
     * Created on first access and scoped to this activity through ViewModelProvider, so the loaded
     * LiveData outlives configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(ProfileMedalViewModule::class.java)
    }

    /**
     * start writes the id under MEMBER_ID_KEY, the key initParams reads. Passing null or ""
     * therefore opens the caller's own badge wall.
     */
    companion object STARTER {
        const val MEMBER_ID_KEY = "memberId"

        fun start(context: Context, member_id: String?) {
            val intent = Intent(context, ProfileMedalActivity::class.java)
            intent.putExtra(MEMBER_ID_KEY, member_id)//用户id
            context.startActivity(intent)
        }
    }

    /**
     * Carousel.setDefaultItemSpacingDp is a static Epoxy default, so calling it before
     * super.onCreate gives zero spacing to carousels built here and to any created later in the
     * process.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Carousel.setDefaultItemSpacingDp(0)
        super.onCreate(savedInstanceState)
    }

    /**
     * Always applies the night navigation-bar color, whatever theme or skin is active.
     */
    override fun changeNavigationBarColor() {
        SystemUiUtils.setNavigationBarColor(
            this,
            ContextCompat.getColor(
                this,
                R.color.common_navigation_bar_color_night
            )
        )
    }
    /**
     * Returns a fixed page identifier string to the base class.
     */
    override fun getSensorPageName(): String {
        return  "lb_community_badge_wall_list"
    }

    override fun getLayoutId(): Int {
        return R.layout.comment_activity_profile_medal
    }

    override fun initDataBinding() {

    }

    /**
     * The intent extra replaces any injected value, even with null. Example: extra "" → memberId
     * becomes the account's id → isSelfProfile is true.
     */
    override fun initParams() {
        memberId = intent.getStringExtra(MEMBER_ID_KEY)
        if (memberId == null || memberId!!.isEmpty()) {
            memberId = accountService.getMemberId()
        }
        isSelfProfile = accountService.getMemberId() == memberId
    }

    /**
     * Must run after initParams, because isSelfProfile decides the setting button's visibility and
     * which builder the model callback uses.
     */
    override fun initViews() {
        mBinding.btnSetting.setVisible(isSelfProfile)
        mBinding.ivBack.apply {
            // Loaded through the skin library so the icon follows the active skin. The !! throws
            // if that lookup returns null.
            val backIcon = SkinCompatResources.getDrawable(this@ProfileMedalActivity, R.mipmap.common_title_bar_back)!!
            backIcon.tint( R.color.white)
            setImageDrawable(backIcon)
        }
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        mBinding.btnSetting.setOnClickListener {
            ProfileMedalSettingActivity.start(this)
        }
        // This callback runs on every requestModelBuild. Until profileBadges holds a value it
        // returns early and adds no models, so emissions from the other LiveData alone leave the
        // list empty.
        mBinding.recyclerView.withModels {
            viewModel.profileBadges().value ?: return@withModels
            if (isSelfProfile){
                buildSelfBadgeModels(this)
            }else{
                buildBadgeModels(this)
            }
        }

        // Observers are registered before the first load is started.
        observeData()
        loadData()
    }

    /**
     * Does nothing when memberId is null. Otherwise both loads use the same id, and their results
     * arrive through the LiveData observed in observeData.
     */
    private fun loadData() {
        val id = memberId ?: return
        viewModel.loadBadges(id, this)
        viewModel.loadMemberProfile(id)
    }

    /**
     * Each observer only schedules a rebuild, and several emissions close together are handled by
     * Epoxy's build request. The bus event's RankAccount payload is ignored: loadData reloads with
     * the same memberId.
     */
    private fun observeData(){
        viewModel.profileBadges().observe(this){
            mBinding.recyclerView.requestModelBuild()
        }
        viewModel.memberProfile().observe(this){
            mBinding.recyclerView.requestModelBuild()
        }
        viewModel.unObtainedBadges().observe(this){
            mBinding.recyclerView.requestModelBuild()
        }
        LiveEventBus.get("comment_switch_rank_account", RankAccount::class.java)
            .observe(this, Observer {
               loadData()
            })
    }

    /**
     * Builds another member's wall: a header with their nickname, then one of three layouts. With
     * badges_count > 0 and isShowObtainAll true, it shows all rows padded to at least three. With
     * badges_count > 0 and isShowObtainAll not true, it shows the rows held in obtainedBadges,
     * then the privacy notice and a blank row. With badges_count == 0, it shows an empty block
     * with the "ta" texts.
     */
    private fun buildBadgeModels(controller: EpoxyController) {
        val verticalPadding = 16.dp
        val badgeData = viewModel.profileBadges().value
        // Nullable Boolean, so only an explicit true selects the full layout. Null or false both
        // take the partial branch.
        val showObtainAll = badgeData?.isShowObtainAll
        // The branch is chosen by this server count, not by the size of obtainedBadges. A positive
        // count with an empty list still reaches the row loops, which then add nothing.
        val obtainedCount = badgeData?.badges_count ?: 0
        val obtainedBadges = viewModel.obtainedBadges().value
        val unObtainedBadges = viewModel.unObtainedBadges().value

        ProfileMyBadgesView().apply {
            id("profileMyBadgesView")
            isSelf(false)
            nickname(viewModel.memberProfile().value?.nickname)
            badgeItems(obtainedBadges)
            unObtainedBadgeItems(unObtainedBadges)
            badgeCount(obtainedCount)
            controller.add(this)
        }

        // Every model id below must be unique within one build, so each branch uses its own id
        // prefixes and suffixes.
        if (obtainedCount > 0) {
            if (showObtainAll == true) {//全部展示
                val size = obtainedBadges?.size ?: 0
                // Splits the list into rows of three. Example: size 7 → i = 0, 3, 6 → groups
                // [0,3), [3,6), [6,7). The first row gets a 30dp top gap and later rows get 22dp.
                for (i in 0 until size step 3) {
                    val group = obtainedBadges?.subList(i, min(i + 3, size))
                    SpaceEpoxyModel().apply {
                        id("obtainedBadges_profileBadgeRowItemView_space_$i")
                        layoutParams(EpoxyLayoutParams(0, if (i == 0) 30.dp else 22.dp))
                        controller.add(this)
                    }
                    ProfileBadgeRowItemView().apply {
                        id("obtainedBadges_profileBadgeRowItemView$i")
                        badgeItems(group)
                        isObtained(true)
                        controller.add(this)
                    }
                    SpaceEpoxyModel().apply {
                        id("obtainedBadges_profileBadgeRowItemView_space2_$i")
                        layoutParams(EpoxyLayoutParams(0, 4.dp))
                        controller.add(this)
                    }

                    ProfileBadgeDividerView().apply {
                        id("obtainedBadges_profileBadgeDividerView$i")
                        dividerPadding(verticalPadding)
                        controller.add(this)
                    }
                }

                // fill the remaining space up to three rows
                val emptyRows = 3 - ceil(size.toDouble() / 3).toInt()
                // Example: size 4 → ceil(4/3) = 2 → one 154dp blank row plus divider. Size 0 →
                // three blank rows. Size 10 → ceil = 4 → emptyRows = -1, and the empty range adds
                // nothing.
                for (j in 0 until emptyRows) {
                    SpaceEpoxyModel().apply {
                        id("obtainedBadges_profileBadgeRowItemView_space3$j")
                        layoutParams(EpoxyLayoutParams(0, 154.dp))
                        controller.add(this)
                    }
                    ProfileBadgeDividerView().apply {
                        id("obtainedBadges_empty_profileBadgeDividerView3$j")
                        dividerPadding(verticalPadding)
                        controller.add(this)
                    }
                }

            } else {//部分展示
                // Same three-per-row chunking as the full layout, but there is no 4dp gap between
                // a row and its divider.
                val size = obtainedBadges?.size ?: 0
                for (i in 0 until size step 3) {
                    val group = obtainedBadges?.subList(i, min(i + 3, size))
                    SpaceEpoxyModel().apply {
                        id("unObtained_profileBadgeRowItemView_space_$i")
                        layoutParams(EpoxyLayoutParams(0, if (i == 0) 30.dp else 22.dp))
                        controller.add(this)
                    }
                    ProfileBadgeRowItemView().apply {
                        id("wearBadges_profileBadgeRowItemView$i")
                        badgeItems(group)
                        isObtained(true)
                        controller.add(this)
                    }
                    ProfileBadgeDividerView().apply {
                        id("obtainedBadges_profileBadgeDividerView$i")
                        dividerPadding(verticalPadding)
                        controller.add(this)
                    }
                }

                // With a positive count but no badge list, one 154dp blank row takes the place of
                // the missing rows.
                if (size <= 0) {
                    SpaceEpoxyModel().apply {
                        id("obtainedBadges_profileBadgeRowItemView_space_1")
                        layoutParams(EpoxyLayoutParams(0, 154.dp))
                        controller.add(this)
                    }
                    ProfileBadgeDividerView().apply {
                        id("obtainedBadges_empty__profileBadgeDividerView_1")
                        dividerPadding(verticalPadding)
                        controller.add(this)
                    }
                }
                // The privacy title and subtitle follow the rows in every partial-display case,
                // whether or not any rows were drawn.
                TextModel().apply {
                    id("obtainedBadges_empty_title")
                    textSize(18f)
                    textColor(SkinCompatResources.getColor(context, R.color.white))
                    text(getString(R.string.comment_badges_wear_empty_title_privacy))
                    marginTop(51.dp)
                    bold(true)
                    gravityCenter(true)
                    controller.add(this)
                }
                TextModel().apply {
                    id("obtainedBadges_empty_title_sub")
                    textSize( 14.0f)
                    textColor(SkinCompatResources.getColor(context, R.color.text_color_2))
                    text(getString(R.string.comment_badges_wear_empty_title_privacy_sub))
                    marginTop(4.dp)
                    marginBottom(51.dp)
                    gravityCenter(true)
                    controller.add(this)
                }

                ProfileBadgeDividerView().apply {
                    id("obtainedBadges_empty__profileBadgeDividerView_2")
                    dividerPadding(verticalPadding)
                    controller.add(this)
                }

                SpaceEpoxyModel().apply {
                    id("obtainedBadges_profileBadgeRowItemView_space_3")
                    layoutParams(EpoxyLayoutParams(0, 154.dp))
                    controller.add(this)
                }

                ProfileBadgeDividerView().apply {
                    id("obtainedBadges_empty__profileBadgeDividerView_3")
                    dividerPadding(verticalPadding)
                    controller.add(this)
                }
            }
        } else {
            // A zero or missing badge count shows a taller 162dp blank block, then the "ta" empty
            // texts and one more 154dp blank row.
            SpaceEpoxyModel().apply {
                id("obtainedBadges_profileBadgeRowItemView_space_1")
                layoutParams(EpoxyLayoutParams(0, 162.dp))
                controller.add(this)
            }
            ProfileBadgeDividerView().apply {
                id("obtainedBadges_empty__profileBadgeDividerView_1")
                dividerPadding(verticalPadding)
                controller.add(this)
            }

            TextModel().apply {
                id("obtainedBadges_empty_title")
                textSize(18f)
                textColor(SkinCompatResources.getColor(context, R.color.white))
                text(getString(R.string.comment_badges_wear_empty_title_ta))
                marginTop(51.dp)
                bold(true)
                gravityCenter(true)
                controller.add(this)
            }
            TextModel().apply {
                id("obtainedBadges_empty_title_sub")
                textSize(14.0f)
                textColor(SkinCompatResources.getColor(context, R.color.text_color_2))
                text(getString(R.string.comment_badges_wear_empty_title_ta_sub))
                marginTop(4.dp)
                marginBottom(51.dp)
                gravityCenter(true)
                controller.add(this)
            }

            ProfileBadgeDividerView().apply {
                id("obtainedBadges_empty__profileBadgeDividerView_2")
                dividerPadding(verticalPadding)
                controller.add(this)
            }
            SpaceEpoxyModel().apply {
                id("obtainedBadges_profileBadgeRowItemView_space_3")
                layoutParams(EpoxyLayoutParams(0, 154.dp))
                controller.add(this)
            }
            ProfileBadgeDividerView().apply {
                id("obtainedBadges_empty__profileBadgeDividerView_3")
                dividerPadding(verticalPadding)
                controller.add(this)
            }
        }

    }

    /**
     * Builds the own-profile wall: a header without a nickname, then the obtained rows or an empty
     * prompt, then the full catalogue grouped by badge group. Rows here are marked isSelf(true).
     */
    private fun buildSelfBadgeModels(controller: EpoxyController){
        val verticalPadding = 16.dp
        val obtainedBadges = viewModel.obtainedBadges().value
        val unObtainedBadges = viewModel.unObtainedBadges().value
        val badgeData = viewModel.profileBadges().value
        // The header shows this server count, while the rows below are drawn from obtainedBadges.
        // The two can differ.
        val selfBadgeCount = badgeData?.badges_count?:0

        ProfileMyBadgesView().apply {
            id("profileMyBadgesView")
            isSelf(true)
            badgeItems(obtainedBadges)
            unObtainedBadgeItems(unObtainedBadges)
            badgeCount(selfBadgeCount)
            controller.add(this)
        }

        // isNullOrEmpty smart-casts obtainedBadges to non-null inside this branch, so size and
        // subList need no safe calls.
        if (!obtainedBadges.isNullOrEmpty()) {
            // Chunked into rows of three exactly as in buildBadgeModels, and the ids use the same
            // prefixes. That is safe because only one builder runs per build.
            val size = obtainedBadges.size
            for (i in 0 until size step 3) {
                val group = obtainedBadges.subList(i, min(i + 3, size))
                SpaceEpoxyModel().apply {
                    id("obtainedBadges_profileBadgeRowItemView_space_$i")
                    layoutParams(EpoxyLayoutParams(0, if (i == 0) 30.dp else 22.dp))
                    controller.add(this)
                }
                ProfileBadgeRowItemView().apply {
                    id("obtainedBadges_profileBadgeRowItemView$i")
                    badgeItems(group)
                    isSelf(true)
                    isObtained(true)
                    controller.add(this)
                }
                SpaceEpoxyModel().apply {
                    id("obtainedBadges_profileBadgeRowItemView_space2_$i")
                    layoutParams(EpoxyLayoutParams(0, 4.dp))
                    controller.add(this)
                }
                ProfileBadgeDividerView().apply {
                    id("obtainedBadges_profileBadgeDividerView$i")
                    dividerPadding(verticalPadding)
                    controller.add(this)
                }
            }
        } else {
            // Shown for a null or empty obtained list, with larger top margin and smaller bottom
            // margin than the other member's empty texts.
            TextModel().apply {
                id("obtainedBadges_empty_title")
                textSize(18f)
                textColor(SkinCompatResources.getColor(context, R.color.white))
                text(getString(R.string.comment_badges_wear_empty_title))
                marginTop(62.dp)
                bold(true)
                gravityCenter(true)
                controller.add(this)
            }

            TextModel().apply {
                id("obtainedBadges_empty_title_sub")
                textSize( 14.0f)
                textColor(SkinCompatResources.getColor(context, R.color.text_color_2))
                text(getString(R.string.comment_badges_wear_empty_title_sub))
                marginTop(4.dp)
                marginBottom(48.dp)
                gravityCenter(true)
                controller.add(this)
            }
            ProfileBadgeDividerView().apply {
                id("obtainedBadges_empty__profileBadgeDividerView")
                dividerPadding(verticalPadding)
                controller.add(this)
            }
        }

        // orEmpty turns a null list into an empty one, and takeIf drops it. The whole catalogue,
        // including its title and bottom spacing, is added only when at least one group exists.
        val badgesInfo = viewModel.profileBadges().value
        badgesInfo?.badges.orEmpty()
            .takeIf { it.isNotEmpty() }?.let { badges ->
                TextModel().apply {
                    id( "unObtainedBadges_title")
                    textSize(18f)
                    textColor(SkinCompatResources.getColor(context, R.color.white))
                    text(getString(R.string.comment_badges_system))
                    marginTop(32.dp)

                    marginHorizontal(20.dp)
                    bold(true)
                    controller.add(this)
                }

                TextModel().apply {
                    id( "unObtainedBadges_title_sub")
                    textSize(14f)
                    textColor(SkinCompatResources.getColor(context, R.color.text_color_2))
                    text(getString(R.string.comment_badges_system_dec))
                    marginHorizontal(20.dp)
                    controller.add(this)
                }

                // Groups whose items are null are skipped entirely, header included, because run
                // is not invoked on null. A group with an empty list still gets its header.
                badges.forEachIndexed { i, group ->
                    group.items?.run {
                        ShowHistoryTimelineEvent().apply {
                            id("allObtainedBadges_group$i")
                            textSize(14f)
                            textColor(Color.parseColor("#959A9E"))
                            text(group.group_name)
                            marginTop(20.dp)
                            marginHorizontal(20.dp)
                            bold(true)
                            // The tip icon and click handler appear only when the group's key is
                            // listed in switch_account_groups and can_switch is true. A missing
                            // tooltip makes the check false.
                            if (badgesInfo?.tooltip?.switch_account_groups?.contains(group.key) == true && badgesInfo?.tooltip?.can_switch == true) {
                                endIcon(R.mipmap.common_ic_tip_info)
                                endIconSize(12.dp)
                                clickListener {
                                    // The right button dismisses this dialog before opening the
                                    // account picker. The left button only dismisses it.
                                    ProfileMedalSwitchRankDialog.newInstance(getString(R.string.comment_badges_source_from_title), badgesInfo?.tooltip?.tooltip, false).apply dialog@{
                                        setRightBtn(R.string.comment_badges_switch_account_btn) {
                                            this@dialog.dismiss()
                                            showSwitchRankAccountDialog()
                                        }
                                        setLeftBtn(R.string.comm_ok) {
                                            this@dialog.dismiss()
                                        }
                                        show(this@ProfileMedalActivity)
                                    }
                                }
                            }
                            controller.add(this)
                        }
                        val itemSize = size
                        // Example: itemSize 5 → rows [0,3) and [3,5), each preceded by an 18dp
                        // gap. Ids combine the group index and the row start, for example "_1_3",
                        // so rows in different groups never collide.
                        for (first in 0 until itemSize step 3) {
                            val allObtainedGroup = subList(first, min(first + 3, itemSize))
                            SpaceEpoxyModel().apply {
                                id( "allObtained_profileBadgeRowItemView_space_${i}_$first")
                                layoutParams(EpoxyLayoutParams(0, 18.dp))
                                controller.add(this)
                            }
                            // isObtained is not set here, unlike the obtained rows above, so these
                            // catalogue rows keep the view's default for that flag.
                            ProfileBadgeRowItemView().apply {
                                id("allObtained_profileBadgeRowItemView${i}_$first")
                                badgeItems(allObtainedGroup)
                                isSelf(true)
                                controller.add(this)
                            }
                        }
                    }
                }

                // 20dp bottom padding, added only after a catalogue has been built.
                SpaceEpoxyModel().apply {
                    id("profileBadgeRowItemView_space_bottom")
                    layoutParams(EpoxyLayoutParams(0, 20.dp))
                    controller.add(this)
                }
            }
    }

    /**
     * Loads the rank accounts through the view model and shows the bottom dialog with them inside
     * the callback, so nothing is shown until loading calls back.
     */
    private fun showSwitchRankAccountDialog() {
        viewModel.loadRankAccounts {
            BottomSwitchRankAccountDialog().also { dialog ->
                dialog.setData(it)
            }.show(context)
        }

    }
}
