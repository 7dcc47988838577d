package listener

/** A list item's visibility listener: the same thing as ICommonVisibleListener. */
typealias ItemVisibleListener<T> = ICommonVisibleListener<T>
