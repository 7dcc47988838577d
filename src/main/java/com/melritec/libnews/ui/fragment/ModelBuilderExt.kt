/*
 * Lets Epoxy builder code create, configure and add an ItemModel in one call.
 */
package com.melritec.libnews.ui.fragment

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.addModel(modelInitializer: ItemModelBuilder.() -> Unit) {
    add(ItemModel().apply(modelInitializer))
}
