package chart;

/** All drawings of the shown counter and period were deleted. */
public class DeleteDrawShapeEvent {
}
