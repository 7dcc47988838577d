package com.melritec.libnews.ui.fragment

import com.airbnb.epoxy.o0_2

fun o0_2.addModel(modelInitializer: ItemModelBuilder.() -> Unit) {
    // The initializer runs on a fresh ItemModel before it is added.
    add(ItemModel().apply(modelInitializer))
}
