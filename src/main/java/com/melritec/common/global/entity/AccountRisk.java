package com.melritec.common.global.entity;

import java.io.Serializable;

/** The reply of WealthApi's endpoint of this name; its screens are not in the app, so no field is read. */
public class AccountRisk implements Serializable {
}
