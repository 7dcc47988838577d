package landscape

/** Marks a screen that is shown in landscape (the landscape watchlist). */
interface LandscapePage
