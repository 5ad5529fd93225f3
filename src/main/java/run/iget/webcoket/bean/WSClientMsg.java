/*
 * Event payload for one WebSocket client action: the channel, the method that fired and the
 * message text.
 */
package run.iget.webcoket.bean;

import lombok.Data;

import org.tio.core.ChannelContext;

import run.iget.webcoket.enums.WsMethod;

@Data
public class WSClientMsg {

    /**客户端通道**/
    private ChannelContext channelContext;
    /**触发方法**/
    private WsMethod method;
    /**消息内容**/
    private String msg;
    /**用户id，创建时读取，关闭后仍可知是谁**/
    private String userId;

    public WSClientMsg(ChannelContext channelContext, WsMethod method, String msg) {
        this.channelContext = channelContext;
        this.method = method;
        this.msg = msg;
        // The user id is copied when the message is built, so it remains available after the
        // channel is closed.
        this.userId = channelContext.userid;
    }
}
