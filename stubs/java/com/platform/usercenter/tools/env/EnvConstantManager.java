// Stand-in for the account platform library (com.platform.usercenter.tools): holds the environment the host installs (release, not debug, until one is installed).
package com.platform.usercenter.tools.env;

public final class EnvConstantManager implements IEnvConstant {
    private static final EnvConstantManager INSTANCE = new EnvConstantManager();

    private volatile IEnvConstant install;

    private EnvConstantManager() {
    }

    public static EnvConstantManager getInstance() {
        return INSTANCE;
    }

    public void setInstall(IEnvConstant constant) {
        this.install = constant;
    }

    @Override
    public boolean DEBUG() {
        IEnvConstant constant = install;
        return constant != null && constant.DEBUG();
    }

    @Override
    public int ENV() {
        IEnvConstant constant = install;
        return constant == null ? 0 : constant.ENV();
    }
}
