/*
 * Binds bank cards into wealth_item_card rows. Each row shows the bank name, the masked account
 * with its currency scope, a deposit witness button, auth status tags, the bank icon and
 * background logo, review status text and a gradient background. convert resets every piece of row
 * state it touches, because recycled holders would otherwise keep the previous card's tags,
 * listeners or images. Auth tags are inflated on each bind and marked with tagRoundButtonTag, so
 * removeTagView strips only them from clTags before new ones are added. Review state drives the
 * status text and icon, which background method runs, and whether the cover view shows.
 */
package com.melritec.wealth.mvp.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.manager.CurrencyManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.utils.AccountMaskUtils;
import com.melritec.common.webview.LBJsApi;
import com.melritec.core.image.ImageLoader;
import com.melritec.core.uitls.TextViewUtils;
import com.melritec.wealth.R;
import com.melritec.wealth.mvp.model.entity.BankCard;
import com.melritec.wealth.mvp.ui.holder.CardHolder;

import global.longbridge.libpierui.button.RoundButton;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends BaseQuickAdapter<BankCard, CardHolder> {
    /**
     * Set on every inflated auth tag; removeTagView matches on it, so views that belong to the
     * layout itself are never removed.
     */
    private final String tagRoundButtonTag = "tagRoundButton";
    public CardListAdapter(@Nullable List<BankCard> data) {
        super(R.layout.wealth_item_card, data);
    }


    @Override
    protected void convert(CardHolder helper, BankCard item) {

        helper.mTvName.setText(item.getBankName());
        TextViewUtils.applyDefaultStyle(helper.mTvName);
        TextViewUtils.applyDefaultStyle(helper.mRbDepositWitness);
        String account = AccountMaskUtils.INSTANCE.mask(item.getAccount(), 4);
        // Account type ALL uses the all-currencies label. Any other value goes to CurrencyManager
        // for a display name, which is placed into the per-currency label.
        String currency = "ALL".equals(item.getAccount_type()) ? getContext().getString(R.string.wealth_bank_card_type_all) : getContext().getString(R.string.wealth_bank_card_type_currency, CurrencyManager.getInstance().getDisplayName(item.getAccount_type()));

        helper.mTvNumber.setText(account + " " + currency);

        // The witness button only appears when the card supports witness and its state is 2 or 3;
        // every other case hides it.
        if (item.isSupportWitness()) {
            if (item.getWitness_state() == 3) {
                helper.mRbDepositWitness.setVisibility(View.VISIBLE);
                helper.mRbDepositWitness.setText(R.string.wealth_deposit_witnessed_tag);
                helper.mRbDepositWitness.setEnabled(true);
                // Clearing the listener matters because a recycled holder may still carry the
                // state 2 handler that opens the web page.
                helper.mRbDepositWitness.setOnClickListener(null);
            } else if (item.getWitness_state() == 2) {
                helper.mRbDepositWitness.setVisibility(View.VISIBLE);
                helper.mRbDepositWitness.setText(R.string.wealth_money_was_not_witnessed);
                helper.mRbDepositWitness.setEnabled(true);
                helper.mRbDepositWitness.setOnClickListener(v -> {
                    // Opens the LinkUrlBuilder page in a web view that exposes the LBJsApi bridge.
                    AppRoutes.INSTANCE.openWebViewWithApi(CommonConst.LinkUrlBuilder.build(), LBJsApi.class).navigate();
                });
            } else {
                helper.mRbDepositWitness.setVisibility(View.GONE);
            }
        } else {
            helper.mRbDepositWitness.setVisibility(View.GONE);
        }

        // Old tags must go first, or each rebind would stack the new tags on top of the previous
        // card's.
        removeTagView(helper);
        for (String s : item.getBankAuthedStatusTag()) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            RoundButton roundButton =
                    (RoundButton) LayoutInflater.from(helper.itemView.getContext()).inflate(R.layout.wealth_item_bank_card_auth_tag,
                            helper.clTags, false);
            roundButton.setText(s);
            roundButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // A fresh generated id is set before the button is added to clTags and then to
            // flowLayout.
            roundButton.setId(View.generateViewId());
            roundButton.setTag(tagRoundButtonTag);
            helper.clTags.addView(roundButton);
            helper.flowLayout.addView(roundButton);
        }

        // 银行图标
        ImageLoader.load(helper.mImageBankIcon, item.getIcon(), R.mipmap.wealth_ic_bank_logo_default);
        // A card whose review failed shows its icon at 40 percent opacity.
        helper.mImageBankIcon.setAlpha(item.isReviewFail() ? 0.4f : 1.0f);

        // With no logo the default resource is set directly, so a recycled row doesn't keep the
        // previous card's logo.
        if (!TextUtils.isEmpty(item.getLogo())) {
            ((RequestBuilder) ((RequestBuilder) Glide
                    .with(getContext())
                    .asDrawable()
                    .load(item.getLogo())
                    .placeholder(R.mipmap.wealth_ic_bank_bg_logo_default))
                    .centerCrop())
                    .into(helper.mImageBankIconBg);
        } else {
            helper.mImageBankIconBg.setImageResource(R.mipmap.wealth_ic_bank_bg_logo_default);
        }

        // 验证状态
        TextViewUtils.applyDefaultStyle(helper.mTvStatus);
        // Cleared first, so a card that is neither in review nor failed shows no status text.
        helper.mTvStatus.setText("");
        int rightDrawable = R.drawable.ic_wealth_arrow_right_white;
        if (item.isInReview()) {
            helper.mTvStatus.setText(R.string.wealth_fund_sip_status_checking);
            helper.mTvStatus.setTextColor(getContext().getColor(R.color.wealth_color_card_text));
            // While in review, the right icon is the tip icon only if a bind tip exists, and none
            // at all (0) otherwise. Other states keep the arrow.
            rightDrawable = TextUtils.isEmpty(item.getBind_tip()) ? 0 : R.drawable.ic_wealth_tip_white;
        } else if (item.isReviewFail()) {
            helper.mTvStatus.setText(R.string.wealth_bankcard_verify_fail);
            helper.mTvStatus.setTextColor(getContext().getColor(R.color.warning_color));
        }
        helper.mTvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, rightDrawable, 0);

        // 背景颜色
        if (item.isReviewFail()) {
            applyFailBackground(helper, item);
        } else {
            applyCardBackground(helper, item);
        }

        // 覆盖层
        helper.mView_cover.setVisibility(item.isInReview() ? View.VISIBLE : View.GONE);
    }

    /**
     * 处理卡片背景
     */
    private void applyCardBackground(CardHolder helper, BankCard item) {
        // Each side falls back to its own resource color when the server string is empty or
        // Color.parseColor throws on it. One bad value therefore never changes the other side.
        int startColor, endColor;
        try {
            startColor = TextUtils.isEmpty(item.getLeft_background())
                    ? getContext().getColor(R.color.wealth_bank_bg_start)
                    : Color.parseColor(item.getLeft_background());
        } catch (Exception e) {
            startColor = getContext().getColor(R.color.wealth_bank_bg_start);
        }

        try {
            endColor = TextUtils.isEmpty(item.getRight_background())
                    ? getContext().getColor(R.color.wealth_bank_bg_end)
                    : Color.parseColor(item.getRight_background());
        } catch (Exception e) {
            endColor = getContext().getColor(R.color.wealth_bank_bg_end);
        }

        int[] colors = new int[]{
                startColor,
                endColor
        };

        // Draws a linear gradient from bottom-left to top-right, with corners rounded by the
        // card_radius_2 dimension.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
        drawable.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.card_radius_2));
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        helper.mBankBgLayout.setBackground(drawable);
    }

    /**
     * 处理验证失败状态下卡片背景
     */
    private void applyFailBackground(CardHolder helper, BankCard item) {
        // Fixed colors are used here, whatever the card's own background fields hold.
        int[] colors = new int[]{
                Color.parseColor("#DBDBDB"),
                Color.parseColor("#CACACA")
        };

        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
        // Alpha runs from 0 to 255, so 102 draws the gradient at 40 percent opacity.
        drawable.setAlpha(102);
        drawable.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.card_radius_2));
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        helper.mBankBgLayout.setBackground(drawable);
    }

    private void removeTagView(CardHolder helper) {
        ViewGroup constraintLayout = helper.clTags;
        final int size = constraintLayout.getChildCount();
        List<View> deletedTagViewList = new ArrayList<>();
        // Matching children are collected first and removed afterwards. Removing inside this index
        // loop would shift later children down and skip some of them.
        for (int i = 0; i < size; i++) {
            View child = constraintLayout.getChildAt(i);
            if (child != null && child.getTag() instanceof String) {
                String tag = (String) child.getTag();
                if (tagRoundButtonTag.equals(tag)) {
                    deletedTagViewList.add(child);
                }
            }
        }

        for (View view : deletedTagViewList) {
            constraintLayout.removeView(view);
        }
    }
}
