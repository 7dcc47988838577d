package com.melritec.libnews.ui.fragment

/** What addModel's initializer may set on a new ItemModel before it is added. */
interface ItemModelBuilder
