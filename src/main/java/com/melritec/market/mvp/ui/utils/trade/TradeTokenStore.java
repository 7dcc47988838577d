package com.melritec.market.mvp.ui.utils.trade;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.melritec.common.global.entity.TradeToken;
import com.melritec.common.global.entity.re.ReTradeToken;
import com.melritec.common.router.service.TradeService;

import java.util.HashMap;
import java.util.Map;

/**
 * The trade tokens of this run: the default one (what trade calls send) and one per account
 * channel. A null key means the default. Setting a key to "nothing" (setToken / setRefreshToken)
 * drops the value under that key, as RustConfigProvider.remove expects.
 */
public final class TradeTokenStore {
    private static final TradeTokenStore INSTANCE = new TradeTokenStore();
    private static final String DEFAULT_KEY = "";

    private final Map<String, TradeToken> tokens = new HashMap<>();
    @Nullable
    private TradeService service;

    private TradeTokenStore() {
    }

    public static TradeTokenStore getInstance() {
        return INSTANCE;
    }

    /** The service whose listeners hear when clearAll takes a token away. */
    public synchronized void register(TradeService tradeService) {
        service = tradeService;
    }

    /** The token kept under key (null: the default); an empty one when none is kept. */
    public synchronized TradeToken getTradeToken(@Nullable String key) {
        TradeToken token = tokens.get(key(key));
        return token != null ? token : new TradeToken();
    }

    public synchronized String getToken(@Nullable String key) {
        return getTradeToken(key).getToken();
    }

    public synchronized String getRefreshToken(@Nullable String key) {
        return getTradeToken(key).getRefresh_token();
    }

    /**
     * Keeps a token the server just issued as the default and under its channel; authData, when
     * given, supplies what the answer leaves out.
     */
    public synchronized void saveTokens(@Nullable ReTradeToken reTradeToken, @Nullable TradeToken authData) {
        TradeToken token = authData != null ? authData : new TradeToken();
        if (reTradeToken != null) {
            if (!TextUtils.isEmpty(reTradeToken.getToken())) token.setToken(reTradeToken.getToken());
            if (!TextUtils.isEmpty(reTradeToken.getRefresh_token())) token.setRefresh_token(reTradeToken.getRefresh_token());
            if (!TextUtils.isEmpty(reTradeToken.getAccount_channel())) token.setAccount_channel(reTradeToken.getAccount_channel());
            if (reTradeToken.getExpire_in() > 0) token.setExpire_in(reTradeToken.getExpire_in());
        }
        token.setTokenRefreshTime(System.currentTimeMillis());
        tokens.put(DEFAULT_KEY, token);
        if (!TextUtils.isEmpty(token.getAccount_channel())) {
            tokens.put(key(token.getAccount_channel()), token);
        }
    }

    /** A token handed in from outside (a web page or the engine) becomes the default one. */
    public synchronized void saveToken(String token) {
        TradeToken current = editable(null);
        current.setToken(token);
        current.setTokenRefreshTime(System.currentTimeMillis());
    }

    public synchronized void saveRefreshToken(String refreshToken) {
        editable(null).setRefresh_token(refreshToken);
    }

    /** Drops the token under key (null: the default). */
    public synchronized void setToken(@Nullable String key) {
        TradeToken token = tokens.get(key(key));
        if (token != null) token.setToken(null);
    }

    /** Drops the refresh token under key (null: the default). */
    public synchronized void setRefreshToken(@Nullable String key) {
        TradeToken token = tokens.get(key(key));
        if (token != null) token.setRefresh_token(null);
    }

    /**
     * Drops the tokens whose lifetime has passed, so that a check asks again (or renews them with
     * the refresh token, which stays).
     */
    public synchronized void clearTokens() {
        for (TradeToken token : tokens.values()) {
            if (token.getExpire_in() > 0 && token.isTokenExpired()) token.setToken(null);
        }
    }

    /** Tells the registered service's listeners again whether a token is held. */
    public void refresh() {
        TradeService listener;
        boolean hasToken;
        synchronized (this) {
            listener = service;
            hasToken = !TextUtils.isEmpty(getToken(null));
        }
        if (listener != null) {
            listener.notifyTradeTokenChanged(hasToken);
        }
    }

    public void clearAll() {
        boolean hadToken;
        TradeService listener;
        synchronized (this) {
            hadToken = !TextUtils.isEmpty(getToken(null));
            tokens.clear();
            listener = service;
        }
        if (hadToken && listener != null) {
            listener.notifyTradeTokenChanged(false);
        }
    }

    private TradeToken editable(@Nullable String key) {
        TradeToken token = tokens.get(key(key));
        if (token == null) {
            token = new TradeToken();
            tokens.put(key(key), token);
        }
        return token;
    }

    private static String key(@Nullable String key) {
        return key == null ? DEFAULT_KEY : key.toLowerCase();
    }
}
