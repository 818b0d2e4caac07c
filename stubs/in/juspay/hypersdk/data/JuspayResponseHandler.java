// Stand-in for the Juspay SDK's response handler handed with each event.
package in.juspay.hypersdk.data;

public interface JuspayResponseHandler {
}
