package events;

/** Posted when the app jumps away from a playing live to another page (the live page hands its player on). */
public class JumpEvent {
}
