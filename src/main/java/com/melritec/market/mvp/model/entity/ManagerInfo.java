package com.melritec.market.mvp.model.entity;

/**
 * The manager shown at the head of a recent information report (MarketViewRecentInformationReportBinding's
 * managerInfo variable). No code of the tree reads its fields, so it has none.
 */
public class ManagerInfo {
}
