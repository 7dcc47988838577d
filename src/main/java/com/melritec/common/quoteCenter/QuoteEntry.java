package com.melritec.common.quoteCenter;

import java.io.Serializable;

public class QuoteEntry implements Serializable {
}
