package app.lifecycle;

class NoopConnectivityMonitor implements ConnectivityMonitor {
    @Override
    public void onStart() {
        // Do nothing.
    }

    @Override
    public void onStop() {
        // Do nothing.
    }

    @Override
    public void onDestroy() {
        // Do nothing.
    }
}
