package androidx.databinding;

/**
 * The app's data binding component, as the data binding compiler writes it for an app with no
 * binding adapters held by instance: it has no members.
 */
public interface DataBindingComponent {
}
