/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.alvanix.aiadmin.module.login.bean;

public class GetCodeBean {
}
