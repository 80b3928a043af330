/*
 * Declares no fields or methods, so it carries no state or behaviour.
 */
package com.torvodor.yoop.zdbpromoter.business.entity;

public class BaseBean {
}
