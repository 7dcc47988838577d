package com.melritec.core.router;

/**
 * What a route call handed back: the fragment or service instance, or null for a screen. All the
 * accessors (get(), getResult(), result(), getService() ...) read the same instance; target(),
 * service() and create() also take the wanted type (Kotlin: target&lt;X&gt;()).
 */
public class RouteResult<T> {
    private final T target;

    public RouteResult(T target) {
        this.target = target;
    }

    public T get() { return target; }
    public T getResult() { return target; }
    public T result() { return target; }
    public T getService() { return target; }
    public T getProvider() { return target; }
    public T provider() { return target; }
    public T getTarget() { return target; }
    @SuppressWarnings("unchecked")
    public <R extends T> R target() { return (R) target; }
    public T getFragment() { return target; }
    public T getObject() { return target; }
    public T getT() { return target; }
    public T navigation() { return target; }
    public T navigate() { return target; }
    public T start() { return target; }
    public T resolve() { return target; }
    public T getServiceRoute() { return target; }

    @SuppressWarnings("unchecked")
    public <S> S service() { return (S) target; }

    @SuppressWarnings("unchecked")
    public <S> S create() { return (S) target; }
}
