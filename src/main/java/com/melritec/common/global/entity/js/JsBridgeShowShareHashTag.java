package com.melritec.common.global.entity.js;

import java.io.Serializable;

/** A web page's request to share a hashtag. */
public class JsBridgeShowShareHashTag implements Serializable {
}
