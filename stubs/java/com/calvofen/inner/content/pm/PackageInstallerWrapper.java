// Stand-in for the phone maker's inner-API wrappers (com.calvofen.inner): reads and replaces the
// binder interface inside a PackageInstaller and a PackageInstaller.Session (their fields
// mInstaller and mSession), so a proxy can stand between the app and the package installer.
package com.calvofen.inner.content.pm;

import android.content.pm.PackageInstaller;

import java.lang.reflect.Field;

public final class PackageInstallerWrapper {
    private PackageInstallerWrapper() {
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static Object getPackageInstaller(PackageInstaller installer) {
        try {
            return field(PackageInstaller.class, "mInstaller").get(installer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setPackageInstaller(PackageInstaller installer, Object proxy) {
        try {
            field(PackageInstaller.class, "mInstaller").set(installer, proxy);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class SessionWrapper {
        private SessionWrapper() {
        }

        public static Object getSession(PackageInstaller.Session session) {
            try {
                return field(PackageInstaller.Session.class, "mSession").get(session);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        public static void setSession(PackageInstaller.Session session, Object proxy) {
            try {
                field(PackageInstaller.Session.class, "mSession").set(session, proxy);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
