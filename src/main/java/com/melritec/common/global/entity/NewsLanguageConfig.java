package com.melritec.common.global.entity;

import java.io.Serializable;

public class NewsLanguageConfig implements Serializable {
}
