package com.melritec.android.mdtrade.export.util;

/**
 * One step of the pre-trade check chain. A step passes the request on by calling
 * processor.process (or handle / next / proceed, the same call) with the chain it was given; a step that
 * does not make that call ends the chain. Steps override process or handle.
 */
public abstract class DialogChainHandler {

    public void process(DialogChain.DialogRequest dialogRequest, DialogChainHandler processor) {
        handle(dialogRequest, processor);
    }

    public void handle(DialogChain.DialogRequest dialogRequest, DialogChainHandler processor) {
        process(dialogRequest, processor);
    }

    public void next(DialogChain.DialogRequest dialogRequest, DialogChainHandler processor) {
        processor.process(dialogRequest, processor);
    }

    public void proceed(DialogChain.DialogRequest dialogRequest, DialogChainHandler processor) {
        process(dialogRequest, processor);
    }
}
