package com.melritec.common.uiLib.listener;

/** A listener of a list item, handed to a view through ListenerHolder. */
public interface ItemListener {
}
