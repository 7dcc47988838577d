package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/**
 * Stand-in for the one-key carrier login SDK's page delegate: called with the inflated custom
 * layout so the app can bind its views.
 */
public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View rootView);
}
