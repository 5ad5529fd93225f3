/*
 * Holds module-wide names and mutable static state shared by the configurer and the message
 * handler.
 */
package run.iget.webcoket.constant;

import java.util.Objects;

import org.tio.server.ServerTioConfig;

public class WSConst {
    public static final String MODULE_NAME = "fast.ws";
    public static final String CONTROLLER_PACKAGE_NAME = "run.iget.framework.tio";
    /**
     * These are the query parameter names read during the handshake; the user-id name may be
     * replaced from userSign at startup.
     */
    public static String CONNECT_REQ_USER_ID = "id";
    public static String CONNECT_REQ_PARAM = "param";
    public static String CONNECT_REQ_TOKEN = "token";
    /**
     * This stays null until the server is built, which is what isEnable and isDisEnable test.
     */
    public static ServerTioConfig TIO_SERVER_CONFIG = null;
    public static boolean SHOW_MSG = false;

    public static boolean isEnable(){
        return Objects.nonNull(TIO_SERVER_CONFIG);
    }
    public static boolean isDisEnable(){
        return Objects.isNull(TIO_SERVER_CONFIG);
    }
}
