package viewhost;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

/** What a hosted view needs of the screen that holds it. */
public interface ViewHost {
    LifecycleOwner getLifecycleOwner();

    /** The fragment manager that the view's sheets open in; null where the host has none of its own. */
    FragmentManager getHostFragmentManager();

    Context getViewContext();

    /** The host's identity, also the key of its chart view id. */
    String getPageTag();
}
