package com.melritec.lib.lbcharts.model;

/** Stand-in for the native chart engine's drawing state (JSON): the mode and the drawing being made or edited. */
public class DrawConfigInfo {
    public boolean is_creating_mode;
    public boolean is_editing_mode;
    public boolean continue_draw;
    public Record creating_record;
    public Record editing_record;
}
