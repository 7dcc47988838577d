package com.melritec.android.mdcomment.export.entity;

import java.io.Serializable;

/** A stock-guessing result to share. */
public class GuessShareInfo implements Serializable {
}
