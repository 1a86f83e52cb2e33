// Stand-in for the maker's Tingle IPC library's installer proxy: the binder object that
// PackageInstallerBridge puts in place of a PackageInstaller's or a PackageInstaller.Session's own
// (through com.calvofen.inner's PackageInstallerWrapper). The tree calls none of its members.
package com.oplus.tingle.ipc;

public interface InstallerProxy {
}
