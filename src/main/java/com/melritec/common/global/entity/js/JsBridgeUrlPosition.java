package com.melritec.common.global.entity.js;

import java.io.Serializable;

public class JsBridgeUrlPosition implements Serializable {
}
