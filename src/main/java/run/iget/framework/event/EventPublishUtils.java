/*
 * Lets static code publish Spring application events. Spring injects the context's publisher into
 * this component at startup, and publish forwards each event to it, so publish may be called only
 * after the component has been initialized.
 */
package run.iget.framework.event;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;
import org.springframework.stereotype.Component;

@Component
public class EventPublishUtils implements ApplicationEventPublisherAware {
    private static ApplicationEventPublisher publisher;

    @Override
    public void setApplicationEventPublisher(ApplicationEventPublisher applicationEventPublisher) {
        publisher = applicationEventPublisher;
    }

    public static void publish(Object event) {
        publisher.publishEvent(event);
    }
}
