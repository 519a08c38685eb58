// Stand-in for the NIM SDK's observer services: any observeX(Observer, boolean) of an *Observer(ve) interface registers under "Interface/observeX".
package com.netease.nimlib.invocation;

import com.netease.nimlib.sdk.Observer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class ObserverService implements InvocationHandler {
    private final String name;

    private ObserverService(String name) {
        this.name = name;
    }

    public static <T> T create(Class<T> clazz) {
        return clazz.cast(Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz},
                new ObserverService(clazz.getSimpleName())));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0]
                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : name;
        }
        Dispatcher.registerObserver(name + "/" + method.getName(), (Observer) args[0], (Boolean) args[1]);
        return null;
    }
}
