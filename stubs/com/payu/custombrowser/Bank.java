// Stand-in for the PayU custom browser's bank page helper.
package com.payu.custombrowser;

public class Bank {
}
