package vendor;

/**
 * EventBus event: the vendor login page opened; the market tab then rebuilds its tabs.
 */
public class VendorLoginPageOpenEvent {
}
