package com.melritec.common.utils.dca;

import java.io.Serializable;

public class CommonDcaDetail implements Serializable {
}
