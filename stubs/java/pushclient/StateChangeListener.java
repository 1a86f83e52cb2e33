// Stand-in for Vivo push's action listener (the callers name it pushclient.StateChangeListener):
// the state of a switch-on or switch-off (0 = success).
package pushclient;

public interface StateChangeListener {
    void onStateChanged(int state);
}
