package com.lorriren.master.base;

/**
 * Base of the app's plain data beans (SoftInfo).
 */
public class BaseEntity {
}
