/*
 * Blocks or redirects a trade when a stock restricts buying or selling. checkTradable matches a
 * restriction code against the requested direction. On a match it shows a notice through
 * showLimitDialog and returns false, so the caller stops navigating. showTradableDialog instead
 * builds a CheckTradableResultDialog whose buttons offer the side still allowed, customer service
 * or cancel, and hands the user's choice back through a TradeService.TradeUiListener. All methods
 * are static and take their Context and FragmentManager from the calling screen.
 */
package com.melritec.android.mdtrade.export.manger;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.melritec.android.mdtrade.export.R;
import com.melritec.android.mdtrade.export.view.CheckTradableResultDialog;
import com.melritec.common.global.entity.TradableOperationButton;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.LongPortService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.utils.ComplaintNavigator;
import com.melritec.core.uitls.NumberUtils2;

import appcontext.AppContextHolder;

import java.util.ArrayList;

public class TradableCheckHelper {
    /**
     * 判断是否显示股票交易不可用弹窗 true为不显示限制弹窗,继续跳转页面 false为显示限制弹窗，限制跳转
     *
     * @param direction   1：check是否不能买，2是check是否不能卖
     * @param participate 1:限制买入 2限制卖出 3限制买入卖出
     * @return true为不显示弹窗
     */
    public static boolean checkTradable(int direction,
                                        String participate,
                                        Context context,
                                        FragmentManager fragmentManager) {
        //限制商品交易
        int code = NumberUtils2.parseInt(participate);
        // Direction 1 is blocked by codes 1 and 3, and direction 2 by codes 2 and 3. Any other
        // direction, or a code that does not match, falls through to true. Example: direction 2
        // with participate "3" shows the sell-limit dialog and returns false, while direction 1
        // with "2" returns true.
        if (1 == direction) {
            //买入界面
            if (1 == code || 3 == code) {
                showLimitDialog(R.string.market_stock_dialog_limit_buy_title,
                        R.string.market_stock_dialog_limit_buy_content,
                        context,
                        fragmentManager);
                // False tells the caller that the dialog is already showing and the navigation
                // must stop.
                return false;
            }
        } else if (2 == direction) {
            if (2 == code || 3 == code) {
                showLimitDialog(R.string.market_stock_dialog_limit_sell_title,
                        R.string.market_stock_dialog_limit_sell_content,
                        context,
                        fragmentManager);
                return false;
            }
        }
        return true;
    }

