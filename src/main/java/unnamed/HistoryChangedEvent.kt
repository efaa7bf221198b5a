package unnamed

/**
 * Posted when a save starts, so the list of saved voices reloads.
 */
class HistoryChangedEvent
