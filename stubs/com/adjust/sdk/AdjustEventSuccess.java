// Stand-in for the Adjust SDK's AdjustEventSuccess (handed to its listener; the stand-in never sends one).
package com.adjust.sdk;

public class AdjustEventSuccess {
}
