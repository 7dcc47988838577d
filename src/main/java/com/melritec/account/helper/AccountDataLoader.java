package com.melritec.account.helper;

import com.melritec.account.AccountManager;
import com.melritec.account.AccountServiceImpl;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.concurrent.ThreadUtils;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

import account.api.AccountApi;
import callback.RequestCallback;

/**
 * Loads the member's capital accounts (/v3/account/list) for the account service, and keeps the
 * observers that want to hear when the current account changes.
 */
public class AccountDataLoader {
    private final AccountServiceImpl service;
    private final AccountObservable observable = new AccountObservable();

    public AccountDataLoader(AccountServiceImpl service) {
        this.service = service;
    }

    /**
     * At start a signed-in member's accounts are fetched again, once the service's set-up is over: the call's sign-in
     * headers ask the router for this service, which it keeps only after the set-up returns.
     */
    public void start() {
        if (AccountManager.getInstance().isLoggedIn()) {
            ThreadUtils.post(() -> service.requestRiskStatus(null));
        }
    }

    public void fetchAccountInfo(RequestCallback<String> callback) {
        AccountApi.service.getAccountList().enqueue(callback);
    }

    public AccountObservable getObservable() {
        return observable;
    }

    /** Observers by event code; post hands the data to those of that code. */
    public static class AccountObservable implements AccountService.AccountObserverRegistry {
        private final Map<Observer, String> observers = new ConcurrentHashMap<>();
        private final Observable source = new Observable();

        @Override
        public void addAccountObserver(String eventCode, Observer observer) {
            observers.put(observer, eventCode);
        }

        @Override
        public void deleteObserver(Observer observer) {
            observers.remove(observer);
        }

        public void post(String eventCode, Object data) {
            for (Map.Entry<Observer, String> entry : observers.entrySet()) {
                if (entry.getValue().equals(eventCode)) {
                    entry.getKey().update(source, data);
                }
            }
        }
    }
}
