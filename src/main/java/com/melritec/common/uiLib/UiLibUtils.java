package com.melritec.common.uiLib;

/**
 * The type Ui lib utils.
 */
public final class UiLibUtils {
}
