// Stand-in for the Branch SDK's currencies.
package io.branch.referral.util;

public enum CurrencyType {
    INR
}
