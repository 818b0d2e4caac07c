// Stand-in for the Branch SDK's product categories.
package io.branch.referral.util;

public enum ProductCategory {
    BUSINESS_AND_INDUSTRIAL
}
