/*
 * Turns a layout resource id plus an inflated root view into the matching binding object for the
 * 33 layouts declared in this module, and answers the reverse questions from tag to layout id and
 * from local variable id to name. A call to getDataBinder first translates the resource id into a
 * small local code through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag against the
 * expected string, and only then constructs the binding. getLayoutId and convertBrIdToString read
 * two nested lookup tables instead. collectDependencies lists the mappers of other libraries so
 * that layouts outside this module can be resolved elsewhere. Every table is filled once in a
 * static initializer and only read afterwards.
 */
package com.melritec.trade;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melritec.trade.databinding.DealFragmentStrategyGirdStockBindingImpl;
import com.melritec.trade.databinding.DealOptionLegTopInfoViewBindingImpl;
import com.melritec.trade.databinding.FragmentIntradyCounterSettingBindingImpl;
import com.melritec.trade.databinding.FragmentIntradyNormalSettingBindingImpl;
import com.melritec.trade.databinding.ItemInputAmountBindingImpl;
import com.melritec.trade.databinding.ItemInputPriceBindingImpl;
import com.melritec.trade.databinding.ItemInputPriceDealBindingImpl;
import com.melritec.trade.databinding.ItemInputPriceOrderBindingImpl;
import com.melritec.trade.databinding.ItemInputQtyBindingImpl;
import com.melritec.trade.databinding.ItemInputQtyDirectionBindingImpl;
import com.melritec.trade.databinding.ItemOrderAdditionViewBindingImpl;
import com.melritec.trade.databinding.ItemOrderHistoryBindingImpl;
import com.melritec.trade.databinding.ItemPricePercentBindingImpl;
import com.melritec.trade.databinding.ItemWealthOrderBindingImpl;
import com.melritec.trade.databinding.MarketActivityDealStockBindingImpl;
import com.melritec.trade.databinding.MarketDealOptionOrderBookBindingImpl;
import com.melritec.trade.databinding.MarketDealQuantityEnableBindingImpl;
import com.melritec.trade.databinding.MarketDealTotalEnableBindingImpl;
import com.melritec.trade.databinding.MarketDealWrapOrderBookBindingImpl;
import com.melritec.trade.databinding.MarketQuickDealOptionInfoBindingImpl;
import com.melritec.trade.databinding.MarketViewPopupLongTermBindingImpl;
import com.melritec.trade.databinding.MarketViewPopupWarehouse2BindingImpl;
import com.melritec.trade.databinding.MarketViewPriceTraceTypeBindingImpl;
import com.melritec.trade.databinding.MarketViewPriceTraceTypeSimpleBindingImpl;
import com.melritec.trade.databinding.TradeActivityIntradaySettingBindingImpl;
import com.melritec.trade.databinding.TradeCreateDcaActivityBindingImpl;
import com.melritec.trade.databinding.TradeCreateDcaSuccessActivityBindingImpl;
import com.melritec.trade.databinding.TradeDialogDcaCheckDetailBindingImpl;
import com.melritec.trade.databinding.TradeDialogProfitLossSubmitBindingImpl;
import com.melritec.trade.databinding.TradeFragmentCreateDcaBindingImpl;
import com.melritec.trade.databinding.TradeFragmentCreateDcaSuccessBindingImpl;
import com.melritec.trade.databinding.TradeFragmentStrategyOrderBindingImpl;
import com.melritec.trade.databinding.TradeGridTriggeringPopViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for this module's layouts; every method answers 0 or null for anything it does not own,
 * so an unknown id is never an error here.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout codes run from 1 to 33 without gaps and must stay above zero: SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder treats 0 as "not one of ours", so a layout
   * given code 0 could never be bound.
   */
  private static final int LAYOUT_DEALFRAGMENTSTRATEGYGIRDSTOCK = 1;

  private static final int LAYOUT_DEALOPTIONLEGTOPINFOVIEW = 2;

  private static final int LAYOUT_FRAGMENTINTRADYCOUNTERSETTING = 3;

  private static final int LAYOUT_FRAGMENTINTRADYNORMALSETTING = 4;

  private static final int LAYOUT_ITEMINPUTAMOUNT = 5;

  private static final int LAYOUT_ITEMINPUTPRICE = 6;

  private static final int LAYOUT_ITEMINPUTPRICEDEAL = 7;

  private static final int LAYOUT_ITEMINPUTPRICEORDER = 8;

  private static final int LAYOUT_ITEMINPUTQTY = 9;

  private static final int LAYOUT_ITEMINPUTQTYDIRECTION = 10;

  private static final int LAYOUT_ITEMORDERADDITIONVIEW = 11;

  private static final int LAYOUT_ITEMORDERHISTORY = 12;

  private static final int LAYOUT_ITEMPRICEPERCENT = 13;

  private static final int LAYOUT_ITEMWEALTHORDER = 14;

  private static final int LAYOUT_MARKETACTIVITYDEALSTOCK = 15;

  private static final int LAYOUT_MARKETDEALOPTIONORDERBOOK = 16;

  private static final int LAYOUT_MARKETDEALQUANTITYENABLE = 17;

  private static final int LAYOUT_MARKETDEALTOTALENABLE = 18;

  private static final int LAYOUT_MARKETDEALWRAPORDERBOOK = 19;

  private static final int LAYOUT_MARKETQUICKDEALOPTIONINFO = 20;

  private static final int LAYOUT_MARKETVIEWPOPUPLONGTERM = 21;

  private static final int LAYOUT_MARKETVIEWPOPUPWAREHOUSE2 = 22;

  private static final int LAYOUT_MARKETVIEWPRICETRACETYPE = 23;

  private static final int LAYOUT_MARKETVIEWPRICETRACETYPESIMPLE = 24;

  private static final int LAYOUT_TRADEACTIVITYINTRADAYSETTING = 25;

  private static final int LAYOUT_TRADECREATEDCAACTIVITY = 26;

  private static final int LAYOUT_TRADECREATEDCASUCCESSACTIVITY = 27;

  private static final int LAYOUT_TRADEDIALOGDCACHECKDETAIL = 28;

  private static final int LAYOUT_TRADEDIALOGPROFITLOSSSUBMIT = 29;

  private static final int LAYOUT_TRADEFRAGMENTCREATEDCA = 30;

  private static final int LAYOUT_TRADEFRAGMENTCREATEDCASUCCESS = 31;

  private static final int LAYOUT_TRADEFRAGMENTSTRATEGYORDER = 32;

  /**
   * Highest code; the lookup capacity below and the two switch statements are sized and written
   * around exactly these 33 values.
   */
  private static final int LAYOUT_TRADEGRIDTRIGGERINGPOPVIEW = 33;

  /**
   * Keyed by R.layout resource id, valued by the local code above; the initial capacity of 33
   * equals the number of entries put in the static block, so the array does not grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(33);

  static {
    // Each put pairs one resource id with one local code. Adding a layout means adding a constant,
    // a put here, a case in getDataBinder, and a tag entry in InnerLayoutIdLookup; missing the
    // case makes the lookup succeed but the switch fall through to null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.deal_fragment_strategy_gird_stock, LAYOUT_DEALFRAGMENTSTRATEGYGIRDSTOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.deal_option_leg_top_info_view, LAYOUT_DEALOPTIONLEGTOPINFOVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.fragment_intrady_counter_setting, LAYOUT_FRAGMENTINTRADYCOUNTERSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.fragment_intrady_normal_setting, LAYOUT_FRAGMENTINTRADYNORMALSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.item_input_amount, LAYOUT_ITEMINPUTAMOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.item_input_price, LAYOUT_ITEMINPUTPRICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.item_input_price_deal, LAYOUT_ITEMINPUTPRICEDEAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.item_input_price_order, LAYOUT_ITEMINPUTPRICEORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.item_input_qty, LAYOUT_ITEMINPUTQTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.item_input_qty_direction, LAYOUT_ITEMINPUTQTYDIRECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.item_order_addition_view, LAYOUT_ITEMORDERADDITIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.item_order_history, LAYOUT_ITEMORDERHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.item_price_percent, LAYOUT_ITEMPRICEPERCENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.item_wealth_order, LAYOUT_ITEMWEALTHORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.market_activity_deal_stock, LAYOUT_MARKETACTIVITYDEALSTOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.market_deal_option_order_book, LAYOUT_MARKETDEALOPTIONORDERBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.market_deal_quantity_enable, LAYOUT_MARKETDEALQUANTITYENABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.market_deal_total_enable, LAYOUT_MARKETDEALTOTALENABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.market_deal_wrap_order_book, LAYOUT_MARKETDEALWRAPORDERBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.market_quick_deal_option_info, LAYOUT_MARKETQUICKDEALOPTIONINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.market_view_popup_long_term, LAYOUT_MARKETVIEWPOPUPLONGTERM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.market_view_popup_warehouse2, LAYOUT_MARKETVIEWPOPUPWAREHOUSE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.market_view_price_trace_type, LAYOUT_MARKETVIEWPRICETRACETYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.market_view_price_trace_type_simple, LAYOUT_MARKETVIEWPRICETRACETYPESIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.trade_activity_intraday_setting, LAYOUT_TRADEACTIVITYINTRADAYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.trade_create_dca_activity, LAYOUT_TRADECREATEDCAACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.trade_create_dca_success_activity, LAYOUT_TRADECREATEDCASUCCESSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.trade_dialog_dca_check_detail, LAYOUT_TRADEDIALOGDCACHECKDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.trade_dialog_profit_loss_submit, LAYOUT_TRADEDIALOGPROFITLOSSSUBMIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.trade_fragment_create_dca, LAYOUT_TRADEFRAGMENTCREATEDCA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.trade_fragment_create_dca_success, LAYOUT_TRADEFRAGMENTCREATEDCASUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.trade_fragment_strategy_order, LAYOUT_TRADEFRAGMENTSTRATEGYORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melritec.trade.R.layout.trade_grid_triggering_pop_view, LAYOUT_TRADEGRIDTRIGGERINGPOPVIEW);
  }

  /**
   * Builds a new list on every call rather than caching one, so each caller gets fresh mapper
   * instances and may change its list freely.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 18 matches the number of add calls that follow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(18);
    // Order of the entries is the order in which a caller walking this list would see them;
    // nothing in this method deduplicates or checks that a library mapper exists beyond the
    // constructor call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.bingoogolapple.baseadapter.DataBinderMapperImpl());
    result.add(new cn.bingoogolapple.photopicker.DataBinderMapperImpl());
    result.add(new com.donkingliang.groupedadapter.DataBinderMapperImpl());
    result.add(new com.ll.chart.DataBinderMapperImpl());
    result.add(new com.melritec.android.libui.DataBinderMapperImpl());
    result.add(new com.melritec.android.mdaccount.export.DataBinderMapperImpl());
    result.add(new com.melritec.android.mdcomment.export.DataBinderMapperImpl());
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
   * Resolves a single-root layout. Example: layoutId = R.layout.item_input_qty gives local code 9,
   * the switch picks LAYOUT_ITEMINPUTQTY, the tag "layout/item_input_qty_0" matches, and a new
   * ItemInputQtyBindingImpl is returned. A resource id from another module maps to 0 and the
   * method returns null so another mapper can try.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an absent key, which is what the positive-code test relies
    // on.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be ours, so views from other modules are
      // never required to carry a tag by this method.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout with an untagged root is treated as a hard failure rather than a null
        // result, because null would wrongly signal "not my layout".
        throw new RuntimeException("view must have a tag");
      }
      // All 33 local codes have a case and every case either returns or throws, so control only
      // reaches the final return for ids absent from the lookup.
      switch(localizedLayoutId) {
        case  LAYOUT_DEALFRAGMENTSTRATEGYGIRDSTOCK: {
          // Equality against the "layout/<name>_0" string confirms the view really came from this
          // layout; a view whose tag names some other layout reaches the throw below, and the
          // message includes the tag actually received.
          if ("layout/deal_fragment_strategy_gird_stock_0".equals(tag)) {
            return new DealFragmentStrategyGirdStockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for deal_fragment_strategy_gird_stock is invalid. Received: " + tag);
        }
        case  LAYOUT_DEALOPTIONLEGTOPINFOVIEW: {
          // This binding's constructor takes an array of roots, so the single view is wrapped in a
          // one-element array; the same class is also built by the View[] overload of
          // getDataBinder with the full array.
          if ("layout/deal_option_leg_top_info_view_0".equals(tag)) {
            // Only this layout is reachable from both overloads; the other 32 are constructed from
            // a single View and are handled only by this one.
            return new DealOptionLegTopInfoViewBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for deal_option_leg_top_info_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTRADYCOUNTERSETTING: {
          if ("layout/fragment_intrady_counter_setting_0".equals(tag)) {
            return new FragmentIntradyCounterSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_intrady_counter_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTRADYNORMALSETTING: {
          if ("layout/fragment_intrady_normal_setting_0".equals(tag)) {
            return new FragmentIntradyNormalSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_intrady_normal_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINPUTAMOUNT: {
          if ("layout/item_input_amount_0".equals(tag)) {
            return new ItemInputAmountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_input_amount is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINPUTPRICE: {
          if ("layout/item_input_price_0".equals(tag)) {
            return new ItemInputPriceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_input_price is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINPUTPRICEDEAL: {
          if ("layout/item_input_price_deal_0".equals(tag)) {
            return new ItemInputPriceDealBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_input_price_deal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINPUTPRICEORDER: {
          if ("layout/item_input_price_order_0".equals(tag)) {
            return new ItemInputPriceOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_input_price_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINPUTQTY: {
          if ("layout/item_input_qty_0".equals(tag)) {
            return new ItemInputQtyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_input_qty is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINPUTQTYDIRECTION: {
          if ("layout/item_input_qty_direction_0".equals(tag)) {
            return new ItemInputQtyDirectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_input_qty_direction is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORDERADDITIONVIEW: {
          if ("layout/item_order_addition_view_0".equals(tag)) {
            return new ItemOrderAdditionViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_order_addition_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORDERHISTORY: {
          if ("layout/item_order_history_0".equals(tag)) {
            return new ItemOrderHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_order_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRICEPERCENT: {
          if ("layout/item_price_percent_0".equals(tag)) {
            return new ItemPricePercentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_price_percent is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWEALTHORDER: {
          if ("layout/item_wealth_order_0".equals(tag)) {
            // Pattern of check-then-construct is identical in every case; only the tag literal,
            // the class name and the layout name in the message differ, and all three must agree
            // for the case to work.
            return new ItemWealthOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_wealth_order is invalid. Received: " + tag);
        }
        case  LAYOUT_MARKETACTIVITYDEALSTOCK: {
          if ("layout/market_activity_deal_stock_0".equals(tag)) {
            return new MarketActivityDealStockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for market_activity_deal_stock is invalid. Received: " + tag);
        }
        case  LAYOUT_MARKETDEALOPTIONORDERBOOK: {
          if ("layout/market_deal_option_order_book_0".equals(tag)) {
            return new MarketDealOptionOrderBookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for market_deal_option_order_book is invalid. Received: " + tag);
        }
        case  LAYOUT_MARKETDEALQUANTITYENABLE: {
          if ("layout/market_deal_quantity_enable_0".equals(tag)) {
            return new MarketDealQuantityEnableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for market_deal_quantity_enable is invalid. Received: " + tag);
        }
        case  LAYOUT_MARKETDEALTOTALENABLE: {
          if ("layout/market_deal_total_enable_0".equals(tag)) {
            return new MarketDealTotalEnableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for market_deal_total_enable is invalid. Received: " + tag);
        }
        case  LAYOUT_MARKETDEALWRAPORDERBOOK: {
          if ("layout/market_deal_wrap_order_book_0".equals(tag)) {
            return new MarketDealWrapOrderBookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for market_deal_wrap_order_book is invalid. Received: " + tag);
        }
        case  LAYOUT_MARKETQUICKDEALOPTIONINFO: {
          if ("layout/market_quick_deal_option_info_0".equals(tag)) {
            return new MarketQuickDealOptionInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for market_quick_deal_option_info is invalid. Received: " + tag);
        }
        case  LAYOUT_MARKETVIEWPOPUPLONGTERM: {
          if ("layout/market_view_popup_long_term_0".equals(tag)) {
            return new MarketViewPopupLongTermBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for market_view_popup_long_term is invalid. Received: " + tag);
        }
        case  LAYOUT_MARKETVIEWPOPUPWAREHOUSE2: {
          if ("layout/market_view_popup_warehouse2_0".equals(tag)) {
            // The digit in warehouse2 is part of the layout name itself and appears unchanged in
            // the tag literal; the trailing _0 is the separate suffix every tag here carries.
            return new MarketViewPopupWarehouse2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for market_view_popup_warehouse2 is invalid. Received: " + tag);
        }
        case  LAYOUT_MARKETVIEWPRICETRACETYPE: {
          if ("layout/market_view_price_trace_type_0".equals(tag)) {
            return new MarketViewPriceTraceTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for market_view_price_trace_type is invalid. Received: " + tag);
        }
        case  LAYOUT_MARKETVIEWPRICETRACETYPESIMPLE: {
          if ("layout/market_view_price_trace_type_simple_0".equals(tag)) {
            return new MarketViewPriceTraceTypeSimpleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for market_view_price_trace_type_simple is invalid. Received: " + tag);
        }
        case  LAYOUT_TRADEACTIVITYINTRADAYSETTING: {
          if ("layout/trade_activity_intraday_setting_0".equals(tag)) {
            return new TradeActivityIntradaySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for trade_activity_intraday_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_TRADECREATEDCAACTIVITY: {
          if ("layout/trade_create_dca_activity_0".equals(tag)) {
            return new TradeCreateDcaActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for trade_create_dca_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TRADECREATEDCASUCCESSACTIVITY: {
          if ("layout/trade_create_dca_success_activity_0".equals(tag)) {
            return new TradeCreateDcaSuccessActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for trade_create_dca_success_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TRADEDIALOGDCACHECKDETAIL: {
          if ("layout/trade_dialog_dca_check_detail_0".equals(tag)) {
            return new TradeDialogDcaCheckDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for trade_dialog_dca_check_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_TRADEDIALOGPROFITLOSSSUBMIT: {
          if ("layout/trade_dialog_profit_loss_submit_0".equals(tag)) {
            return new TradeDialogProfitLossSubmitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for trade_dialog_profit_loss_submit is invalid. Received: " + tag);
        }
        case  LAYOUT_TRADEFRAGMENTCREATEDCA: {
          if ("layout/trade_fragment_create_dca_0".equals(tag)) {
            return new TradeFragmentCreateDcaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for trade_fragment_create_dca is invalid. Received: " + tag);
        }
        case  LAYOUT_TRADEFRAGMENTCREATEDCASUCCESS: {
          if ("layout/trade_fragment_create_dca_success_0".equals(tag)) {
            return new TradeFragmentCreateDcaSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for trade_fragment_create_dca_success is invalid. Received: " + tag);
        }
        case  LAYOUT_TRADEFRAGMENTSTRATEGYORDER: {
          if ("layout/trade_fragment_strategy_order_0".equals(tag)) {
            return new TradeFragmentStrategyOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for trade_fragment_strategy_order is invalid. Received: " + tag);
        }
        case  LAYOUT_TRADEGRIDTRIGGERINGPOPVIEW: {
          if ("layout/trade_grid_triggering_pop_view_0".equals(tag)) {
            // Last case; a layout added after this one needs its own case block here with the same
            // shape.
            return new TradeGridTriggeringPopViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for trade_grid_triggering_pop_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not in INTERNAL_LAYOUT_ID_LOOKUP, meaning the layout
    // belongs to some other mapper.
    return null;
  }

  /**
   * Reverse direction of getDataBinder: given a root-view tag, returns the R.layout id it names.
   * Example: "layout/item_order_history_0" returns R.layout.item_order_history, while
   * "layout/unknown_0" or a null tag returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked before touching InnerLayoutIdLookup, so a null tag never triggers that class's table
    // construction and never reaches HashMap.get.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown tag; the conditional below turns that into 0 instead
    // of unboxing null, which would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a local variable id to its name string; ids 0 to 6 are filled, and any other id falls to
   * SparseArray.get's default of null, which is returned as is. Example: 2 gives "model", 7 gives
   * null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Multi-root counterpart of the single-view overload; the tag is taken from the first root only,
   * and the array is handed whole to the binding constructor.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps views[0] below from
    // failing with an index error.
    if (views == null || views.length == 0) {
      return null;
    }
    // Same translation and same 0-means-absent rule as the single-view overload.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root is inspected; the tags of later roots are not checked here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only deal_option_leg_top_info_view has a case; any other layout of this module that gets
      // past the positive-code test falls out of the switch and returns null, not an exception.
      switch(localizedLayoutId) {
        case  LAYOUT_DEALOPTIONLEGTOPINFOVIEW: {
          if ("layout/deal_option_leg_top_info_view_0".equals(tag)) {
            return new DealOptionLegTopInfoViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for deal_option_leg_top_info_view is invalid. Received: " + tag);
        }
      }
    }
    // Returned both for ids from other modules and for this module's single-root layouts passed
    // through this overload.
    return null;
  }

  /**
   * Held in a nested class so the table is built by the JVM only when convertBrIdToString first
   * touches it, not when the mapper itself loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 7 equals the seven puts below, keyed densely from 0 to 6.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      // Entries are keyed in ascending order; after "_all" at 0 the names follow alphabetical
      // order, and the strings must stay identical to the variable names used by the bindings that
      // refer to them.
      sKeys.put(0, "_all");
      sKeys.put(1, "counter_id");
      sKeys.put(2, "model");
      sKeys.put(3, "name");
      sKeys.put(4, "statusModel");
      sKeys.put(5, "uiHandler");
      sKeys.put(6, "viewHolder");
    }
  }

  /**
   * Tag-to-resource-id table used only by getLayoutId; like InnerBrLookup it is built lazily on
   * first access, and it is the reverse of INTERNAL_LAYOUT_ID_LOOKUP combined with the tag
   * literals checked in getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 33 matches the entry count; with HashMap's default load factor the map still
     * resizes when these entries are inserted, which affects only startup cost, not results.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(33);

    static {
      // Each key must equal, character for character, the literal compared in the matching
      // getDataBinder case. If they drift apart, getLayoutId returns 0 for a tag that
      // getDataBinder accepts, or the reverse.
      sKeys.put("layout/deal_fragment_strategy_gird_stock_0", com.melritec.trade.R.layout.deal_fragment_strategy_gird_stock);
      sKeys.put("layout/deal_option_leg_top_info_view_0", com.melritec.trade.R.layout.deal_option_leg_top_info_view);
      sKeys.put("layout/fragment_intrady_counter_setting_0", com.melritec.trade.R.layout.fragment_intrady_counter_setting);
      sKeys.put("layout/fragment_intrady_normal_setting_0", com.melritec.trade.R.layout.fragment_intrady_normal_setting);
      sKeys.put("layout/item_input_amount_0", com.melritec.trade.R.layout.item_input_amount);
      sKeys.put("layout/item_input_price_0", com.melritec.trade.R.layout.item_input_price);
      sKeys.put("layout/item_input_price_deal_0", com.melritec.trade.R.layout.item_input_price_deal);
      sKeys.put("layout/item_input_price_order_0", com.melritec.trade.R.layout.item_input_price_order);
      sKeys.put("layout/item_input_qty_0", com.melritec.trade.R.layout.item_input_qty);
      sKeys.put("layout/item_input_qty_direction_0", com.melritec.trade.R.layout.item_input_qty_direction);
      sKeys.put("layout/item_order_addition_view_0", com.melritec.trade.R.layout.item_order_addition_view);
      sKeys.put("layout/item_order_history_0", com.melritec.trade.R.layout.item_order_history);
      sKeys.put("layout/item_price_percent_0", com.melritec.trade.R.layout.item_price_percent);
      sKeys.put("layout/item_wealth_order_0", com.melritec.trade.R.layout.item_wealth_order);
      sKeys.put("layout/market_activity_deal_stock_0", com.melritec.trade.R.layout.market_activity_deal_stock);
      sKeys.put("layout/market_deal_option_order_book_0", com.melritec.trade.R.layout.market_deal_option_order_book);
      sKeys.put("layout/market_deal_quantity_enable_0", com.melritec.trade.R.layout.market_deal_quantity_enable);
      sKeys.put("layout/market_deal_total_enable_0", com.melritec.trade.R.layout.market_deal_total_enable);
      sKeys.put("layout/market_deal_wrap_order_book_0", com.melritec.trade.R.layout.market_deal_wrap_order_book);
      sKeys.put("layout/market_quick_deal_option_info_0", com.melritec.trade.R.layout.market_quick_deal_option_info);
      sKeys.put("layout/market_view_popup_long_term_0", com.melritec.trade.R.layout.market_view_popup_long_term);
      sKeys.put("layout/market_view_popup_warehouse2_0", com.melritec.trade.R.layout.market_view_popup_warehouse2);
      sKeys.put("layout/market_view_price_trace_type_0", com.melritec.trade.R.layout.market_view_price_trace_type);
      sKeys.put("layout/market_view_price_trace_type_simple_0", com.melritec.trade.R.layout.market_view_price_trace_type_simple);
      sKeys.put("layout/trade_activity_intraday_setting_0", com.melritec.trade.R.layout.trade_activity_intraday_setting);
      sKeys.put("layout/trade_create_dca_activity_0", com.melritec.trade.R.layout.trade_create_dca_activity);
      sKeys.put("layout/trade_create_dca_success_activity_0", com.melritec.trade.R.layout.trade_create_dca_success_activity);
      sKeys.put("layout/trade_dialog_dca_check_detail_0", com.melritec.trade.R.layout.trade_dialog_dca_check_detail);
      sKeys.put("layout/trade_dialog_profit_loss_submit_0", com.melritec.trade.R.layout.trade_dialog_profit_loss_submit);
      sKeys.put("layout/trade_fragment_create_dca_0", com.melritec.trade.R.layout.trade_fragment_create_dca);
      sKeys.put("layout/trade_fragment_create_dca_success_0", com.melritec.trade.R.layout.trade_fragment_create_dca_success);
      sKeys.put("layout/trade_fragment_strategy_order_0", com.melritec.trade.R.layout.trade_fragment_strategy_order);
      // Final entry pairs with the last local code; every layout listed in
      // INTERNAL_LAYOUT_ID_LOOKUP has exactly one tag here, so both tables hold the same 33
      // layouts.
      sKeys.put("layout/trade_grid_triggering_pop_view_0", com.melritec.trade.R.layout.trade_grid_triggering_pop_view);
    }
  }
}
