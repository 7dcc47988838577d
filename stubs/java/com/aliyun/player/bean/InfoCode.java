// Stand-in for the Aliyun player SDK (no registry serves it): what a player info event reports.
package com.aliyun.player.bean;

public enum InfoCode {
    Unknown, CurrentPosition, BufferedPosition, AutoPlayStart, LoopingStart
}
