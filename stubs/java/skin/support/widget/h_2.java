/*
 * Stand-in for the skin-support library (not served by any registry): only the members this app
 * calls. There is one skin, the app's own resources, so a skin lookup returns the context's value.
 */
package skin.support.widget;

/** The short name of a view or helper that re-applies its skin. */
public interface h_2 extends SkinCompatSupportable {
}
