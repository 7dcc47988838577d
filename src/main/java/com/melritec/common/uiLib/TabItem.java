package com.melritec.common.uiLib;

import java.io.Serializable;

public class TabItem implements Serializable {
}
