/*
 * Binds the fast.ws settings into a Spring bean read by WSWebMvcConfigurer; null fields mean
 * unset, so enable and port must both be given for the server to start.
 */
package run.iget.webcoket.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

import run.iget.framework.propertity.ModuleProperties;
import run.iget.webcoket.constant.WSConst;

@Data
@Component
@ConfigurationProperties(prefix = WSConst.MODULE_NAME)
public class WebSocketProperties extends ModuleProperties {

    /**是否启用**/
    private Boolean enable;
    /**ws端口**/
    private Integer port;
    /**心跳时间**/
    private Long heartbeatTimeout;
    /**显示消息**/
    private Boolean showMsg;
    /**用户id标识**/
    private String userSign;
}
