package com.melritec.market.mvp.ui.activity

import com.melritec.common.uiLib.listener.ImageLoadListener

/** The market screens' share sheet listener: the sheet shares the link itself, nothing more is done. */
class ShareListener : ImageLoadListener
