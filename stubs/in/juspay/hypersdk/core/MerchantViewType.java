// Stand-in for the Juspay SDK's merchant view slots.
package in.juspay.hypersdk.core;

public enum MerchantViewType {
    HEADER, FOOTER
}
