package optionstrategy

/**
 * The option strategy settings that OptionStrategyCoreService.configureStrategy hands to its block
 * as the receiver. The service keeps one for its lifetime; the tree sets no setting on it yet.
 */
class SocialNoticeCenter
