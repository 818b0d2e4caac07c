// Stand-in for the Adjust SDK's AdjustAttribution (handed to its listener; the stand-in never sends one).
package com.adjust.sdk;

public class AdjustAttribution {
}
