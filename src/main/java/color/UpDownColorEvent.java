package color;

/** Posted when the rise/fall colours change: pages showing quote colours redraw. */
public class UpDownColorEvent {
}