    /**
     * 展示 不可交易 dialogFragment
     */
    private static void showLimitDialog(@StringRes int titleResId, @StringRes int messageResId,
                                        Context context,
                                        FragmentManager fragmentManager) {
        // Title and message are resolved from string resources here, so callers pass only resource
        // ids.
        final CommonDialog tdl = CommonDialog.newInstance(context.getString(titleResId), context.getString(messageResId));
        tdl.setCancelable(false);
        tdl.setDismissLeftBtn(com.melritec.common.R.string.comm_cancel);
        // Without the online client, the right button only dismisses the dialog.
        // Otherwise it dismisses and opens the complaint page.
        if (!AppRoutes.instance.openLongPortService().getProvider().get().isOnlineClient()) {
            // The lambda refers to tdl, which is why the variable is declared final.
            tdl.setRightBtn(context.getString(R.string.common_i_know_2), view -> {
                tdl.dismiss();
            });
        } else {
            tdl.setRightBtn(context.getString(R.string.common_contract_service), view -> {
                tdl.dismiss();
                ComplaintNavigator.openComplaint(context);
            });
        }
        // The dialog is shown only after both buttons are configured, so their handlers are in
        // place before the first tap.
        tdl.show(fragmentManager);
    }
   /**
    * Shows which sides remain tradable for a restricted stock. side is the restriction as a
    * string. Side 1 offers a sell button and side 2 a buy button, each alongside customer-service
    * and cancel buttons. Side 3 shows only a confirm button, and any other value shows nothing.
    * Each dialog forwards its close event to onCloseDealActivity and any button click to
    * onSelectStock with that button's direction. Both are skipped when the listener is null.
    */
   public static  void showTradableDialog(String side,
                                           Context context,
                                           TradeService.TradeUiListener tradeUiListener,
                                           String counterId,
                                           String stockName,
                                           FragmentManager fragmentManager){
       int sideInt = NumberUtils2.parseInt(side);
       if(1 ==  sideInt){
           ArrayList<TradableOperationButton> buttons1 = new ArrayList<>();
           TradableOperationButton bt1 =new TradableOperationButton();
           // Button labels come from the application context, while the dialog title uses the
           // context that was passed in.
           bt1.setName(AppContextHolder.getAppContext().getString(R.string.market_fund_place_order_sell));
           // Direction "2" marks this button as the sell action, and that string is what
           // onSelectStock receives for it.
           bt1.setDirection("2");
           bt1.setType("1");
           bt1.setLink("");

           TradableOperationButton bt2 =new TradableOperationButton();
           bt2.setName(AppContextHolder.getAppContext().getString(R.string.market_contact_the_customer_service));
           // Both non-trading buttons carry direction "0"; only their type value differs, 3 here
           // and 0 for cancel.
           bt2.setDirection("0");
           bt2.setType("3");
           bt2.setLink("");

           TradableOperationButton bt3 =new TradableOperationButton();
           bt3.setName(AppContextHolder.getAppContext().getString(R.string.comm_cancel));
           bt3.setDirection("0");
           bt3.setType("0");
           bt3.setLink("");
           buttons1.add(bt1);
           buttons1.add(bt2);
           buttons1.add(bt3);
           CheckTradableResultDialog fragment = CheckTradableResultDialog.newInstance(context.getString(R.string.market_only_support_sell),buttons1);
           // Both callbacks null-check tradeUiListener, so with no listener, closing and clicking
           // do nothing beyond the dialog itself.
           fragment.setOnButtonClickListener(new CheckTradableResultDialog.OnButtonClickListener() {
               @Override
               public void onClose() {
                   if (tradeUiListener != null){
                       tradeUiListener.onCloseDealActivity();
                   }
               }

               @Override
               public void onButtonClick(TradableOperationButton tradableOperationButton) {
                   if (tradeUiListener != null){
                       tradeUiListener.onSelectStock(counterId,stockName,tradableOperationButton.getDirection());
                   }
               }
           });
           fragment.show(fragmentManager);
           // Returning here keeps the later side checks from running.
           return;
       }
        if(2 ==  sideInt){
            ArrayList<TradableOperationButton> buttons1 = new ArrayList<>();
            TradableOperationButton bt1 =new TradableOperationButton();
            bt1.setName(AppContextHolder.getAppContext().getString(R.string.market_fund_place_order_buy));
            // Mirrors the side 1 case, with direction "1" making this the buy action.
            bt1.setDirection("1");
            bt1.setType("1");
            bt1.setLink("");

            TradableOperationButton bt2 =new TradableOperationButton();
            bt2.setName(AppContextHolder.getAppContext().getString(R.string.market_contact_the_customer_service));
            bt2.setDirection("0");
            bt2.setType("3");
            bt2.setLink("");

            TradableOperationButton bt3 =new TradableOperationButton();
            bt3.setName(AppContextHolder.getAppContext().getString(R.string.comm_cancel));
            bt3.setDirection("0");
            bt3.setType("0");
            bt3.setLink("");
            buttons1.add(bt1);
            buttons1.add(bt2);
            buttons1.add(bt3);
            CheckTradableResultDialog fragment = CheckTradableResultDialog.newInstance(context.getString(R.string.market_only_support_buy),buttons1);
            fragment.setOnButtonClickListener(new CheckTradableResultDialog.OnButtonClickListener() {
                @Override
                public void onClose() {
                    if (tradeUiListener != null){
                        tradeUiListener.onCloseDealActivity();
                    }
                }

                @Override
                public void onButtonClick(TradableOperationButton tradableOperationButton) {
                    if (tradeUiListener != null){
                        tradeUiListener.onSelectStock(counterId,stockName,tradableOperationButton.getDirection());
                    }
                }
            });
            fragment.show(fragmentManager);
            return;
        }
        // Side 3, like code 3 in checkTradable, leaves neither direction open, so the list holds
        // only a confirm button.
        if(3 ==  sideInt){
            ArrayList<TradableOperationButton> buttons1 = new ArrayList<>();

            TradableOperationButton bt3 =new TradableOperationButton();
            bt3.setName(AppContextHolder.getAppContext().getString(R.string.comm_confirm));
            bt3.setDirection("0");
            bt3.setType("0");
            bt3.setLink("");
            buttons1.add(bt3);
            CheckTradableResultDialog fragment = CheckTradableResultDialog.newInstance(context.getString(R.string.market_unsupport_buy_sell),buttons1);
            fragment.setOnButtonClickListener(new CheckTradableResultDialog.OnButtonClickListener() {
                @Override
                public void onClose() {
                    if (tradeUiListener != null){
                        tradeUiListener.onCloseDealActivity();
                    }
                }

                @Override
                public void onButtonClick(TradableOperationButton tradableOperationButton) {
                    // Any click the dialog reports here carries direction "0", the only direction
                    // in this list.
                    if (tradeUiListener != null){
                        tradeUiListener.onSelectStock(counterId,stockName,tradableOperationButton.getDirection());
                    }
                }
            });
            fragment.show(fragmentManager);
        }



    }


}
