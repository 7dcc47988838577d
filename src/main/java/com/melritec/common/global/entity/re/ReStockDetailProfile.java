package com.melritec.common.global.entity.re;

import java.io.Serializable;

public class ReStockDetailProfile implements Serializable {
}
