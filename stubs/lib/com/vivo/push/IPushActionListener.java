// Stand-in for vivo push's IPushActionListener (com.vivo.push, not served).
package com.vivo.push;

/** The outcome of a PushClient call; state 0 is success. */
public interface IPushActionListener {
    void onStateChanged(int state);
}
