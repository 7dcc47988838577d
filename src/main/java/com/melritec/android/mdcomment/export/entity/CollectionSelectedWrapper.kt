package com.melritec.android.mdcomment.export.entity

/** An article's collections after the member added it to some ("article_add_to_collection" event). */
class CollectionSelectedWrapper(val target_id: String?, val collections: List<CollectionInfo>?)
