package com.melritec.common.pdf;

import java.io.Serializable;

public class PdfBean implements Serializable {
}
