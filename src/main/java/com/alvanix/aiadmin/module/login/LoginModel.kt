/*
 * Empty login model that only implements the contract.
 */
package com.alvanix.aiadmin.module.login

class LoginModel : LoginContract.Model {

}
