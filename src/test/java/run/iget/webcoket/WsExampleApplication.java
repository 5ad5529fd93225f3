/*
 * Spring Boot host that scans all of run.iget and logs each WSClientMsg event published in the
 * context.
 */
package run.iget.webcoket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.event.EventListener;

import run.iget.security.util.LoginUtils;
import run.iget.webcoket.bean.WSClientMsg;

/**
 * Example host application: loads the module by component scan and logs the events it publishes.
 */
@SpringBootApplication(scanBasePackages = "run.iget")
public class WsExampleApplication {
    private static final Logger log = LoggerFactory.getLogger(WsExampleApplication.class);

    public static void main(String[] args) {
        // LoginUtils keeps tokens in a static map, so signing in user 1 works before the context
        // starts. The logged token can then be sent as a client's token query parameter.
        log.info("user 1 signed in, token={}", LoginUtils.login(1L));
        SpringApplication.run(WsExampleApplication.class, args);
    }

    @EventListener
    public void onWsClientMsg(WSClientMsg wsClientMsg) {
        log.info("WSClientMsg {} user={} msg={}", wsClientMsg.getMethod(), wsClientMsg.getUserId(), wsClientMsg.getMsg());
    }
}
