package unnamed

/**
 * Posted when the user answers No in ConfirmDialog.
 */
class NoClickedEvent
