// Stand-in for Vivo push's action listener (com.vivo.push.IPushActionListener): the state of a
// switch-on or switch-off (0 = success).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
