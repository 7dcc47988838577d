package listener

/** A list item's visibility listener: the same thing as ICommonVisibleListener. */
typealias VisibleListener<T> = ICommonVisibleListener<T>
