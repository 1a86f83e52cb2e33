/*
 * Sends the reads and writes of the inner objects behind a PackageInstaller and its Session to
 * PackageInstallerWrapper. The setters install an InstallerProxy in place of the inner object. The
 * getters return the current inner object as a plain Object, so callers must cast it.
 */
package com.oplus.tingle.ipc;

import android.content.pm.PackageInstaller;

import com.calvofen.inner.content.pm.PackageInstallerWrapper;

public class PackageInstallerBridge {
    public static void setInnerSession(PackageInstaller.Session session, InstallerProxy proxy) {
        PackageInstallerWrapper.SessionWrapper.setSession(session, proxy);
    }

    public static void setInnerInstaller(PackageInstaller installer, InstallerProxy proxy) {
        PackageInstallerWrapper.setPackageInstaller(installer, proxy);
    }

    public static Object getInnerSession(PackageInstaller.Session session) {
        return PackageInstallerWrapper.SessionWrapper.getSession(session);
    }

    public static Object getInnerInstaller(PackageInstaller installer) {
        return PackageInstallerWrapper.getPackageInstaller(installer);
    }
}
