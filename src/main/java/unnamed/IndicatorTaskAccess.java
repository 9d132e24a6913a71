package unnamed;

/**
 * Marker type that only selects IndicatorAnimTask's public constructor; it has no members.
 */
public class IndicatorTaskAccess {
}
