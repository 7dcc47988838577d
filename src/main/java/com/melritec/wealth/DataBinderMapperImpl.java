/*
 * Maps this module's layout resources to their view-binding classes for the Android data binding
 * library, and maps binding tags and variable ids back to names. A layout resource id first passes
 * through a static lookup table that gives each of the 57 layouts a small internal number from 1
 * to 57. The internal number picks one of two dispatch methods, one per block of 50. That method
 * checks the view's tag against the one string its layout expects and builds the matching binding,
 * or throws if the tag differs. Two nested holder classes keep the reverse tables (tag to resource
 * id, variable id to name), and collectDependencies supplies the mappers of 17 other packages so
 * lookups can reach layouts outside this module.
 */
package com.melritec.wealth;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melritec.wealth.databinding.ActExchangeApplyResultBindingImpl;
import com.melritec.wealth.databinding.ActExchangeCurrencyBindingImpl;
import com.melritec.wealth.databinding.ActWealthWithdrawBindingImpl;
import com.melritec.wealth.databinding.ActWithdrawResultBindingImpl;
import com.melritec.wealth.databinding.ActivityChangeFinancialAmountResultBindingImpl;
import com.melritec.wealth.databinding.ActivityMmfOpenPreHkBindingImpl;
import com.melritec.wealth.databinding.ActivityMmfOpenPreStandardBindingImpl;
import com.melritec.wealth.databinding.DialogChooseBankcardBindingImpl;
import com.melritec.wealth.databinding.DialogConfirmCurrencyExchangeBindingImpl;
import com.melritec.wealth.databinding.DialogConfirmWithdrawBindingImpl;
import com.melritec.wealth.databinding.DialogConfirmWithdrawHkBindingImpl;
import com.melritec.wealth.databinding.DialogMmfServiceBindingImpl;
import com.melritec.wealth.databinding.FragmentShareSummaryPositionListBindingImpl;
import com.melritec.wealth.databinding.ItemChooseBankcardBindingImpl;
import com.melritec.wealth.databinding.ItemCoinWithdrawInfoBindingImpl;
import com.melritec.wealth.databinding.ItemMmfServiceBindingImpl;
import com.melritec.wealth.databinding.ItemOpenMmfBindingImpl;
import com.melritec.wealth.databinding.ItemOpenMmfQuestionsBindingImpl;
import com.melritec.wealth.databinding.ItemWealthSharePositionBindingImpl;
import com.melritec.wealth.databinding.ModuleAdvanceFundWithdrawAmountBindingImpl;
import com.melritec.wealth.databinding.ModuleTipMaxWithdrawAmountBindingImpl;
import com.melritec.wealth.databinding.ModuleWithdrawBothCheckboxContainerBindingImpl;
import com.melritec.wealth.databinding.ModuleWithdrawBothContainerBindingImpl;
import com.melritec.wealth.databinding.ModuleWithdrawCommonTitleBindingImpl;
import com.melritec.wealth.databinding.ModuleWithdrawNormalContainerBindingImpl;
import com.melritec.wealth.databinding.ModuleWithdrawQuickContainerBindingImpl;
import com.melritec.wealth.databinding.ModuleWithdrawTipsBindingImpl;
import com.melritec.wealth.databinding.RefreshTimeTitleBindingImpl;
import com.melritec.wealth.databinding.WealthActivityCashCommonDetailBindingImpl;
import com.melritec.wealth.databinding.WealthActivityLabelContainerBindingImpl;
import com.melritec.wealth.databinding.WealthActivitySelectBankCardBindingImpl;
import com.melritec.wealth.databinding.WealthDialogCashRefundBindingImpl;
import com.melritec.wealth.databinding.WealthDialogCashRefundContinueBindingImpl;
import com.melritec.wealth.databinding.WealthDialogCashRefundSureBindingImpl;
import com.melritec.wealth.databinding.WealthDialogGridKLineShareLayoutBindingImpl;
import com.melritec.wealth.databinding.WealthDialogGridShareLayoutBindingImpl;
import com.melritec.wealth.databinding.WealthDialogGridSharePagerBindingImpl;
import com.melritec.wealth.databinding.WealthDialogGridStrategyShareLayoutBindingImpl;
import com.melritec.wealth.databinding.WealthDialogInterestDetailBindingImpl;
import com.melritec.wealth.databinding.WealthFgStockPositionCircleChartBindingImpl;
import com.melritec.wealth.databinding.WealthFragmentEmptyContainerBindingImpl;
import com.melritec.wealth.databinding.WealthFragmentGridShareKLineBindingImpl;
import com.melritec.wealth.databinding.WealthFragmentGridShareStrategyBindingImpl;
import com.melritec.wealth.databinding.WealthFragmentGridStockPositionSimpleBindingImpl;
import com.melritec.wealth.databinding.WealthFragmentLabelsListBindingImpl;
import com.melritec.wealth.databinding.WealthFragmentOngoingDividendsBindingImpl;
import com.melritec.wealth.databinding.WealthFragmentShortMarginDetailBindingImpl;
import com.melritec.wealth.databinding.WealthFragmentStockPositionSimpleBindingImpl;
import com.melritec.wealth.databinding.WealthItemCashBalanceRepayBindingImpl;
import com.melritec.wealth.databinding.WealthItemInterestDetailBindingImpl;
import com.melritec.wealth.databinding.WealthItemInterestMarginDetailBindingImpl;
import com.melritec.wealth.databinding.WealthItemLabelsBindingImpl;
import com.melritec.wealth.databinding.WealthItemOngoingDiviendBindingImpl;
import com.melritec.wealth.databinding.WealthItemShareSummaryPositionListBindingImpl;
import com.melritec.wealth.databinding.WealthItemShareSummaryUtListBindingImpl;
import com.melritec.wealth.databinding.WealthItemShortMarginBindingImpl;
import com.melritec.wealth.databinding.WealthSingleStockPositionBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run from 1 to 57 with no gaps, in the same order as the put calls in the static
   * block and the cases of the two dispatch methods. Zero is never used, because the lookup table
   * returns 0 for an absent key, and getDataBinder treats 0 as "not a layout of this module". The
   * value also picks the dispatch block: (1 - 1) / 50 is 0, so this layout goes to
   * internalGetViewDataBinding0.
   */
  private static final int LAYOUT_ACTEXCHANGEAPPLYRESULT = 1;

  private static final int LAYOUT_ACTEXCHANGECURRENCY = 2;

  private static final int LAYOUT_ACTWEALTHWITHDRAW = 3;

  private static final int LAYOUT_ACTWITHDRAWRESULT = 4;

  private static final int LAYOUT_ACTIVITYCHANGEFINANCIALAMOUNTRESULT = 5;

  private static final int LAYOUT_ACTIVITYMMFOPENPREHK = 6;

  private static final int LAYOUT_ACTIVITYMMFOPENPRESTANDARD = 7;

  private static final int LAYOUT_DIALOGCHOOSEBANKCARD = 8;

  private static final int LAYOUT_DIALOGCONFIRMCURRENCYEXCHANGE = 9;

  private static final int LAYOUT_DIALOGCONFIRMWITHDRAW = 10;

  private static final int LAYOUT_DIALOGCONFIRMWITHDRAWHK = 11;

  private static final int LAYOUT_DIALOGMMFSERVICE = 12;

  private static final int LAYOUT_FRAGMENTSHARESUMMARYPOSITIONLIST = 13;

  private static final int LAYOUT_ITEMCHOOSEBANKCARD = 14;

  private static final int LAYOUT_ITEMCOINWITHDRAWINFO = 15;

  private static final int LAYOUT_ITEMMMFSERVICE = 16;

  private static final int LAYOUT_ITEMOPENMMF = 17;

  private static final int LAYOUT_ITEMOPENMMFQUESTIONS = 18;

  private static final int LAYOUT_ITEMWEALTHSHAREPOSITION = 19;

  private static final int LAYOUT_MODULEADVANCEFUNDWITHDRAWAMOUNT = 20;

  private static final int LAYOUT_MODULETIPMAXWITHDRAWAMOUNT = 21;

  private static final int LAYOUT_MODULEWITHDRAWBOTHCHECKBOXCONTAINER = 22;

  private static final int LAYOUT_MODULEWITHDRAWBOTHCONTAINER = 23;

  private static final int LAYOUT_MODULEWITHDRAWCOMMONTITLE = 24;

  private static final int LAYOUT_MODULEWITHDRAWNORMALCONTAINER = 25;

  private static final int LAYOUT_MODULEWITHDRAWQUICKCONTAINER = 26;

  private static final int LAYOUT_MODULEWITHDRAWTIPS = 27;

  private static final int LAYOUT_REFRESHTIMETITLE = 28;

  private static final int LAYOUT_WEALTHACTIVITYCASHCOMMONDETAIL = 29;

  private static final int LAYOUT_WEALTHACTIVITYLABELCONTAINER = 30;

  private static final int LAYOUT_WEALTHACTIVITYSELECTBANKCARD = 31;

  private static final int LAYOUT_WEALTHDIALOGCASHREFUND = 32;

  private static final int LAYOUT_WEALTHDIALOGCASHREFUNDCONTINUE = 33;

  private static final int LAYOUT_WEALTHDIALOGCASHREFUNDSURE = 34;

  private static final int LAYOUT_WEALTHDIALOGGRIDKLINESHARELAYOUT = 35;

  private static final int LAYOUT_WEALTHDIALOGGRIDSHARELAYOUT = 36;

  private static final int LAYOUT_WEALTHDIALOGGRIDSHAREPAGER = 37;

  private static final int LAYOUT_WEALTHDIALOGGRIDSTRATEGYSHARELAYOUT = 38;

  private static final int LAYOUT_WEALTHDIALOGINTERESTDETAIL = 39;

  private static final int LAYOUT_WEALTHFGSTOCKPOSITIONCIRCLECHART = 40;

  private static final int LAYOUT_WEALTHFRAGMENTEMPTYCONTAINER = 41;

  private static final int LAYOUT_WEALTHFRAGMENTGRIDSHAREKLINE = 42;

  private static final int LAYOUT_WEALTHFRAGMENTGRIDSHARESTRATEGY = 43;

  private static final int LAYOUT_WEALTHFRAGMENTGRIDSTOCKPOSITIONSIMPLE = 44;

  private static final int LAYOUT_WEALTHFRAGMENTLABELSLIST = 45;

  private static final int LAYOUT_WEALTHFRAGMENTONGOINGDIVIDENDS = 46;

  private static final int LAYOUT_WEALTHFRAGMENTSHORTMARGINDETAIL = 47;

  private static final int LAYOUT_WEALTHFRAGMENTSTOCKPOSITIONSIMPLE = 48;

  private static final int LAYOUT_WEALTHITEMCASHBALANCEREPAY = 49;

  /**
   * Highest id handled by the first block: (50 - 1) / 50 is 49 / 50, which is 0 in integer
   * division, so wealth_item_interest_detail is the last case of internalGetViewDataBinding0.
   */
  private static final int LAYOUT_WEALTHITEMINTERESTDETAIL = 50;

  /**
   * First id of the second block: (51 - 1) / 50 is 1, so getDataBinder sends this layout to
   * internalGetViewDataBinding1 and never to the first method. Moving the value to 50 or below
   * without moving its case would make the lookup return null.
   */
  private static final int LAYOUT_WEALTHITEMINTERESTMARGINDETAIL = 51;

  private static final int LAYOUT_WEALTHITEMLABELS = 52;

  private static final int LAYOUT_WEALTHITEMONGOINGDIVIEND = 53;

  private static final int LAYOUT_WEALTHITEMSHARESUMMARYPOSITIONLIST = 54;

  private static final int LAYOUT_WEALTHITEMSHARESUMMARYUTLIST = 55;

  private static final int LAYOUT_WEALTHITEMSHORTMARGIN = 56;

  /**
   * Highest internal id; (57 - 1) / 50 is 1, so it belongs to the second block. An id of 101 or
   * more would give block index 2, which the switch in getDataBinder has no case for, so that
   * layout would quietly return null.
   */
  private static final int LAYOUT_WEALTHSINGLESTOCKPOSITION = 57;

  /**
   * Keyed by the platform's R.layout resource id, valued with the internal 1 to 57 numbers above.
   * The initial capacity matches the 57 entries, so the static block fills it without growing.
   * SparseIntArray.get returns 0 when a key is missing, and getDataBinder relies on that default.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(57);

  static {
    // Runs once, when the class is first initialised, before any method can read the table. Each
    // resource id must appear only once. A second put for the same key would overwrite the first
    // and leave that layout pointing at the later internal id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_exchange_apply_result, LAYOUT_ACTEXCHANGEAPPLYRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_exchange_currency, LAYOUT_ACTEXCHANGECURRENCY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_wealth_withdraw, LAYOUT_ACTWEALTHWITHDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_withdraw_result, LAYOUT_ACTWITHDRAWRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_financial_amount_result, LAYOUT_ACTIVITYCHANGEFINANCIALAMOUNTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mmf_open_pre_hk, LAYOUT_ACTIVITYMMFOPENPREHK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mmf_open_pre_standard, LAYOUT_ACTIVITYMMFOPENPRESTANDARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_bankcard, LAYOUT_DIALOGCHOOSEBANKCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm_currency_exchange, LAYOUT_DIALOGCONFIRMCURRENCYEXCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm_withdraw, LAYOUT_DIALOGCONFIRMWITHDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm_withdraw_hk, LAYOUT_DIALOGCONFIRMWITHDRAWHK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_mmf_service, LAYOUT_DIALOGMMFSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_summary_position_list, LAYOUT_FRAGMENTSHARESUMMARYPOSITIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_choose_bankcard, LAYOUT_ITEMCHOOSEBANKCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_coin_withdraw_info, LAYOUT_ITEMCOINWITHDRAWINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mmf_service, LAYOUT_ITEMMMFSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_open_mmf, LAYOUT_ITEMOPENMMF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_open_mmf_questions, LAYOUT_ITEMOPENMMFQUESTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_wealth_share_position, LAYOUT_ITEMWEALTHSHAREPOSITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_advance_fund_withdraw_amount, LAYOUT_MODULEADVANCEFUNDWITHDRAWAMOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_tip_max_withdraw_amount, LAYOUT_MODULETIPMAXWITHDRAWAMOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_withdraw_both_checkbox_container, LAYOUT_MODULEWITHDRAWBOTHCHECKBOXCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_withdraw_both_container, LAYOUT_MODULEWITHDRAWBOTHCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_withdraw_common_title, LAYOUT_MODULEWITHDRAWCOMMONTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_withdraw_normal_container, LAYOUT_MODULEWITHDRAWNORMALCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_withdraw_quick_container, LAYOUT_MODULEWITHDRAWQUICKCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_withdraw_tips, LAYOUT_MODULEWITHDRAWTIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.refresh_time_title, LAYOUT_REFRESHTIMETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_activity_cash_common_detail, LAYOUT_WEALTHACTIVITYCASHCOMMONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_activity_label_container, LAYOUT_WEALTHACTIVITYLABELCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_activity_select_bank_card, LAYOUT_WEALTHACTIVITYSELECTBANKCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_dialog_cash_refund, LAYOUT_WEALTHDIALOGCASHREFUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_dialog_cash_refund_continue, LAYOUT_WEALTHDIALOGCASHREFUNDCONTINUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_dialog_cash_refund_sure, LAYOUT_WEALTHDIALOGCASHREFUNDSURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_dialog_grid_k_line_share_layout, LAYOUT_WEALTHDIALOGGRIDKLINESHARELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_dialog_grid_share_layout, LAYOUT_WEALTHDIALOGGRIDSHARELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_dialog_grid_share_pager, LAYOUT_WEALTHDIALOGGRIDSHAREPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_dialog_grid_strategy_share_layout, LAYOUT_WEALTHDIALOGGRIDSTRATEGYSHARELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_dialog_interest_detail, LAYOUT_WEALTHDIALOGINTERESTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_fg_stock_position_circle_chart, LAYOUT_WEALTHFGSTOCKPOSITIONCIRCLECHART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_fragment_empty_container, LAYOUT_WEALTHFRAGMENTEMPTYCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_fragment_grid_share_k_line, LAYOUT_WEALTHFRAGMENTGRIDSHAREKLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_fragment_grid_share_strategy, LAYOUT_WEALTHFRAGMENTGRIDSHARESTRATEGY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_fragment_grid_stock_position_simple, LAYOUT_WEALTHFRAGMENTGRIDSTOCKPOSITIONSIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_fragment_labels_list, LAYOUT_WEALTHFRAGMENTLABELSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_fragment_ongoing_dividends, LAYOUT_WEALTHFRAGMENTONGOINGDIVIDENDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_fragment_short_margin_detail, LAYOUT_WEALTHFRAGMENTSHORTMARGINDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_fragment_stock_position_simple, LAYOUT_WEALTHFRAGMENTSTOCKPOSITIONSIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_item_cash_balance_repay, LAYOUT_WEALTHITEMCASHBALANCEREPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_item_interest_detail, LAYOUT_WEALTHITEMINTERESTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_item_interest_margin_detail, LAYOUT_WEALTHITEMINTERESTMARGINDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_item_labels, LAYOUT_WEALTHITEMLABELS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_item_ongoing_diviend, LAYOUT_WEALTHITEMONGOINGDIVIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_item_share_summary_position_list, LAYOUT_WEALTHITEMSHARESUMMARYPOSITIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_item_share_summary_ut_list, LAYOUT_WEALTHITEMSHARESUMMARYUTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_item_short_margin, LAYOUT_WEALTHITEMSHORTMARGIN);
    // Last of the 57 entries. A new layout needs a put here, a new constant, a case in the
    // dispatch method for its block, and a matching tag entry in InnerLayoutIdLookup, or one of
    // the two directions of lookup will miss it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wealth_single_stock_position, LAYOUT_WEALTHSINGLESTOCKPOSITION);
  }

  /**
   * Builds the binding for a single inflated root view. The resource id is turned into an internal
   * id, the view's tag is required, and the internal id is routed to the dispatch method for its
   * block of 50, which compares the tag and constructs the binding. A resource id that is not in
   * the table skips all of this, including the tag read, and returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An absent resource id yields 0, and every real internal id is at least 1, so the check that
    // follows separates this module's layouts from all others.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts. It is passed on unchanged, because each case needs
      // the exact tag value to tell which layout variant it received.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to any case, so this fails at once
      // with a RuntimeException, before any dispatch method is called.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are split into blocks of 50 per lookup method
      int index = (localizedLayoutId - 1) / 50;
      // Worked routing: internal id 29 gives (29 - 1) / 50 = 0 and goes to the first method;
      // internal id 53 gives (53 - 1) / 50 = 1 and goes to the second. Only indexes 0 and 1 exist
      // here, which covers internal ids 1 to 100.
      switch(index) {
        case 0: {
          // Handles internal ids 1 to 50. It returns a new binding or throws on a tag mismatch, so
          // a null result from here only happens if an id in this range has no case.
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          // Handles internal ids 51 to 57, the remainder after the first block of 50.
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for resource ids that are not in the table, and for any block index without a case.
    // The caller gets null rather than an exception in both situations.
    return null;
  }

  /**
   * Turns a binding tag string into the platform R.layout resource id, not into the internal 1 to
   * 57 number, so the result can be passed straight back to getDataBinder as its layoutId.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map. That also keeps the nested lookup class from
    // being initialised just for a null.
    if (tag == null) {
      return 0;
    }
    // The first access here initialises InnerLayoutIdLookup and fills its map, following the usual
    // Java rule for nested static classes. An unknown tag gives a null Integer.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check avoids a NullPointerException from auto-unboxing. Unknown tags therefore give
    // 0, the same result as a null tag. For example "layout/item_open_mmf_0" returns
    // R.layout.item_open_mmf, while "layout/item_open_mmf_1" returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name through the InnerBrLookup table. Ids 0 to 10 have
   * names. SparseArray.get returns null for any other id, so for example 11 or -1 gives null, and
   * that null is returned as is.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list, with new mapper instances, on every call. It adds the mappers of 17 other
   * packages in a fixed order, so a caller working through the list sees them in the order written
   * here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 17 matches the number of add calls below. Adding or removing a dependency should
    // keep the two in step, though the list still grows if they differ.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(17);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.bingoogolapple.baseadapter.DataBinderMapperImpl());
    result.add(new cn.bingoogolapple.photopicker.DataBinderMapperImpl());
    result.add(new com.donkingliang.groupedadapter.DataBinderMapperImpl());
    result.add(new com.ll.chart.DataBinderMapperImpl());
    result.add(new com.melritec.android.libui.DataBinderMapperImpl());
    result.add(new com.melritec.android.mdaccount.export.DataBinderMapperImpl());
    result.add(new com.melritec.android.mdmarket.export.DataBinderMapperImpl());
    result.add(new com.melritec.android.mdnews.export.DataBinderMapperImpl());
    result.add(new com.melritec.android.mdtrade.export.DataBinderMapperImpl());
    result.add(new com.melritec.android.mdwealth.export.DataBinderMapperImpl());
    result.add(new com.melritec.common.DataBinderMapperImpl());
    result.add(new com.melritec.core.DataBinderMapperImpl());
    result.add(new com.melritec.libshare.DataBinderMapperImpl());
    result.add(new com.melritec.qiyu.DataBinderMapperImpl());
    result.add(new global.melritec.libpierui.DataBinderMapperImpl());
    result.add(new wendu.dsbridge.DataBinderMapperImpl());
    return result;
  }

  /**
   * Dispatch for internal ids 1 to 50. Each case accepts only one exact tag string for its layout
   * and builds that layout's binding class from the component and root view. Any other tag throws
   * IllegalArgumentException naming the layout and the tag received. Since tag is an Object,
   * equals is called on the string literal, so a non-String tag simply fails the comparison and
   * takes the throw path.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
          // Internal id 1. The "_0" tag is the only form accepted, and the same string appears as
          // a key in InnerLayoutIdLookup. Changing one without the other would make getLayoutId
          // and getDataBinder disagree.
          case  LAYOUT_ACTEXCHANGEAPPLYRESULT: {
        // String.equals on the literal cannot throw even for an unusual tag object; getDataBinder
        // has already ruled out null.
        if ("layout/act_exchange_apply_result_0".equals(tag)) {
          return new ActExchangeApplyResultBindingImpl(component, view);
        }
        // On a mismatch the exception text includes the tag actually found, so a wrong or stale
        // tag shows up in the error rather than as a null binding.
        throw new IllegalArgumentException("The tag for act_exchange_apply_result is invalid. Received: " + tag);
      }
          case  LAYOUT_ACTEXCHANGECURRENCY: {
        if ("layout/act_exchange_currency_0".equals(tag)) {
          return new ActExchangeCurrencyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for act_exchange_currency is invalid. Received: " + tag);
      }
          case  LAYOUT_ACTWEALTHWITHDRAW: {
        if ("layout/act_wealth_withdraw_0".equals(tag)) {
          return new ActWealthWithdrawBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for act_wealth_withdraw is invalid. Received: " + tag);
      }
          case  LAYOUT_ACTWITHDRAWRESULT: {
        if ("layout/act_withdraw_result_0".equals(tag)) {
          return new ActWithdrawResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for act_withdraw_result is invalid. Received: " + tag);
      }
          case  LAYOUT_ACTIVITYCHANGEFINANCIALAMOUNTRESULT: {
        if ("layout/activity_change_financial_amount_result_0".equals(tag)) {
          return new ActivityChangeFinancialAmountResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_financial_amount_result is invalid. Received: " + tag);
      }
          // Internal ids 6 and 7 are two distinct layouts with their own tags and binding classes.
          // A view inflated from one cannot be bound through the other's case, because its tag
          // will not match.
          case  LAYOUT_ACTIVITYMMFOPENPREHK: {
        if ("layout/activity_mmf_open_pre_hk_0".equals(tag)) {
          return new ActivityMmfOpenPreHkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_mmf_open_pre_hk is invalid. Received: " + tag);
      }
          case  LAYOUT_ACTIVITYMMFOPENPRESTANDARD: {
        if ("layout/activity_mmf_open_pre_standard_0".equals(tag)) {
          return new ActivityMmfOpenPreStandardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_mmf_open_pre_standard is invalid. Received: " + tag);
      }
          case  LAYOUT_DIALOGCHOOSEBANKCARD: {
        if ("layout/dialog_choose_bankcard_0".equals(tag)) {
          return new DialogChooseBankcardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_choose_bankcard is invalid. Received: " + tag);
      }
          case  LAYOUT_DIALOGCONFIRMCURRENCYEXCHANGE: {
        if ("layout/dialog_confirm_currency_exchange_0".equals(tag)) {
          return new DialogConfirmCurrencyExchangeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_confirm_currency_exchange is invalid. Received: " + tag);
      }
          case  LAYOUT_DIALOGCONFIRMWITHDRAW: {
        if ("layout/dialog_confirm_withdraw_0".equals(tag)) {
          return new DialogConfirmWithdrawBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_confirm_withdraw is invalid. Received: " + tag);
      }
          // Internal id 11. Its tag is checked as a whole string, so
          // "layout/dialog_confirm_withdraw_0", the tag of id 10, is rejected here and throws.
          case  LAYOUT_DIALOGCONFIRMWITHDRAWHK: {
        if ("layout/dialog_confirm_withdraw_hk_0".equals(tag)) {
          return new DialogConfirmWithdrawHkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_confirm_withdraw_hk is invalid. Received: " + tag);
      }
          case  LAYOUT_DIALOGMMFSERVICE: {
        if ("layout/dialog_mmf_service_0".equals(tag)) {
          return new DialogMmfServiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_mmf_service is invalid. Received: " + tag);
      }
          // Internal id 13. The case label comes from the constant, so the order of cases in this
          // switch does not affect which one runs; only the constant's value and the block it
          // falls in matter.
          case  LAYOUT_FRAGMENTSHARESUMMARYPOSITIONLIST: {
        if ("layout/fragment_share_summary_position_list_0".equals(tag)) {
          return new FragmentShareSummaryPositionListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_summary_position_list is invalid. Received: " + tag);
      }
          case  LAYOUT_ITEMCHOOSEBANKCARD: {
        if ("layout/item_choose_bankcard_0".equals(tag)) {
          return new ItemChooseBankcardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_choose_bankcard is invalid. Received: " + tag);
      }
          case  LAYOUT_ITEMCOINWITHDRAWINFO: {
        if ("layout/item_coin_withdraw_info_0".equals(tag)) {
          return new ItemCoinWithdrawInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_coin_withdraw_info is invalid. Received: " + tag);
      }
          case  LAYOUT_ITEMMMFSERVICE: {
        if ("layout/item_mmf_service_0".equals(tag)) {
          return new ItemMmfServiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mmf_service is invalid. Received: " + tag);
      }
          case  LAYOUT_ITEMOPENMMF: {
        if ("layout/item_open_mmf_0".equals(tag)) {
          return new ItemOpenMmfBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_open_mmf is invalid. Received: " + tag);
      }
          case  LAYOUT_ITEMOPENMMFQUESTIONS: {
        if ("layout/item_open_mmf_questions_0".equals(tag)) {
          return new ItemOpenMmfQuestionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_open_mmf_questions is invalid. Received: " + tag);
      }
          case  LAYOUT_ITEMWEALTHSHAREPOSITION: {
        if ("layout/item_wealth_share_position_0".equals(tag)) {
          return new ItemWealthSharePositionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_wealth_share_position is invalid. Received: " + tag);
      }
          // Internal id 20, the first of the eight module_ and refresh layouts, which run
          // consecutively up to id 28.
          case  LAYOUT_MODULEADVANCEFUNDWITHDRAWAMOUNT: {
        if ("layout/module_advance_fund_withdraw_amount_0".equals(tag)) {
          return new ModuleAdvanceFundWithdrawAmountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_advance_fund_withdraw_amount is invalid. Received: " + tag);
      }
          case  LAYOUT_MODULETIPMAXWITHDRAWAMOUNT: {
        if ("layout/module_tip_max_withdraw_amount_0".equals(tag)) {
          return new ModuleTipMaxWithdrawAmountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_tip_max_withdraw_amount is invalid. Received: " + tag);
      }
          case  LAYOUT_MODULEWITHDRAWBOTHCHECKBOXCONTAINER: {
        if ("layout/module_withdraw_both_checkbox_container_0".equals(tag)) {
          return new ModuleWithdrawBothCheckboxContainerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_withdraw_both_checkbox_container is invalid. Received: " + tag);
      }
          case  LAYOUT_MODULEWITHDRAWBOTHCONTAINER: {
        if ("layout/module_withdraw_both_container_0".equals(tag)) {
          return new ModuleWithdrawBothContainerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_withdraw_both_container is invalid. Received: " + tag);
      }
          case  LAYOUT_MODULEWITHDRAWCOMMONTITLE: {
        if ("layout/module_withdraw_common_title_0".equals(tag)) {
          return new ModuleWithdrawCommonTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_withdraw_common_title is invalid. Received: " + tag);
      }
          case  LAYOUT_MODULEWITHDRAWNORMALCONTAINER: {
        if ("layout/module_withdraw_normal_container_0".equals(tag)) {
          return new ModuleWithdrawNormalContainerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_withdraw_normal_container is invalid. Received: " + tag);
      }
          case  LAYOUT_MODULEWITHDRAWQUICKCONTAINER: {
        if ("layout/module_withdraw_quick_container_0".equals(tag)) {
          return new ModuleWithdrawQuickContainerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_withdraw_quick_container is invalid. Received: " + tag);
      }
          case  LAYOUT_MODULEWITHDRAWTIPS: {
        if ("layout/module_withdraw_tips_0".equals(tag)) {
          return new ModuleWithdrawTipsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for module_withdraw_tips is invalid. Received: " + tag);
      }
          case  LAYOUT_REFRESHTIMETITLE: {
        if ("layout/refresh_time_title_0".equals(tag)) {
          return new RefreshTimeTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for refresh_time_title is invalid. Received: " + tag);
      }
          // Internal id 29. From here to id 50 the layouts sit in the first block, because each
          // value minus one, divided by 50, is still 0.
          case  LAYOUT_WEALTHACTIVITYCASHCOMMONDETAIL: {
        if ("layout/wealth_activity_cash_common_detail_0".equals(tag)) {
          return new WealthActivityCashCommonDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_activity_cash_common_detail is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHACTIVITYLABELCONTAINER: {
        if ("layout/wealth_activity_label_container_0".equals(tag)) {
          return new WealthActivityLabelContainerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_activity_label_container is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHACTIVITYSELECTBANKCARD: {
        if ("layout/wealth_activity_select_bank_card_0".equals(tag)) {
          return new WealthActivitySelectBankCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_activity_select_bank_card is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHDIALOGCASHREFUND: {
        if ("layout/wealth_dialog_cash_refund_0".equals(tag)) {
          return new WealthDialogCashRefundBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_dialog_cash_refund is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHDIALOGCASHREFUNDCONTINUE: {
        if ("layout/wealth_dialog_cash_refund_continue_0".equals(tag)) {
          return new WealthDialogCashRefundContinueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_dialog_cash_refund_continue is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHDIALOGCASHREFUNDSURE: {
        if ("layout/wealth_dialog_cash_refund_sure_0".equals(tag)) {
          return new WealthDialogCashRefundSureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_dialog_cash_refund_sure is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHDIALOGGRIDKLINESHARELAYOUT: {
        if ("layout/wealth_dialog_grid_k_line_share_layout_0".equals(tag)) {
          return new WealthDialogGridKLineShareLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_dialog_grid_k_line_share_layout is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHDIALOGGRIDSHARELAYOUT: {
        if ("layout/wealth_dialog_grid_share_layout_0".equals(tag)) {
          return new WealthDialogGridShareLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_dialog_grid_share_layout is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHDIALOGGRIDSHAREPAGER: {
        if ("layout/wealth_dialog_grid_share_pager_0".equals(tag)) {
          return new WealthDialogGridSharePagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_dialog_grid_share_pager is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHDIALOGGRIDSTRATEGYSHARELAYOUT: {
        if ("layout/wealth_dialog_grid_strategy_share_layout_0".equals(tag)) {
          return new WealthDialogGridStrategyShareLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_dialog_grid_strategy_share_layout is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHDIALOGINTERESTDETAIL: {
        if ("layout/wealth_dialog_interest_detail_0".equals(tag)) {
          return new WealthDialogInterestDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_dialog_interest_detail is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHFGSTOCKPOSITIONCIRCLECHART: {
        if ("layout/wealth_fg_stock_position_circle_chart_0".equals(tag)) {
          return new WealthFgStockPositionCircleChartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_fg_stock_position_circle_chart is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHFRAGMENTEMPTYCONTAINER: {
        if ("layout/wealth_fragment_empty_container_0".equals(tag)) {
          return new WealthFragmentEmptyContainerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_fragment_empty_container is invalid. Received: " + tag);
      }
          // Internal id 42. This binding and the strategy binding for id 43 accept different tags,
          // even though both layouts share the grid_share prefix.
          case  LAYOUT_WEALTHFRAGMENTGRIDSHAREKLINE: {
        if ("layout/wealth_fragment_grid_share_k_line_0".equals(tag)) {
          return new WealthFragmentGridShareKLineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_fragment_grid_share_k_line is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHFRAGMENTGRIDSHARESTRATEGY: {
        if ("layout/wealth_fragment_grid_share_strategy_0".equals(tag)) {
          return new WealthFragmentGridShareStrategyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_fragment_grid_share_strategy is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHFRAGMENTGRIDSTOCKPOSITIONSIMPLE: {
        if ("layout/wealth_fragment_grid_stock_position_simple_0".equals(tag)) {
          return new WealthFragmentGridStockPositionSimpleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_fragment_grid_stock_position_simple is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHFRAGMENTLABELSLIST: {
        if ("layout/wealth_fragment_labels_list_0".equals(tag)) {
          return new WealthFragmentLabelsListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_fragment_labels_list is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHFRAGMENTONGOINGDIVIDENDS: {
        if ("layout/wealth_fragment_ongoing_dividends_0".equals(tag)) {
          return new WealthFragmentOngoingDividendsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_fragment_ongoing_dividends is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHFRAGMENTSHORTMARGINDETAIL: {
        if ("layout/wealth_fragment_short_margin_detail_0".equals(tag)) {
          return new WealthFragmentShortMarginDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_fragment_short_margin_detail is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHFRAGMENTSTOCKPOSITIONSIMPLE: {
        if ("layout/wealth_fragment_stock_position_simple_0".equals(tag)) {
          return new WealthFragmentStockPositionSimpleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_fragment_stock_position_simple is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHITEMCASHBALANCEREPAY: {
        if ("layout/wealth_item_cash_balance_repay_0".equals(tag)) {
          return new WealthItemCashBalanceRepayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_item_cash_balance_repay is invalid. Received: " + tag);
      }
          // Internal id 50, the last case in this method. The next layout in order, id 51, has its
          // case only in internalGetViewDataBinding1.
          case  LAYOUT_WEALTHITEMINTERESTDETAIL: {
        if ("layout/wealth_item_interest_detail_0".equals(tag)) {
          return new WealthItemInterestDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_item_interest_detail is invalid. Received: " + tag);
      }
    }
    // Reached only for an internal id with no case in this switch. getDataBinder sends ids 1 to 50
    // here, and all 50 have cases, so this return is normally not hit.
    return null;
  }

  /**
   * Dispatch for internal ids 51 to 57, with the same rule as the first block: an exact tag match
   * builds the binding, and anything else throws IllegalArgumentException that includes the tag
   * received.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
          // Internal id 51: (51 - 1) / 50 = 1 is what routes it to this method.
          case  LAYOUT_WEALTHITEMINTERESTMARGINDETAIL: {
        if ("layout/wealth_item_interest_margin_detail_0".equals(tag)) {
          return new WealthItemInterestMarginDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_item_interest_margin_detail is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHITEMLABELS: {
        if ("layout/wealth_item_labels_0".equals(tag)) {
          return new WealthItemLabelsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_item_labels is invalid. Received: " + tag);
      }
          // Internal id 53. The tag string must match the resource name exactly as spelled,
          // including "diviend", both here and in InnerLayoutIdLookup.
          case  LAYOUT_WEALTHITEMONGOINGDIVIEND: {
        if ("layout/wealth_item_ongoing_diviend_0".equals(tag)) {
          return new WealthItemOngoingDiviendBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_item_ongoing_diviend is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHITEMSHARESUMMARYPOSITIONLIST: {
        if ("layout/wealth_item_share_summary_position_list_0".equals(tag)) {
          return new WealthItemShareSummaryPositionListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_item_share_summary_position_list is invalid. Received: " + tag);
      }
          // Internal id 55. Kept apart from id 54 by its own exact tag, so the two list item
          // layouts cannot be swapped.
          case  LAYOUT_WEALTHITEMSHARESUMMARYUTLIST: {
        if ("layout/wealth_item_share_summary_ut_list_0".equals(tag)) {
          return new WealthItemShareSummaryUtListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_item_share_summary_ut_list is invalid. Received: " + tag);
      }
          case  LAYOUT_WEALTHITEMSHORTMARGIN: {
        if ("layout/wealth_item_short_margin_0".equals(tag)) {
          return new WealthItemShortMarginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_item_short_margin is invalid. Received: " + tag);
      }
          // Internal id 57, the highest one. A new layout with internal id 58 up to 100 would need
          // its case added in this method.
          case  LAYOUT_WEALTHSINGLESTOCKPOSITION: {
        if ("layout/wealth_single_stock_position_0".equals(tag)) {
          return new WealthSingleStockPositionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wealth_single_stock_position is invalid. Received: " + tag);
      }
    }
    // Reached only for ids with no case in this switch. Ids 51 to 57 all have cases, and
    // getDataBinder sends only those ids here.
    return null;
  }

  /**
   * Multi-view variant. It looks up the layout, requires a tag on the first view when the layout
   * is known, and then returns null in every path. None of the 57 layouts produce a binding
   * through this method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Check for a null view first
    if(views == null || views.length == 0) {
      // A null or empty array returns early, which also keeps the later views[0] read from going
      // out of bounds.
      return null;
    }
    // Same lookup as the single-view method. Resource ids of other modules give 0 and skip the tag
    // check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not examined. A
      // missing tag on it still throws, the same as in the single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned for unknown layouts, for known layouts whose first view has a tag, and for null or
    // empty input, so callers must handle null from this method.
    return null;
  }

  /**
   * Holder for the variable-id-to-name table used by convertBrIdToString. Its static block runs on
   * first access to sKeys, so the table is built only once a name is asked for.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 11 matches ids 0 to 10. The keys must stay consistent with the variable ids used by
     * this module's bindings, or convertBrIdToString will return the wrong name or null.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      // Id 0 is the catch-all entry. Every other id from 1 to 10 names one binding variable, in
      // alphabetical order of the names.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "counter_id");
      sKeys.put(3, "data");
      sKeys.put(4, "model");
      sKeys.put(5, "name");
      sKeys.put(6, "showCount");
      sKeys.put(7, "statusModel");
      sKeys.put(8, "uiHandler");
      sKeys.put(9, "viewHolder");
      // The highest id with a name. Any larger id falls through to SparseArray's default of null.
      sKeys.put(10, "vm");
    }
  }

  /**
   * Holder for the tag-to-resource-id table used by getLayoutId. It runs the opposite way from the
   * single-view dispatch: keys are the same tag strings checked in the two dispatch methods, and
   * values are R.layout ids, not internal ids. It is initialised only when getLayoutId first looks
   * up a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 57, one entry per layout, the same count as INTERNAL_LAYOUT_ID_LOOKUP. Duplicate
     * keys would silently keep only the last resource id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(57);

    static {
      // Each key must equal, character for character, the tag string accepted by that layout's
      // dispatch case. Otherwise a tag that getLayoutId resolves would then be rejected by
      // getDataBinder with IllegalArgumentException.
      sKeys.put("layout/act_exchange_apply_result_0", com.melritec.wealth.R.layout.act_exchange_apply_result);
      sKeys.put("layout/act_exchange_currency_0", com.melritec.wealth.R.layout.act_exchange_currency);
      sKeys.put("layout/act_wealth_withdraw_0", com.melritec.wealth.R.layout.act_wealth_withdraw);
      sKeys.put("layout/act_withdraw_result_0", com.melritec.wealth.R.layout.act_withdraw_result);
      sKeys.put("layout/activity_change_financial_amount_result_0", com.melritec.wealth.R.layout.activity_change_financial_amount_result);
      sKeys.put("layout/activity_mmf_open_pre_hk_0", com.melritec.wealth.R.layout.activity_mmf_open_pre_hk);
      sKeys.put("layout/activity_mmf_open_pre_standard_0", com.melritec.wealth.R.layout.activity_mmf_open_pre_standard);
      sKeys.put("layout/dialog_choose_bankcard_0", com.melritec.wealth.R.layout.dialog_choose_bankcard);
      sKeys.put("layout/dialog_confirm_currency_exchange_0", com.melritec.wealth.R.layout.dialog_confirm_currency_exchange);
      sKeys.put("layout/dialog_confirm_withdraw_0", com.melritec.wealth.R.layout.dialog_confirm_withdraw);
      sKeys.put("layout/dialog_confirm_withdraw_hk_0", com.melritec.wealth.R.layout.dialog_confirm_withdraw_hk);
      sKeys.put("layout/dialog_mmf_service_0", com.melritec.wealth.R.layout.dialog_mmf_service);
      sKeys.put("layout/fragment_share_summary_position_list_0", com.melritec.wealth.R.layout.fragment_share_summary_position_list);
      sKeys.put("layout/item_choose_bankcard_0", com.melritec.wealth.R.layout.item_choose_bankcard);
      sKeys.put("layout/item_coin_withdraw_info_0", com.melritec.wealth.R.layout.item_coin_withdraw_info);
      sKeys.put("layout/item_mmf_service_0", com.melritec.wealth.R.layout.item_mmf_service);
      sKeys.put("layout/item_open_mmf_0", com.melritec.wealth.R.layout.item_open_mmf);
      sKeys.put("layout/item_open_mmf_questions_0", com.melritec.wealth.R.layout.item_open_mmf_questions);
      sKeys.put("layout/item_wealth_share_position_0", com.melritec.wealth.R.layout.item_wealth_share_position);
      sKeys.put("layout/module_advance_fund_withdraw_amount_0", com.melritec.wealth.R.layout.module_advance_fund_withdraw_amount);
      sKeys.put("layout/module_tip_max_withdraw_amount_0", com.melritec.wealth.R.layout.module_tip_max_withdraw_amount);
      sKeys.put("layout/module_withdraw_both_checkbox_container_0", com.melritec.wealth.R.layout.module_withdraw_both_checkbox_container);
      sKeys.put("layout/module_withdraw_both_container_0", com.melritec.wealth.R.layout.module_withdraw_both_container);
      sKeys.put("layout/module_withdraw_common_title_0", com.melritec.wealth.R.layout.module_withdraw_common_title);
      sKeys.put("layout/module_withdraw_normal_container_0", com.melritec.wealth.R.layout.module_withdraw_normal_container);
      sKeys.put("layout/module_withdraw_quick_container_0", com.melritec.wealth.R.layout.module_withdraw_quick_container);
      sKeys.put("layout/module_withdraw_tips_0", com.melritec.wealth.R.layout.module_withdraw_tips);
      sKeys.put("layout/refresh_time_title_0", com.melritec.wealth.R.layout.refresh_time_title);
      // Same pattern for internal id 29's layout. A call to getLayoutId with this tag gives
      // R.layout.wealth_activity_cash_common_detail, and INTERNAL_LAYOUT_ID_LOOKUP turns that into
      // 29, which goes to block 0.
      sKeys.put("layout/wealth_activity_cash_common_detail_0", com.melritec.wealth.R.layout.wealth_activity_cash_common_detail);
      sKeys.put("layout/wealth_activity_label_container_0", com.melritec.wealth.R.layout.wealth_activity_label_container);
      sKeys.put("layout/wealth_activity_select_bank_card_0", com.melritec.wealth.R.layout.wealth_activity_select_bank_card);
      sKeys.put("layout/wealth_dialog_cash_refund_0", com.melritec.wealth.R.layout.wealth_dialog_cash_refund);
      sKeys.put("layout/wealth_dialog_cash_refund_continue_0", com.melritec.wealth.R.layout.wealth_dialog_cash_refund_continue);
      sKeys.put("layout/wealth_dialog_cash_refund_sure_0", com.melritec.wealth.R.layout.wealth_dialog_cash_refund_sure);
      sKeys.put("layout/wealth_dialog_grid_k_line_share_layout_0", com.melritec.wealth.R.layout.wealth_dialog_grid_k_line_share_layout);
      sKeys.put("layout/wealth_dialog_grid_share_layout_0", com.melritec.wealth.R.layout.wealth_dialog_grid_share_layout);
      sKeys.put("layout/wealth_dialog_grid_share_pager_0", com.melritec.wealth.R.layout.wealth_dialog_grid_share_pager);
      sKeys.put("layout/wealth_dialog_grid_strategy_share_layout_0", com.melritec.wealth.R.layout.wealth_dialog_grid_strategy_share_layout);
      sKeys.put("layout/wealth_dialog_interest_detail_0", com.melritec.wealth.R.layout.wealth_dialog_interest_detail);
      sKeys.put("layout/wealth_fg_stock_position_circle_chart_0", com.melritec.wealth.R.layout.wealth_fg_stock_position_circle_chart);
      sKeys.put("layout/wealth_fragment_empty_container_0", com.melritec.wealth.R.layout.wealth_fragment_empty_container);
      sKeys.put("layout/wealth_fragment_grid_share_k_line_0", com.melritec.wealth.R.layout.wealth_fragment_grid_share_k_line);
      sKeys.put("layout/wealth_fragment_grid_share_strategy_0", com.melritec.wealth.R.layout.wealth_fragment_grid_share_strategy);
      sKeys.put("layout/wealth_fragment_grid_stock_position_simple_0", com.melritec.wealth.R.layout.wealth_fragment_grid_stock_position_simple);
      sKeys.put("layout/wealth_fragment_labels_list_0", com.melritec.wealth.R.layout.wealth_fragment_labels_list);
      sKeys.put("layout/wealth_fragment_ongoing_dividends_0", com.melritec.wealth.R.layout.wealth_fragment_ongoing_dividends);
      sKeys.put("layout/wealth_fragment_short_margin_detail_0", com.melritec.wealth.R.layout.wealth_fragment_short_margin_detail);
      sKeys.put("layout/wealth_fragment_stock_position_simple_0", com.melritec.wealth.R.layout.wealth_fragment_stock_position_simple);
      sKeys.put("layout/wealth_item_cash_balance_repay_0", com.melritec.wealth.R.layout.wealth_item_cash_balance_repay);
      sKeys.put("layout/wealth_item_interest_detail_0", com.melritec.wealth.R.layout.wealth_item_interest_detail);
      sKeys.put("layout/wealth_item_interest_margin_detail_0", com.melritec.wealth.R.layout.wealth_item_interest_margin_detail);
      sKeys.put("layout/wealth_item_labels_0", com.melritec.wealth.R.layout.wealth_item_labels);
      sKeys.put("layout/wealth_item_ongoing_diviend_0", com.melritec.wealth.R.layout.wealth_item_ongoing_diviend);
      sKeys.put("layout/wealth_item_share_summary_position_list_0", com.melritec.wealth.R.layout.wealth_item_share_summary_position_list);
      sKeys.put("layout/wealth_item_share_summary_ut_list_0", com.melritec.wealth.R.layout.wealth_item_share_summary_ut_list);
      sKeys.put("layout/wealth_item_short_margin_0", com.melritec.wealth.R.layout.wealth_item_short_margin);
      // Last entry. The resource id stored here maps back through INTERNAL_LAYOUT_ID_LOOKUP to
      // internal id 57, so a tag to binding round trip ends in internalGetViewDataBinding1.
      sKeys.put("layout/wealth_single_stock_position_0", com.melritec.wealth.R.layout.wealth_single_stock_position);
    }
  }
}
