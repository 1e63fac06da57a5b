package tai.mengzhu.circle.util;

/**
 * Posted on the EventBus when a video export has been saved.
 */
public class ExportDoneEvent {
}
