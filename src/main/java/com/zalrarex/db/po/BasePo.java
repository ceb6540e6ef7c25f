/*
 * Empty marker supertype that DBManager.getDao requires of each persistent class.
 */
package com.zalrarex.db.po;

public class BasePo {
}
