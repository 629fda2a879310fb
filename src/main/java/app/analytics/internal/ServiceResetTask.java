package app.analytics.internal;

/**
 * Drops the containers and the analytics listeners of the service.
 */
public final class ServiceResetTask implements Runnable {
    public final TagManagerServiceImpl service;

    public ServiceResetTask(TagManagerServiceImpl service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.containers.clear();
        service.manager.reset();
    }
}
