package com.melritec.account.mvp.model.entity;

/**
 * Reply of the event news page.
 */
public class EventNewsBean {
}
