package com.melritec.lib.lbcharts.model;

/** Stand-in for the native chart engine's record of a drawing being made or edited. */
public class Record {
    /** The drawing's id (what deleting a drawing takes). */
    public int id;
    public int shape_type;
    public int current_step;
    public int total_control_points;
    public boolean finished;
    /** The points placed so far (engine coordinates). */
    public java.util.List<Object> control_points;
}
