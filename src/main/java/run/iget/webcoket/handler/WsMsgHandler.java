/*
 * Handles the t-io WebSocket lifecycle: the handshake is accepted only for a logged-in numeric
 * user id whose token resolves to the same id, the channel is then bound to that id, and connect,
 * text and close events are each wrapped in a WSClientMsg and published through EventPublishUtils.
 * Binary frames are ignored. Query parameter names and message logging come from the static
 * settings in WSConst.
 */
package run.iget.webcoket.handler;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tio.core.ChannelContext;
import org.tio.core.Tio;
import org.tio.http.common.HttpRequest;
import org.tio.http.common.HttpResponse;
import org.tio.websocket.common.WsRequest;
import org.tio.websocket.server.handler.IWsMsgHandler;

import run.iget.framework.event.EventPublishUtils;
import run.iget.security.util.LoginUtils;
import run.iget.webcoket.bean.WSClientMsg;
import run.iget.webcoket.constant.WSConst;
import run.iget.webcoket.enums.WsMethod;

public class WsMsgHandler implements IWsMsgHandler {
    private static final Logger log = LoggerFactory.getLogger(WsMsgHandler.class);
    @Override
    public HttpResponse handshake(HttpRequest httpRequest, HttpResponse httpResponse, ChannelContext channelContext) throws Exception {
        String id = httpRequest.getParam(WSConst.CONNECT_REQ_USER_ID);
        // Returning null instead of the response refuses the upgrade.
        if (!isAllowed(id, httpRequest.getParam(WSConst.CONNECT_REQ_TOKEN))) {
            return null;
        }
        return httpResponse;
    }

    @Override
    public void onAfterHandshaked(HttpRequest httpRequest, HttpResponse httpResponse, ChannelContext channelContext) throws Exception {
        String id = httpRequest.getParam(WSConst.CONNECT_REQ_USER_ID);
        // The user is bound here so getClientId can later report it from channelContext.userid.
        Tio.bindUser(channelContext, id);
        WSClientMsg wsClientMsg = new WSClientMsg(channelContext, WsMethod.ON_CONNECT,httpRequest.getParam(WSConst.CONNECT_REQ_PARAM));
        EventPublishUtils.publish(wsClientMsg);
    }

    @Override
    public Object onBytes(WsRequest wsRequest, byte[] bytes, ChannelContext channelContext) throws Exception {
        return null;
    }

    @Override
    public Object onClose(WsRequest wsRequest, byte[] bytes, ChannelContext channelContext) throws Exception {
        // This is computed before unbindUser and remove run, while the channel still holds its
        // bound id.
        String idAndIp = getClientIdAndIp(channelContext);
        WSClientMsg wsClientMsg = new WSClientMsg(channelContext, WsMethod.ON_CLOSE,null);
        Tio.unbindUser(channelContext);
        Tio.remove(channelContext, "WebSocket Close："+idAndIp);
        EventPublishUtils.publish(wsClientMsg);
        return null;
    }

    @Override
    public Object onText(WsRequest wsRequest, String msg, ChannelContext channelContext) throws Exception {
        if(WSConst.SHOW_MSG){
            String idAndIp = getClientIdAndIp(channelContext);
            log.info("服务器已收到消息：{}-{}",idAndIp,msg);
        }
        EventPublishUtils.publish(new WSClientMsg(channelContext, WsMethod.ON_TEXT,msg));
        return null;
    }

    private boolean isAllowed(String id, String token) {
        // Blank or non-numeric ids such as "abc" fail here, before Long.parseLong could throw.
        if(StrUtil.isBlank(id) || !NumberUtil.isLong(id)){
            return false;
        }
        // Both checks must pass: for id "42", user 42 must be logged in and the token must map to
        // login id 42; a token that maps elsewhere, or to null, fails equals.
        return LoginUtils.isLogin(Long.parseLong(id)) && Long.valueOf(id).equals(LoginUtils.getLoginIdByToken(token));
    }
    private String getClientId(ChannelContext channelContext){
        String userId = channelContext.userid;
        // Falls back to the channel's own id for channels with no bound user.
        if(StrUtil.isBlank(userId)){
            return channelContext.getId();
        }
        return userId;
    }
    private String getClientIdAndIp(ChannelContext channelContext){
        String userId = getClientId(channelContext);
        return userId+"-"+channelContext.getClientNode().getIp();
    }
}
