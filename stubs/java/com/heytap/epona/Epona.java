// Stand-in for the phone maker's IPC router (com.heytap.epona): routes a request to the component
// registered under its name (a system service registers itself; here a run or a test does) and
// hands back its answer; a request to no registered component fails.
package com.heytap.epona;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class Epona {
    /** A component: answers the actions of its requests. */
    public interface Component {
        Bundle onCall(String actionName, Bundle arguments);
    }

    public static final class Call {
        private final Request request;

        Call(Request request) {
            this.request = request;
        }

        public Response execute() {
            Component component;
            synchronized (COMPONENTS) {
                component = COMPONENTS.get(request.getComponentName());
            }
            if (component == null) {
                return Response.errorResponse("no component " + request.getComponentName());
            }
            try {
                return Response.newResponse(component.onCall(request.getActionName(), request.getBundle()));
            } catch (RuntimeException e) {
                return Response.errorResponse(String.valueOf(e));
            }
        }
    }

    private static final Map<String, Component> COMPONENTS = new HashMap<>();

    private Epona() {
    }

    public static void register(String componentName, Component component) {
        synchronized (COMPONENTS) {
            COMPONENTS.put(componentName, component);
        }
    }

    public static Call newCall(Request request) {
        return new Call(request);
    }
}
