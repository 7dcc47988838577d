package chart;

/** The drawings were shown or hidden (the chart hands its drawings to the engine again). */
public class ShowDrawDataEvent {
}
