package com.melritec.common.uiLib;

import com.melritec.common.uiLib.listener.ItemListener;

/**
 * The interface Listener holder.
 */
public interface ListenerHolder {
    /**
     * Sets listener.
     *
     * @param itemListener the item listener
     */
    public void setListener(ItemListener itemListener);
}
