// Stand-in for Google Play services' CancellationToken: handed to an operation that may be
// cancelled through its CancellationTokenSource (the app never cancels).
package com.google.android.gms.tasks;

public class CancellationToken {
    CancellationToken() {
    }
}
