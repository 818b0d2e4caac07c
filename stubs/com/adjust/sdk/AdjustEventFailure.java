// Stand-in for the Adjust SDK's AdjustEventFailure (handed to its listener; the stand-in never sends one).
package com.adjust.sdk;

public class AdjustEventFailure {
}
