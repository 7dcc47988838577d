package com.melritec.common.uiLib.dialog;

import java.io.Serializable;

public class BasicAccountItem implements Serializable {
}
