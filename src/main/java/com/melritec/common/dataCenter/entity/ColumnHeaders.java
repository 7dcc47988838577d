package com.melritec.common.dataCenter.entity;

import java.io.Serializable;

public class ColumnHeaders implements Serializable {
}
