/*
 * Adapts a skin-supporting object to the skin-change observer interface while holding it only
 * weakly, so being registered does not keep it from being collected. Each update calls applySkin
 * on it if it still exists, and otherwise does nothing.
 */
package skin.observer

import java.lang.ref.WeakReference

import observe.SkinChangeObservable
import observe.SkinChangeObserver

import skin.support.widget.SkinCompatSupportable

/**
 * 弱引用持有观察者，换肤时通知其刷新
 */
class WeakSkinObserver<T : SkinCompatSupportable>(observer: T) : SkinChangeObserver {
    private val observerRef: WeakReference<T> = WeakReference(observer)

    override fun updateSkin(observable: SkinChangeObservable?, obj: Any?) {
        val observer = observerRef.get()
        observer?.applySkin()
    }
}
