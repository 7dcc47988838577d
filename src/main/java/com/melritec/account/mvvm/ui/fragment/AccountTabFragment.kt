package com.melritec.account.mvvm.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.account.AccountManager
import com.melritec.account.R
import com.melritec.account.mvvm.ui.widget.BaseAccountView
import com.melritec.account.mvvm.ui.widget.mine.AccountMineUserInfoView2
import com.melritec.android.mdcomment.export.api.SocialApiClient
import com.melritec.android.mdcomment.export.entity.MemberSocial
import com.melritec.common.router.AppRoutes
import callback.RequestCallback2

/**
 * The "Mine" tab of the main screen, in its plainest form: the member header and the way to the
 * settings. The header reloads whenever the tab is shown; a signed-in member's social profile
 * (counts, badges) and view count are fetched for it too.
 */
@Route(path = "/account/accountTab")
class AccountTabFragment : Fragment() {
    private var userInfoView: BaseAccountView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.account_fragment_tab, container, false)
        userInfoView = root.findViewById(R.id.account_user_info)
        root.findViewById<View>(R.id.account_tab_setting)?.setOnClickListener {
            AppRoutes.instance.openMineSetting().navigate(requireContext())
        }
        return root
    }

    override fun onResume() {
        super.onResume()
        val view = userInfoView ?: return
        view.refresh()
        if (view is AccountMineUserInfoView2 && AccountManager.getInstance().isLoggedIn) {
            SocialApiClient.fetchSocialProfile(AccountManager.getAccountId())
                .subscribe(object : RequestCallback2<MemberSocial> {
                    override fun onReqSuccess(result: MemberSocial?) {
                        view.updateSocialProfile(result)
                    }

                    override fun onReqFailed(code: Int, message: String) {
                    }
                })
            view.loadViewsCount()
        }
    }
}
