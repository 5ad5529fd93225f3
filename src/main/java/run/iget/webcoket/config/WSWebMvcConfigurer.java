/*
 * Starts a standalone t-io WebSocket server once the Spring application is up, when the fast.ws
 * module is enabled, and hands path-prefix setup for the module's controller package to
 * ApiPathPrefixUtils. run copies optional settings from WebSocketProperties into the static fields
 * of WSConst, builds the server around WsMsgHandler, publishes its ServerTioConfig through WSConst
 * and only then starts it.
 */
package run.iget.webcoket.config;

import cn.hutool.core.util.StrUtil;

import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.tio.websocket.server.WsServerStarter;

import run.iget.framework.propertity.ApiPathPrefixUtils;
import run.iget.webcoket.constant.WSConst;
import run.iget.webcoket.handler.WsMsgHandler;

@Configuration
@ConditionalOnProperty(prefix = WSConst.MODULE_NAME, value = "enable")
public class WSWebMvcConfigurer implements WebMvcConfigurer, ApplicationRunner {

    @Resource
    private  WebSocketProperties properties;

    @Override
    public  void  configurePathMatch(PathMatchConfigurer configurer) {
        ApiPathPrefixUtils.addApiPathPrefix(properties, configurer, WSConst.CONTROLLER_PACKAGE_NAME);
    }

    @Override
    public void run(ApplicationArguments args) throws Exception {
        // A null enable counts as off; without a port no server is built, so
        // WSConst.TIO_SERVER_CONFIG stays null and WSConst.isEnable() reports false.
        if(!Boolean.TRUE.equals(properties.getEnable()) || Objects.isNull(properties.getPort())){
            return;
        }
        if(Objects.nonNull(properties.getShowMsg())){
            WSConst.SHOW_MSG = properties.getShowMsg();
        }
        if(StrUtil.isNotBlank(properties.getUserSign())){
            // This renames the query parameter that the handshake reads the user id from.
            WSConst.CONNECT_REQ_USER_ID = properties.getUserSign();
        }
        WsServerStarter wsServerStarter = new WsServerStarter(properties.getPort(),new WsMsgHandler());
        // The config is published and tuned with the heartbeat timeout before start() is called.
        WSConst.TIO_SERVER_CONFIG = wsServerStarter.getServerTioConfig();
        if(Objects.nonNull(properties.getHeartbeatTimeout())){
            WSConst.TIO_SERVER_CONFIG.setHeartbeatTimeout(properties.getHeartbeatTimeout());
        }
        wsServerStarter.start();
    }
}
